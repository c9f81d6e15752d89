package com.q2.app.core.web;

import android.content.Context;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.online.NetworkedWebView;
import com.q2.module_interfaces.BaseExtension;

/**
 * Bridge extension named "logout": the page asks the app to log the user out, which goes the same
 * way as a "Logout" thrown event.
 */
public class LogOutExtension extends BaseExtension {
    private static String name = "logout";
    private Context mContext;

    public LogOutExtension(Context context, NetworkedWebView webView) {
        super(name, webView);
        mContext = context;
    }

    @Override
    public void onMessage(int callbackId, String value) {
        // Goes out as a navigation to "logout" outside the authenticated pages.
        ObserverBus.getInstance().postToDefault(new WebNavigationEvent("logout", WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD));
        // Answered at once with an empty string; the reply does not wait for the logout to finish.
        postMessage(callbackId, "");
    }
}
