/*
 * Turns smart-ad payloads sent by the web page into Q2AdModel lists for a native listener.
 * onMessage decodes the payload with Gson into RawQ2Ad and drops it if the ad content is missing.
 * Otherwise it queues the parsing on a HandlerThread opened in the constructor and answers the
 * page at once with an empty reply. On that thread, parseAdContent base64-decodes the HTML and
 * takes the first script element. It reads the rotation interval with parseAdInterval and the JSON
 * array after the word "images", then hands the shared list to the listener. The list field is
 * cleared and refilled for each message.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.webkit.WebView;

import org.jsoup.Jsoup;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.q2.app.core.smart.Q2AdListener;
import com.q2.app.core.utils.Strings;
import com.q2.app.ws.models.AdDetails;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_ui_components.widgets.q2ad.Q2AdModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartAdResponseExtension  extends BaseExtension {
    private static String name = "util.alertSmartAd";
    private static final String TAG = "SmartAdResponseExtensio";

    private Q2AdListener q2AdListener;
    private Context mContext;
    private Gson gson = new Gson();
    /**
     * Last parsed rotation interval in milliseconds; parseAdContent writes it and copies it onto
     * each small ad.
     */
    private long adInterval = DEFAULT_AD_INTERVAL;
    /**
     * The same list instance is passed to the listener every time, so its contents change when the
     * next message is processed.
     */
    private ArrayList<Q2AdModel> q2AdModelArrayList = new ArrayList<>();

    private HandlerThread adBackgroundThread;
    private Handler adBackgroundHandler;

    /**
     * 30 seconds, used whenever the script has no readable interval.
     */
    private static final long DEFAULT_AD_INTERVAL = 30000L;

    public static enum SMART_AD_SIZE {
        SIZE_SMALL,
        SIZE_MEDIUM
    }


    public SmartAdResponseExtension(Context mContext, Q2AdListener q2AdListener, android.webkit.WebView webView) {
        super(name, webView);
        this.mContext = mContext;
        this.q2AdListener = q2AdListener;
        openBackgroundThread();
    }

    @Override
    public void finalize() throws Throwable {
        closeBackgroundThread();
        super.finalize();
    }

    private void openBackgroundThread() {
        Log.d(TAG, "openBackgroundThread called");
        adBackgroundThread = new HandlerThread("ad_background_thread");
        adBackgroundThread.start();
        adBackgroundHandler = new Handler(adBackgroundThread.getLooper());
    }

    private void closeBackgroundThread() {
        Log.d(TAG, "closeBackgroundThread called");
        // The handler check makes a second call do nothing, because both fields are nulled on the
        // first call.
        if (adBackgroundHandler != null) {
            // quitSafely lets messages that are already due run before the looper stops, and join
            // waits for the thread to end.
            adBackgroundThread.quitSafely();
            try {
                adBackgroundThread.join();
            } catch (InterruptedException e) {
                Log.d(TAG, "Exception joining background thread: " + e.getMessage());
            }
            adBackgroundThread = null;
            adBackgroundHandler = null;
        }
    }

    /**
     * Gson target for the page message: "url" names the ad slot and "ad" carries the details that
     * hold the base64 content.
     */
    public class RawQ2Ad {
        @SerializedName("url")
        private String adUrl = "";

        @SerializedName("ad")
        private AdDetails adDetails = null;



        private RawQ2Ad() {}
    }

    private synchronized void parseAdContent(String adContent, SMART_AD_SIZE adSize) {
        String head = "";
        List<Q2AdModel> q2AdModel = new ArrayList<Q2AdModel>();
        try {
            // The content is base64-decoded before HTML parsing, and only the first script tag is
            // examined.
            org.jsoup.nodes.Element script = Jsoup.parse(Strings.decodeBase64String(adContent), "UTF-8").select("script").first();
            if (script == null) {
                // The finally block still runs on this return, so the listener receives the list,
                // which is empty after the clear in onMessage.
                return;
            }
            head = script.toString();
            adInterval = parseAdInterval(head);
            try {
                int indexOfImages = head.toLowerCase().indexOf("images");
                // Skips the six letters of "images", then keeps the text from the first '[' to the
                // first ']'. Example: images = [{"a":1}] gives [{"a":1}].
                head = head.substring(indexOfImages + 6);
                int beginBracket = head.indexOf("[");
                int endBracket = head.indexOf("]");
                head = head.substring(beginBracket, endBracket + 1);
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, "Exception parsing images from adContent: " + adContent + "\n\tGot Exception: " + e.getMessage());
                Bugsnag.notify(e);
            }
            final Type geometry = new TypeToken<List<Q2AdModel>>() {}.getType();
            try {
                // If Gson throws here, q2AdModel keeps the empty list created above and nothing is
                // added.
                q2AdModel = new Gson().fromJson(head, geometry);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only small ads are added to the list; for the medium slot the listener receives the
            // list without them.
            if (adSize == SMART_AD_SIZE.SIZE_SMALL) {
                for (Q2AdModel ad : q2AdModel) {
                    ad.AdInterval = adInterval;
                    q2AdModelArrayList.add(ad);
                }
            }


        } catch (JsonParseException e) {
            Log.d(TAG, "Exception parsing adContent: " + adContent + "\n\tGot Exception: " + e.getMessage());
        } finally {
            // Runs on every path, including the early return and caught exceptions, and always on
            // the background thread.
            q2AdListener.onQ2AdReceived(q2AdModelArrayList);
        }

    }

    private synchronized long parseAdInterval(String adContent) {
        long adInterval = DEFAULT_AD_INTERVAL;
        String intervalText = null;
        try {
            String lowerCaseAd = adContent.toLowerCase();
            // Finds "window.setInterval" in any letter case, cuts at the next "else", then takes
            // the text between the last ", " and the last ");". Example:
            // window.setInterval(rotate, 15000); } else gives 15000. A missing marker gives index
            // -1, substring throws, and the default is kept.
            int windowSetInterval = lowerCaseAd.indexOf("window.setinterval");
            intervalText = adContent.substring(windowSetInterval);
            int i = intervalText.toLowerCase().indexOf("else");
            intervalText = intervalText.substring(0, i);
            i = intervalText.lastIndexOf(',');
            intervalText = intervalText.substring(i + 2, intervalText.lastIndexOf(");"));
            adInterval = Long.parseLong(intervalText);
        } catch (IndexOutOfBoundsException e) {
            // Interval not found; use default adInterval
            Log.d(TAG, "Exception trying to parse: " + adContent + "\nError: " + e.getMessage());
        } catch (NumberFormatException e) {
            // Non-numeric interval text also leaves the default in place.
            Log.d(TAG, "Number format exception parsing: " + adContent + "\nGot string: " +
                    (intervalText == null ? "null" : intervalText) + "\nError: " + e.getMessage());
        }
        return adInterval;
    }

    @Override
    public void onMessage(int callbackId, String data) {
        Log.d(TAG, "listener in on Message");

        RawQ2Ad ad;
        try {
            ad = gson.fromJson(data, RawQ2Ad.class);
        } catch (JsonSyntaxException e) {
            ad = null;
            Log.d(TAG, "Exception parsing string into SmartAdResponseJson with String: " +
                    data + " \nGetting exception: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception parsing SmartAd Response", new HashMap<String, Object>() {{
                put("data", data);
            }}, BreadcrumbType.ERROR);

            Bugsnag.notify(e);
        }
        // Skips payloads missing adDetails, its data or contentData.
        if (ad == null || ad.adDetails == null || ad.adDetails.data == null || ad.adDetails.data.contentData == null) {
            return;
        }
        // Copied into an effectively final local so the lambda can capture it.
        RawQ2Ad finalAd = ad;
        adBackgroundHandler.post(() -> {
            // Clearing on the background thread keeps it in order with the parse that follows,
            // because the handler runs its jobs one at a time.
            q2AdModelArrayList.clear();
            // Only a URL containing this dashboard medium path is parsed as medium; any other URL,
            // or no URL, is parsed as small.
            if(finalAd.adUrl != null && finalAd.adUrl.contains("mobilews/marketingMessage/dashboard.right.medium")){
                parseAdContent(finalAd.adDetails.data.contentData, SMART_AD_SIZE.SIZE_MEDIUM);
            }else{
                parseAdContent(finalAd.adDetails.data.contentData, SMART_AD_SIZE.SIZE_SMALL);
            }
        });
        // The page gets its reply at once, before the queued parse runs.
        postMessage(callbackId, "");
    }
}
