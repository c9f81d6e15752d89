/*
 * Each static method writes one dependency straight into a field of MainActivity, so those fields
 * cannot be private. The annotation records which field a method fills. Each method touches only
 * its own field, so no call order between them is needed.
 */
package com.q2.app.core.ui;

import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import dagger.internal.InjectedFieldSignature;

/**
 * Sets MainActivity's injected fields, one static method per field, as the component calls them.
 */
public final class MainActivity_MembersInjector {

	@InjectedFieldSignature("com.q2.app.core.ui.MainActivity.mKeyguardManager")
	public static void injectMKeyguardManager(MainActivity instance, KeyguardManager mKeyguardManager) {
		// This overwrites any value already in the field and stores a null argument as null.
		instance.mKeyguardManager = mKeyguardManager;
	}

	/**
	 * The value may be null on devices without fingerprint support.
	 */
	@InjectedFieldSignature("com.q2.app.core.ui.MainActivity.mFingerprintManager")
	public static void injectMFingerprintManager(MainActivity instance, FingerprintManager mFingerprintManager) {
		instance.mFingerprintManager = mFingerprintManager;
	}

	@InjectedFieldSignature("com.q2.app.core.ui.MainActivity.mSharedPreferences")
	public static void injectMSharedPreferences(MainActivity instance, SharedPreferences mSharedPreferences) {
		instance.mSharedPreferences = mSharedPreferences;
	}

	/**
	 * The keystore, key generator and cipher are stored as they arrive. Nothing here loads the
	 * keystore or initialises the cipher.
	 */
	@InjectedFieldSignature("com.q2.app.core.ui.MainActivity.mKeyStore")
	public static void injectMKeyStore(MainActivity instance, KeyStore mKeyStore) {
		instance.mKeyStore = mKeyStore;
	}

	@InjectedFieldSignature("com.q2.app.core.ui.MainActivity.mKeyGenerator")
	public static void injectMKeyGenerator(MainActivity instance, KeyGenerator mKeyGenerator) {
		instance.mKeyGenerator = mKeyGenerator;
	}

	@InjectedFieldSignature("com.q2.app.core.ui.MainActivity.mCipher")
	public static void injectMCipher(MainActivity instance, Cipher mCipher) {
		instance.mCipher = mCipher;
	}
}
