package com.q2.app.core.online;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how often each URL has been reloaded after a failed load, so that a URL
 * is not reloaded more than a maximum number of times.
 */

public class WebConnectionReloadCounter {
    /**
     * Counts reloads of each URL after a failed load so one URL is not reloaded without limit.
     */
    private Map<String, Integer> reloadCountMap;
    //Default a maximum of 30 times.
    private static final int MAX_RELOADS_PER_URL = 30;
    /**
     * Created lazily without synchronization, so it is meant for one thread.
     */
    private static WebConnectionReloadCounter INSTANCE;

    private WebConnectionReloadCounter() {
        reloadCountMap = new HashMap<>();
    }


    public static WebConnectionReloadCounter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WebConnectionReloadCounter();
        }

        return INSTANCE;

    }

    /**
     * @param url The URL that has been reloaded
     * @return the number of times the url has been reloaded
     */
    public int getReloadCount(final String url) {
        if (reloadCountMap.containsKey(url)) {
            // Returns 0 for an unknown URL, so a fresh URL may always be reloaded.
            return reloadCountMap.get(url);
        }

        return 0;
    }
    /**
     *  Call to increment the number of times that the WebView has been attempted to be loaded.
     * @param  url the URL that was loaded
     */
    public void logReload(final String url) {
        int currentCount = getReloadCount(url);
        currentCount ++;
        reloadCountMap.put(url, currentCount);
    }

    public void resetCount(final String url) {
        // Keeps the key with a count of zero, unlike resetCounts, which removes every entry.
        reloadCountMap.put(url, 0);
    }

    public void resetCounts() {
        reloadCountMap.clear();
    }

    public boolean shouldReload(final String url) {
        int count = getReloadCount(url);
        // True up to 29 logged reloads; at 30 further reloads are refused until the count is
        // reset.
        return count < MAX_RELOADS_PER_URL;
    }
}
