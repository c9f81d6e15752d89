/*
 * Captures one or two still images from the live camera preview: one in front mode and, if asked,
 * a second in back mode. onResume checks the CAMERA permission and opens the camera, either there
 * or after the permission result. Opening then drives the surface callback by hand to attach the
 * preview, choose the focus mode and preview size, start the preview and match the display
 * orientation. A capture tap arms a one-shot frame callback. That callback encodes the frame into
 * CameraExtension.storage and then either finishes with RESULT_OK or switches the texts to back
 * mode for a second shot. The camera is released on pause, on destroy and when the surface is
 * destroyed.
 */
package com.q2.app.core.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.q2.app.core.R;
import com.q2.app.core.imaging.ImageProcessor;
import com.q2.app.core.web.CameraExtension;

import java.io.IOException;
import java.util.List;

import androidx.core.content.ContextCompat;

public class CameraActivity extends AppCompatActivity {
    public final static int FINAL_IMAGE_HEIGHT = 1200; // The Common EncodeType Image height
    public final static int FINAL_IMAGE_WIDTH = 1600; // The Common EncodeType Image width
    public final static int FINAL_IMAGE_COMPRESSION = 30; // The Common EncodeType Image compression
    public final static int CAMERA_REQUEST = 22;

    private Context context;

    /**
     * Display orientation in degrees from setCameraDisplayOrientation. It is passed to the encoder
     * so stored images are turned to match what the preview showed.
     */
    private int rotation = 0;
    private Intent returnIntent = new Intent();
    private Camera mCamera = null;
    /**
     * True while the preview is running and a capture may be armed. onClick clears it, so repeated
     * taps before the frame arrives arm only one callback.
     */
    private boolean inPreview = false;
    private boolean touchFocus = true;

    /**
     * Read from the intent, defaulting to true. When true, the first capture finishes the
     * activity.
     */
    private boolean oneAndDone = false;
    /**
     * Starts true unless the intent says otherwise. When oneAndDone is false, a front-mode capture
     * is followed by a second capture with this set to false.
     */
    private boolean isFrontMode = true;

    private SurfaceView preview = null;
    private SurfaceHolder previewHolder = null;

