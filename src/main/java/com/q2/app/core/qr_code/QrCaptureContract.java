/*
 * Splits the scanning screen from its logic: QrCaptureActivity implements View and
 * QrCapturePresenter implements Presenter. The presenter drives the screen through View calls. The
 * View reports asynchronous user answers back through the two callback interfaces, one for the
 * permission prompt and one for the go-to-settings dialog.
 */
package com.q2.app.core.qr_code;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * MVP Contract for the QrCaptureActivity
 */
public interface QrCaptureContract {

    interface PermissionRequestCallback {
        /**
         * Receives true only when the camera permission was granted.
         */
        void permissionResult(Boolean result);
    }

    interface CameraSettingsDialogCallback {
        void goToSettingsClicked();
        void cancelClicked();
    }

    interface View {
        void displaySuccessMsg(String msg);
        void drawRectangle(Rect rect);
        void clearRectangle();
        boolean cameraPermissionGranted();
        void requestCameraPermission(QrCaptureContract.PermissionRequestCallback permissionCallback);
        void displayCameraSettingsDialog(CameraSettingsDialogCallback callback);
        BarcodeDetector getBarcodeDetector(int type);
        CameraSource.Builder  getCameraSourceBuilder(BarcodeDetector detector);
        void finishActivity();
        void finishActivityWithFailure(int reasonCode);
        void finishActivityWithResult(String result);
    }

    interface Presenter {
        SurfaceHolder.Callback getPreviewSurfaceCallback();
        void resume();
        void pause();
        void cancel();
    }
}
