package com.q2.app.core.utils.login;

import android.content.Context;

import androidx.biometric.BiometricManager;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.managers.login.LoginManager;
import com.q2.app.core.managers.login.response.BiometricsLoginResponseBehavior;
import com.q2.app.core.ui.MainActivity;
import com.q2.q2_ui_components.utils.SecureStorage;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class BiometricsAuthentication {

    private static final String TAG = "TouchIdAuthentication";
    private final String KEY_NAME = "mobrules";
    private Context context;
    private Cipher mCipher;
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;

    /**
     * The key store, key generator and cipher are borrowed from MainActivity.mInstance, so that
     * instance must already exist; constructing this earlier throws a NullPointerException.
     */
    public BiometricsAuthentication(Context context) {
        this.context = context;
        if (mKeyStore == null) {
            mKeyStore = MainActivity.mInstance.mKeyStore;
        }
        if (mKeyGenerator == null) {
            mKeyGenerator = MainActivity.mInstance.mKeyGenerator;
        }
        if (mCipher == null) {
            mCipher = MainActivity.mInstance.mCipher;
        }
    }

    /**********************************************************************************************
     * This indicates whether the device can offer strong biometrics authentication; it is false
     * only when biometrics are unsupported, the status is unknown or there is no hardware
     **********************************************************************************************/
    public Boolean deviceSupportsBiometrics() {
        BiometricManager bm = BiometricManager.from(context);

        int status = bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        // Any other status, including "none enrolled" or "security update required", still counts
        // as supported, so callers may still need to prompt for enrollment.
        return status != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
                && status != BiometricManager.BIOMETRIC_STATUS_UNKNOWN
                && status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }

    /**********************************************************************************************
     * This returns the stored values for the user after it iterates through previous saved
     * username/password keys (legacy) and converts those, if found to the new saved values
     **********************************************************************************************/
    public ArrayList<String> getTouchUserInfo() {
        SecureStorage secureStorage = new SecureStorage(context);
        ArrayList<String> value = new ArrayList<>();

        // Migration happens on every read, so legacy "userid"/"password" entries are moved to the
        // new keys before the current values are read below.
        if (secureStorage.exists("userid")) {
            // only migrate when both legacy values are present
            final String user = secureStorage.get("userid", "SECURE_STORAGE_KEY_PLACEHOLDER");
            final String pass = secureStorage.get("password", "SECURE_STORAGE_KEY_PLACEHOLDER");
            // If either legacy value is missing, nothing is migrated and the legacy entries are
            // left in place.
            if (user != null && pass != null) {
                storeAuthenticatedTouchUser(user, pass);
                secureStorage.delete("userid");
                secureStorage.delete("password");
            }
        }
        // Returns an empty list when no user is stored, otherwise exactly two entries in the order
        // user, then password; the second may be null if only the first key exists.
        if (secureStorage.exists("pewpewboopbeep")) {
            value.add(secureStorage.get("pewpewboopbeep", "SECURE_STORAGE_KEY_PLACEHOLDER"));
            value.add(secureStorage.get("bopbeepboop", "SECURE_STORAGE_KEY_PLACEHOLDER"));
        }

        return value;
    }

    /**********************************************************************************************
     * This removes the saved userid and password from secure storage that are used for biometrics
     * authentication
     **********************************************************************************************/
    public void removeAuthenticatedTouchUser() {
        SecureStorage secureStorage = new SecureStorage(context);
        // Only the current keys are removed; legacy entries, if still present, would be migrated
        // back on the next getTouchUserInfo call.
        secureStorage.delete("pewpewboopbeep");
        secureStorage.delete("bopbeepboop");
    }

    /**********************************************************************************************
     * This stores the userid/password into secure storage for biometrics authentication
     **********************************************************************************************/
    public void storeAuthenticatedTouchUser(String user, String pass) {
        SecureStorage secureStorage = new SecureStorage(context);
        secureStorage.saveSecureValue("pewpewboopbeep", "SECURE_STORAGE_KEY_PLACEHOLDER", user);
        secureStorage.saveSecureValue("bopbeepboop", "SECURE_STORAGE_KEY_PLACEHOLDER", pass);
    }

    /**********************************************************************************************
     * This starts the process of verifying the credentials with the backend server via the
     * network call to login
     **********************************************************************************************/
    public void verifyAccountAndLogin(String username, String password) {
        Bugsnag.leaveBreadcrumb("Biometrics login", new HashMap<String, Object>(), BreadcrumbType.STATE);

        // The false flag distinguishes a plain biometric login from the enrollment path below,
        // which passes true.
        BiometricsLoginResponseBehavior responseBehavior = new BiometricsLoginResponseBehavior(context, false);
        LoginManager loginManager = new LoginManager(context, responseBehavior, username, password);
        loginManager.loginUser();
    }

    /**********************************************************************************************
     * This starts the process of verifying the credentials with the backend server via the
     * network call to login during enrollment
     **********************************************************************************************/
    public void verifyAccountAndLoginOnEnrollment(String username, String password) {
        Bugsnag.leaveBreadcrumb("Biometrics login  Enrollment", new HashMap<String, Object>(), BreadcrumbType.STATE);

        BiometricsLoginResponseBehavior responseBehavior = new BiometricsLoginResponseBehavior(context, true);
        LoginManager loginManager = new LoginManager(context, responseBehavior, username, password);
        loginManager.loginUser();
    }
}
