package com.q2.app.core.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.module_interfaces.BaseExtension;

import logging.AppLogger;

public class OpenSubAppExtension extends BaseExtension{

    private Context mContext;
    private static String name = "util.openSubApp";
    private Gson gson = new Gson();

    /**
     * Codes placed in the error field of getReturnDataStructure replies; 0 means success.
     */
    private static final int NO_ERROR = 0;
    private static final int ERROR_METHOD_NOT_SUPPORTED = -1;
    private static final int ERROR_METHOD_NOT_ALLOWED = -2;
    private static final int ERROR_MALFORMED_REQUEST = -3;
    private static final int ERROR_INVALID_URL = -4;

    public static class SubAppJson {
        public String iOSScheme;
        public String iOSAppStoreUrl;
        public String androidPackage;
        public String androidParamString;
        public String errMsgTitle;
        public String errMsgText;
        public boolean redirectToAppStore;

        /**
         * Gson calls this no-argument constructor when decoding, so fields absent from the JSON
         * keep these defaults; redirectToAppStore stays true unless the message sets it to false.
         */
        private SubAppJson() {
            iOSScheme = "";
            iOSAppStoreUrl = "";
            androidPackage = "";
            androidParamString = "";
            errMsgTitle = "";
            errMsgText = "";
            redirectToAppStore = true;
        }
    }
    private static final String TAG = "OpenSubAppExtension";

    public OpenSubAppExtension(Context context, WebView mWebView) {
        super(name, mWebView);
        mContext = context;
    }

    public static Context getContext(OpenSubAppExtension extension) {
        return extension.mContext;
    }

    /**
     * Presence is probed by asking PackageManager for the package info. Only NameNotFoundException
     * is turned into false, and it leaves a breadcrumb.
     */
    private boolean isAppInstalled(String uri) {
        boolean installed;
        try {
            PackageManager pm = mContext.getPackageManager();
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Exception getting package info: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Sub App is not installed: " + uri);
            installed = false;
        }
        return installed;
    }

    @Override
    public void onMessage(int instanceID, final String data) {
        SubAppJson dataObject = null;
        try {
            // Malformed JSON is reported and the message is dropped with no reply; null or empty
            // input also decodes to null and is dropped.
            dataObject = gson.fromJson(data, SubAppJson.class);
        } catch (JsonSyntaxException e) {
            Log.d(TAG, "Exception parsing string into SubAppJson with String: " + data + " \nGetting exception: " + e.getMessage());
            Bugsnag.notify(e);
        }

        if (dataObject == null) {
            return;
        }

        String packageName =  dataObject.androidPackage;

        // Stays true unless a launch intent is actually started; it decides whether the store
        // prompt is shown below.
        Boolean needsToShowPlayStorePopUp = true;

        try {
            boolean applicationExist = isAppInstalled(packageName);

            if (applicationExist) {
                // An installed package without a launcher activity gives null here and falls
                // through to the store prompt.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {

                    try {

                        // Each "name=value" pair becomes a string extra, split at the first "=".
                        // For example "x=1&y=a=b&z" adds x="1" and y="a=b" and skips z.
                        String[] parameters = dataObject.androidParamString.split("&");
                        for (String element : parameters) {
                            int indexOfEqualsSign = element.indexOf("=");
                            if (indexOfEqualsSign == -1) {
                                continue; // do not try to split if doesn't exist
                            }
                            String name = element.substring(0, indexOfEqualsSign);
                            String value = element.substring(indexOfEqualsSign + 1);

                            intent.putExtra(name, value);
                        }

                        Uri uri = Uri.parse(dataObject.androidParamString);
                        if (uri.getHost() != null) {
                            intent.setDataAndNormalize(uri);
                        }


                    } catch (Exception e) {
                        Log.d(TAG, "Exception creating launch intent: " + e.getMessage());
                        Bugsnag.notify(e);
                    }

                    mContext.startActivity(intent);

                    needsToShowPlayStorePopUp = false;
                    postMessage(instanceID, true);

                }
            }
        } catch (Exception e) {

            // Any failure while checking or launching leaves the flag true, so the store prompt is
            // still offered.
            ErrorLogger.logAndReport(e, new StringBuilder("Exception getting getLaunchIntentForPackage: "), TAG, e);

        }

