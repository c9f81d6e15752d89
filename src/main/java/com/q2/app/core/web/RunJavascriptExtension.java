package com.q2.app.core.web;

import android.content.Context;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.online.NetworkedWebView;
import com.q2.module_interfaces.BaseExtension;

/**
 * Bridge extension named "runJavascript": runs the script it is sent in the web view and answers
 * with the script's result.
 */
public class RunJavascriptExtension extends BaseExtension {
    private static String name = "runJavascript";
    private Context mContext;

    public RunJavascriptExtension(Context context, NetworkedWebView webView) {
        super(name, webView);
        mContext = context;
    }

    @Override
    public void onMessage(int callbackId, String script) {
        // The reply is sent from the result callback, so the page waits for the script; a null
        // result is answered as an empty string.
        ObserverBus.getInstance().postToDefault(new RunJavascriptEvent(script, result -> postMessage(callbackId, result == null ? "" : result)));
    }
}
