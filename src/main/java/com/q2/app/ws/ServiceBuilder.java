/*
 * Keeps process-wide static state for building Retrofit clients: an endpoint, a cookie map, two
 * tokens, a device id and an APIGuard instance. getMainService builds one Retrofit and caches it.
 * Its OkHttp client reads the cookie map and tokens on every request, and UUXCookieJar writes
 * response cookies back into the same map. initMainService must run with a non-empty endpoint
 * before getMainService, because Retrofit rejects an empty base URL; it also drops the cached
 * instance so the next call rebuilds it. setPastSessionCookies can seed the map from the WebView
 * CookieManager, and shapeInterceptor adds APIGuard headers to login-related requests.
 */
package com.q2.app.ws;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bugsnag.android.okhttp.BugsnagOkHttpPlugin;

import com.apiguard3.APIGuard;
import com.bugsnag.android.Bugsnag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceBuilder {

    private static final String TAG = "ServiceBuilder";

    private static APIGuard apiGuard;
    private static String webserviceEndpoint = "";
    /**
     * Maps cookie names to values and is shared by setCookie, UUXCookieJar and the main client's
     * Cookie header. A later put with the same name overwrites the earlier one.
     */
    private static HashMap<String, String> webserviceCookies = new HashMap<>();
    private static String mToken = "";
    private static String mQ2Token = "";
    private static Retrofit webService = null;
    private static Retrofit genericService = null;
    private static final BugsnagOkHttpPlugin BUGSNAG_OK_HTTP_PLUGIN = new BugsnagOkHttpPlugin();

    private static String ANDROID_ID = "";

    public static APIGuard getApiGuard() {
        return apiGuard;
    }

    public static void clearCookies() { webserviceCookies.clear(); }

    public static HashMap getWebserviceCookieMap() {
        return webserviceCookies;
    }

    public static String getAndroidId() {
        return ANDROID_ID;
    }

    public static BugsnagOkHttpPlugin getBugsnagOkHttpPlugin() {
        return BUGSNAG_OK_HTTP_PLUGIN;
    }

    /**
     * Builds a new list on each call. stringIsCookieAttribute compares lowercased names against
     * it, so these entries must stay lowercase.
     */
    private static List<String> getCookieAttributes() {
        List<String> cookieAttributes = new ArrayList<>();
        cookieAttributes.add("comment");
        cookieAttributes.add("commenturl");
        cookieAttributes.add("discard");
        cookieAttributes.add("domain");
        cookieAttributes.add("expires");
        cookieAttributes.add("httponly");
        cookieAttributes.add("max-age");
        cookieAttributes.add("path");
        cookieAttributes.add("port");
        cookieAttributes.add("secure");
        cookieAttributes.add("version");
        return cookieAttributes;
    }

    /**
     * Builds a new client and Retrofit on every call and replaces genericService. This client has
     * no cookie jar and sends no token, cookie or Device-Id headers. "/" is appended because
     * Retrofit needs a base URL ending in "/" for relative paths.
     */
    public static Retrofit getGenericService(String endpoint) {

        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .eventListenerFactory(BUGSNAG_OK_HTTP_PLUGIN)
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(new shapeInterceptor())
                .addInterceptor(chain -> {
                    Request originalRequest = chain.request();
                    Request.Builder requestBuilder = originalRequest.newBuilder();
                    requestBuilder.header("User-Agent", Constants.USER_AGENT);
                    requestBuilder.header("Content-Type", Constants.CONTENT_TYPE);
                    requestBuilder.header("Accept", Constants.ACCEPT_HEADER);
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }).build();

        genericService =
                new Retrofit.Builder()
                        .baseUrl(endpoint + "/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

        return genericService;
    }

    public static Retrofit getMainService() {
        // Stays cached until initMainService or resetStaticFields sets it back to null.
        if (webService == null) {
            OkHttpClient client = new OkHttpClient()
                    .newBuilder()
                    .eventListenerFactory(BUGSNAG_OK_HTTP_PLUGIN)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .cookieJar(new ServiceBuilder.UUXCookieJar())
                    .addInterceptor(new shapeInterceptor())
                    .addInterceptor(chain -> {
                        Request originalRequest = chain.request();
                        Request.Builder requestBuilder = originalRequest.newBuilder();
                        requestBuilder.header("User-Agent", Constants.USER_AGENT);
                        requestBuilder.header("Content-Type", Constants.CONTENT_TYPE);
                        requestBuilder.header("Accept", Constants.ACCEPT_HEADER);
                        requestBuilder.header("Device-Id", getAndroidId());

                        // Build the Cookie header from the stored webservice cookies
                        String cookiesValue = "";
                        // Reads the map on each request, so cookies added after the client is
                        // built are still sent. For example, {a=1, b=2} becomes "a=1; b=2", with
                        // order following HashMap iteration. An empty map gives an empty Cookie
                        // header.
                        for(HashMap.Entry<String, String> cookie : webserviceCookies.entrySet()) {
                            if( !cookiesValue.isEmpty() ) {
                                cookiesValue = cookiesValue + "; ";
                            }
                            cookiesValue = cookiesValue + cookie.getKey() + "=" + cookie.getValue();
                        }

                        // Tokens are read per request, so setQ2Token and setToken take effect
                        // without rebuilding the client.
                        requestBuilder.header("q2token", mQ2Token);
                        requestBuilder.header("x-csrf", mToken);
                        requestBuilder.header("Cookie", cookiesValue );
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }).build();

            webService =
                    new Retrofit.Builder()
                            .baseUrl(webserviceEndpoint)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }

        return webService;
    }

    /**
     * Looks up cookies for webserviceEndpoint, so it depends on initMainService having set it.
     * Returns "" rather than null when none are stored.
     */
    private static String getPastSessionCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        String pastSessionCookies = cookieManager.getCookie(webserviceEndpoint);
        if (pastSessionCookies != null && !pastSessionCookies.isEmpty()) {
            return pastSessionCookies;
        }
        return "";
    }

    public static String getQ2Token() {
        return mQ2Token;
    }

    public static HashMap<String, String> getWebserviceCookies() {
        return webserviceCookies;
    }

    public static String getWebserviceEndpoint() {
        return webserviceEndpoint;
    }

    public static void initMainService(String endpoint, APIGuard apigd) {
        // An empty endpoint keeps the previous value. Otherwise "/" is appended, so "base" becomes
        // "base/".
        if(!endpoint.isEmpty()) webserviceEndpoint = endpoint + "/";

        apiGuard = apigd;

        webService = null;
    }

    /**
     * Splits on ";" and keeps the last segment that is not a known attribute, untrimmed. "sid=abc;
     * Path=/; HttpOnly" gives "sid=abc". If every segment is an attribute, the result is "".
     */
    public static String removeAttributesFromCookie(String cookie) {
        String cookies[] = cookie.split(";");
        String newCookie = "";
        for (String c : cookies) {
            if (!stringIsCookieAttribute(c))
                newCookie = c;
        }
        return newCookie;
    }

    /**
     * Replaces the cookie map with a new instance instead of clearing it, so a map obtained
     * earlier through a getter keeps its old entries. apiGuard and genericService are left as they
     * are.
     */
    public static void resetStaticFields() {
        webserviceEndpoint = "";
        webserviceCookies = new HashMap<>();
        mToken = "";
        mQ2Token = "";
        webService = null;
        ANDROID_ID = "";
    }

    public static void setAndroidId(String androidId) {
        ANDROID_ID = androidId;
    }

    public static void setCookie(String cookie) {
        String strippedCookie = removeAttributesFromCookie(cookie);
        String[] cookieParts;
        // Needs an "=" to store anything. The limit of 2 lets values contain "=": "t=a=b" is
        // stored as name "t", value "a=b".
        if (strippedCookie != "" && strippedCookie.contains("="))
            cookieParts = strippedCookie.split("=", 2);
        else
            return;

        //cookieParts[0] = cookie name, cookieParts[1] = cookie value
        try {
            webserviceCookies.put(cookieParts[0], cookieParts[1]);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.d(TAG, "Exception parsing cookie: " + cookie + "\n\tException: " + e.getMessage());
            return;
        }
    }

    /**
     * Trims each ";" segment because WebView cookie strings separate pairs with "; ". Names
     * starting with "q2ebanking-" are skipped.
     */
    public static void setPastSessionCookies() {
        String pastCookies = getPastSessionCookies();
        if (!pastCookies.isEmpty()) {
            // Segments are trimmed for the prefix check and before they are stored.
            List<String> pastCookiesList = new ArrayList<>(Arrays.asList(pastCookies.split(";")));
            for (String cookie : pastCookiesList) {
                // Skip the q2ebanking- cookies
                if (!cookie.trim().startsWith("q2ebanking-")) {
                    setCookie(cookie.trim());
                }
            }
        }
    }

    public static void setQ2Token(String token) {
        mQ2Token = token;
    }

    public static void setToken(String token) {
        mToken = token;
    }

    private static boolean stringIsCookieAttribute(String cookie) {

        // Uses the trimmed text before the first "=", lowercased. "Max-Age=3600" gives "max-age",
        // which matches. A segment with no "=", such as " HttpOnly", is compared whole and gives
        // "httponly", which also matches.
        String cookieAttribute = cookie.split("=")[0].trim();
        List<String> cookieAttributes = getCookieAttributes();

        for (String ca : cookieAttributes) {
            if(cookieAttribute.toLowerCase().equals(ca))
                return true;
        }
        return false;

    }

    public static class shapeInterceptor implements Interceptor {

        /**
         * Joins each header's values with ",", so ["a","b"] becomes "a,b". A null map gives an
         * empty map.
         */
        public static Map<String, String> multiMapToFlatMap(@Nullable Map<String, List<String>> map) {
            final Map<String, String> flatMap = new HashMap<>();
            if (map != null) {
                for(Map.Entry<String, List<String>> entry : map.entrySet()) {
                    flatMap.put(entry.getKey(), TextUtils.join(",", entry.getValue()));
                }
            }
            return flatMap;
        }

        private boolean shouldDecorateRequest(String url) {
            // Checks the full URL string, including any query, so the endsWith tests match only
            // when the path is the last part of the URL.
            if (url.endsWith("mobilews/preLogonUser") || url.endsWith("mobilews/logonUser") || url.contains("ardent/ssoLogin")) {
                return true;
            }
            return false;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();

            // Requests to other URLs, or any request while no APIGuard is set, pass through
            // unchanged.
            if (!shouldDecorateRequest(originalRequest.url().toString()) || getApiGuard() == null)
            return chain.proceed(originalRequest);


            try {
                // Header names from APIGuard, plus "Mob", replace any existing header with the
                // same name.
                Map<String, String> headers = getApiGuard().getRequestHeaders(originalRequest.url().toString(), null);
                headers.put("Mob", "a");

                Request.Builder requestBuilder = originalRequest.newBuilder();
                headers.forEach((key, value) -> {
                    requestBuilder.header(key, value);
                });

                Response response = chain.proceed(requestBuilder.build());

                // After each decorated call, the response headers are handed back to APIGuard as a
                // flat map.
                getApiGuard().parseResponseHeaders(multiMapToFlatMap(response.headers().toMultimap()));

                return response;
            } catch (Exception e) {
                Log.d(TAG, "Exception trying to get ApiGuard request: " + e.getMessage());
                Bugsnag.notify(e);
            }
            return chain.proceed(originalRequest);
        }

        private shapeInterceptor() {}
    }

    /**
     * Keeps only each cookie's name and value in the shared map, dropping domain, path and expiry.
     * loadForRequest always returns an empty list.
     */
    public static class UUXCookieJar implements CookieJar {
        @NonNull
        @Override
        public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            return new ArrayList<>();
        }

        @Override
        public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                Log.d("mobileWS", "Adding cookie " + cookie.name());
                ServiceBuilder.getWebserviceCookieMap().put(cookie.name(), cookie.value());
            }
        }

        private UUXCookieJar() {}
    }
}