    /**
     * Called by the surface holder and also directly from openCamera. Every method here uses
     * mCamera, so it must already be open.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d("SurfaceCallback!!!", "surfacecreated");

            try {
                // The preview display is attached only once openCamera has set previewHolder. A
                // failure shows a toast but leaves the activity open.
                if (previewHolder != null) {
                    mCamera.setPreviewDisplay(holder);
                }
            } catch (Throwable t) {
                Toast.makeText(CameraActivity.this, "Error starting camera", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Parameters are read before the surface check, so mCamera must be non-null even on
            // the early return below.
            Camera.Parameters parameters = mCamera.getParameters();

            Log.d("SurfaceCallback!!!", "surfacechange");

            // preview surface does not exist
            if (previewHolder.getSurface() == null) {
                return;
            }

            // stop preview before making changes
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                // ignore: tried to stop a non-existent preview
            }

            // start preview with new settings
            try {
                mCamera.setPreviewDisplay(previewHolder);
            } catch (IOException e) {
                Toast.makeText(CameraActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Continuous-picture focus is preferred. If neither mode is supported, the camera
            // keeps its current focus mode.
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // Auto mode needs an explicit autoFocus call, unlike continuous mode which focuses
                // by itself; it is made once the preview has started.
            }

            // pick the largest preview size that fits within the requested bounds
            int bestH = 0;
            int bestW = 0;

            // Keeps the widest size whose width and height both fit the bounds. For example, with
            // bounds 1600x1200 and supported sizes 1920x1080, 1280x960 and 640x480, the result is
            // 1280x960. Among sizes of equal width the first one seen wins. If a bound is 0 or no
            // size fits, both values stay 0.
            if (height != 0 && width != 0) {
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    if (size.width <= width && size.width > bestW) {
                        if (size.height <= height) {
                            bestH = size.height;
                            bestW = size.width;
                        }
                    }
                }
            }


            parameters.setPreviewSize(bestW, bestH);
            // set some camera parameters to initial preview parameters
            mCamera.setParameters(parameters);

            // start the preview
            mCamera.startPreview();
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())) {
                mCamera.autoFocus(afCallback);
            }

            // Runs after startPreview. The degrees it returns are also kept in rotation for the
            // encoder.
            rotation = setCameraDisplayOrientation(CameraActivity.this, mCamera);
            // Turning this on is what lets onClick arm a capture.
            inPreview = true;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Ensure we cleanup the activity before finishing.
            cleanUpResources();
            // cleanUpResources unregisters this callback, so this runs only if the surface goes
            // away while the callback is still registered.
            CameraActivity.this.finish();
        }
    };

    /**
     * Handed to every autoFocus call; the focus outcome is not acted on.
     */
    Camera.AutoFocusCallback afCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_camera);
        preview = (SurfaceView) findViewById(R.id.surface);

        // Both flags default to true when the extras are absent, which gives a single front-mode
        // capture.
        oneAndDone = getIntent().getBooleanExtra("oneAndDone", true);
        isFrontMode = getIntent().getBooleanExtra("frontMode", true);

        // Fills the texts for the starting mode before the camera opens.
        updateMode(isFrontMode);
    }

    @Override
    public void onResume() {
        // If we don't have permission to access the camera, request permission and finish opening in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1; the result arrives in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else if (mCamera == null) {
            // Otherwise, we can just open the camera, unless the permission result already did.
            openCamera();
        }
        super.onResume();
    }

    /**
     * Invoked once the CAMERA permission request made in onResume completes; continues opening the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Calls openCamera whatever the request code or grant results are.
        openCamera();
    }

    /**
     * Opens the camera, registers the surface callback, then calls surfaceCreated and
     * surfaceChanged directly with 1600x1200 bounds. That sets up the preview without waiting for
     * the holder's own callbacks. If anything throws, the same steps are retried once after one
     * second; a second failure shows a toast and finishes the activity.
     */
    private void openCamera() {
        try {
            mCamera = Camera.open();
            previewHolder = preview.getHolder();
            previewHolder.addCallback(surfaceCallback);

            surfaceCallback.surfaceCreated(previewHolder);
            surfaceCallback.surfaceChanged(previewHolder, 0, FINAL_IMAGE_WIDTH, FINAL_IMAGE_HEIGHT);
        } catch (Exception ex) {
            // Created on the main thread, so the retry also runs on the main thread, where the
            // camera and views are used.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mCamera = Camera.open();
                        previewHolder = preview.getHolder();
                        previewHolder.addCallback(surfaceCallback);

                        surfaceCallback.surfaceCreated(previewHolder);
                        surfaceCallback.surfaceChanged(previewHolder, 0, FINAL_IMAGE_WIDTH, FINAL_IMAGE_HEIGHT);
                    } catch (Exception e) {
                        Toast.makeText(context,
                                "Unable to connect to camera.",
                                Toast.LENGTH_SHORT).show();
                        CameraActivity.this.finish();
                    }
                }

            }, 1000);
        }

    }

    @Override
    public void onPause() {
        // Ensure we cleanup the activity before pausing.
        cleanUpResources();
        // mCamera is null after cleanup, so the next onResume opens the camera again.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Repeating the cleanup here does no harm, because cleanUpResources skips parts that are
        // already released.
        cleanUpResources();
        super.onDestroy();
    }

    /**
     * Utility method to set the camera orientation to match the display orientation.
     *
     * @param activity - The activity wherein the camera is rendered.
     * @param camera   - The camera rendered in the activity.
     */
    public static int setCameraDisplayOrientation(Activity activity, Camera camera) {
        // Reads the info of camera id 0, whichever camera object was passed in.
        Camera.CameraInfo info = new Camera.CameraInfo();
        int rotation = 0;
        int result;

        android.hardware.Camera.getCameraInfo(0, info);
        // Any other rotation value leaves rotation at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }

        // For example, a front camera with sensor orientation 270 at rotation 0 gives (270+0)%360
        // = 270, then (360-270)%360 = 90. A back camera with orientation 90 on a display rotated
        // 90 gives (90-90+360)%360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - rotation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        return result;
    }

    public void onCancel(View view) {
        // Finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
        this.finish();

    }

    public void refocus(View view) {
        // Needs an open camera; mCamera is null after pause or cleanup.
        mCamera.autoFocus(afCallback);
    }

    public void onClick(View view) {
        // Clearing inPreview first means further taps do nothing until the frame handler restarts
        // the preview or finishes.
        if (inPreview) {
            inPreview = false;
            mCamera.setOneShotPreviewCallback(previewCll);
        }
    }

    Camera.PreviewCallback previewCll = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

            //Need better checking
            if (data == null) return;

            // Stopping the preview freezes the image while the frame is encoded and stored.
            camera.stopPreview();

            Camera.Parameters params = camera.getParameters();

            // Gets the preview height, preview width, current rotation and compression 30, all
            // taken from the parameters in effect when the frame was delivered.
            byte[] jdata = ImageProcessor.EncodePreviewImage(data, params.getPreviewSize().height, params.getPreviewSize().width, rotation, FINAL_IMAGE_COMPRESSION);

            //FIXIT, should not use global or have static in another class w/ another static global.
            if (CameraExtension.storage[0] == null) {
                CameraExtension.storage[0] = jdata;
            } else {
                CameraExtension.storage[1] = jdata;
            }

            // Finishes after the first capture when oneAndDone is set, or after any back-mode
            // capture. Otherwise it switches to back mode, re-arms taps and restarts the preview
            // for the second shot.
            if (oneAndDone || !isFrontMode) {
                //Finished needed input return.
                setResult(RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(0, android.R.anim.slide_out_right);
            } else {
                isFrontMode = false;
                inPreview = true;
                updateMode(isFrontMode);
                camera.startPreview();
            }
        }
    };

    /**
     * Can run more than once, because the null checks skip parts already released. The callback is
     * removed first so the holder no longer drives the camera being released.
     */
    private void cleanUpResources() {
        if (previewHolder != null) {
            previewHolder.removeCallback(surfaceCallback);
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            try {
                // An autofocus cancel failure is only logged, so release still runs.
                mCamera.cancelAutoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
        inPreview = false;
    }

    /**
     * Reads this mode's texts from the intent extras. A missing extra gives null, which the views
     * show as empty text.
     */
    public void updateMode(boolean front) {
        Intent passedIntent = getIntent();

        String helpText = passedIntent.getStringExtra("helpText");
        String cancelButtonText = passedIntent.getStringExtra("cancelButtonText");
        String overlayText;
        String captureButtonText;


        if (front) {
            overlayText = passedIntent.getStringExtra("overlayTextFront");
            captureButtonText = passedIntent.getStringExtra("captureButtonTextFront");
        } else {
            overlayText = passedIntent.getStringExtra("overlayTextBack");
            captureButtonText = passedIntent.getStringExtra("captureButtonTextBack");
        }

        // The endorsement box is requested only in back mode, and only when its resource string is
        // not empty.
        updateUIText(helpText, overlayText, captureButtonText, cancelButtonText, !front && !getResources().getString(R.string._t_mob_rdc_camera_back_endorsement_message).isEmpty());
    }

    private void updateUIText(String helpText, String overlayText, String captureButtonText, String cancelButtonText, boolean addEndorsementMessage) {
        TextView overlayText_TextView = findViewById(R.id.overlayText);
        TextView helpText_TextView = findViewById(R.id.helpText);
        Button captureButton = findViewById(R.id.captureButton);
        Button cancelButton = findViewById(R.id.cancelButton);

        overlayText_TextView.setText(overlayText);
        helpText_TextView.setText(helpText);
        captureButton.setText(captureButtonText);
        cancelButton.setText(cancelButtonText);

        // Only shows the container; nothing in this method hides it again.
        if (addEndorsementMessage) {
            ((ConstraintLayout) findViewById(R.id.endorsement_message_Container)).setVisibility(View.VISIBLE);
            TextView endorsementMessageTextView = findViewById(R.id.endorsement_message_TextView);
            endorsementMessageTextView.setText(R.string._t_mob_rdc_camera_back_endorsement_message);
        }
    }

}
