/*
 * Gathers an enabled flag, a user id and extra attributes through chained setters. send then
 * builds one "identify" event from them and logs it through AnalyticsEvent. The flag starts false,
 * so nothing is logged until enabled(true) is called.
 */
package analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Identifies the signed-in user to analytics. Nothing is sent unless tracking is enabled.
 */
public class AnalyticsBuilder {

    private static final String EVENT_NAME = "identify";

    private boolean enabled;

    @Nullable
    private String userId;

    private final Map<String, Object> attributes = new HashMap<>();

    public AnalyticsBuilder enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AnalyticsBuilder userId(@Nullable String userId) {
        this.userId = userId;
        return this;
    }

    public AnalyticsBuilder addAttribute(@NonNull String key, @Nullable Object value) {
        attributes.put(key, value);
        return this;
    }

    public void send() {
        if (!enabled) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent(EVENT_NAME).putAttribute("userId", userId);
        // Attributes are copied after the user id, so an attribute keyed "userId" replaces it.
        // Null values are dropped by putAttribute.
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            event.putAttribute(attribute.getKey(), attribute.getValue());
        }
        event.log();
    }
}
