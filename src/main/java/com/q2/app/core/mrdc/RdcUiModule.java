/*
 * Opens the native check deposit screen when the SDK starts this module. The constructor reads the
 * "nativeMrdc" setting, and a missing or non-boolean value leaves it false. start acts only when
 * the device has a back camera, native deposit is enabled and no native content is already open.
 */
package com.q2.app.core.mrdc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.utils.Camera;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.web.MenuExtension;
import com.q2.sdk_interfaces.SdkUtils;
import com.q2.sdk_interfaces.UIModule;

import org.json.JSONException;
import org.json.JSONObject;

public class RdcUiModule implements UIModule {

    private SdkUtils sdkUtils;
    private boolean nativeMrdc = false;

    public RdcUiModule(SdkUtils sdkUtils) {
        this.sdkUtils = sdkUtils;

        JSONObject json = Settings.getInstance().getAllSettings(sdkUtils.getApplicationContext());
        try {
            nativeMrdc = json.getBoolean("nativeMrdc");
        } catch (JSONException e) {
        }
    }

    @Override
    public void start(@Nullable final Activity fragmentActivity, @Nullable JSONObject siParams, int requestCode) {
        if (Camera.hasBackCamera(fragmentActivity)) {
            if (nativeMrdc && !MenuExtension.nativeContentOpen) {
                // The flag is set before posting, so a second start during the delay does not open
                // a second screen.
                MenuExtension.nativeContentOpen = true;
                Handler handler = new Handler(Looper.getMainLooper());
                // After 300 ms on the main thread, posts a sub-view event that carries a new
                // DepositFragment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(
                                new DepositFragment(sdkUtils), true, 2));
                    }
                }, 300);
            }
        }
    }

    @Override
    public void stop() {

    }
}
