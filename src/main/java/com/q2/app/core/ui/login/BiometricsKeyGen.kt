/*
 * Hands out an AES/CBC encryption cipher whose key lives in the Android keystore under one fixed
 * alias, and can delete that key. getBiometricsEncryptCipher asks getSecretKey for the key, which
 * loads the keystore and reuses the stored key or generates one from the lazily built spec.
 * Because the key needs user authentication, the returned cipher is meant to be unlocked by a
 * biometric prompt before use.
 */
package com.q2.app.core.ui.login

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.bugsnag.android.Bugsnag
import logging.AppLogger
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class BiometricsKeyGen {

  companion object {
    const val KEY_ALIAS = "biometrics_key"
    const val KEY_STORE = "AndroidKeyStore"
  }
  /**
   * With authentication required, the key only works after the user authenticates, and enrolling a
   * new biometric makes the stored key permanently unusable.
   */
  private val keyGenParameterSpec by lazy {
    KeyGenParameterSpec.Builder(
      KEY_ALIAS,
      KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
    )
      .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
      .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
      .setUserAuthenticationRequired(true)
      .setInvalidatedByBiometricEnrollment(true)
      .build()
  }
  private fun generateSecretKey(): SecretKey {
    val keyGenerator = KeyGenerator.getInstance(
      KeyProperties.KEY_ALGORITHM_AES, KEY_STORE
    )
    keyGenerator.init(keyGenParameterSpec)
    AppLogger.logger.info("Generating new biometrics key")
    return keyGenerator.generateKey()
  }

  private fun getSecretKey(): Key {
    val keyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }
    // A missing alias makes getKey return null, so the first call creates the key and later calls
    // reuse it.
    return keyStore.getKey(KEY_ALIAS, null) ?: generateSecretKey()
  }

  fun deleteBiometricsKey() {
    Bugsnag.leaveBreadcrumb("Deleting biometrics key from AndroidKeyStore")
    AppLogger.logger.info("Deleting biometrics_key from AndroidKeyStore")

    try {
      val keyStore = KeyStore.getInstance(KEY_STORE)
      keyStore.load(null)
      if (keyStore.containsAlias(KEY_ALIAS)) {
        keyStore.deleteEntry(KEY_ALIAS)
      }
    } catch (e: KeyStoreException) {
      AppLogger.logger.error(e, "Error trying to delete key :biometrics_key from AndroidKeyStore")
      Bugsnag.notify(e)
    }
  }

  /**
   * Android reports a key made unusable by a new enrollment as a subclass of InvalidKeyException,
   * so callers see it here.
   */
  @Throws(java.security.InvalidKeyException::class)
  fun getBiometricsEncryptCipher(): Cipher {
    // Block mode and padding must match those in keyGenParameterSpec, or init rejects the key.
    val transformation = "AES/CBC/PKCS7Padding"
    val cipher = Cipher.getInstance(transformation)
    cipher.init(Cipher.ENCRYPT_MODE, getSecretKey())

    return cipher
  }

}
