/*
 * Shows a strong-biometric prompt tied to a cipher and acts on success according to the
 * isEnrollment flag given at construction. showBiometricPrompt runs its checks in a fixed order:
 * device support, then stored touch-user info, then getting the cipher. Each failed check reports
 * one OnBiometricsPromptErrorCallback code and stops. On success, the enrollment path asks
 * EasyManager whether the first stored entry is blocked before it posts the success event. The
 * other path passes the first two stored entries to verifyAccountAndLogin. With fewer than two
 * entries, it opens BiometricsConfigurationFragment instead. An invalidated key causes unEnroll,
 * which deletes the key and the stored touch user.
 */
package com.q2.app.core.ui.login;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.sdks.easysol.usecase.BlockUserUseCase;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import usecase.BlockCheckClient;
import androidx.core.content.ContextCompat;
import logging.AppLogger;

import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

public class Q2BioMetricAuthentication {
    /**
     * Only strong biometrics are allowed, so device credentials cannot stand in for the prompt.
     */
    private static final int SUPPORTED_AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_STRONG;
    private static final String PREFS_FILE = "com.q2.app.core.ui.login.Q2BioMetricAuthentication";
    private static final String STORAGE_KEY_IS_ENROLLMENT_REQUIRED = PREFS_FILE+".is_enrollment_required";
    private BiometricsAuthenticationSuccessEvent biometricsAuthenticationSuccessEvent;
    private BiometricsAuthentication bioAuth;
    private SharedPreferences biometricsInfoStorage;
    private Context context;
    /**
     * Chooses the success branch in onSuccessfulAuthentication: true runs the block check and
     * posts the event, false logs in with the stored entries.
     */
    private boolean isEnrollment;

    /**
     * Codes passed as `which`; showBiometricPrompt reports exactly one of them per failed attempt
     * to show the prompt, with ERROR_GENERIC covering any exception other than
     * InvalidKeyException.
     */
    public interface OnBiometricsPromptErrorCallback {
        int ERROR_GENERIC = 1;
        int ERROR_KEY_INVALIDATED = 2;
        int ERROR_USER_NOT_ENROLLED = 3;
        int ERROR_DEVICE_NO_LONGER_SUPPORTS_BIOMETRICS = 4;
        void onError(int which, Exception e);
    }

    /**
     * The shared bioAuth instance is used by isEnrollmentRequired and unEnroll; the context is
     * kept for the main executor, EasyManager and Storage on later callbacks.
     */
    public Q2BioMetricAuthentication(Context context,
                                     boolean isEnrollment,
                                     BiometricsAuthenticationSuccessEvent biometricsAuthenticationSuccessEvent){
        this.context = context;
        this.isEnrollment = isEnrollment;
        this.biometricsAuthenticationSuccessEvent = biometricsAuthenticationSuccessEvent;
        biometricsInfoStorage = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        bioAuth = new BiometricsAuthentication(context);
    }

