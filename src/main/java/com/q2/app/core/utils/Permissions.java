package com.q2.app.core.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.content.ContextCompat;

public class Permissions {

    /**
     * Request code used for every batched request made by requestPermissions.
     */
    public final static int MULTIPLE_PERMISSIONS = 5;

    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    public static final int RECORD_PERMISSION_REQUEST_CODE = 1;
    public static final int CHROME_CLIENT_RECORD_AUDIO_PERMISSION_REQUEST = 7;
    public static final int CHROME_CLIENT_RECORD_VIDEO_PERMISSION_REQUEST = 8;
    public static final int FINGERPRINT_PERMISSION_REQUEST_CODE = 4;
    public static final int FINE_LOCATION_REQUEST_CODE = 6;
    Activity activity;

    public interface PermissionsRequest {

        void onPermissionsRequested();
    }

    public Permissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call PermissionRequest.onPermissionsRequested() if the permission
     * callbackInterface is not null
     */
    private void callPermissionsRequestCallback(PermissionsRequest request) {
        if (request != null) {
            request.onPermissionsRequested();
        }
    }

    /**
     * Returns permissionString for corresponding permission
     *
     * @return permissionString
     */
    private String getPermissionRationale(String permission) {

        String permissionString;

        switch (permission) {
            case Manifest.permission.USE_FINGERPRINT:
                permissionString = "Fingerprint Sensor permission needed. " +
                        "Please allow in App Settings for additional functionality.";
                break;
            case Manifest.permission.CAMERA:
                permissionString = "Camera permission needed. Please allow in App Settings for additional functionality.";
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionString = "Microphone permission needed for recording. " +
                        "Please allow in App Settings for additional functionality.";
                break;
            default:
                permissionString = null;
                Log.e("Permissions", permission + ": does not have " +
                        "a defined permission rationale");
        }

        return permissionString;
    }

    /**
     * Returns true if the given permission has already been granted.
     *
     * @return isPermissionGranted
     */
    public boolean isPermissionGranted(String permission) {
        return (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
    }


    @TargetApi(23)
    public boolean checkPermissionForFingerprint() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the permissions that have not been granted yet.
     *
     * @return denied permissions
     */
    public ArrayList<String> filterOutGrantedPermissions(String... permissions) {
        ArrayList<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                deniedPermissionList.add(permission);
            }
        }
        return deniedPermissionList;
    }

    /**
     * Returns the permissions that can be requested without a rationale.
     * At the first permission that needs a rationale, the rationale is shown and
     * the permissions collected so far are returned.
     */
    public ArrayList<String> filterOutPermissionsNeedingRationale(ArrayList<String> permissionList) {
        ArrayList<String> displayPermissions = new ArrayList<>();
        for (String permission : permissionList) {
            if (!shouldShowPermissionRationale(permission)) {
                // show google's request permission dialog
                displayPermissions.add(permission);
            } else {
                // show rationale, but not google's request permission dialog
                showPermissionRationale(permission);
                /*
                 * Do NOT show google's request dialog for this permission,
                 * show rationale and return
                 * the permissions collected so far
                 */
                return displayPermissions;
            }
        }
        return displayPermissions;
    }

    public void requestPermissionForFingerprint() {
        if (shouldShowPermissionRationale(Manifest.permission.USE_FINGERPRINT)) {
            Toast.makeText(activity,
                    getPermissionRationale(Manifest.permission.USE_FINGERPRINT),
                    Toast.LENGTH_LONG)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.USE_FINGERPRINT}, FINGERPRINT_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Call this method to request permissions.
     * If permissions are not granted, this method will ask the user for permission.
     * Try to keep the number of permissions requested at a time to a minimum.
     * PermissionsRequest.onPermissionsRequested() is called once the request has been made.
     */
    public void requestPermissions(@Nullable Fragment fragment, PermissionsRequest request, String... permissions) {

        ArrayList<String> permissionArrayList = filterOutGrantedPermissions(permissions);
        ArrayList<String> displayPermissions = filterOutPermissionsNeedingRationale(permissionArrayList);

        if (displayPermissions.isEmpty()) {
            return;
        }

        // Copies into a typed String array, since the request APIs reject a plain Object array.
        String[] permissionsRequest = Arrays.copyOf(displayPermissions.toArray(),
                displayPermissions.size(),
                String[].class);

        // See documentation: https://developer.android.com/training/permissions/requesting
        if (fragment != null) {
            fragment.requestPermissions(permissionsRequest, MULTIPLE_PERMISSIONS);
            callPermissionsRequestCallback(request);
        } else {
            ActivityCompat.requestPermissions(activity, permissionsRequest,
                    MULTIPLE_PERMISSIONS);
            callPermissionsRequestCallback(request);
        }

    }

    /**
     * Wrapper around Activity.shouldShowRequestPermissionRationale().
     * This method returns true if the user needs a permission rationale.
     *
     * @return needsPermissionRationale
     */
    public boolean shouldShowPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * This method displays a Toast with the corresponding permission rationale.
     */
    public void showPermissionRationale(String permission) {
        String permissionRationale = getPermissionRationale(permission);
        if (permissionRationale != null) {
            Toast.makeText(activity, permissionRationale, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
