/*
 * Joins a fixed list of JavaScript asset files into a single input stream that reads them one
 * after another. Each file is opened from the AssetManager, and files that fail to open are
 * logged, reported and left out.
 */
package com.q2.app.core.utils;

import android.content.res.AssetManager;
import android.util.Log;

import com.bugsnag.android.Bugsnag;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Vector;

public class JavascriptFileLoader {

    private AssetManager assetManager;
    /**
     * The streams are concatenated in this order, so a script that depends on an earlier one must
     * stay below it.
     */
    private String[] javascriptFileNames = {
            "js/uuxintegration/uux-integration-adapter.js",
            "js/uuxintegration/mob-integration-controller.js",
            "js/uuxintegration/mctr-integration-controller.js",
            "js/uuxintegration/uux-integration-pre-440.js",
            "js/mob.js",
            "js/android-plugins.js"
    };

    private static final String TAG = "JavascriptFileLoader";

    public JavascriptFileLoader(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * Opens every listed asset at call time, so each call to getInputStreamForJavascriptAssets
     * opens a fresh set of streams.
     */
    private Vector<InputStream> getInputStreamsForJavascriptAssets() {
        Vector<InputStream> streams = new Vector<>();
        for (String fileName : javascriptFileNames) {
            InputStream stream = openInputStream(fileName);
            if (null != stream) {
                streams.add(stream);
            }
        }

        return streams;
    }

    /**
     * Returns null instead of throwing on an IOException, which lets the caller skip that file.
     */
    private InputStream openInputStream(String fileName) {
        InputStream stream = null;
        try {
            stream = assetManager.open(fileName);
        } catch (IOException e) {
            Log.d(TAG, "Exception opening file input stream for file: " + fileName + "\n\tException: " + e.getMessage());
            Bugsnag.notify(e);
            return null;
        }

        return stream;
    }

    /**
     * If no file opens, the returned stream is empty. Closing it closes the streams not yet fully
     * read.
     */
    public InputStream getInputStreamForJavascriptAssets() {
        return new SequenceInputStream(getInputStreamsForJavascriptAssets().elements());
    }

}