    /**
     * Callbacks run on the main thread through the context's main executor; errors and failed
     * attempts only reach the base callback, so the caller's error callback hears nothing from
     * them.
     */
    private BiometricPrompt createBiometricPrompt(Fragment fragment) {
        Executor executor = ContextCompat.getMainExecutor(context);
        BiometricPrompt biometricPrompt;

        biometricPrompt = new BiometricPrompt(fragment, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
            // Only accept an authentication that carries the crypto object
            if(result.getCryptoObject() != null && result.getCryptoObject().getCipher() != null) {
                onSuccessfulAuthentication();
            }
            }
        });

        return biometricPrompt;
    }

    /**
     * A negative button text is required by BiometricPrompt whenever device credentials are not
     * among the allowed authenticators, as here.
     */
    private BiometricPrompt.PromptInfo createPromptInfo(Context context) {
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getResources().getString(R.string._t_mob_android_confirm_biometrics))
                .setNegativeButtonText(context.getResources().getString(R.string._t_cancel))
                .setConfirmationRequired(false)
                .setAllowedAuthenticators(SUPPORTED_AUTHENTICATORS)
                .build();
    }

    /**
     * An empty stored list means enrollment is needed; a list with one entry passes this check but
     * later routes to the configuration screen.
     */
    private boolean isEnrollmentRequired() {
        ArrayList<String> q2UserInfo = bioAuth.getTouchUserInfo();
        return q2UserInfo.size() == 0;
    }

    /**
     * Rereads the stored touch-user info through a fresh BiometricsAuthentication rather than the
     * bioAuth field.
     */
    private void onSuccessfulAuthentication() {
        BiometricsAuthentication bioAuth = new BiometricsAuthentication(context);
        ArrayList<String> q2UserInfo = bioAuth.getTouchUserInfo();
        // At least two entries are needed because the login path reads index 1; zero or one entry
        // falls through to the configuration screen.
        if (q2UserInfo.size() > 1) {
            if (isEnrollment) {
                EasyManager easyManager = EasyManager.getInstance(context);
                // The block check answers asynchronously; nothing is posted until onSuccess runs.
                easyManager.shouldEasySolutionsBlockLogin(q2UserInfo.get(0), new BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue>() {
                    @Override
                    public void onSuccess(BlockUserUseCase.ResponseValue value) {
                        if (!value.isBlocked()) {
                            // The success event posts before the touch-ID login flag is stored.
                            ObserverBus.getInstance().postToDefault(biometricsAuthenticationSuccessEvent);
                            new Storage(context).setTouchIdLogin(true);
                        } else {
                            // A blocked user gets a block event for the first entry, and neither
                            // the success event nor the login flag is set.
                            EasyManager.getInstance(context).blockUserEvent(q2UserInfo.get(0));
                        }
                    }

                    @Override
                    public void onError() { }
                });
            } else {
                bioAuth.verifyAccountAndLogin(q2UserInfo.get(0), q2UserInfo.get(1));
            }
        } else {
            // Sends a navigation event with null arguments.
            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsConfigurationFragment.class, null));
        }
    }

    /**
     * The caller's error callback gets the result of every check that stops early; a successful
     * prompt goes through createBiometricPrompt's callback instead.
     */
    public void showBiometricPrompt(Fragment fragment,
                                    OnBiometricsPromptErrorCallback onBiometricsPromptErrorCallback) {
        if (!new BiometricsAuthentication(fragment.requireContext()).deviceSupportsBiometrics()) {
            BiometricsAuthenticationException e = new BiometricsAuthenticationException("Attempt at showing biometrics prompt on unsupported device");
            onBiometricsPromptErrorCallback.onError(OnBiometricsPromptErrorCallback.ERROR_DEVICE_NO_LONGER_SUPPORTS_BIOMETRICS, e);
            // Only the unsupported-device case is sent to Bugsnag; the not-enrolled case just
            // reports its code.
            Bugsnag.notify(e);
            return;
        }
        if (isEnrollmentRequired()) {
            onBiometricsPromptErrorCallback.onError(OnBiometricsPromptErrorCallback.ERROR_USER_NOT_ENROLLED, new BiometricsAuthenticationException("User not enrolled in biometrics"));
            return;
        }
        BiometricsKeyGen keyGen = new BiometricsKeyGen();
        try {
            // Getting the cipher can throw InvalidKeyException, which the first catch turns into
            // an un-enrollment.
            Cipher cipher = keyGen.getBiometricsEncryptCipher();
            BiometricPrompt.PromptInfo promptInfo = createPromptInfo(fragment.requireContext());
            BiometricPrompt biometricPrompt = createBiometricPrompt(fragment);
            // Wrapping the cipher in a CryptoObject makes the success result carry it, which the
            // success callback requires before it acts.
            biometricPrompt.authenticate(promptInfo,
                    new BiometricPrompt.CryptoObject(cipher));
        } catch (InvalidKeyException e) {
            AppLogger.logError(e, "Key invalidated while trying to show biometric prompt" );
            Bugsnag.leaveBreadcrumb("InvalidKeyException when showing biometric prompt.", new HashMap<String, Object>() {{
                put("message", e.getMessage());
            }}, BreadcrumbType.STATE);
            // Un-enrollment happens before the callback, so the caller sees the key and stored
            // user already removed.
            unEnroll();
            onBiometricsPromptErrorCallback.onError(OnBiometricsPromptErrorCallback.ERROR_KEY_INVALIDATED, e);
        }
        catch (Exception e) {
            AppLogger.logException(e, "Exception found trying to show biometrics prompt" );
            Bugsnag.leaveBreadcrumb("Unexpected error trying to show biometrics prompt");
            Bugsnag.notify(e);
            onBiometricsPromptErrorCallback.onError(OnBiometricsPromptErrorCallback.ERROR_GENERIC, e);
        }
    }

    /**
     * Deletes the biometrics key first, then removes the stored authenticated touch user through
     * the shared bioAuth.
     */
    public void unEnroll() {
        new BiometricsKeyGen().deleteBiometricsKey();
        bioAuth.removeAuthenticatedTouchUser();
    }
}
