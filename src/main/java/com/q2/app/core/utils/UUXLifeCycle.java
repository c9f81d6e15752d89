/*
 * Keeps web loading state for the whole process in a lazily created singleton: a flag that callers
 * set once the page's JavaScript has fully loaded, and an ordered history of loaded URLs.
 * isLoginPageLoaded scans that history, and resetInstance lets the next getInstance start with an
 * empty history and a false flag.
 */
package com.q2.app.core.utils;

import java.util.ArrayList;
import java.util.List;

public class UUXLifeCycle {
    
    private static UUXLifeCycle INSTANCE;

    private boolean mIsJavascriptLoadedFully;
    /**
     * Only grows: URLs are appended in load order, duplicates included, and never removed.
     */
    private List<String> mLoadedWebHistory;

    private UUXLifeCycle() {
        mLoadedWebHistory = new ArrayList<>();
        mIsJavascriptLoadedFully = false;
    }

    public static UUXLifeCycle getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UUXLifeCycle();
        }
        return INSTANCE;
    }


    // region Getter Setter

    public boolean isJavascriptLoadedFully() {
        return mIsJavascriptLoadedFully;
    }

    /**
     * Return true if a UUX.aspx?target=Android is in the stored history, false if otherwise.
     * @return whether the login page has been loaded
     */
    public boolean isLoginPageLoaded() {
        boolean result = false;
        for (String url : mLoadedWebHistory) {
            String urlLowerCase = url.toLowerCase();

            // Both substrings must appear in the same URL, matched case-insensitively anywhere in
            // it: a URL ending UUX.aspx?target=Android matches, one ending UUX.aspx?target=ios
            // does not.
            boolean header = urlLowerCase.contains("uux.aspx") ;
            boolean queryParameter = urlLowerCase.contains("target=android");

            if (header && queryParameter) {
                result = true;
            }
        }
        return result;
    }

    public void setJavascriptLoadedFully(boolean javascriptLoadedFully) {
        mIsJavascriptLoadedFully = javascriptLoadedFully;
    }

    public void pushLoadedURL(String url) {
        mLoadedWebHistory.add(url);
    }

    public void resetInstance() {
        // Clears only the static reference; code still holding the old instance keeps its state.
        INSTANCE = null;
    }

    public String getErrorCodeText() {
        String result = "";


        return result;
    }

    // endregion
}
