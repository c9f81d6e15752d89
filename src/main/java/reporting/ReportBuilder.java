/*
 * Gathers a handled flag, a message and a login type through chained setters. send then builds an
 * Exception from the message and notifies Bugsnag, marking the event unhandled and attaching the
 * login type only as the setters left them.
 */
package reporting;

import androidx.annotation.Nullable;

import com.bugsnag.android.Bugsnag;

/**
 * Reports a login failure to the error reporter, with the login type it happened on.
 */
public class ReportBuilder {

    /**
     * Defaults to true, so an event counts as handled unless setHandled(false) is called.
     */
    private boolean handled = true;

    @Nullable
    private String message;

    @Nullable
    private String loginType;

    public ReportBuilder setHandled(boolean handled) {
        this.handled = handled;
        return this;
    }

    public ReportBuilder setMessage(@Nullable String message) {
        this.message = message;
        return this;
    }

    public ReportBuilder setLoginType(@Nullable String loginType) {
        this.loginType = loginType;
        return this;
    }

    public void send() {
        // Copies taken when send is called go into the callback, so later setter calls on this
        // builder cannot change the event.
        final boolean unhandled = !handled;
        final String type = loginType;
        // The exception is created here, so its stack trace shows send rather than where the login
        // failed; a null message is allowed.
        Bugsnag.notify(new Exception(message), event -> {
            event.setUnhandled(unhandled);
            if (type != null) {
                event.addMetadata("login", "loginType", type);
            }
            // Returning true keeps the event, so Bugsnag sends it.
            return true;
        });
    }
}
