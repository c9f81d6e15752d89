/*
 * Keeps one lazily created tracker. It turns each event name and attribute map into an
 * AnalyticsEvent that is logged at once.
 */
package analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Sends named analytics events with optional attributes.
 */
public class EventTracker {

    private static EventTracker INSTANCE;

    private EventTracker() {
    }

    public static synchronized EventTracker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EventTracker();
        }
        return INSTANCE;
    }

    public void sendEvent(@NonNull String eventName, @Nullable Map<String, ?> attributes) {
        AnalyticsEvent event = new AnalyticsEvent(eventName);
        // A null map logs the bare event. Entries with null values are skipped by putAttribute.
        if (attributes != null) {
            for (Map.Entry<String, ?> attribute : attributes.entrySet()) {
                event.putAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        event.log();
    }
}
