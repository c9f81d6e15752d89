/*
 * Turns download events into either a system DownloadManager download or a direct open of a local
 * content URI. For remote paths, downloadFile resolves relative mobilews paths against the
 * configured targetURLBase and attaches cookies and a q2token header only for that host. It then
 * registers a completion receiver, enqueues the request, shows a modal progress dialog and starts
 * a thread that polls the download's status. When the receiver sees the current download finish,
 * it offers a share/open/print bottom sheet for PDFs or opens the system downloads screen. The
 * fields mDownloadID, pd and dialog are shared by all these paths, so each new download or sheet
 * replaces the previous one's state.
 */
package com.q2.app.core.managers;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.print.PrintManager;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.q2.app.core.R;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.managers.login.Q2CookieManager;
import com.q2.app.core.utils.Q2PrintAdapter;
import com.q2.app.core.utils.Settings;
import com.q2.app.ws.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Q2DownloadManager {
    private static final String TAG = "Q2DownloadManager";
    private Activity activity;
    /**
     * ID returned by enqueue for the latest download; the receiver, the polling thread and the
     * failure handlers all act on this one value.
     */
    private long mDownloadID;
    private DownloadManager manager;
    /**
     * Created in downloadFile; dismissed by the receiver, the polling thread and the share and
     * view failure handlers.
     */
    private ProgressDialog pd;
    private Q2PrintAdapter printAdapter;
    /**
     * Bottom sheet from the most recent showPdfFile call; share and print dismiss it before
     * acting.
     */
    private BottomSheetDialog dialog;

    /**
     * Ignores broadcasts for other download IDs and for downloads with no local URI, and stays
     * registered in those cases.
     */
    private BroadcastReceiver onDownloadReceived =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without the extra yields 0.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    if (id == mDownloadID && manager.getUriForDownloadedFile(mDownloadID) != null) {

                        Uri uri = manager.getUriForDownloadedFile(mDownloadID);
                        String type = manager.getMimeTypeForDownloadedFile(mDownloadID);
                        String fileName = getFileName(uri);

                        // A PDF is recognised by either the reported MIME type or a .pdf display
                        // name, and the sheet is always given application/pdf even when the server
                        // reported another type.
                        if (type.contains("pdf") || fileName.contains(".pdf")) {
                            showPdfFile(uri, "application/pdf", context);
                        } else {
                            activity.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                        }

                        // Dismisses progress and unregisters itself so later completion broadcasts
                        // are no longer handled.
                        pd.dismiss();
                        activity.unregisterReceiver(onDownloadReceived);
                    }
                }
            };

    public Q2DownloadManager(Activity ctx) {
        activity = ctx;
        manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The 100L widens the product to long so downloaded*100 cannot overflow int above about 21 MB.
     * Example: 512 of 2048 bytes gives 51200/2048 = 25. A total of 0 returns 0 instead of dividing
     * by zero.
     */
    private int calculateDownloadProgress(int downloaded, int total) {
        if(total != 0)
            return (int) ((downloaded * 100L) / total);

        return 0;
    }

    /**
     * Takes the name from the second ';'-separated part of Content-Disposition when it is a
     * filename= pair, drops its first and last characters to remove surrounding quotes, then
     * replaces : \ / * ? | < > with underscores. Example: attachment; filename="a/b.csv" splits to
     * " filename" and "\"a/b.csv\"", giving a_b.csv. Otherwise the name is default plus the
     * extension mapped from the MIME type.
     */
    private String getFileName(DownloadEvent downloadEvent) {
        MimeTypeMap mtm = MimeTypeMap.getSingleton();

        if(downloadEvent.getContentDisposition() != null) {
            String[] cd = downloadEvent.getContentDisposition().split(";");

            if (cd.length > 1) {
                String[] fe = cd[1].split("=");
                if (fe[0].contains("filename")) {
                    String fileName = fe[1];
                    fileName = fileName.substring(1, (fileName.length()-1) );

                    // Remove illegal filename characters
                    return fileName.replaceAll("[:\\\\/*?|<>]", "_");
                }
            }
        }
        return "default." + mtm.getExtensionFromMimeType(downloadEvent.getMimetype());
    }

    /**
     * PDF MIME types go to the share/open/print sheet; anything else, including a null type, opens
     * straight in a viewer chooser.
     */
    private void handleContentUri(Uri contentUri, String mimeType, Context context) {
        if(isPdfFile(mimeType)) {
            showPdfFile(contentUri, mimeType, context);
        } else {
            openFile(contentUri, mimeType);
        }
    }

    /**
     * Substring match, so any type containing pdf, such as application/x-pdf, counts.
     */
    private boolean isPdfFile(String mimeType) {
        return mimeType != null && mimeType.contains("pdf");
    }

    /**
     * Closes the sheet first, then passes the URI to Q2PrintAdapter through the system print
     * service, with the app name plus " Statement" as the job name.
     */
    private void printPDF(Uri fileUri){
        dialog.dismiss();
        printAdapter = new Q2PrintAdapter(activity.getApplicationContext(), fileUri);
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        printManager.print( activity.getString(R.string.app_name) + " Statement", printAdapter, null);
    }

    private void setCustomHeightOfBottomSheetDialog(BottomSheetBehavior<View> behavior) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Peek height is a quarter of the screen height; for example, 2400 px gives a 600 px peek.
        int height  = (int) (metrics.heightPixels * 0.25);
        behavior.setPeekHeight(height);
    }
    /**
     * ACTION_SEND carries the file in EXTRA_STREAM and only the MIME type as data; read permission
     * is granted so the chosen app can open the URI.
     */
    private void sharePDF(Uri fileUri, String mimeType){
        dialog.dismiss();

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setDataAndType(null, mimeType);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

        Intent chooserIntent = Intent.createChooser(shareIntent, activity.getString(R.string._t_mob_android_estatement_document_viewer_title));

        try {
            activity.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "Exception showing pdf: " + e.getMessage());
            Bugsnag.notify(e);
            activity.runOnUiThread(() -> {
                pd.dismiss();
                manager.remove(mDownloadID);
                Toast.makeText(
                        activity,
                        activity.getString(R.string._t_mob_android_estatement_no_pdf_app_installed),
                        Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The polling
     * thread can reach this after the receiver has already unregistered itself, so the error is
     * only recorded as a Bugsnag breadcrumb.
     */
    private void unregisterCompletionListener() {
        try {
            activity.unregisterReceiver(onDownloadReceived);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Exception unregistering pdf download receive listener: " + e.getMessage());
            Bugsnag.leaveBreadcrumb(
                "Exception unregistering pdf download receive listener",
                new HashMap<String, Object>() {{
                    put("message", e.getMessage());
                }},
                BreadcrumbType.ERROR
            );
        }
    }

    /**
     * Opens the file with ACTION_VIEW through a chooser; unlike share and print, this leaves the
     * bottom sheet open. Failure handling matches sharePDF.
     */
    private void viewPDF(Uri fileUri, String mimeType){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, mimeType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(intent, activity.getString(R.string._t_mob_android_estatement_document_viewer_title));

        try {
            activity.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "Exception showing pdf: " + e.getMessage() );
            Bugsnag.notify(e);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                    manager.remove(mDownloadID);
                    Toast.makeText(
                            activity,
                            activity.getString(R.string._t_mob_android_estatement_no_pdf_app_installed),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void downloadFile(DownloadEvent event, String cookies)
    {
        String sURL = event.getPath();
        final Intent view = new Intent("android.intent.action.VIEW");
        String targetURLBase = ""; // this is to convert the relative URL's (e.g. "mobileWS/ass") to absolute URLs (e.g. "[target server]/mobileWS/ass")
        // If the settings lack targetURLBase, the base stays empty, relative paths are left
        // unprefixed and no host matches it.
        JSONObject settingsJSON = Settings.getInstance().getAllSettings(activity);

        try {
            targetURLBase = (settingsJSON.getString("targetURLBase")).trim();
            // The trailing slash lets a relative path such as mobileWS/x join as base/mobileWS/x.
            targetURLBase += "/";
        }
        catch (JSONException e) {
            Log.d(TAG, "Exception getting targetURLBAse: " + e.getMessage() );
            Bugsnag.notify(e);
        }

        // The receiver is registered before enqueue so an early completion is not missed; from API
        // 33 the registration passes an explicit export flag so the system download service's
        // broadcast can reach it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(onDownloadReceived,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(onDownloadReceived,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // Matches mobilews in any letter case.
        if (sURL.toLowerCase().startsWith("mobilews")) {
            sURL = targetURLBase + sURL; // relative URL, requires targetURL
        }

        // Cookies and the q2token header go only to the configured host.
        boolean isTargetHost = isSameHost(sURL, targetURLBase);

        // When the caller passed no cookies, they are built from the WebView cookie store for this
        // URL.
        if(isTargetHost && cookies == null) {
            Q2CookieManager cm = new Q2CookieManager(activity.getBaseContext(), CookieManager.getInstance(), sURL);
            cookies = cm.getCookies();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sURL));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        if (isTargetHost) {
            request.addRequestHeader("Cookie",cookies);
        }

        // Pass the q2token cookie value as its own header
        try {
            // Example: "a=1; q2token=XYZ; b=2" sends header q2token: XYZ. If q2token is the last
            // cookie with no ';' after it, the value runs to the end of the string.
            if (isTargetHost && cookies != null && cookies.indexOf("q2token=") >= 0) {
                String q2tokenCookie = cookies.substring(cookies.indexOf("q2token="));
                int q2tokenEnd = q2tokenCookie.indexOf(";");
                String q2tokenValue = q2tokenCookie.substring(q2tokenCookie.indexOf("=") + 1, q2tokenEnd >= 0 ? q2tokenEnd : q2tokenCookie.length());
                request.addRequestHeader("q2token", q2tokenValue);
            }
        }
        catch (IndexOutOfBoundsException e) {
            Bugsnag.notify(e);
        }

        // Referer is the base with its trailing slash, or empty when the settings lacked it.
        request.addRequestHeader("User-Agent",Constants.USER_AGENT)
                .addRequestHeader("Referer", targetURLBase)
                .setDescription(activity.getString(R.string._t_mob_android_estatement_downloading_description))
                .setMimeType(event.getMimetype())
                .addRequestHeader("Connection","keep-alive");

        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // PDFs keep DownloadManager's default location and only get a display title; other types
        // are saved in the public Downloads folder under the name from getFileName.
        if(event.getMimetype().contains("pdf")) {
            request.setTitle("Downloaded Document.pdf");
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getFileName(event));
        }

        // The dialog is modal and cannot be cancelled by back or outside touch, so it closes
        // through the dismiss calls elsewhere in this class.
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMax(100);
        pd.setTitle("Loading");
        // Null hides the n/m counter, leaving only the percentage.
        pd.setProgressNumberFormat(null);
        pd.setMessage("Retrieving your document...");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        // Stored only after the dialog is shown; the receiver and the poller compare against this
        // ID.
        mDownloadID = manager.enqueue(request);

        pd.setOnCancelListener(dialogInterface -> manager.remove(mDownloadID));

        // Polls the download state until success, failure, or the dialog closes. Each pass
        // requeries without any sleep, and a cursor with no row ends polling.
        new Thread(() -> {
            boolean running = true;

            while (running) {

                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(mDownloadID);
                Cursor cursor = manager.query(q);

                // No row means the download record is gone, for example after a failure handler
                // removed it, or the query failed; the thread closes the dialog, unregisters the
                // receiver and exits.
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    activity.runOnUiThread(() -> pd.dismiss());
                    unregisterCompletionListener();
                    break;
                }

                // A closed dialog, as after the receiver dismisses it on success, makes the next
                // pass unregister and stop.
                if(pd != null && pd.isShowing()) {

                    // Success only stops polling; the receiver handles dismissal, the viewer and
                    // unregistering.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        running = false;
                    } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        // Removing the record on failure also makes any later query for this ID
                        // return no row.
                        running = false;
                        activity.runOnUiThread(() -> {
                            pd.dismiss();
                            manager.remove(mDownloadID);
                            Toast.makeText(activity,"Download Failed", Toast.LENGTH_SHORT).show();
                                    });

                        activity.unregisterReceiver(onDownloadReceived);
                    } else {
                        // Pending, running and paused downloads all land here, and progress is
                        // recomputed from the two byte columns on each pass.
                        int bytesDownloaded = cursor.getInt(
                                cursor.getColumnIndex(
                                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                        int bytesTotal = cursor.getInt(
                                cursor.getColumnIndex(
                                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        int completionPercentage = calculateDownloadProgress(
                                bytesDownloaded,
                                bytesTotal);

                        // Dialog updates must run on the main thread, so the percentage is posted
                        // rather than set from the polling thread.
                        activity.runOnUiThread(() -> pd.setProgress(completionPercentage));
                    }

                } else {
                    unregisterCompletionListener();
                    running = false;
                }

                // Closed on every pass; the no-row branch closes its cursor itself before breaking
                // out.
                cursor.close();
            }

        }).start();
    }

    /**
     * Compares host names only, ignoring scheme, port and path, and case-insensitively; a null
     * host on either side, as for an empty base, gives false.
     */
    private boolean isSameHost(String url, String baseUrl) {
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Returns the same receiver instance that downloadFile registers.
     */
    public BroadcastReceiver getOnDownloadReceived() {
        return onDownloadReceived;
    }

    public void handleDownloadEvent(DownloadEvent event) {
        if (!event.getPath().startsWith("content://")) {
            downloadFile(event, null);
        } else {
            handleContentUri(Uri.parse(event.getPath()), event.getMimetype(), activity);
        }
    }

    /**
     * Does not touch pd or the download, so it works without a prior download; a missing handler
     * only produces a toast.
     */
    public void openFile(Uri contentUri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, mimeType);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(intent, activity.getString(R.string._t_mob_android_estatement_document_viewer_title));
        try {
            activity.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            Timber.tag(TAG).d("No app found to open file: %s", e.getMessage());
            Bugsnag.notify(e);
            Toast.makeText(
                    activity,
                    activity.getString(R.string._t_mob_android_estatement_no_pdf_app_installed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a bottom sheet whose three buttons share, view or print the same URI and MIME type.
     */
    public void showPdfFile(Uri fileUri, String mimeType, Context context) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.pdf_bottom_dialog,null);
        RelativeLayout shareBtn = view.findViewById(R.id.shareBtn);
        RelativeLayout openBtn = view.findViewById(R.id.openBtn);
        RelativeLayout printBtn = view.findViewById(R.id.printBtn);

        shareBtn.setOnClickListener(view1 -> sharePDF(fileUri, mimeType));
        openBtn.setOnClickListener(view12 -> viewPDF(fileUri, mimeType));
        printBtn.setOnClickListener(view13 -> printPDF(fileUri));

        dialog = new BottomSheetDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        // The inflated view's parent is the sheet container that BottomSheetBehavior is attached
        // to, so this must come after setContentView.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        setCustomHeightOfBottomSheetDialog(behavior);
        // Dragging is turned off so the sheet stays at its peek height.
        behavior.setDraggable(false);

        dialog.show();
    }

    /**
     * Reads DISPLAY_NAME for content URIs; other schemes, a null cursor or an empty result return
     * null.
     */
    private String getFileName(Uri contentUri) {
        String result = null;
        if (contentUri.getScheme().equals("content")) {
            Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
