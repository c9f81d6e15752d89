package com.q2.app.core.online;

import android.content.Context;

import com.q2.app.core.ui.BrowserNavigationView;

import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * Per-activity stack of the web views opened over the base page (window.open), each with the
 * navigation bar shown above it. The base web view sits at the bottom of the web view stack.
 */
public class WebStackManager {

    private static final Map<Context, WebStackManager> MANAGERS = new WeakHashMap<>();

    private final Stack<NetworkedWebView> webViewStack = new Stack<>();
    private final Stack<BrowserNavigationView> browserNavigationViewStack = new Stack<>();

    public static synchronized WebStackManager get(Context context) {
        WebStackManager manager = MANAGERS.get(context);
        if (manager == null) {
            manager = new WebStackManager();
            MANAGERS.put(context, manager);
        }
        return manager;
    }

    public Stack<NetworkedWebView> getWebViewStack() {
        return webViewStack;
    }

    public Stack<BrowserNavigationView> getBrowserNavigationViewStack() {
        return browserNavigationViewStack;
    }

    public void pushWebView(NetworkedWebView webView) {
        webViewStack.push(webView);
    }

    public NetworkedWebView popWebView() {
        return webViewStack.pop();
    }

    /** The top web view, or null when none is stacked. */
    public NetworkedWebView peekWebView() {
        return webViewStack.empty() ? null : webViewStack.peek();
    }

    public void pushBrowswerNavigationView(BrowserNavigationView view) {
        browserNavigationViewStack.push(view);
    }

    public BrowserNavigationView popBrowswerNavigationView() {
        return browserNavigationViewStack.pop();
    }

    /** The top navigation bar, or null when none is stacked. */
    public BrowserNavigationView peekBrowswerNavigationVew() {
        return browserNavigationViewStack.empty() ? null : browserNavigationViewStack.peek();
    }
}
