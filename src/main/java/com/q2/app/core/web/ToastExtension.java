/*
 * Shows a native alert with the text the web page sends, then replies to its callback with an
 * empty string.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.q2.app.core.utils.Alerts;
import com.q2.module_interfaces.BaseExtension;

public class ToastExtension extends BaseExtension {

    private static String name = "alert";
    private Context mContext;

    public ToastExtension(Context context, android.webkit.WebView webView) {
        super(name, webView);
        mContext = context;
    }

    // onMessage will receive data from javascript and can also send back data with callbackId
    @Override
    public void onMessage(int callbackId, final String value) {
        // The alert is shown on the main thread through its looper, and the reply below is posted
        // without waiting for it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Alerts.alert(mContext, value);
            }
        });
        postMessage(callbackId, "");
    }

}
