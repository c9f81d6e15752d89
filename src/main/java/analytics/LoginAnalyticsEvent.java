package analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds the analytics event of one login attempt: whether it succeeded, the login method
 * ("standard", "passcode", "touchID", ...) and the error message or user id.
 */
public class LoginAnalyticsEvent {

    private static final String EVENT_NAME = "login";

    /**
     * One event per instance. Each log call sends whatever attributes are set at that moment.
     */
    private final AnalyticsEvent event = new AnalyticsEvent(EVENT_NAME);

    public LoginAnalyticsEvent setSuccess(boolean success) {
        // The boolean is boxed, never null, so "success" is always present once this is called.
        event.putAttribute("success", success);
        return this;
    }

    public LoginAnalyticsEvent setMethod(@Nullable String method) {
        event.putAttribute("method", method);
        return this;
    }

    public LoginAnalyticsEvent setErrorMessage(@Nullable String errorMessage) {
        event.putAttribute("errorMessage", errorMessage);
        return this;
    }

    public LoginAnalyticsEvent setUserId(@Nullable String userId) {
        event.putAttribute("userId", userId);
        return this;
    }

    /**
     * A key already used by a setter overwrites that setter's value, whichever call comes last.
     */
    public LoginAnalyticsEvent putParameter(@NonNull String key, @Nullable Object value) {
        event.putAttribute(key, value);
        return this;
    }

    public void log() {
        event.log();
    }
}
