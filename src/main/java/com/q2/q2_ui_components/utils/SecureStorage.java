/*
 * Stores string values by key in the private SharedPreferences file secureStorage2, passing each
 * value through Encryptor on write and on read. An older file, secureStorage, holds values
 * encrypted with an AES key derived from a caller password and a salt kept in that file. The get
 * overload that takes a password checks the new file first and falls back to getOld. getOld
 * decrypts the old value, renames the fields of key "4DP", moves the value into the new file and
 * removes it from the old one. exists checks both files, while get(key) and delete touch only the
 * new file.
 */
package com.q2.q2_ui_components.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q2.q2_ui_components.utils.security.Encryptor;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class SecureStorage implements LocalStorage {
    /**
     * Used both as the Cipher transformation and as the KeyGenerator algorithm. No mode or padding
     * is named, so decryption uses the provider's defaults, which must match the ones that wrote
     * the old values.
     */
    private static String algorithm = "AES";
    private static final String TAG = "SecureStorage";

    public static String KEY_REMEMBERME_USER = "rememberme_user";

    public static final String SECURE_STORAGE = "secureStorage";
    public static final String SECURE_STORAGE_2 = "secureStorage2";
    /**
     * The old file is read for values not yet moved and also holds the "salt" entry used to derive
     * the key.
     */
    private SharedPreferences getOldSharedPreferences()
    {
        return context.getSharedPreferences(SECURE_STORAGE, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreferences()
    {
        return context.getSharedPreferences(SECURE_STORAGE_2, Context.MODE_PRIVATE);
    }

    private Context context;
    private Encryptor encryptor;

    public SecureStorage(Context c) {
        this.context = c;
        encryptor = new Encryptor(c);
    }

    public boolean exists(String key) {
        return getSharedPreferences().contains(key) || getOldSharedPreferences().contains(key);
    }

    /**
     * Overwrites any previous value for key; apply updates memory at once and writes to disk in
     * the background.
     */
    @Override
    public void save(String key, String fingerPrintCode){
        SharedPreferences prefs = getSharedPreferences();
        String code = encryptor.encryptString(fingerPrintCode);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, code);
        edit.apply();
    }

    /**
     * Returns null when the key is absent from the new file; the old file is not checked here.
     */
    @Override
    public String get(String key) {
        String result = null;
        SharedPreferences prefs = getSharedPreferences();
        String res = prefs.getString(key, null);
        if (res != null) {
            result = encryptor.decyptString(key, res);
        }
        return result;
    }

    /**
     * password is ignored, so this behaves exactly like save.
     */
    @Deprecated
    public void saveSecureValue(String key, String password, String value) {
        save(key, value);
    }

    /**
     * A miss in the old file returns "" from getOld, so this overload gives "" rather than null
     * for an unknown key.
     */
    @Deprecated
    public String get(String key, String password) {
        String result = get(key);
        if (result == null) {
            result = getOld(key, password);
        }
        return result;
    }

    /**
     * Rewraps the raw key bytes as an AES key spec so the cipher accepts a key derived by PBKDF2;
     * 256-bit input makes this AES-256.
     */
    private static byte[] encodeDecode(SecretKey secret, byte[] data, int cipherMode) throws Exception {
        SecretKeySpec secretKey;
        byte[] raw = secret.getEncoded();

        secretKey = new SecretKeySpec(raw, 0, raw.length, algorithm);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(cipherMode, secretKey);
        return cipher.doFinal(data);
    }

    /**
     * The first call generates and stores a salt, so later calls with the same password derive the
     * same key. If the "salt" entry is removed, the old values can no longer be decrypted.
     */
    private SecretKey getKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        String saltStr = null;
        byte[] salt = null;
        SharedPreferences prefs = getOldSharedPreferences();
        saltStr = prefs.getString("salt", null);
        if (saltStr != null) {
            salt = Base64.decode(saltStr.getBytes(), Base64.DEFAULT);
        }

        if (salt == null) {
            salt = generateSalt();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("salt", Base64.encodeToString(salt, Base64.DEFAULT));
            edit.apply();
        }
        SecretKey result = generateKey(password.toCharArray(), salt);
        return result;
    }

    /**
     * The AES key generator serves only as a source of 32 random bytes.
     */
    private static byte[] generateSalt() throws NoSuchAlgorithmException {
        SecureRandom random = new SecureRandom();

        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        keyGen.init(256, random);
        byte[] salt = keyGen.generateKey().getEncoded();

        return salt;
    }

    /**
     * Uses PBKDF2 with HMAC-SHA1, 1000 iterations and a 256-bit output; all three must stay fixed,
     * or the keys for stored values change.
     */
    private static SecretKey generateKey(char[] passphraseOrPin, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        final int iterations = 1000;
        final int outputKeyLength = 256;

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec keySpec = new PBEKeySpec(passphraseOrPin, salt, iterations, outputKeyLength);
        SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
        return secretKey;
    }

    private String getOld(String key, String password) {
        SharedPreferences prefs = getOldSharedPreferences();
        String encodedStr = prefs.getString(key, null);
        if (encodedStr == null) return "";
        byte[] encoded = Base64.decode(encodedStr, Base64.DEFAULT);
        byte[] decoded = null;
        String result = null;

        try {
            SecretKey theKey = getKey(password);
            decoded = encodeDecode(theKey, encoded, Cipher.DECRYPT_MODE);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e1) {
            Timber.d("SecureStorage getting secure value for: " + key + "\n\tException: " + e1.getMessage());
            Bugsnag.notify(e1);
        }
        catch (Exception e2){
            Timber.d("SecureStorageOther Exception getting secure value for: " + key + "\n\tException: " + e2.getMessage());
            Bugsnag.notify(e2);
        }

        // decoded stays null when key derivation or decryption threw, and the value is then left
        // in the old file.
        if (decoded == null) return "";

        // The bytes become text in the platform default charset.
        result = new String(decoded);

        // check if it is the user and pass key and needs to change
        if (key.contentEquals("4DP")) {
            String tempResult = null;
            JsonParser p = new JsonParser();
            JsonObject json = p.parse(result).getAsJsonObject();

            // A value with neither field is kept as is. Otherwise password and userid are copied
            // under the new names and saved straight away.
            if (!json.has("password") && !json.has("userid")) {
                tempResult = result;
            } else {
                JsonObject tempJson = new JsonObject();

                try {
                    tempJson.add("bopbeepboop", json.get("password"));
                    tempJson.add("pewpewboopbeep", json.get("userid"));
                    String newValue = tempJson.toString();
                    saveSecureValue(key, password, newValue);
                    tempResult = newValue;
                } catch (NullPointerException e) {
                    Timber.d("SecureStorage Exception replacing old storage keys with new keys: " + e.getMessage());
                    Bugsnag.notify(e);
                }
            }

            // tempResult is still null if the copy threw, and a null result skips the move below.
            result = tempResult;
        }

        // The old entry is removed only after a non-empty result, so a failed decrypt leaves the
        // original in place for a later attempt.
        if (result != null && !result.isEmpty()) {
            // Delete the saved value from the old location
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove(key);
            edit.apply();

            // Save the value into the new location
            saveSecureValue(key, "", result);
        }

        return result;
    }

    /**
     * Only the new file is cleared, so a copy still in the old file survives and exists can still
     * return true.
     */
    @Override
    public void delete(String key) {
        getSharedPreferences()
                .edit()
                .remove(key)
                .apply();
    }
}
