/*
 * Decides when to start the camera, tracks the scanned QR code and ends the screen with its value.
 * The camera starts only when the preview surface has a size and camera permission is granted. The
 * size arrives through the surface callback, and the permission is checked or requested on each
 * resume; whichever comes last calls cameraEventOccurred. Detections pass through
 * qrFocusingProcessor to barcodeTracker, which draws the scaled box and, once one value has been
 * seen for two seconds, finishes with it. pause releases the camera and detector.
 */
package com.q2.app.core.qr_code;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * Presenter Class for QrCaptureActivity
 */
public class QrCapturePresenter implements QrCaptureContract.Presenter{

    private static final String TAG = "QrCapturePresenter";

    /**
     * When detectedValue was first seen; onNewItem resets it only when a different raw value
     * appears.
     */
    private long firstDetectionTime;

    private static final long requiredDetectionTime = 2000;

    private QrCaptureContract.View qrView;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    private Size cameraSize;
    private Size surfaceSize;
    private SurfaceHolder previewSurfaceHolder;

    private boolean previewSurfaceIsReady;
    private boolean cameraPermissionGranted;
    /**
     * Set when the user leaves for OS settings. The next resume then either starts the camera or,
     * if permission is still missing, ends with QR_FAILURE_CAMERA_ACCESS_DENIED instead of asking
     * again.
     */
    private boolean userReturningFromOsSettings;
    private boolean cameraPermissionRequested;
    /**
     * Once set, the tracker stops drawing and clearing the box, and no further result is
     * scheduled.
     */
    private boolean barcodeCaptured;


    /**
     * Multipliers from camera preview coordinates to surface pixels; they stay zero until both
     * sizes are known, which collapses translated boxes to a point.
     */
    private float xScaleFactor;
    private float yScaleFactor;

    private String detectedValue;

