package com.q2.app.core.web.interfaces;

import org.json.JSONObject;

/**
 * Receives the result of an enrollment, to be answered to the page.
 */
public interface EnrollmentCallback {
    /**
     * Receives the enrollment result as the JSON to be answered to the page.
     */
    void onEnrollmentFinished(JSONObject result);
}
