/*
 * Encrypts and decrypts strings with an AES key kept in the Android Keystore under ALIAS, which
 * the constructor loads or creates. encryptString writes Base64 of a fresh 12-byte IV followed by
 * the AES-GCM ciphertext and tag. decyptString first reads that layout, then falls back to
 * decrypting the whole blob with a single IV kept in the "secureStorage" preferences, and last to
 * the key under OLD_ALIAS, whose plaintext is saved again through SecureStorage. The keyStore
 * field is set during construction and used by every key lookup. Caught failures are logged and
 * turned into null returns.
 */
package com.q2.q2_ui_components.utils.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import com.bugsnag.android.Bugsnag;
import com.q2.q2_ui_components.utils.SecureStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

import logging.AppLogger;

public class Encryptor {
    /**
     * Every GCMParameterSpec below uses a 128-bit tag, which adds 16 bytes to each ciphertext;
     * that is where the length checks against 16 come from.
     */
    private static final String AES_CIPHER_TRANSFORM = "AES/GCM/NoPadding";
    /**
     * Length in bytes of the IV that encryptString prefixes and decyptString reads back from the
     * front of the blob.
     */
    private static final int GCM_IV_LENGTH = 12;
    private static final String ALIAS = "com.q2.app.core.utils.SecureStorage.KeystoreSecureStorage";
    /**
     * Preference key, in the "secureStorage" file, for the single Base64 IV used by the fallback
     * decrypt path.
     */
    private static final String INITIALIZATION_VECTOR_STRING = "com.q2.app.core.utils.SecureStorage.IV_STRING";
    public static final String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";
    /**
     * OLD_ALIAS and OLD_INITIALIZATION_VECTOR_STRING are read only by
     * decryptWithOldAliasAndMigrate.
     */
    private static final String OLD_ALIAS = "com.q2.q2_ui_components.utils.SecureStorage.KeystoreSecureStorage";
    private static final String OLD_INITIALIZATION_VECTOR_STRING = "com.q2.q2_ui_components.utils.SecureStorage.IV_STRING";
    private static final String RSA_CIPHER_TRANSFORM = "RSA/ECB/PKCS1Padding";
    private static final String TAG = "Encryptor";
    /**
     * Android Keystore instance used by every key and entry lookup in this class.
     */
    private KeyStore keyStore;
    private Context context;

    /**
     * Keystore setup runs here, so the AES key under ALIAS exists before any encrypt or decrypt
     * call, unless generation failed and was only logged.
     */
    public Encryptor(Context context) {
        this.context = context;
        initializeKeystore();
    }

    /**
     * Last fallback of decyptString: decrypts the whole Base64 blob with the key under OLD_ALIAS
     * and the IV stored under OLD_INITIALIZATION_VECTOR_STRING, then saves the plaintext again
     * under the same storage key. Returns null when the old alias is absent, the stored IV is not
     * 12 bytes, the input is not Base64 of at least 16 bytes, or anything throws.
     */
    private String decryptWithOldAliasAndMigrate(String key, String base64String) {
        try {
            if (!this.keyStore.containsAlias(OLD_ALIAS)) {
                return null;
            }
            // getRandomInitializationVector never returns null; when nothing is stored under this
            // key it creates and saves a new IV.
            String randomInitializationVector = getRandomInitializationVector(OLD_INITIALIZATION_VECTOR_STRING);
            if (randomInitializationVector != null && isValidEncryptedString(base64String)) {
                byte[] ivBytes = Base64.decode(randomInitializationVector, 0);
                if (ivBytes != null && ivBytes.length == 12) {
                    Cipher cipher = Cipher.getInstance(AES_CIPHER_TRANSFORM);
                    Key aesKey = getAESKey(OLD_ALIAS);
                    if (aesKey == null) {
                        return null;
                    }
                    // Mode 2 is Cipher.DECRYPT_MODE, and 128 is the GCM tag length in bits.
                    cipher.init(2, aesKey, new GCMParameterSpec(128, ivBytes));
                    byte[] encryptedBytes = Base64.decode(base64String.getBytes("UTF-8"), 0);
                    // Input shorter than the 16-byte tag cannot hold one, so it returns null
                    // without calling doFinal.
                    if (encryptedBytes != null && encryptedBytes.length >= 16) {
                        String decrypted = new String(cipher.doFinal(encryptedBytes));
                        // Re-save under the current alias so later reads use the new key
                        new SecureStorage(this.context).save(key, decrypted);
                        return decrypted;
                    }
                }
            }
            return null;
        } catch (BadPaddingException e) {
            AppLogger.error("[DECRYPT] BadPaddingException with old alias %s: %s", OLD_ALIAS, e.getMessage());
            Bugsnag.notify(e);
            return null;
        } catch (Exception e) {
            AppLogger.error("[DECRYPT] Decryption failed with old alias %s: %s", OLD_ALIAS, e.getMessage());
            Bugsnag.notify(e);
            return null;
        }
    }

