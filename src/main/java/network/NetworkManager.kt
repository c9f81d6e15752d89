package network

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * Runs network calls off the main thread and reports each outcome to its callback on the IO
 * thread that ran it.
 */
class NetworkManager private constructor() {

    fun <Req, Res> execute(client: NetworkRequest<Req, Res>, request: Req, callback: NetworkRequest.Callback<Res>) {
        // Each call gets its own scope and no Job is kept, so callbacks run on an IO thread and UI
        // work must switch threads.
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                client.execute(request)
            } catch (e: Exception) {
                AppLogger.tag("NetworkManager").error(e, "Request failed")
                callback.onError()
                return@launch
            }
            // onSuccess runs outside the try, so an exception thrown by the callback never turns
            // into onError.
            callback.onSuccess(response)
        }
    }

    companion object {
        private val instance = NetworkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