    private SurfaceHolder.Callback previewSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder){
            Log.d(TAG, "surfaceCreated");
            previewSurfaceHolder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format,
                                   int width,
                                   int height) {
            Log.d(TAG, "surfaceChanged format: " + format + ", width: " + width + ", hieght: " + height);
            // Start waits for surfaceChanged rather than surfaceCreated because only here is the
            // surface size known.
            previewSurfaceIsReady = true;
            surfaceSize = new Size(width, height);
            cameraEventOccurred();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed");
            previewSurfaceIsReady = false;
        }
    };

    private Tracker<Barcode> barcodeTracker = new Tracker<Barcode>() {

        @Override
        public void onNewItem(int id, Barcode barcode) {
            super.onNewItem(id, barcode);
            Log.d(TAG, "onNewItem: " + id + " : " + barcode.displayValue);

            if(!barcodeCaptured) {

                // A different value restarts the timer. The same value reported again as a new
                // item keeps its first time, so a brief loss does not reset progress.
                if(detectedValue == null || !detectedValue.equals(barcode.rawValue)){
                    firstDetectionTime = System.currentTimeMillis();
                    detectedValue = barcode.rawValue;
                    Log.d(TAG, "Set first detection time to: " + firstDetectionTime);
                }

                qrView.drawRectangle(translateBoundBox(barcode.getBoundingBox()));
            }
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> barcodeDetections, Barcode barcode) {
            super.onUpdate(barcodeDetections, barcode);
            Log.d(TAG, "onUpdate: " + barcode.displayValue);

            if(!barcodeCaptured) {

                qrView.drawRectangle(translateBoundBox(barcode.getBoundingBox()));

                Log.d(TAG, "Current Time: " + System.currentTimeMillis() + " First Detection Time: " + firstDetectionTime);
                // Example: a value first seen at 1000 ms and updated at 3050 ms gives 2050, which
                // reaches 2000, so the code is captured.
                if (System.currentTimeMillis() - firstDetectionTime >= requiredDetectionTime) {
                    Log.d(TAG, "Captured QR Code: " + barcode.displayValue);
                    barcodeCaptured = true;

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // The result is delivered on the main thread two seconds later, leaving the
                    // box visible meanwhile; barcodeCaptured keeps later updates from posting
                    // again.
                    mainHandler.postDelayed(() -> {

                        qrView.finishActivityWithResult(barcode.rawValue);
                    }, 2000);

                }
            }
        }

        @Override
        public void onMissing(Detector.Detections<Barcode> barcodeDetections) {
            super.onMissing(barcodeDetections);
            Log.d(TAG, "onMissing:");
        }

        @Override
        public void onDone() {
            super.onDone();
            Log.d(TAG, "onDone:");
            if(!barcodeCaptured) {
                qrView.clearRectangle();
            }
        }
    };


    public QrCapturePresenter(QrCaptureContract.View qrViewIn){
        qrView = qrViewIn;
        previewSurfaceIsReady = false;
    }

    /**
     * Both surface readiness and permission must hold; being synchronized with open and close
     * keeps these steps from interleaving.
     */
    private synchronized void cameraEventOccurred() {
        Log.d("TAG","cameraEventOccurred called");
        if(previewSurfaceIsReady && cameraPermissionGranted) {
            Log.d("TAG","surface is ready and permission is granted");
            openCameraSource();
            try {
                // A security error maps to camera access denied and an I/O error to capture not
                // supported.
                cameraSource.start(previewSurfaceHolder);
            } catch (SecurityException e) {
                Log.d(TAG, "SEcurity Exception: " + e.getMessage());
                qrView.finishActivityWithFailure(QrCaptureActivity.QR_FAILURE_CAMERA_ACCESS_DENIED);
            } catch (IOException e) {
                Log.d(TAG, "IOException: " + e.getMessage());
                qrView.finishActivityWithFailure(QrCaptureActivity.QR_FAILURE_QR_CAPTURE_NOT_SUPPORTED);
            }
            setScaleFactor();
        }
    }

    private synchronized void closeCameraSource() {
        Log.d(TAG,"closeCameraSource called");
        if(barcodeDetector != null) {
            barcodeDetector.release();
            barcodeDetector = null;
        }
        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource.release();
            cameraSource = null;
        }
    }

    private synchronized void openCameraSource() {
        Log.d(TAG,"openCameraSource called");
        if (cameraSource != null) {
            closeCameraSource();
        }

        // A new detector is wired so that detections reach barcodeTracker through
        // qrFocusingProcessor, which forwards only the largest code.
        if (barcodeDetector == null) {
            barcodeDetector = qrView.getBarcodeDetector(Barcode.QR_CODE);
            qrFocusingProcessor qrProcessor = new qrFocusingProcessor(barcodeDetector, barcodeTracker);
            barcodeDetector.setProcessor(qrProcessor);

        }

        // Back camera with autofocus, asking for a 2046 by 2046 preview at 20 fps; these sizes are
        // only a request, and the actual preview size is read later in setScaleFactor.
        cameraSource = qrView.getCameraSourceBuilder(barcodeDetector)
                .setAutoFocusEnabled(true)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(2046, 2046)
                .setRequestedFps(20)
                .build();
    }

    private void setScaleFactor(){
        if(cameraSource != null && previewSurfaceIsReady){

            // cameraSize is read once and kept across pause and resume; surfaceSize is normally
            // set by surfaceChanged, with the surface frame as a fallback.
            if(cameraSize == null) {
                Size size = cameraSource.getPreviewSize();
                cameraSize = size;
            }

            if(surfaceSize == null){
                Rect rect = previewSurfaceHolder.getSurfaceFrame();
                surfaceSize = new Size(rect.width(), rect.height());
            }
        }

        if(cameraSize != null && surfaceSize != null) {
            // Axes are paired crosswise: surface width over camera height, and surface height over
            // camera width. Example: a 1280 by 720 preview on a 1080 by 1920 surface gives
            // 1080/720 = 1.5 and 1920/1280 = 1.5.
            xScaleFactor = (float)surfaceSize.getWidth() / (float)cameraSize.getHeight();

            yScaleFactor = (float)surfaceSize.getHeight() / (float)cameraSize.getWidth();

        } else {
            xScaleFactor = 0;
            yScaleFactor = 0;
        }

    }

    private Rect translateBoundBox(Rect boundingBox){

        Rect outBox = new Rect();

        // With no source or no ready surface, the result is an empty rectangle at the origin.
        // Example: with both factors at 1.5, a left edge of 100 becomes 150.
        if (cameraSource != null && previewSurfaceIsReady) {

            outBox.top = Math.round(boundingBox.top * yScaleFactor);

            outBox.bottom = Math.round(boundingBox.bottom * yScaleFactor);

            outBox.left = Math.round(boundingBox.left *xScaleFactor);

            outBox.right = Math.round(boundingBox.right * xScaleFactor);
        }

        return outBox;
    }


    @Override
    public void cancel() {
        qrView.finishActivityWithFailure(QrCaptureActivity.QR_FAILURE_CANCELED_BY_USER);
    }

    @Override
    public SurfaceHolder.Callback getPreviewSurfaceCallback() {
        return previewSurfaceHolderCallback;
    }

    @Override
    public void pause() {
        closeCameraSource();
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume called");
        cameraPermissionGranted = qrView.cameraPermissionGranted();
        if (userReturningFromOsSettings) {
            userReturningFromOsSettings = false;
            if (cameraPermissionGranted) {
                cameraEventOccurred();
            } else {
                qrView.finishActivityWithFailure(QrCaptureActivity.QR_FAILURE_CAMERA_ACCESS_DENIED);
            }
        } else {
            // The first resume without permission asks once. A denial shows the settings dialog,
            // whose cancel ends with QR_FAILURE_CANCELED_BY_USER.
            if (!cameraPermissionGranted && !cameraPermissionRequested) {
                cameraPermissionRequested = true;
                qrView.requestCameraPermission((cameraGranted) -> {
                    if (cameraGranted) {
                        cameraPermissionGranted = true;
                        cameraEventOccurred();
                    } else {
                        qrView.displayCameraSettingsDialog(new QrCaptureContract.CameraSettingsDialogCallback() {
                            @Override
                            public void goToSettingsClicked() {
                                Log.d(TAG, "Goto settings clicked");
                                userReturningFromOsSettings = true;
                            }

                            @Override
                            public void cancelClicked() {
                                cancel();
                            }
                        });
                    }
                });
            } else if (cameraPermissionGranted) {
                // Permission is already granted, as on resuming after pause, so the camera is
                // rebuilt. If permission was refused earlier and the user did not go to settings,
                // neither branch runs.
                cameraEventOccurred();
            }
        }
    }




}
