/*
 * Hosts the camera preview for scanning one QR code and leaves every decision to
 * QrCapturePresenter, acting as its View. onCreate builds the presenter, registers its surface
 * callback on the preview SurfaceView and adds a BarcodeOverlayView on top. onResume and onPause
 * forward to the presenter. The presenter then calls back here to check or request the camera
 * permission, show the settings dialog, build the detector and camera source, and draw boxes. The
 * screen ends through finishActivityWithResult or finishActivityWithFailure, which put either the
 * scanned value or a failure code into the result intent.
 */
package com.q2.app.core.qr_code;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.q2.app.core.R;

/**
 * Customed QR Capture Activity with Option to Close it
 */
public class QrCaptureActivity extends AppCompatActivity implements QrCaptureContract.View {

    /**
     * Intent extra keys: the captured value and the failure reason go out in the result, and the
     * instruction text comes in on the launching intent.
     */
    public static final String CAPTURED_QR_CODE_VALUE = "com.q2.app.code.qr_code.capture_qr_code_value";
    public static final String CAPTURE_QR_CODE_MSG = "com.q2.app.code.qr_code.capture_qr_code_msg";
    public static final String QR_FAILURE_TYPE = "com.q2.app.code.qr_code.qr_failure_type";

    /**
     * Reason codes stored under QR_FAILURE_TYPE when the scan ends without a value.
     */
    public static final int QR_FAILURE_CANCELED_BY_USER = 0;
    public static final int QR_FAILURE_CAMERA_ACCESS_DENIED = 1;
    public static final int QR_FAILURE_QR_CAPTURE_NOT_SUPPORTED = 2;

    /**
     * Passed to setResult as the result code for both success and failure, so the caller tells
     * them apart by which extra is present.
     */
    public static final int CAPTURED_QR_CODE_REQUEST = 8;

    private static final int REQUEST_CODE_CAMERA_PERMISSION = 9;

    private static final String TAG = "QrCaptureActivity";

    private Button qrCancelButton;

    private SurfaceView previewSurfaceView;
    private BarcodeOverlayView barcodeOverlayView;

    private QrCaptureContract.Presenter presenter;
    /**
     * Set by requestCameraPermission and cleared after one delivery in onRequestPermissionsResult,
     * so each request answers its own callback once.
     */
    private QrCaptureContract.PermissionRequestCallback permissionRequestCallback;




    /**
     * Opens the system app-details screen for this package, where the user can grant the camera
     * permission; the new-task flag launches it as its own task.
     */
    private void showNotificationSettings() {
        Intent intent = new Intent();


        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.fromParts("package", QrCaptureActivity.this.getPackageName(), null);
        intent.setData(uri);

        intent.putExtra("app_package", getApplicationContext().getPackageName());
        intent.putExtra("app_uid", getApplicationContext().getApplicationInfo().uid);

        intent.putExtra("android.provider.extra.APP_PACKAGE", getApplicationContext().getPackageName());
        startActivity(intent);
    }

    @Override
    public boolean cameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void clearRectangle() {
        barcodeOverlayView.setBoundsRect(new Rect(0, 0, 0, 0));
    }


    public void displayCameraSettingsDialog(final QrCaptureContract.CameraSettingsDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string._t_mob_push_warning);
        builder.setMessage(R.string._t_mob_qrcode_alert_message);
        // Settings open before the presenter is told, and the presenter then marks the next resume
        // as a return from settings.
        builder.setPositiveButton(R.string._t_mob_gotosettings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showNotificationSettings();
                callback.goToSettingsClicked();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string._t_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // In the presenter this ends the activity with QR_FAILURE_CANCELED_BY_USER.
                callback.cancelClicked();
            }
        });

        builder.show();
    }

    public void displaySuccessMsg(String msg) {

        // Posts to the main looper so the toast can be requested from a detector or other
        // background thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        });





    }

    @Override
    public void drawRectangle(Rect rectIn){
        barcodeOverlayView.setBoundsRect(rectIn);
    }


    @Override
    public void finishActivity(){
        finish();
    }

    //qr code capture failed e.g. camera access denied
    @Override
    public void finishActivityWithFailure(int reasonCode){
        Intent dataIntent = new Intent();
        dataIntent.putExtra(QR_FAILURE_TYPE, reasonCode);
        setResult(CAPTURED_QR_CODE_REQUEST, dataIntent);
        finishActivity();
    }

    //successfully captured qr code
    @Override
    public void finishActivityWithResult(String value) {
        Intent dataIntent = new Intent();
        dataIntent.putExtra(CAPTURED_QR_CODE_VALUE, value);
        setResult(CAPTURED_QR_CODE_REQUEST, dataIntent);
        finishActivity();
    }

    @Override
    public BarcodeDetector getBarcodeDetector(int barcodeType) {
        return new BarcodeDetector.Builder(this.getApplicationContext()).setBarcodeFormats(barcodeType).build();
    }

    @Override
    public CameraSource.Builder getCameraSourceBuilder(BarcodeDetector barcodeDetector) {
        return new CameraSource.Builder(this.getApplicationContext(), barcodeDetector);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_capture);

        qrCancelButton = (Button)findViewById(R.id.qr_cancel_button);
        previewSurfaceView = (SurfaceView)findViewById(R.id.qr_capture_preview);

        // The lambda reads presenter only when clicked, so assigning it on the next line is
        // enough.
        qrCancelButton.setOnClickListener((v) -> presenter.cancel());

        presenter = new QrCapturePresenter(this);
        // The presenter must exist before its surface callback is registered, because that
        // callback is what later starts the camera once the surface has a size.
        previewSurfaceView.getHolder().addCallback(presenter.getPreviewSurfaceCallback());

        //Add overlay layer to draw rectangle around detected qr code
        barcodeOverlayView = new BarcodeOverlayView(getApplicationContext(), new Rect(0,0,0,0));
        barcodeOverlayView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ConstraintLayout rl = (ConstraintLayout)findViewById(R.id.qr_capture_layout);
        // Added after the layout's own children, so the overlay is drawn above the preview; it
        // starts with an empty rectangle.
        rl.addView(barcodeOverlayView);

        String instructionTxt = getIntent().getStringExtra(CAPTURE_QR_CODE_MSG);

        // Without a non-empty instruction extra, the layout's own text stays.
        if(instructionTxt != null && !instructionTxt.isEmpty()){
            TextView instView = (TextView)findViewById(R.id.qr_inst_textview);
            instView.setText(instructionTxt);
        }

    }

    @Override
    public void onPause() {
        // The camera and detector are released before the superclass pauses.
        presenter.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequestCallback != null) {
            // A mismatched request code or an empty result array, as when the request is
            // interrupted, both count as denied.
            permissionRequestCallback.permissionResult(requestCode == REQUEST_CODE_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            permissionRequestCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void requestCameraPermission(QrCaptureContract.PermissionRequestCallback callback) {
        permissionRequestCallback = callback;
        // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_CAMERA_PERMISSION.
        requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
    }


}
