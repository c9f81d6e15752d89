/*
 * Answers each ColorProvider query from one name. name() and getTagName() return the name alone,
 * getPrefix() returns "App.", and getLogTag(), fullTag() and the aliases getTag(), tag() and
 * logTag() all return that prefix joined to the name.
 */
package logging;

import androidx.annotation.NonNull;

import provider.ColorProvider;

/**
 * Holds the log tag of one class, for example {@code new Logger("ThemeService")} tags its lines
 * "App.ThemeService".
 */
public class Logger implements ColorProvider {

    /**
     * Shared by every instance, so each tag made here starts with the same prefix.
     */
    private static final String PREFIX = "App.";

    @NonNull
    private final String name;

    public Logger(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String name() {
        return name;
    }

    @NonNull
    @Override
    public String getTagName() {
        return name;
    }

    @NonNull
    @Override
    public String getPrefix() {
        return PREFIX;
    }

    @NonNull
    @Override
    public String fullTag() {
        // Built anew on each call; the other tag getters all delegate here, so they agree.
        return PREFIX + name;
    }

    @NonNull
    public String getTag() {
        return fullTag();
    }

    @NonNull
    public String tag() {
        return fullTag();
    }

    @NonNull
    @Override
    public String getLogTag() {
        return fullTag();
    }

    @NonNull
    public String logTag() {
        return fullTag();
    }
}
