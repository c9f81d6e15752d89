/*
 * Exposes two methods that page script can call to mark web-app loading. Loading start leaves a
 * Bugsnag state breadcrumb with no metadata; loading stop marks UUX as loaded in the shared
 * LoginStateController singleton.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.online.NetworkedWebView;
import com.q2.module_interfaces.BaseExtension;

import java.util.HashMap;
import java.util.Map;

public class EventsExtension extends BaseExtension {
    private static final String name = "events";
    private static final String TAG = "EventsExtension";
    /**
     * Static, so each new instance replaces the view held for all instances.
     */
    private static NetworkedWebView mWebView;

    public EventsExtension(Context context, NetworkedWebView webView) {
        super(name, webView);
        mWebView = webView;
    }

    /**
     * The annotation makes this method callable from JavaScript in the web view.
     */
    @JavascriptInterface
    public void loadingStart() {
        Map<String, Object> parameterMap = new HashMap<>();
        Bugsnag.leaveBreadcrumb("UUX Event Loading Started", parameterMap, BreadcrumbType.STATE);
    }

    @JavascriptInterface
    public void loadingStop() {
        LoginStateController.getInstance().setUuxLoaded();
    }
}
