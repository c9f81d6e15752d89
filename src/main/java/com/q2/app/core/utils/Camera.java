/*
 * Reports whether the device has any camera whose lens faces back, by asking the camera service
 * for every camera ID and checking each one's lens facing.
 */
package com.q2.app.core.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.q2.app.core.managers.ErrorLogger;

public class Camera {

    private static final String TAG = "Camera";

    public static Boolean hasBackCamera(Activity activity) {
        try {
            CameraManager cameraManager = (CameraManager) (activity.getSystemService(Context.CAMERA_SERVICE));

            String[] cameraIds = cameraManager.getCameraIdList();

            // Stops at the first back-facing camera, so the order of the IDs only affects how many
            // are checked.
            for (String cameraId : cameraIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logAndReport(e, new StringBuilder("Exception checking for back camera: "), TAG, e);
        }

        return false;
    }
}
