// Stand-in for the request-signing anti-bot SDK the app links (not served by any registry). The real SDK
// signs requests for the vendor's edge; no such edge exists here, so this one only checks that its config
// names the requested environment, reports the result to the callback, and adds no headers.
package com.apiguard3;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIGuard {

    public interface InitializationCallback {
        void onInitializationSuccess();

        void onInitializationFailure(String message);

        void checkCertificates(List<Certificate> oldTrustCertificates, String sdkCertificates) throws IOException;

        void log(String message);
    }

    private static final APIGuard SHARED = new APIGuard();

    private volatile boolean initialized;

    public static APIGuard getSharedInstance() {
        return SHARED;
    }

    public void initialize(Application application, InitializationCallback callback, int configResource, String environment) {
        try (InputStream in = application.getResources().openRawResource(configResource)) {
            String config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!config.contains("\"" + environment + "\"")) {
                callback.onInitializationFailure("No configuration for environment " + environment);
                return;
            }
            initialized = true;
            callback.log("Configuration loaded for " + environment);
            callback.onInitializationSuccess();
        } catch (Exception e) {
            callback.onInitializationFailure(String.valueOf(e.getMessage()));
        }
    }

    public Map<String, String> getRequestHeaders(String url, byte[] body) {
        if (!initialized) {
            throw new IllegalStateException("APIGuard is not initialized");
        }
        return new HashMap<>();
    }

    public void parseResponseHeaders(Map<String, String> headers) {
    }
}
