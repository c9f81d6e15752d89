/*
 * Checks SecureStorage end to end under Robolectric. After a keystore provider is installed, one
 * instance saves a value and a fresh instance reads it back. The raw entry in the SECURE_STORAGE_2
 * preferences must exist without the plain text. The AndroidKeyStore must also hold a key under
 * the alias shown.
 */
package com.q2.q2_ui_components.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import local.keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyStore

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // secure storage needs no app start
class SecureStorageTest {

    /** A value saved through the keystore-backed encryptor comes back from a second instance and is not stored in plain. */
    @Test
    fun savedValueIsEncryptedAndReadBackByANewInstance() {
        // Installed before any SecureStorage exists and before the lookup at the end;
        // KeyStore.getInstance throws when no provider offers the requested type.
        AndroidKeyStoreProvider.install()
        val context = ApplicationProvider.getApplicationContext<Context>()

        SecureStorage(context).save("pewpewboopbeep", "alice-secret-42")

        // A second instance shows the value comes back from storage rather than from the first
        // object's state.
        assertEquals("alice-secret-42", SecureStorage(context).get("pewpewboopbeep"))
        val raw = context.getSharedPreferences(SecureStorage.SECURE_STORAGE_2, Context.MODE_PRIVATE)
            .getString("pewpewboopbeep", null)
        assertNotNull(raw)
        // Only a substring check: it proves the plain value is not stored as is.
        assertFalse(raw!!.contains("alice-secret-42"))
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        assertNotNull(keyStore.getKey("com.q2.app.core.utils.SecureStorage.KeystoreSecureStorage", null))
    }
}
