package l8

import android.util.Base64
import com.q2.app.core.CoreAppProvider
import com.q2.q2_ui_components.utils.security.Encryptor

/**
 * AES-GCM for the values of the push store, with the app's keystore key (see [Encryptor]).
 */
class AesCipher {
    private val encryptor = Encryptor(CoreAppProvider.applicationContext)

    /**
     * Returns Base64 text, or null when the keystore fails.
     */
    fun encrypt(value: String): String? = encryptor.encryptString(value)

    /**
     * Returns the plain value, or null when it cannot be decrypted. A value stored before it was
     * encrypted, such as a JSON map, is not Base64: it is returned as it is, and its encrypted form
     * goes to [onReEncrypted] for the caller to store in its place. The decoder skips characters
     * outside the alphabet, so only a value that encodes back to itself counts as Base64.
     */
    fun decrypt(value: String, onReEncrypted: (String) -> Unit): String? {
        try {
            val decoded = Base64.decode(value, Base64.DEFAULT)
            require(Base64.encodeToString(decoded, Base64.NO_WRAP) == value.filterNot(Char::isWhitespace))
        } catch (e: IllegalArgumentException) {
            encrypt(value)?.let(onReEncrypted)
            return value
        }
        return encryptor.decyptString(KEY, value)
    }

    private companion object {
        /**
         * Only used by Encryptor to re-save a value it could read with its old key alias alone.
         */
        const val KEY = "l8.AesCipher"
    }
}
