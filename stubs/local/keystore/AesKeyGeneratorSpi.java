// Stand-in for the device keystore's AES key generator under Robolectric: real JDK AES keys kept in memory.
package local.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Takes the alias and key size (128 when unset, as on a device) from the KeyGenParameterSpec, makes the key with the
 * JDK's own AES generator and stores it under the alias. As on a device, it must be initialised with a spec.
 * Purposes, modes, paddings and user-authentication flags are not enforced.
 */
public final class AesKeyGeneratorSpi extends KeyGeneratorSpi {
    private String alias;
    private int keySize;
    private SecureRandom random;

    @Override
    protected void engineInit(SecureRandom random) {
        throw new IllegalStateException("Cannot initialize without a KeyGenParameterSpec parameter");
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new InvalidParameterException("Unsupported: use init(KeyGenParameterSpec)");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        alias = null;
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Cannot initialize without a KeyGenParameterSpec parameter");
        }
        KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
        if (spec.getKeystoreAlias() == null || spec.getKeystoreAlias().isEmpty()) {
            throw new InvalidAlgorithmParameterException("KeyGenParameterSpec has no alias");
        }
        int size = spec.getKeySize() == -1 ? 128 : spec.getKeySize();
        if (size != 128 && size != 192 && size != 256) {
            throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + size);
        }
        this.alias = spec.getKeystoreAlias();
        this.keySize = size;
        this.random = random;
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (alias == null) throw new IllegalStateException("Not initialized");
        try {
            KeyGenerator jdk = KeyGenerator.getInstance("AES", "SunJCE");
            if (random != null) jdk.init(keySize, random); else jdk.init(keySize);
            // The key is a plain JDK key whose getEncoded gives its raw bytes; a key made in the
            // device keystore is not exportable and gives null there.
            SecretKey key = jdk.generateKey();
            InMemoryKeyStoreSpi.putSecretKey(alias, key);
            return key;
        } catch (NoSuchAlgorithmException | java.security.NoSuchProviderException e) {
            throw new IllegalStateException("JDK has no AES key generator", e);
        }
    }
}
