// Stand-in for the crash reporter's OkHttp plugin (not served by the registry): as an OkHttp event
// listener it leaves a request breadcrumb for each finished or failed call once the reporter loads it.
package com.bugsnag.android.okhttp

import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Client
import com.bugsnag.android.Plugin
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response
import java.io.IOException

class BugsnagOkHttpPlugin : Plugin, EventListener.Factory {
    @Volatile
    private var client: Client? = null

    override fun load(client: Client) {
        this.client = client
    }

    override fun unload() {
        client = null
    }

    override fun create(call: Call): EventListener = object : EventListener() {
        private val start = System.currentTimeMillis()
        private var status = -1

        override fun responseHeadersEnd(call: Call, response: Response) {
            status = response.code
        }

        override fun callEnd(call: Call) = leave(call, "OkHttp call succeeded")

        override fun callFailed(call: Call, ioe: IOException) = leave(call, "OkHttp call failed")

        private fun leave(call: Call, message: String) {
            val metadata = mutableMapOf<String, Any>(
                "method" to call.request().method,
                "url" to call.request().url.newBuilder().query(null).build().toString(),
                "duration" to System.currentTimeMillis() - start
            )
            if (status >= 0) metadata["status"] = status
            client?.leaveBreadcrumb(message, metadata, BreadcrumbType.REQUEST)
        }
    }
}