    /**
     * Creates an AES key, not a key pair, under ALIAS in the Android Keystore for GCM with no
     * padding; purpose 3 is encrypt plus decrypt.
     */
    private void generateKeyPair() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            // Randomized encryption is turned off so that encryptString can pass its own IV, which
            // the Keystore otherwise refuses for this key.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(ALIAS, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(false).build();
            try {
                keyGenerator.init(spec);
            } catch (InvalidAlgorithmParameterException e) {
                AppLogger.error("EncryptorInvalidAlgorithmParameterException: " + e.getMessage());
            }
            keyGenerator.generateKey();
            AppLogger.debug("%sKey pair generated", TAG);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.error("EncryptorNoSuchAlgorithmException: " + e.getMessage());
        } catch (NoSuchProviderException e) {
            AppLogger.error("EncryptorNoSuchProviderException: " + e.getMessage());
        }
    }

    /**
     * Returns the Keystore key for the alias, or null when the alias has no entry or the lookup
     * throws.
     */
    private Key getAESKey(String alias) {
        try {
            return this.keyStore.getKey(alias, null);
        } catch (KeyStoreException e) {
            AppLogger.error("EncryptorKeyStoreException: " + e.getMessage());
            return null;
        } catch (NoSuchAlgorithmException e) {
            AppLogger.error("EncryptorNoSuchAlgorithmException: " + e.getMessage());
            return null;
        } catch (UnrecoverableEntryException e) {
            AppLogger.error("EncryptorUnrecoverableEntryException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the Base64 IV already stored under the key when there is one; otherwise it creates
     * 12 random bytes, stores their Base64 and returns that. apply updates the in-memory
     * preferences at once, so a later call with the same key in this process returns the same
     * value.
     */
    private String getRandomInitializationVector(String key) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("secureStorage", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString(key, null);
        if (string != null) {
            return string;
        }
        String encodeToString = Base64.encodeToString(new SecureRandom().generateSeed(12), 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, encodeToString);
        edit.apply();
        return encodeToString;
    }

    /**
     * Generates the AES key only when ALIAS is missing, so an existing key, and everything
     * encrypted with it, survives the creation of new instances; errors are only logged.
     */
    private void initializeKeystore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            // Assigned before load, so later lookups use this instance even if load throws.
            this.keyStore = keyStore;
            try {
                keyStore.load(null);
                if (!this.keyStore.containsAlias(ALIAS)) {
                    generateKeyPair();
                }
            } catch (CertificateException e) {
                AppLogger.error("EncryptorCertificateException: " + e.getMessage());
            } catch (IOException e) {
                AppLogger.error("EncryptorIOException: " + e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                AppLogger.error("EncryptorNoSuchAlgorithmException: " + e.getMessage());
            }
        } catch (KeyStoreException e) {
            AppLogger.error("EncryptorKeyStoreException: " + e.getMessage());
        }
    }

    /**
     * True only for a non-blank string that decodes as Base64 to at least 16 bytes, the GCM tag
     * size; malformed Base64 makes Base64.decode throw IllegalArgumentException, which counts as
     * invalid.
     */
    private boolean isValidEncryptedString(String encryptedString) {
        boolean valid = false;
        if (encryptedString != null && !encryptedString.trim().isEmpty()) {
            try {
                byte[] decoded = Base64.decode(encryptedString, 0);
                if (decoded != null && decoded.length >= 16) {
                    valid = true;
                }
            } catch (IllegalArgumentException e) {
            }
        }
        return valid;
    }

    /**
     * Decrypts with the private key of the PrivateKeyEntry under ALIAS using RSA PKCS#1. It reads
     * the plaintext one byte at a time through a CipherInputStream into a list, then copies the
     * list into an array; any failure is logged and returns null.
     */
    private byte[] rsaDecryptData(byte[] encryptedData) {
        try {
            KeyStore.Entry entry = this.keyStore.getEntry(ALIAS, null);
            // A different entry type is only logged; the cast below then throws, and the catch
            // returns null.
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                AppLogger.error("EncryptorEntry is instance of " + entry.getClass().getCanonicalName());
            }
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
            Cipher cipher = Cipher.getInstance(RSA_CIPHER_TRANSFORM);
            cipher.init(2, privateKeyEntry.getPrivateKey());
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encryptedData), cipher);
            ArrayList arrayList = new ArrayList();
            while (true) {
                // read returns -1 at the end of the stream and 0 to 255 otherwise; the cast
                // narrows each value back to a signed byte.
                int read = cipherInputStream.read();
                if (read == -1) {
                    break;
                }
                arrayList.add(Byte.valueOf((byte) read));
            }
            byte[] decryptedBytes = new byte[arrayList.size()];
            for (int i = 0; i < decryptedBytes.length; i++) {
                decryptedBytes[i] = ((Byte) arrayList.get(i)).byteValue();
            }
            return decryptedBytes;
        } catch (Exception e) {
            AppLogger.error("EncryptorException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Encrypts with the public key from the certificate of the entry under ALIAS. Only the listed
     * checked exceptions are caught, so a runtime exception such as a failed cast reaches the
     * caller.
     */
    private byte[] rsaEncryptData(byte[] encryptData) {
        try {
            KeyStore.Entry entry = this.keyStore.getEntry(ALIAS, null);
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                AppLogger.error("EncryptorEntry is instance of " + entry.getClass().getCanonicalName());
            }
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
            Cipher cipher = Cipher.getInstance(RSA_CIPHER_TRANSFORM);
            cipher.init(1, privateKeyEntry.getCertificate().getPublicKey());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
            cipherOutputStream.write(encryptData);
            // close finishes the cipher and flushes its final block into the byte stream, so
            // toByteArray has to come after it.
            cipherOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            AppLogger.error("EncryptorIOException: " + e.getMessage());
            return null;
        } catch (InvalidKeyException e) {
            AppLogger.error("EncryptorInvalidKeyException: " + e.getMessage());
            return null;
        } catch (NoSuchAlgorithmException e) {
            AppLogger.error("EncryptorNoSuchAlgorithmException: " + e.getMessage());
            return null;
        } catch (NoSuchPaddingException e) {
            AppLogger.error("EncryptorNoSuchPaddingException: " + e.getMessage());
            return null;
        } catch (KeyStoreException e) {
            AppLogger.error("EncryptorKeyStoreException: " + e.getMessage());
            return null;
        } catch (UnrecoverableEntryException e) {
            AppLogger.error("EncryptorUnrecoverableEntryException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the plaintext for a value in the IV-prefixed layout or one of the fallback layouts,
     * or null for null input or a caught failure. The key argument is used only when data
     * recovered through the old alias is saved again.
     */
    public String decyptString(String key, String encryptedString) {
        if (encryptedString != null) {
            try {
                byte[] encryptedBytes = Base64.decode(encryptedString.getBytes("UTF-8"), 0);
                Key aesKey = getAESKey(ALIAS);
                // Only blobs of at least 28 bytes (12-byte IV plus 16-byte tag) can be in the
                // IV-prefixed layout; shorter ones go straight to the shared-IV path below.
                if (encryptedBytes != null && encryptedBytes.length >= GCM_IV_LENGTH + 16) {
                    try {
                        Cipher cipher = Cipher.getInstance(AES_CIPHER_TRANSFORM);
                        // The IV comes from bytes 0 to 11, and the ciphertext with its tag starts
                        // at byte 12: encrypting "hello" gives 12 + 5 + 16 = 33 bytes, so doFinal
                        // gets offset 12 and length 21.
                        cipher.init(2, aesKey, new GCMParameterSpec(128, encryptedBytes, 0, GCM_IV_LENGTH));
                        return new String(cipher.doFinal(encryptedBytes, GCM_IV_LENGTH, encryptedBytes.length - GCM_IV_LENGTH));
                    } catch (BadPaddingException e) {
                        // Values written with the shared stored IV are read below
                    }
                }
                // In this layout the whole blob is ciphertext plus tag under one IV from
                // preferences; if none is stored, a new one is created here.
                String randomInitializationVector = getRandomInitializationVector(INITIALIZATION_VECTOR_STRING);
                Cipher cipher = Cipher.getInstance(AES_CIPHER_TRANSFORM);
                cipher.init(2, aesKey, new GCMParameterSpec(128, Base64.decode(randomInitializationVector, 0)));
                return new String(cipher.doFinal(encryptedBytes));
            } catch (NoSuchAlgorithmException e) {
                AppLogger.error("EncryptorNoSuchAlgorithmException: " + e.getMessage());
            } catch (NoSuchPaddingException e) {
                AppLogger.error("EncryptorNoSuchPaddingException: " + e.getMessage());
            } catch (InvalidAlgorithmParameterException e) {
                AppLogger.error("EncryptorInvalidAlgorithmParameterException: " + e.getMessage());
            } catch (InvalidKeyException e) {
                AppLogger.error("EncryptorInvalidKeyException: " + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                AppLogger.error("EncryptorUnsupportedEncodingException: " + e.getMessage());
            } catch (BadPaddingException e) {
                // A tag mismatch on the shared-IV path hands over to the old-alias migration;
                // every other caught exception is logged and the method falls through to null.
                AppLogger.error("EncryptorBadPaddingException: " + e.getMessage());
                return decryptWithOldAliasAndMigrate(key, encryptedString);
            } catch (IllegalBlockSizeException e) {
                AppLogger.error("EncryptorIllegalBlockSizeException: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Encrypts the UTF-8 bytes under ALIAS with a fresh random 12-byte IV on each call, so the
     * same text gives a different output each time. Returns Base64 (DEFAULT flags) of the IV
     * followed by the ciphertext and 16-byte tag, or null on a caught failure.
     */
    public String encryptString(String dataToEncrypt) {
        try {
            byte[] iv = new byte[GCM_IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES_CIPHER_TRANSFORM);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, getAESKey(ALIAS), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(dataToEncrypt.getBytes("UTF-8"));
            // Bytes 0 to 11 hold the IV and the rest holds the doFinal output; 5 input bytes give
            // 12 + 21 = 33 bytes, which Base64 renders as 44 characters.
            byte[] output = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, output, 0, iv.length);
            System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
            return Base64.encodeToString(output, 0);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.error("EncryptorNoSuchAlgorithmException: " + e.getMessage());
            return null;
        } catch (NoSuchPaddingException e) {
            AppLogger.error("EncryptorNoSuchPaddingException: " + e.getMessage());
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            AppLogger.error("EncryptorInvalidAlgorithmParameterException: " + e.getMessage());
            return null;
        } catch (InvalidKeyException e) {
            AppLogger.error("EncryptorInvalidKeyException: " + e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            AppLogger.error("EncryptorUnsupportedEncodingException: " + e.getMessage());
            return null;
        } catch (BadPaddingException e) {
            AppLogger.error("EncryptorBadPaddingException: " + e.getMessage());
            return null;
        } catch (IllegalBlockSizeException e) {
            AppLogger.error("EncryptorIllegalBlockSizeException: " + e.getMessage());
            return null;
        }
    }
}
