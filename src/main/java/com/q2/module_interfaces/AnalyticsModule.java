package com.q2.module_interfaces;

import java.util.Map;

/**
 * An analytics module that records named events.
 */
public interface AnalyticsModule {
    void logEvent(String eventName, Map<String, Object> parameters);
}