        // mContext must be an Activity here, since it is cast to run the dialog on its UI thread.
        if (needsToShowPlayStorePopUp && dataObject.redirectToAppStore) {
            final SubAppJson finalMsg = dataObject;
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(OpenSubAppExtension.this));
                    alertDialogBuilder.setTitle(finalMsg.errMsgTitle);
                    alertDialogBuilder.setMessage(finalMsg.errMsgText);
                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            String packageName = finalMsg.androidPackage;
                            try {
                                // The market: URI is tried first; if no activity handles it, the
                                // same package id is opened as a web URL.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                getContext(OpenSubAppExtension.this).startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                getContext(OpenSubAppExtension.this).startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
            // Replies "{}" at once, without waiting for the user's choice in the dialog.
            postMessage(instanceID, "{}");
        } else if (needsToShowPlayStorePopUp) {
            postMessage(instanceID, dataObject.redirectToAppStore);
        }
    }

    @JavascriptInterface
    public void isAppInstalled(String packageName, String callbackStr){

        boolean executed = false;
        // executed and error start at failure values and switch to success only after the check
        // returns.
        int error = ERROR_METHOD_NOT_ALLOWED;
        boolean isAppInstalled = false;

        try {
            isAppInstalled = this.isAppInstalled(packageName);
            executed = true;
            error = NO_ERROR;
        } catch (Exception e) {
            // reported to the caller as not executed
        }

        // When script passes "undefined" or an empty string, no callback is registered, so the
        // check runs but nothing is posted.
        if (callbackStr.equalsIgnoreCase("undefined") || callbackStr.isEmpty()) { return; }

        int instanceID = addCallback(callbackStr);
        JsonObject data = new JsonObject();
        data.addProperty("appIsInstalled", isAppInstalled);
        postMessage(instanceID, getReturnDataStructure(executed, error, data).toString());
    }

    @JavascriptInterface
    public void openAppLink(String packageName, String callbackStr, boolean openInAppBrowserIfNeeded){
        boolean executed = false;
        int error = NO_ERROR;
        boolean supported = false;

        try {
            // The argument is parsed as a URI and opened through a browsable VIEW intent with no
            // fixed component.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // On API 30 and later, when openInAppBrowserIfNeeded is false,
            // FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes the start throw ActivityNotFoundException if
            // only a browser would handle the URI; that is reported as ERROR_INVALID_URL.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !openInAppBrowserIfNeeded){
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
            }
            // executed is set before startActivity, so a failed launch replies with executed true,
            // a nonzero error and appDidOpen false.
            executed = true;
            mContext.startActivity(intent);
            supported = true;
        } catch (ActivityNotFoundException e){
            error = ERROR_INVALID_URL;
            AppLogger.reportException(e);
        } catch (Exception e) {
            error = ERROR_MALFORMED_REQUEST;
            AppLogger.reportException(e);
        }

        if (callbackStr.equalsIgnoreCase("undefined") || callbackStr.isEmpty()) { return; }

        int instanceID = addCallback(callbackStr);
        JsonObject data = new JsonObject();
        data.addProperty("appDidOpen", supported);
        postMessage(instanceID, getReturnDataStructure(executed, error, data).toString());
    }

    public void runFromUrl(String url) {
        String[] systemArgs = url.replace("intent://","").split("\\?");
        int dataArgsIndex = 0;
        if (systemArgs.length >= 1) {
            String packageName = systemArgs[dataArgsIndex];
            JsonObject json = new JsonObject();
            json.addProperty("androidPackage", packageName);
            json.addProperty("androidParamString", url);
            json.addProperty("errMsgTitle", "Warning");
            json.addProperty("errMsgText", "You will be redirected to the Play Store. Do you want to continue?");
            // The reply goes to instance id 1. redirectToAppStore is left out, so the constructor
            // default of true applies.
            onMessage(1, json.toString());
        }
    }

     /**
      * Reply shape: {"executed": boolean, "error": int code, "data": object}.
      */
     private JsonObject getReturnDataStructure(boolean executedBool, int errorInt, JsonObject data) {
        JsonObject returnObj = new JsonObject();
        returnObj.addProperty("executed", executedBool);
        returnObj.addProperty("error", errorInt);
        returnObj.add("data", data);
        return returnObj;
     }
}
