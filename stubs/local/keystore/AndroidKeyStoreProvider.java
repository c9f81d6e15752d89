// Stand-in for the device's "AndroidKeyStore" security provider under Robolectric: keys live in process memory.
package local.keystore;

import java.security.Provider;
import java.security.Security;
import java.util.Collections;

/**
 * Serves {@code KeyStore.getInstance("AndroidKeyStore")} and {@code KeyGenerator.getInstance("AES", "AndroidKeyStore")}.
 * The keys are ordinary JDK AES keys, so the ciphers of the JDK and Conscrypt use them; nothing in the app calls
 * {@link #install()}, the start harness and the tests do.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    private AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the device keystore");
        // Only these two services are served here. The device provider also offers other key
        // generators, key pair generators, ciphers and signatures.
        putService(new Service(this, "KeyStore", NAME, InMemoryKeyStoreSpi.class.getName(),
                null, Collections.emptyMap()) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new InMemoryKeyStoreSpi();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", AesKeyGeneratorSpi.class.getName(),
                null, Collections.emptyMap()) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new AesKeyGeneratorSpi();
            }
        });
    }

    /**
     * Adds the provider once. A provider of the same name from another class loader (an earlier Robolectric
     * sandbox) is replaced, since its key generator would not know this loader's KeyGenParameterSpec class.
     */
    public static synchronized void install() {
        Provider present = Security.getProvider(NAME);
        if (present instanceof AndroidKeyStoreProvider) return;
        if (present != null) Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
    }
}
