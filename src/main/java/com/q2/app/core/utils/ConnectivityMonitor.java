/*
 * Watches network changes and keeps a blocking "no connection" dialog in step with whether the
 * device is online. The constructor registers this object for networks that offer internet, so the
 * system starts calling it as soon as it is built. Of the callbacks, only onAvailable,
 * onCapabilitiesChanged and onLost act: each calls displayOrHideNoNetworkDialog, which posts to
 * the main thread and shows or hides the dialog there. The dialog reference is shared state, and
 * the synchronized methods keep it to one dialog at a time.
 */
package com.q2.app.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.q2.app.core.R;
import com.q2.app.core.ui.MainActivity;

import java.lang.ref.WeakReference;

public class ConnectivityMonitor extends ConnectivityManager.NetworkCallback {

    /**
     * Held strongly and used to build the dialog and launch settings, while the weak reference
     * below is only used to check whether the activity is still alive.
     */
    private AppCompatActivity context;
    private static final String TAG = "ConnectivityMonitor";
    private final WeakReference<MainActivity> mainActivityWeakReference;
    /**
     * The dialog currently shown, or null when none is; only noNetworkDialogShouldShow reads and
     * replaces it.
     */
    private AlertDialog noNetworkDialog = null;

    public ConnectivityMonitor(MainActivity context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mainActivityWeakReference = new WeakReference<>(context);
        this.context = context;
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        connectivityManager.registerNetworkCallback(builder.build(), this);
    }

    /**
     * Builds a newline-separated text holding the capabilities of each network that offers
     * internet. It returns an empty string when ACCESS_NETWORK_STATE is not granted, and on any
     * exception it appends the exception message instead of throwing.
     */
    private String getNetworkStateLog() {
        String networkString = "";
        try {
            // Check to see if we have network permissions
            if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
                return networkString;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network[] allNetworks = connectivityManager.getAllNetworks();

            for (Network network : allNetworks) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        networkString += "\n" + networkCapabilities.toString();
                    }
                }
            }

            // An empty network array leaves the loop adding nothing, so this line is the only sign
            // of that case in the text.
            if (allNetworks.length == 0){
                networkString += "\nNo Networks Available to poll";
            }

            NetworkInfo networkInfo = null;
            networkString += "\n" + networkInfo.toString();

        } catch (Exception e) {
            networkString += "\nException getting network Info: " + e.getMessage();
        }
        return networkString;
    }

    private void logShouldShow() {
    }

    private void logShouldHide() {
    }

    /**
     * A show request builds a new dialog only when there is none or the old one is no longer
     * showing, so repeated offline callbacks do not stack dialogs. A hide request cancels the
     * dialog and clears the field, so the next show starts fresh. The dialog cannot be cancelled
     * by the user; its only button opens settings and leaves the dialog up.
     */
    private synchronized void noNetworkDialogShouldShow(boolean shouldShow) {

        if (shouldShow && (noNetworkDialog == null || !noNetworkDialog.isShowing())) {
            logShouldShow();
            noNetworkDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string._t_mob_network_con_error)
                    .setMessage(R.string._t_mob_problem_connection)
                    .setCancelable(false)
                    .setPositiveButton(R.string._t_mob_network_con_error_action, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Launch Settings Panel for wifi and cellular.
                                context.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                            } catch (ActivityNotFoundException e) {
                                // Panel not available; launch the general Settings screen.
                                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                            }
                        }
                    })
                    .create();
            noNetworkDialog.show();
        } else if (!shouldShow) {
            logShouldHide();
            if (noNetworkDialog != null) {
                noNetworkDialog.cancel();
            }
            noNetworkDialog = null;
        }
    }

    /**
     * Returns without doing anything once the activity is gone or finishing, so no dialog is built
     * on a dead window. The online check is made inside the posted task rather than taken from
     * whichever callback fired. As a result, the state at run time decides whether the dialog is
     * shown or hidden.
     */
    public synchronized void displayOrHideNoNetworkDialog() {
        if (mainActivityWeakReference.get() == null || mainActivityWeakReference.get().isFinishing()){
            return;
        }

        // The dialog work is posted to the main looper because network callbacks may arrive on a
        // thread other than the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Utils.isOnline(context)) {
                    noNetworkDialogShouldShow(false);
                } else {
                    noNetworkDialogShouldShow(true);
                }
            }
        });
    }

    @Override
    public synchronized void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        Log.d(TAG, "onAvailable");
        displayOrHideNoNetworkDialog();
    }

    /**
     * Only logs; a blocked-status change does not show or hide the dialog.
     */
    @Override
    public synchronized void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
        super.onBlockedStatusChanged(network, blocked);
        Log.d(TAG, "onBlockedStatusChanged");
    }

    @Override
    public synchronized void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        Log.d(TAG, "onCapabilitiesChanged");
        displayOrHideNoNetworkDialog();
    }

    /**
     * Only logs; link changes leave the dialog alone.
     */
    @Override
    public synchronized void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
        Log.d(TAG, "onLinkPropertiesChanged");
    }

    /**
     * Unlike the other callbacks this one is not synchronized, and it only logs.
     */
    @Override
    public void onLosing(@NonNull Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
        Log.d(TAG, "onLosing");
    }

    @Override
    public synchronized void onLost(@NonNull Network network) {
        super.onLost(network);
        Log.d(TAG, "onLost");
        displayOrHideNoNetworkDialog();
    }

    @Override
    public synchronized void onUnavailable() {
        super.onUnavailable();
        Log.d(TAG, "onUnavailable");
    }
}
