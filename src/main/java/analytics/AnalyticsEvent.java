package analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.q2_modules.mob_modules.MobModuleStore;
import com.q2.app.q2_modules.mob_modules.ModuleTypes;
import com.q2.module_interfaces.AnalyticsModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.AppLogger;

/**
 * A named analytics event with attributes, handed to every enabled analytics module when logged.
 */
public class AnalyticsEvent {

    private static final String TAG = "AnalyticsEvent";

    @NonNull
    private final String name;

    private final Map<String, Object> attributes = new HashMap<>();

    public AnalyticsEvent(@NonNull String name) {
        this.name = name;
    }

    /** Adds an attribute; a null value leaves the attribute out. */
    public AnalyticsEvent putAttribute(@NonNull String key, @Nullable Object value) {
        // A null value never replaces an earlier one, so the earlier value stays.
        if (value != null) {
            attributes.put(key, value);
        }
        return this;
    }

    public AnalyticsEvent addProperty(@NonNull String key, @Nullable Object value) {
        return putAttribute(key, value);
    }

    /**
     * Hands the event to the analytics modules. Before the module store is set up, or with no
     * analytics module enabled, the event is dropped.
     */
    public void log() {
        List<AnalyticsModule> modules;
        try {
            modules = MobModuleStore.getInstance().getEventModulesByType(AnalyticsModule.class, ModuleTypes.ANALYTICS);
        } catch (NullPointerException e) {
            // getInstance throws until the application has initialized the store.
            AppLogger.tag(TAG).warn("Module store not initialized, dropping event %s", name);
            return;
        }
        // With no analytics module, the event is dropped without a warning.
        if (modules == null || modules.isEmpty()) {
            return;
        }
        // Each log call takes its own snapshot. Attributes added later do not change what was
        // sent, and the map is read-only, so one module cannot alter what the next one gets.
        Map<String, Object> parameters = Collections.unmodifiableMap(new HashMap<>(attributes));
        for (AnalyticsModule module : modules) {
            module.logEvent(name, parameters);
        }
    }

    /**
     * The same as log; the event can be sent again with the same attributes.
     */
    public void send() {
        log();
    }

    public void track() {
        log();
    }
}
