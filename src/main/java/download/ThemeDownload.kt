package download

import java.io.IOException
import network.NetworkRequest
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Fetches a theme file and parses it; an HTTP error or a body that is not a JSON object fails.
 */
class ThemeDownload : NetworkRequest<ThemeDownload.Request, ThemeDownload.Response> {

    class Request(val url: String)

    class Response(val theme: JSONObject)

    override fun execute(request: Request): Response =
        client.newCall(okhttp3.Request.Builder().url(request.url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.url}")
            /**
             * A response from execute() always has a body, hence the !!; JSONObject throws
             * JSONException when the body is not a JSON object.
             */
            Response(JSONObject(response.body!!.string()))
        }

    private companion object {
        /**
         * One shared client, so every download reuses its connection pool and threads.
         */
        val client = OkHttpClient()
    }
}
