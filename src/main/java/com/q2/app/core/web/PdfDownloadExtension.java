/*
 * Handles "pdfopen" messages from the page. It resolves the given path to a URL and, on the main
 * thread, posts a DownloadEvent with MIME type application/pdf to the default ObserverBus channel.
 * Paths starting with "./" are joined onto targetURLBase from settings, and any other path is used
 * unchanged. The script gets an empty reply immediately, before the download event is handled.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.utils.Settings;
import com.q2.module_interfaces.BaseExtension;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfDownloadExtension extends BaseExtension {
    private static final String TAG = "PdfDownloadExtension";
    private Context context;

    public PdfDownloadExtension(Context context, WebView mWebView) {
        super("pdfopen", mWebView);
        this.context = context;
    }

    @Override
    public void onMessage(int instanceID, final String path) {

        String pdfDownloadPath = path;
        // Only "./" followed by at least one character is rewritten; "./" on its own passes
        // through unchanged.
        if ( path.startsWith("./") && path.length() > 2 ) {
            JSONObject settings = Settings.getInstance().getAllSettings(context);
            String baseURL;
            try {
                baseURL = settings.getString("targetURLBase").trim();
            } catch (JSONException e){
                baseURL = "";
                Log.d(TAG, "Exception getting getLaunchIntentForPackage: " + e.getMessage());
                Log.d(TAG, "Exception parsing PDF URL path: " + e.getMessage());
                Bugsnag.leaveBreadcrumb("Exception parsing PDF URL path",
                        new HashMap<String, Object>() {{
                            put("message", path);
                        }},
                        BreadcrumbType.ERROR);
            }
            pdfDownloadPath = baseURL + "/" + path.substring(2);
        }

        final String url = pdfDownloadPath;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ObserverBus.getInstance().postToDefault(new DownloadEvent(url, "application/pdf", null));
            }
        });

        postMessage(instanceID, "");
    }
}
