/*
 * Opens the push enrollment prompt as a UI module, handing the SdkUtils received at construction
 * to the activity through its intent.
 */
package com.q2.push.enrollmentprompt;

import android.app.Activity;
import android.content.Intent;

import com.q2.sdk_interfaces.SdkUtils;
import com.q2.sdk_interfaces.UIModule;

import org.json.JSONObject;

public class EntryPoint implements UIModule {
    public final SdkUtils sdkUtils;

    public EntryPoint(SdkUtils sdkUtils) {
        this.sdkUtils = sdkUtils;
    }

    @Override
    public void start(Activity activity, JSONObject params, int requestCode) {
        Intent intent = PushEnrollmentActivity.createIntent(activity, sdkUtils);

        if (activity != null) {
            // The params and requestCode arguments are not passed on, and the prompt's result
            // comes back under request code 0.
            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void stop() {

    }
}
