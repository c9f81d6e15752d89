/*
 * Stand-in for the bank's web app that the WebView shows. The web app is a host: no page script
 * runs under Robolectric. This shadow of WebView plays the page's part and no more: each URL that
 * is loaded gets the WebViewClient's page callbacks, the page then routes to its login view
 * ("#/login"), and the scripts the app evaluates are answered as the page would answer them:
 * the readiness state (4, all controllers there), the config version, the CDN base, the path of
 * an asset (assetPathFor: a theme file "x.json" is published at <CDN base>/themes/x.json), and
 * loginFromNative, after which a successful login (error code 0) routes to "#/landingPage".
 * window.open(url) asks the WebChromeClient for a window and loads url in the one given (a window
 * shows that document, not the web app, so it does not route). Other scripts answer null
 * (scripts() keeps them all); pageCalls() plays the page calling an app bridge, opensWindow() the
 * page's own window.open, userLogsOut() the user's logout in the web app, downloadsBlob() the user's
 * download of a file that the page holds as a blob (a script that fetches that blob and reads it
 * as a data URL hands it to the bridge that the script names). Robolectric applies it
 * through @Config(shadows = PageStandIn.class).
 */
package local.page;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q2.module_interfaces.BaseExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class PageStandIn extends ShadowWebView {
    /** The version the page reports in Q2_CONFIG.version. */
    public static final String PAGE_VERSION = "4.6.0.0";
    private static final Pattern ASSET_PATH = Pattern.compile("assetPathFor\\(\"([^\"]+)\"\\)");
    private static final Pattern WINDOW_OPEN = Pattern.compile("window\\.open\\((\"(?:[^\"\\\\]|\\\\.)*\")");
    private static final Pattern BLOB_READ = Pattern.compile("fetch\\('([^']*)'\\)[\\s\\S]*__container__(\\w+)\\.(\\w+)\\(reader\\.result, '((?:[^'\\\\]|\\\\.)*)', '((?:[^'\\\\]|\\\\.)*)'\\)");
    private static final Pattern LOGIN_FROM_NATIVE = Pattern.compile("loginFromNative\\((.*), (-?\\d+), (-?\\d+), \"");

    @RealObject
    private WebView page;
    private String document = "";
    private final List<String> scripts = new ArrayList<>();
    private boolean window;
    private final Map<String, byte[]> blobs = new HashMap<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        open(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        open(url);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        scripts.add(script);
        // A script that matches none of the cases below is not run and answers null. A real
        // WebView would run it and pass its result back as JSON.
        String answer = "null";
        Matcher login = LOGIN_FROM_NATIVE.matcher(script);
        Matcher asset = ASSET_PATH.matcher(script);
        Matcher windowOpen = WINDOW_OPEN.matcher(script);
        Matcher blob = BLOB_READ.matcher(script);
        if (script.contains("uuxState")) {
            answer = "4";
        } else if (script.contains("Q2_CONFIG.version")) {
            answer = JSONObject.quote(PAGE_VERSION);
        } else if (script.contains("cdnBaseUrl")) {
            answer = JSONObject.quote(document.replaceFirst("^(https?://[^/]+).*", "$1") + "/cdn");
        } else if (asset.find()) {
            // as the page's JSON.stringify writes it: slashes stay unescaped
            answer = JSONObject.quote(document.replaceFirst("^(https?://[^/]+).*", "$1") + "/cdn/themes/" + asset.group(1)).replace("\\/", "/");
        } else if (login.find() && login.group(3).equals("0")) {
            route("#/landingPage");
        } else if (windowOpen.find()) {
            try {
                opensWindow(new JSONArray("[" + windowOpen.group(1) + "]").getString(0));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        } else if (blob.find() && blobs.containsKey(blob.group(1)) && getJavascriptInterface("__container__" + blob.group(2)) != null) {
            String type = unescape(blob.group(5)), name = unescape(blob.group(4)), method = blob.group(3);
            String data = "data:" + type + ";base64," + Base64.getEncoder().encodeToString(blobs.get(blob.group(1)));
            Object bridge = getJavascriptInterface("__container__" + blob.group(2));
            later(() -> {
                try {
                    bridge.getClass().getMethod(method, String.class, String.class, String.class).invoke(bridge, data, name, type);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        if (callback != null) {
            String value = answer;
            later(() -> callback.onReceiveValue(value));
        }
    }

    /**
     * The page calls one of the app's bridges, as its scripts do through
     * window.__container__<name>.msg(message, callback); the app's reply comes back as a script that
     * is evaluated here (getLastEvaluatedJavascript()).
     */
    public void pageCalls(String name, String message) {
        try {
            ((BaseExtension) getJavascriptInterface("__container__" + name)).msg(message, "window.__MOB.callbacks[0]");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Every script the app gave the page to run, in order. */
    public List<String> scripts() {
        return scripts;
    }

    /**
     * The page calls window.open(url): the WebChromeClient is asked for a new window (a refusal
     * leaves it there); the window it hands back loads url.
     */
    public void opensWindow(String url) {
        WebChromeClient chrome = getWebChromeClient();
        Message created = Message.obtain(new Handler(Looper.getMainLooper(), m -> {
            WebView opened = ((WebView.WebViewTransport) m.obj).getWebView();
            if (opened != null) {
                ((PageStandIn) Shadow.extract(opened)).window = true;
                opened.loadUrl(url);
            }
            return true;
        }));
        created.obj = page.new WebViewTransport();
        if (chrome != null) chrome.onCreateWindow(page, false, true, created);
    }

    /**
     * The user downloads a file that the page holds as a blob at url: the WebView hands the
     * download to the DownloadListener, and the page's fetch of url reads data.
     */
    public void downloadsBlob(String url, String contentDisposition, String mimeType, byte[] data) {
        blobs.put(url, data);
        getDownloadListener().onDownloadStart(url, page.getSettings().getUserAgentString(), contentDisposition, mimeType, data.length);
    }

    /** The value of a single-quoted JavaScript string's body. */
    private static String unescape(String quoted) {
        return quoted.replaceAll("\\\\(.)", "$1");
    }

    /** The user logs out in the web app, which then routes to its login view. */
    public void userLogsOut() {
        route("#/login");
    }

    /** A new document loads and the page routes to its login view. */
    private void open(String url) {
        if (url.startsWith("javascript:")) return;
        document = url.split("#")[0];
        pageCallbacks(url);
        if (!url.contains("#") && !window) route("#/login");
    }

    private void route(String hash) {
        pageCallbacks(document + hash);
    }

    private void pageCallbacks(String url) {
        later(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) {
                client.onPageStarted(page, url, null);
                client.onPageFinished(page, url);
            }
        });
    }

    private static void later(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
