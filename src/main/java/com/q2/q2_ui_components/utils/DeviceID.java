package com.q2.q2_ui_components.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceID {
    /**
     * The device's ANDROID_ID, which stays the same for this app until a factory reset; a random
     * id when the system has none, so callers that keep the result should store it.
     */
    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID each call makes a different UUID, so two calls then return
        // different ids.
        if (androidId == null || androidId.isEmpty()) {
            return UUID.randomUUID().toString();
        }
        return androidId;
    }
}
