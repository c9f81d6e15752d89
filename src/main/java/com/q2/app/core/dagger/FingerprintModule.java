package com.q2.app.core.dagger;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.security.keystore.KeyProperties;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

/**
 * Supplies MainActivity with the system services and keystore objects its fingerprint login
 * uses. Every provides method builds a new object; the component does not cache them.
 */
public class FingerprintModule {
	/**
	 * The provider name of the platform key store, shared by the store and the generator.
	 */
	private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

	private final Context context;

	public FingerprintModule(Context context) {
		this.context = context;
	}

	/**
	 * The context given at construction, which the other provides methods receive.
	 */
	public Context providesContext() {
		return context;
	}

	/**
	 * Null on devices without fingerprint hardware support.
	 */
	@Nullable
	public FingerprintManager providesFingerprintManager(Context context) {
		return context.getSystemService(FingerprintManager.class);
	}

	public KeyguardManager providesKeyguardManager(Context context) {
		return context.getSystemService(KeyguardManager.class);
	}

	public InputMethodManager providesInputMethodManager(Context context) {
		// The string-keyed lookup returns Object, hence the cast.
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public SharedPreferences providesSharedPreferences(Context context) {
		// The app's default preferences file, shared with every other user of that file.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The platform key store, not yet loaded; callers load(null) it before use.
	 */
	public KeyStore providesKeystore() {
		try {
			// Wrapped unchecked, so a device without this store fails at injection instead of
			// later.
			return KeyStore.getInstance(ANDROID_KEY_STORE);
		} catch (KeyStoreException e) {
			throw new RuntimeException("Failed to get an instance of KeyStore", e);
		}
	}

	/**
	 * An AES generator whose keys live in the platform key store.
	 */
	public KeyGenerator providesKeyGenerator() {
		try {
			// The key alias and purposes are set by the spec given at init, not here.
			return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
		}
	}

	/**
	 * An uninitialized AES/CBC/PKCS7Padding cipher, the transformation of the keys the key
	 * store generator makes. The key store is not read here; the cipher is initialized later
	 * with a key taken from it.
	 */
	public Cipher providesCipher(KeyStore keyStore) {
		try {
			// For example, "AES/CBC/PKCS7Padding"; a key used with it must allow the same block
			// mode and padding.
			return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
					+ KeyProperties.BLOCK_MODE_CBC + "/"
					+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			throw new RuntimeException("Failed to get an instance of Cipher", e);
		}
	}
}
