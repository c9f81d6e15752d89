/*
 * Answers a web page's request with the status bar height in dp, read from the platform
 * "status_bar_height" dimension.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.view.WindowInsets;
import android.webkit.WebView;

import com.q2.app.core.utils.SystemUtils;
import com.q2.module_interfaces.BaseExtension;

public class TopBarHeight extends BaseExtension {
    private static String name = "util.topBarHeight";
    private static final String TAG = "DisplayExtension";

    private WebView webView;
    private Context context;

    public TopBarHeight(Context context, WebView webView) {
        super(name, webView);
        this.webView = webView;
        this.context = context;
    }

    /**
     * Top system window inset of the WebView's root; getRootWindowInsets returns null while the
     * view is not attached.
     */
    private int getDisplayCutoutHeight() {
        WindowInsets rootWindowInsets = this.webView.getRootWindowInsets();
        return rootWindowInsets.getSystemWindowInsetTop();
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.webView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension does not exist, and the height is then
        // reported as 0.
        if (resourceId > 0) {
            result = this.webView.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onMessage(int callbackId, String message) {
        // The pixel height is converted to dp and sent as a decimal string.
        postMessage(callbackId, Integer.toString( SystemUtils.pxToDp(getStatusBarHeight()) ));
    }
}
