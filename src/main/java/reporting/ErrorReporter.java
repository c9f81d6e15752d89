package reporting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bugsnag.android.Bugsnag;

/**
 * Reports a caught exception to the error reporter, tagged with the class and method it was
 * caught in.
 */
public class ErrorReporter {

    @NonNull
    private final String className;

    @NonNull
    private final String methodName;

    @Nullable
    private Exception exception;

    public ErrorReporter(@NonNull String className, @NonNull String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    public ErrorReporter setException(@Nullable Exception exception) {
        this.exception = exception;
        return this;
    }

    /** Sends the report; without an exception there is nothing to send. */
    public void report() {
        if (exception == null) {
            return;
        }
        Bugsnag.notify(exception, event -> {
            event.setContext(className + "." + methodName);
            event.addMetadata("location", "class", className);
            event.addMetadata("location", "method", methodName);
            return true;
        });
    }
}
