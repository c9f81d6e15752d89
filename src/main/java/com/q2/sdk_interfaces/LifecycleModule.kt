package com.q2.sdk_interfaces

import android.content.Intent

/**
 * Hooks a module receives from the SDK's lifecycle and session events. The members with bodies
 * default to doing nothing, so implementers may leave them out. willHandleNewIntent defaults to
 * false, declining every intent. Every other member must be implemented, even if it is empty.
 */
interface LifecycleModule : SDKModule {

    /**
     * Called from the SDK's onCreate lifecycle method.
     */
    fun onCreate()

    /**
     * Called from the SDK's onResume lifecycle method.
     */
    fun onResume()

    /**
     * Called from the SDK's onStart lifecycle method.
     */
    fun onStart()

    /**
     * Called from the SDK's onPause lifecycle method.
     */
    fun onPause()

    /**
     * Called from the SDK's onStop lifecycle method.
     */
    fun onStop()

    /**
     * Returns whether the module will handle a newly received intent.
     */
    fun willHandleNewIntent(intent: Intent) = false

    /**
     * Lets the SDK know that a user has successfully authenticated.
     */
    fun onUserAuthSuccess()

    /**
     * Lets the SDK know that user authentication failed.
     */
    fun onUserAuthFailed(text: String?)

    /**
     * Lets the module know that the user has logged out.
     */
    fun onLogout()

    /**
     * Lets the module know that the UUX web page has loaded.
     */
    fun onUUXLoaded()

    /**
     * Called from the SDK's onDestroy lifecycle method.
     */
    fun onDestroy()

    /**
     * Lets the module know when it should transition to the post-login state.
     */
    fun onPostLoginTransition() {}

    /**
     * Passes the result of a permission request to the module.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: Array<Int?>
    ) {}

    /**
     * Lets the module know when the UUX web page has reached the user's landing page.
     */
    @java.lang.Deprecated
    fun onLandingPageReached() {}
}
