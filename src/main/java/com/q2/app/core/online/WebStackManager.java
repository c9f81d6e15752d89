/*
 * Keeps one manager per context, each owning two stacks, web views and navigation bars, that
 * callers push and pop separately. get hands out the manager for a context and creates it on first
 * use; the first creation also registers an application-wide lifecycle listener that drops an
 * activity's manager when that activity is destroyed. Every access to the manager map happens
 * under the class lock, while the stacks rely only on the method-level synchronization Stack
 * inherits.
 */
package com.q2.app.core.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.q2.app.core.ui.BrowserNavigationView;

import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * Per-activity stack of the web views opened over the base page (window.open), each with the
 * navigation bar shown above it. The base web view sits at the bottom of the web view stack.
 */
public class WebStackManager {

    /**
     * Weak keys let an entry go once its context is otherwise unreachable; the destroy callback
     * removes activity entries sooner.
     */
    private static final Map<Context, WebStackManager> MANAGERS = new WeakHashMap<>();
    /**
     * Set on the first successful registration so one listener serves every manager; it stays
     * false when the application context is not an Application, and registration is then retried
     * for each new manager.
     */
    private static boolean destroyCallbacksRegistered;

    private final Stack<NetworkedWebView> webViewStack = new Stack<>();
    private final Stack<BrowserNavigationView> browserNavigationViewStack = new Stack<>();

    /**
     * Keyed by the exact context passed, so an activity and its application context get two
     * separate managers.
     */
    public static synchronized WebStackManager get(Context context) {
        WebStackManager manager = MANAGERS.get(context);
        if (manager == null) {
            manager = new WebStackManager();
            MANAGERS.put(context, manager);
            registerDestroyCallbacks(context);
        }
        return manager;
    }

    private static void registerDestroyCallbacks(Context context) {
        Context app = context.getApplicationContext();
        if (destroyCallbacksRegistered || !(app instanceof Application)) {
            return;
        }
        destroyCallbacksRegistered = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            // Removing the destroyed activity's key drops its manager and both stacks, so a
            // recreated activity starts empty; the class lock matches the one get holds.
            @Override public void onActivityDestroyed(Activity activity) {
                synchronized (WebStackManager.class) {
                    MANAGERS.remove(activity);
                }
            }
        });
    }

    /**
     * Returns the live stack rather than a copy, so callers that change it change the manager's
     * state.
     */
    public Stack<NetworkedWebView> getWebViewStack() {
        return webViewStack;
    }

    public Stack<BrowserNavigationView> getBrowserNavigationViewStack() {
        return browserNavigationViewStack;
    }

    /**
     * The two stacks are pushed independently; nothing here keeps a web view and its navigation
     * bar in step.
     */
    public void pushWebView(NetworkedWebView webView) {
        webViewStack.push(webView);
    }

    /**
     * Throws EmptyStackException when no web view is stacked; peekWebView is the null-returning
     * way to check first.
     */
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

    /**
     * Like popWebView, this throws EmptyStackException on an empty stack.
     */
    public BrowserNavigationView popBrowswerNavigationView() {
        return browserNavigationViewStack.pop();
    }

    /** The top navigation bar, or null when none is stacked. */
    public BrowserNavigationView peekBrowswerNavigationVew() {
        return browserNavigationViewStack.empty() ? null : browserNavigationViewStack.peek();
    }
}
