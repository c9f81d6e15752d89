/*
 * Callback interface with one method, pageFullyLoaded, taking no arguments and returning nothing.
 */
package com.q2.app.core.online;

public interface WebViewOnPageFinishedCallback
{
    void pageFullyLoaded();
}
