// Stand-in for the device's keystore under Robolectric: a KeyStoreSpi over one process-wide map alias -> entry.
package local.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

/**
 * Like the device keystore it needs no password and no stream: {@code load(null)} opens it, entries are read back
 * with a null password or protection parameter, and every KeyStore instance sees the same entries.
 */
public final class InMemoryKeyStoreSpi extends KeyStoreSpi {
    private static final class Stored {
        final KeyStore.Entry entry;
        final Date created = new Date();

        Stored(KeyStore.Entry entry) {
            this.entry = entry;
        }
    }

    private static final Map<String, Stored> ENTRIES = new ConcurrentHashMap<>();

    /** Called by the key generator: the new key replaces any entry under the alias. */
    static void putSecretKey(String alias, SecretKey key) {
        ENTRIES.put(alias, new Stored(new KeyStore.SecretKeyEntry(key)));
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) throw new IllegalArgumentException("InputStream not supported");
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("Can not serialize AndroidKeyStore to OutputStream");
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        Stored s = ENTRIES.get(alias);
        if (s == null) return null;
        // Gives back the very JDK key object that was stored, so its getEncoded() returns the raw
        // key bytes, unlike a key read from the device keystore, which exposes no key material.
        if (s.entry instanceof KeyStore.SecretKeyEntry) return ((KeyStore.SecretKeyEntry) s.entry).getSecretKey();
        if (s.entry instanceof KeyStore.PrivateKeyEntry) return ((KeyStore.PrivateKeyEntry) s.entry).getPrivateKey();
        return null;
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam)
            throws KeyStoreException, UnrecoverableEntryException {
        Stored s = ENTRIES.get(alias);
        return s == null ? null : s.entry;
    }

    @Override
    public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam)
            throws KeyStoreException {
        if (entry == null) throw new KeyStoreException("entry == null");
        ENTRIES.put(alias, new Stored(entry));
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        Stored s = ENTRIES.get(alias);
        if (s != null && s.entry instanceof KeyStore.PrivateKeyEntry) {
            return ((KeyStore.PrivateKeyEntry) s.entry).getCertificateChain();
        }
        return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Stored s = ENTRIES.get(alias);
        if (s == null) return null;
        if (s.entry instanceof KeyStore.PrivateKeyEntry) return ((KeyStore.PrivateKeyEntry) s.entry).getCertificate();
        if (s.entry instanceof KeyStore.TrustedCertificateEntry) {
            return ((KeyStore.TrustedCertificateEntry) s.entry).getTrustedCertificate();
        }
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        Stored s = ENTRIES.get(alias);
        return s == null ? null : new Date(s.created.getTime());
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        if (key instanceof SecretKey) {
            // The key object is stored as given, not imported into secure hardware as on a device,
            // so later reads return this same instance.
            ENTRIES.put(alias, new Stored(new KeyStore.SecretKeyEntry((SecretKey) key)));
        } else if (key instanceof PrivateKey && chain != null && chain.length > 0) {
            ENTRIES.put(alias, new Stored(new KeyStore.PrivateKeyEntry((PrivateKey) key, chain)));
        } else {
            throw new KeyStoreException("Unsupported key entry for alias " + alias);
        }
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Operation not supported because key encoding is unknown");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        if (cert == null) throw new NullPointerException("cert == null");
        ENTRIES.put(alias, new Stored(new KeyStore.TrustedCertificateEntry(cert)));
    }

    @Override
    public void engineDeleteEntry(String alias) {
        ENTRIES.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return ENTRIES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        Stored s = ENTRIES.get(alias);
        return s != null && !(s.entry instanceof KeyStore.TrustedCertificateEntry);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        Stored s = ENTRIES.get(alias);
        return s != null && s.entry instanceof KeyStore.TrustedCertificateEntry;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (Map.Entry<String, Stored> e : ENTRIES.entrySet()) {
            if (cert != null && cert.equals(engineGetCertificate(e.getKey()))) return e.getKey();
        }
        return null;
    }
}
