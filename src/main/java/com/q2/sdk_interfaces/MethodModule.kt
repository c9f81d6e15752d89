package com.q2.sdk_interfaces

/**
 * A module whose public methods taking (Context, String, MethodModuleCallback) can be called from
 * the web page by name.
 */
interface MethodModule {

    /**
     * Receives a method's result, a JSON or plain string.
     */
    fun interface MethodModuleCallback {
        /**
         * Only a String comes back; a structured result has to be passed as JSON text.
         */
        fun returnValue(response: String)
    }
}
