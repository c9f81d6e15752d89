package logging;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide logging facade over {@link Log}. Pick a tag with {@link #tag(String)} (or one of its
 * aliases) and log at a level on the returned {@link TaggedLogger}; the static level methods and
 * the shared instances log under the simple name of the calling class instead.
 *
 * <p>A message with arguments is formatted with {@link String#format(String, Object...)}; a
 * throwable is appended to the message as its stack trace.</p>
 */
public final class AppLogger {

    /** Logger without a fixed tag: each line is tagged with the calling class. */
    public static final TaggedLogger Default = new TaggedLogger(null);

    /** The same untagged logger as {@link #Default}, under the names callers hold it by. */
    public static final TaggedLogger logWriter = Default;
    /**
     * Default's tag is final and null, so every alias always tags by the calling class.
     */
    public static final TaggedLogger logger = Default;
    public static final TaggedLogger shared = Default;

    /**
     * Tags longer than 23 characters are cut only below API 26 (O), where the platform limited tag
     * length.
     */
    private static final int MAX_TAG_LENGTH = 23;
    /**
     * Strips trailing numbered suffixes: "LoginFragment$1" and "LoginFragment$1$2" both tag as
     * "LoginFragment".
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

    private AppLogger() {
    }

    // Tag selection

    public static TaggedLogger tag(String tag) {
        // Each call creates a new TaggedLogger, so a caller that logs often can keep the result.
        return Default.tag(tag);
    }

    /**
     * forTag, withTag, getChannel and getLogger all behave exactly like tag(String).
     */
    public static TaggedLogger forTag(String tag) {
        return tag(tag);
    }

    public static TaggedLogger withTag(String tag) {
        return tag(tag);
    }

    public static TaggedLogger getChannel(String tag) {
        return tag(tag);
    }

    public static TaggedLogger getLogger(String tag) {
        return tag(tag);
    }

    // Debug

    public static void log(String message, Object... args) {
        Default.log(message, args);
    }

    public static void debug(String message, Object... args) {
        Default.debug(message, args);
    }

    public static void d(String message, Object... args) {
        Default.d(message, args);
    }

    public static void d(Throwable t) {
        Default.d(t);
    }

    /**
     * Produces the same output as d(String, Object...).
     */
    public static void logDebug(String message, Object... args) {
        Default.println(Log.DEBUG, null, message, args);
    }

    // Info and verbose

    public static void i(String message, Object... args) {
        Default.i(message, args);
    }

    public static void v(String message, Object... args) {
        Default.v(message, args);
    }

    public static void verbose(String message, Object... args) {
        Default.println(Log.VERBOSE, null, message, args);
    }

    // Warning

    public static void warn(String message, Object... args) {
        Default.warn(message, args);
    }

    // Error

    public static void error(String message, Object... args) {
        Default.error(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Default.error(t, message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        Default.e(t, message, args);
    }

    public static void logError(String message, Object... args) {
        Default.println(Log.ERROR, null, message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        Default.logError(t, message, args);
    }

    public static void logException(Throwable t) {
        Default.logException(t);
    }

    public static void logException(Throwable t, String message, Object... args) {
        Default.println(Log.ERROR, t, message, args);
    }

    public static void logFormatted(Throwable t, String message, Object... args) {
        Default.println(Log.ERROR, t, message, args);
    }

    /**
     * Logs only the stack trace at ERROR, because there is no message to format.
     */
    public static void reportException(Throwable t) {
        Default.println(Log.ERROR, t, null);
    }

    /**
     * Writes log lines under one tag, or under the calling class's simple name when it has none.
     */
    public static final class TaggedLogger {

        @Nullable
        private final String tag;

        TaggedLogger(@Nullable String tag) {
            this.tag = tag;
        }

        /** Returns a logger writing under {@code tag}; a null tag falls back to the caller. */
        public TaggedLogger tag(String tag) {
            // A null tag gives a logger that tags by caller, like Default.
            return new TaggedLogger(tag);
        }

        // Debug

        public void log(String message, Object... args) {
            println(Log.DEBUG, null, message, args);
        }

        public void debug(String message, Object... args) {
            println(Log.DEBUG, null, message, args);
        }

        public void d(String message, Object... args) {
            println(Log.DEBUG, null, message, args);
        }

        public void d(Throwable t) {
            // With no message, the line is the bare stack trace at DEBUG.
            println(Log.DEBUG, t, null);
        }

        public void tip(String message, Object... args) {
            println(Log.DEBUG, null, message, args);
        }

        // Info and verbose

        public void info(String message, Object... args) {
            println(Log.INFO, null, message, args);
        }

        public void i(String message, Object... args) {
            println(Log.INFO, null, message, args);
        }

        public void v(String message, Object... args) {
            println(Log.VERBOSE, null, message, args);
        }

        // Warning

        public void warn(String message, Object... args) {
            println(Log.WARN, null, message, args);
        }

        public void warn(Throwable t, String message, Object... args) {
            println(Log.WARN, t, message, args);
        }

        public void warning(String message, Object... args) {
            println(Log.WARN, null, message, args);
        }

        // Error

        public void error(String message, Object... args) {
            println(Log.ERROR, null, message, args);
        }

        public void error(Throwable t, String message, Object... args) {
            println(Log.ERROR, t, message, args);
        }

        public void e(String message, Object... args) {
            println(Log.ERROR, null, message, args);
        }

        public void e(Throwable t, String message, Object... args) {
            println(Log.ERROR, t, message, args);
        }

        public void exception(Throwable t, String message, Object... args) {
            println(Log.ERROR, t, message, args);
        }

        public void logError(Throwable t, String message, Object... args) {
            println(Log.ERROR, t, message, args);
        }

        public void logException(Throwable t) {
            println(Log.ERROR, t, null);
        }

        /**
         * Order matters: format first, then append the trace, then drop a line that is still
         * empty, so a throwable with no message still logs.
         */
        void println(int priority, @Nullable Throwable t, @Nullable String message, Object... args) {
            String line = message;
            // Without args the message is logged verbatim, so a literal "%" in it needs no
            // escaping.
            if (line != null && args != null && args.length > 0) {
                line = format(line, args);
            }
            if (t != null) {
                String stackTrace = getStackTraceString(t);
                // An empty message is replaced by the trace rather than leaving a leading newline.
                line = (line == null || line.isEmpty()) ? stackTrace : line + "\n" + stackTrace;
            }
            // A null or empty message with no throwable logs nothing at all.
            if (line == null || line.isEmpty()) {
                return;
            }
            // The stack walk in callerTag runs only for loggers without a tag.
            Log.println(priority, tag != null ? tag : callerTag(), line);
        }
    }

    /** A message that does not match its arguments is logged with the arguments appended. */
    private static String format(@NonNull String message, Object[] args) {
        try {
            // String.format uses the default locale, so %d and %f output can differ from device to
            // device.
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            // For example, format("id %d", "abc") fails the conversion and logs "id %d abc". Extra
            // arguments do not fail, and String.format ignores them.
            StringBuilder builder = new StringBuilder(message);
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }

    private static String getStackTraceString(Throwable t) {
        // Log.getStackTraceString hides UnknownHostException chains, so the trace is written out.
        StringWriter writer = new StringWriter(256);
        // Autoflush is off, so the explicit flush is what moves the trace into the writer.
        PrintWriter printWriter = new PrintWriter(writer, false);
        t.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    /** Simple name of the first class on the stack outside this logger, e.g. "LoginFragment". */
    private static String callerTag() {
        String loggerClass = AppLogger.class.getName();
        // startsWith also skips the nested TaggedLogger, whose name is
        // "logging.AppLogger$TaggedLogger".
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (className.startsWith(loggerClass)) {
                continue;
            }
            Matcher matcher = ANONYMOUS_CLASS.matcher(className);
            if (matcher.find()) {
                className = matcher.replaceAll("");
            }
            // "com.q2.app.LoginFragment" becomes "LoginFragment"; a class with no package keeps
            // its whole name, since lastIndexOf gives -1.
            String tag = className.substring(className.lastIndexOf('.') + 1);
            if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                tag = tag.substring(0, MAX_TAG_LENGTH);
            }
            return tag;
        }
        // Reached only when every frame on the stack belongs to the logger.
        return "AppLogger";
    }
}
