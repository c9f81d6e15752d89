/*
 * Shows a live preview from the first back-facing camera and captures JPEG stills, storing their
 * bytes in the static CameraExtension.storage array for another component to read. onResume starts
 * a background HandlerThread and opens the camera once the preview texture exists. openCamera
 * picks the lens and size, the device callback builds a session with both a preview surface and an
 * ImageReader surface, and a repeating preview request runs. A capture press drives a focus and
 * exposure state machine in captureListener to a single still capture, and the reader listener
 * then either finishes with RESULT_OK or switches from front mode to back mode for a second
 * capture. A one-permit semaphore is shared by the open, session-setup and close paths, and
 * onPause closes the camera and then joins the thread.
 */
package com.q2.app.core.mrdc.camera2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.views.Camera2PreviewView;
import com.q2.app.core.web.CameraExtension;
import com.q2.q2_ui_components.theme.Q2FontFamily;
import com.q2.q2_ui_components.theme.Theme;

import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Camera2Activity extends Activity {

    public static final int CAMERA_REQUEST = 22;

    private static final String TAG = "Camera2Activity";

    /**
     * Values of cameraState for the still-capture sequence: PREVIEW, then WAITING_LOCK after the
     * AF trigger, optionally WAITING_PRECAPTURE and WAITING_NON_PRECAPTURE, and PICTURE_TAKEN once
     * the still request has been sent.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;

    /**
     * Maps display rotation to the JPEG_ORIENTATION sent with the still; for example, a portrait
     * display at ROTATION_0 tags the image with 90 degrees.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1;
    /**
     * Upper bounds for the capture size: getImageCaptureSize only considers output sizes no wider
     * than 1600 and no taller than 1200, so the chosen size can be smaller.
     */
    private static final int FINAL_IMAGE_WIDTH = 1600, FINAL_IMAGE_HEIGHT = 1200;
    /**
     * Sent as JPEG_QUALITY, where the value runs from 1 to 100 and higher means better quality, so
     * 30 gives small, strongly compressed files.
     */
    private static final int FINAL_IMAGE_COMPRESSION = 30;

    private CameraDevice cameraDevice;
    /**
     * One permit, taken before opening or tearing down the camera and given back by the device
     * callbacks or finally blocks, so opening, session setup and closing do not overlap.
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);
    private String cameraId;
    private CameraCaptureSession cameraCaptureSession;
    private CaptureRequest.Builder cameraCaptureRequestBuilder;
    private Size imageCaptureSize;
    private ImageReader cameraImageReader;
    private Handler cameraBackgroundHandler;
    private HandlerThread cameraBackgroundThread;
    private CameraManager cameraManager;
    private Button captureButton;
    private Camera2PreviewView camera2PreviewView;
    /**
     * True while the screen is in front mode; it starts from the "frontMode" extra and is set to
     * false after the first image when oneAndDone is false.
     */
    private boolean isFrontMode;
    /**
     * When true, the activity finishes after the first image instead of asking for a back-mode
     * image.
     */
    private boolean oneAndDone;
    /**
     * Written by startAutoFocus, runPrecaptureSequence, captureStillPicture and process, all on
     * the camera background handler, and read by process to decide the next step.
     */
    private int cameraState = STATE_PREVIEW;

    /**
     * Opens the camera only after the TextureView's surface exists, because setUpCamera sizes that
     * surface's buffer and the session draws into it.
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Log.d(TAG, "onSurfaceTextureAvailable: width: " + Integer.toString(width) + " height: " + Integer.toString(height));
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            Log.d(TAG, "onSurfaceTextureSizeChanged: width: " + Integer.toString(width) + " height: " + Integer.toString(height));
            // The transform is recomputed for the new size before the camera is reopened at that
            // size; closeCamera runs only when a camera was already chosen.
            transformImage(width, height);
            if (cameraId != null){
                closeCamera();
            }
            openCamera();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Log.d(TAG, "onSurfaceTextureDestroyed");
            closeCamera();
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // camera has been closed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture){

        }
    };

    /**
     * Receives device events on the background handler; on open, it stores the device and builds
     * the preview session.
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            Log.d(TAG, "cameraStateCallback onOpened called");
            // Gives back the permit taken in openCamera, which createPreviewSession then tries to
            // take again.
            cameraOpenCloseLock.release();
            Camera2Activity.this.cameraDevice = cameraDevice;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            Log.d(TAG, "cameraStateCallback onDisconnected called");
            // The permit is released first because closeCamera blocks on acquire, and without this
            // release it would wait for a permit held by openCamera.
            cameraOpenCloseLock.release();
            closeCamera();
            Camera2Activity.this.cameraDevice = null;

        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            Log.d(TAG, "cameraStateCallback onError called with error: " + Integer.toString(error));
            cameraOpenCloseLock.release();
            closeCamera();
            Camera2Activity.this.cameraDevice = null;
        }

        @Override
        public void onClosed(@NonNull CameraDevice cameraDevice) {
            Log.d(TAG, "cameraStateCallback onClosed called");
            // Clears the reference so later code such as captureStillPicture and onConfigured sees
            // that no device is open.
            Camera2Activity.this.cameraDevice = null;
            super.onClosed(cameraDevice);
        }
    };

    /**
     * Restores the preview after a still: one single request carries AF and AE trigger cancels so
     * the triggers are cleared, then the repeating preview restarts from the same builder.
     */
    private void returnToPreviewCapture(){
        try {
            cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
            cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            // Sent before cameraState changes, so results from this request are still handled
            // under the previous state.
            cameraCaptureSession.capture(cameraCaptureRequestBuilder.build(), captureListener, cameraBackgroundHandler);
            cameraState = STATE_PREVIEW;
            // From here on, process ignores results because the state is back to PREVIEW until the
            // next press.
            cameraCaptureSession.setRepeatingRequest(cameraCaptureRequestBuilder.build(), captureListener, cameraBackgroundHandler);
        } catch (CameraAccessException e){
            Log.d(TAG, "CameraAccessException in returnToPreviewCapture: " + e.getMessage());
        }
    }

    /**
     * Starts the AE precapture metering, which transitionFromFocusLock calls when exposure has not
     * yet converged.
     */
    private void runPrecaptureSequence(){
        try {
            cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // The state is set before the request is sent so the first result from it is handled
            // as WAITING_PRECAPTURE.
            cameraState = STATE_WAITING_PRECAPTURE;
            cameraCaptureSession.capture(cameraCaptureRequestBuilder.build(), captureListener, cameraBackgroundHandler);
        } catch (CameraAccessException e){
            Log.d(TAG, "CameraAccessException in runPrecaptureSequence: " + e.getMessage());
        }

    }

    /**
     * Handles results from preview and trigger requests; partial and full results both go through
     * process, so a state change may happen on a partial result before the frame completes.
     */
    private final CameraCaptureSession.CaptureCallback captureListener = new CameraCaptureSession.CaptureCallback() {
        private void process(CaptureResult result){
            Integer autoFocusState;
            Integer autoExposureState;

            // PREVIEW and PICTURE_TAKEN do nothing here; PICTURE_TAKEN falls to the default
            // branch, which only logs, so results still arriving do not start a second still.
            switch (cameraState){
                case STATE_PREVIEW:
                    break;

                case STATE_WAITING_LOCK:
                    Log.d(TAG, "Capture Callback STATE_WAITING_LOCK");
                    autoFocusState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // A device without autofocus reporting can return null here, and a lens may
                    // fail to lock; either way the sequence moves on instead of waiting for focus.
                    if (autoFocusState == null){
                        Log.d(TAG, "Auto Focus not set");
                        transitionFromFocusLock(result);
                    } else if (autoFocusState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                        Log.d(TAG, "Unable to get focus lock, continuing");
                        transitionFromFocusLock(result);
                    } else if (autoFocusState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || autoFocusState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED){
                        Log.d(TAG, "Camera is focused");
                        transitionFromFocusLock(result);
                    } else {
                        Log.d(TAG, "Camera auto focus is in unexpected state: " + Integer.toString(autoFocusState));
                        transitionFromFocusLock(result);
                    }
                    break;

                case STATE_WAITING_PRECAPTURE:
                    Log.d(TAG, "Capture Callback STATE_WAITING_PRECAPTURE");
                    autoExposureState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Precapture is taken as started once AE reports PRECAPTURE, FLASH_REQUIRED or
                    // CONVERGED, or reports nothing, and the machine then waits for it to finish.
                    if (autoExposureState == null || autoExposureState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || autoExposureState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED || autoExposureState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        cameraState = STATE_WAITING_NON_PRECAPTURE;
                    }

                    break;

                case STATE_WAITING_NON_PRECAPTURE:
                    autoExposureState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // A null exposure state is logged as null and treated as having left
                    // precapture.
                    Log.d(TAG, "Capture Callback STATE_WAITING_NON_PRECAPTURE AE State: " + String.valueOf(autoExposureState));
                    // Fires the still as soon as AE is out of PRECAPTURE, for example when it
                    // becomes CONVERGED or FLASH_REQUIRED.
                    if (autoExposureState == null || autoExposureState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE){
                        captureStillPicture();
                    }
                    break;

                default:
                    Log.d(TAG, "Camera in unexpected state: " + Integer.toString(cameraState));
                    break;
            }
        }

        // After focus has locked or failed, it either shoots at once when exposure is converged or
        // unreported, or it first runs precapture metering.
        private void transitionFromFocusLock(CaptureResult result){
            Integer autoExposureState = result.get(CaptureResult.CONTROL_AE_STATE);
            if (autoExposureState == null || autoExposureState == CaptureResult.CONTROL_AE_STATE_CONVERGED){
                captureStillPicture();
            } else {
                runPrecaptureSequence();
            }
        }

        // Partial results are passed to process too, so a state change does not have to wait for
        // the full result.
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession cameraCaptureSession, @NonNull CaptureRequest captureRequest, @NonNull CaptureResult captureResult){
            process(captureResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession cameraCaptureSession, @NonNull CaptureRequest captureRequest, @NonNull TotalCaptureResult totalCaptureResult){
            process(totalCaptureResult);
        }
    };

    /**
     * Runs on the background handler for each finished JPEG and decides whether the activity ends
     * or asks for a back-mode image.
     */
    private final ImageReader.OnImageAvailableListener imageReaderListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Log.d(TAG, "onImageAvailable called");
            // Takes the newest image and drops older ones, so at most one image is copied for each
            // callback.
            Image img = imageReader.acquireLatestImage();
            if (img != null) {
                ByteBuffer buffer = img.getPlanes()[0].getBuffer();
                // A JPEG image has a single plane, and the whole buffer is copied into a new byte
                // array so the image can be closed right after.
                byte[] bytes = new byte[buffer.capacity()];
                buffer.get(bytes);
                // Fills slot 0 when it is empty and otherwise writes slot 1, so the first image
                // goes to index 0 and any later one replaces index 1.
                CameraExtension.storage[CameraExtension.storage[0] != null ? 1 : 0] = bytes;
                // Closing gives the buffer back to the reader, which holds at most two images.
                img.close();
            }
            // The activity ends when only one image was asked for or when the back-mode image was
            // just taken; otherwise the front image has been stored and the screen switches to
            // back mode.
            if(oneAndDone || !isFrontMode) {
                Intent resultIntent = new Intent();
                setResult(Activity.RESULT_OK, resultIntent);
                Camera2Activity.this.finish();
                Camera2Activity.this.overridePendingTransition(0, android.R.anim.slide_out_right);
            } else {
                isFrontMode = false;
                // View updates must happen on the main thread, while this listener runs on the
                // camera background thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    updateMode(isFrontMode);
                    // The preview restart is posted back to the background handler after the texts
                    // change, so camera calls stay on the camera thread.
                    cameraBackgroundHandler.post(Camera2Activity.this::returnToPreviewCapture);
                });
            }
        }
    };

    /**
     * Asks for the CAMERA permission and stops if it is missing; otherwise it picks the lens and
     * size if needed and opens the device, whose callback continues the setup.
     */
    private void openCamera(){
        Log.d(TAG, "openCamera called");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // No camera is opened here; onRequestPermissionsResult finishes the activity if the
            // permission is denied.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
            return;
        }

        // setUpCamera runs only once per set of chosen values, which stay set after the camera is
        // closed, so a reopen keeps the same lens and size.
        if(cameraId == null || imageCaptureSize == null){
            setUpCamera();
        }

        try {
            // The permit is held until cameraStateCallback gives it back; if it is not obtained
            // within 2.5 seconds, only a log line is written and the open goes ahead.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)){
                Log.d(TAG, "Unable to acquire camera open/close lock");
            }
            try {
                cameraManager.openCamera(cameraId, cameraStateCallback, cameraBackgroundHandler);
                Log.d(TAG, "openCameraCalled");
                return;
            } catch (CameraAccessException e){
                Log.d(TAG, "CameraAccessException in returnToPreviewCapture: " + e.getMessage());
                // The open failed, so no callback will come to release the permit; it is released
                // here, and the exception is reported to Bugsnag.
                cameraOpenCloseLock.release();
                Bugsnag.notify(e);
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "Exception acquiring camera lock while opening camera: " + e.getMessage());

        }
    }

    /**
     * Reads the help, cancel, overlay and capture-button texts from the intent extras, picking the
     * Front or Back variants of overlay and button text by mode.
     */
    private void updateMode(boolean front){
        Log.d(TAG, "updateMode called");
        Intent intent = getIntent();

        String helpText, cancelButtonText, captureButtonText, overlayText;
        helpText = intent.getStringExtra("helpText");
        cancelButtonText = intent.getStringExtra("cancelButtonText");

        overlayText = front ? intent.getStringExtra("overlayTextFront") : intent.getStringExtra("overlayTextBack");

        captureButtonText = front ? intent.getStringExtra("captureButtonTextFront") : intent.getStringExtra("captureButtonTextBack");
        // The endorsement message is requested only in back mode.
        boolean backWithoutEndorsement = !front;
        updateUIText(helpText, overlayText, captureButtonText, cancelButtonText, backWithoutEndorsement);
    }


    /**
     * The endorsement container is only ever made visible here, and only when the flag is set and
     * the endorsement string resource is not empty; it is never hidden again.
     */
    private void updateUIText(String helpText, String overlayText, String captureButtonText, String cancelButtonText, boolean shouldBeEndorsementDisplayed){
        Log.d(TAG, "updateUIText called");
        TextView overlayTextView = findViewById(R.id.overlayText);
        TextView helpTextView = findViewById(R.id.helpText);
        Button captureButton = findViewById(R.id.captureButton);
        Button cancelButton = findViewById(R.id.cancelButton);
        overlayTextView.setText(overlayText);
        helpTextView.setText(helpText);
        captureButton.setText(captureButtonText);
        cancelButton.setText(cancelButtonText);

        TextView endorsementMessageTextView = findViewById(R.id.endorsement_message_TextView);
        if(shouldBeEndorsementDisplayed && !getResources().getString(R.string._t_mob_rdc_camera_back_endorsement_message).isEmpty()) {
            ConstraintLayout endorsementMessageContainer = (ConstraintLayout) findViewById(R.id.endorsement_message_Container);
            endorsementMessageContainer.setVisibility(View.VISIBLE);
            endorsementMessageTextView.setText(R.string._t_mob_rdc_camera_back_endorsement_message);
        }

        // The theme font is applied to all five text views only when the theme provides one;
        // otherwise the layout's fonts are kept.
        Q2FontFamily font = Theme.getFont(this);
        if(font != null) {
            overlayTextView.setTypeface(font.getRegular());
            helpTextView.setTypeface(font.getRegular());
            cancelButton.setTypeface(font.getRegular());
            captureButton.setTypeface(font.getRegular());
            endorsementMessageTextView.setTypeface(font.getRegular());
        }

    }

    /**
     * In landscape rotations, scales and rotates the preview so the camera frame fills the view.
     * The preview rectangle swaps width and height, since the sensor is landscape while the view
     * is usually portrait.
     */
    private void transformImage(int width, int height){
        Log.d(TAG, "transformImage called");
        if (imageCaptureSize == null || camera2PreviewView == null){
            return;
        }

        Matrix matrix = new Matrix();
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        RectF textureRectF = new RectF(0, 0, width, height);
        RectF previewRectF = new RectF(0, 0, imageCaptureSize.getHeight(), imageCaptureSize.getWidth());
        float centerX = textureRectF.centerX();
        float centerY = textureRectF.centerY();
        previewRectF.offset(centerX - previewRectF.centerX(), centerY - previewRectF.centerY());
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270){
            matrix.setRectToRect(textureRectF, previewRectF, Matrix.ScaleToFit.FILL);
            // The larger ratio is used so the frame covers the view; for example, a 1920x1080 view
            // with a 1600x1200 size gives max(1080/1200, 1920/1600) = max(0.9, 1.2) = 1.2.
            float scale = Math.max((float) height / imageCaptureSize.getHeight(), (float) width / imageCaptureSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 has the value 1 and ROTATION_270 the value 3, so the preview turns by
            // -90 and +90 degrees respectively.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }

        // In portrait rotations the matrix stays the identity, which removes any earlier landscape
        // transform.
        camera2PreviewView.setTransform(matrix);
    }

    /**
     * Picks the first back-facing lens in the camera id list, chooses a capture size for it and
     * sizes the preview view and its buffer to match; if no back lens is found, cameraId stays
     * null.
     */
    private void setUpCamera(){
        Log.d(TAG, "setUpCamera called");
        try {
            for(String cameraId : cameraManager.getCameraIdList()){
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                // Only back-facing lenses are checked; front-facing and external cameras are
                // skipped.
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK){
                    this.cameraId = cameraId;
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
                    // SurfaceTexture output sizes are used both for the preview and for the JPEG
                    // reader, and the preview view's current size gives the aspect ratio to match.
                    this.imageCaptureSize = getImageCaptureSize(sizes, FINAL_IMAGE_WIDTH, FINAL_IMAGE_HEIGHT, new Size(camera2PreviewView.getWidth(), camera2PreviewView.getHeight()));
                    camera2PreviewView.setAspectRatio(imageCaptureSize.getWidth(), imageCaptureSize.getHeight());
                    camera2PreviewView.getSurfaceTexture().setDefaultBufferSize(imageCaptureSize.getWidth(), imageCaptureSize.getHeight());
                    return;
                }
            }
        } catch (CameraAccessException e){
            Log.d(TAG, "Camera Access Exception setting camera up: " + e.getMessage());
        }

    }

    /**
     * Builds the capture session once the device is open; the work is guarded by the shared
     * permit, and if the device is gone it goes back through openCamera.
     */
    private void createPreviewSession(){
        try{
            // If the permit is not obtained within 2.5 seconds, setup goes ahead anyway after the
            // timeout; the finally block below releases a permit in every case.
            if (cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS) == false) {
                Log.d(TAG, "Unable to acquire camera open/close lock in createPreviewSession");
            }
            Log.d(TAG, "createPreviewSession called");
            try {
                if (cameraId == null || imageCaptureSize == null) {
                    setUpCamera();
                }
                // A null device, for example after a disconnect, leads to another open attempt
                // instead of a session.
                if (cameraDevice != null) {
                    if (cameraImageReader == null) {
                        cameraImageReader = getImageReader();
                    }
                    SurfaceTexture surfaceTexture = camera2PreviewView.getSurfaceTexture();
                    Surface surface = new Surface(surfaceTexture);
                    // The preview request targets only the preview surface; the reader surface is
                    // added only to the still request in captureStillPicture.
                    cameraCaptureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    cameraCaptureRequestBuilder.addTarget(surface);
                    // Both surfaces must be declared when the session is made, because a request
                    // can only target surfaces that the session was configured with.
                    cameraDevice.createCaptureSession(Arrays.asList(surface, cameraImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            try {
                                if (cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS) == false) {
                                    Log.d(TAG, "Unable to acquire camera open/close lock onConfigured preview session");
                                }
                                Log.d(TAG, "Preview CaptureSession onConfigured called");
                                if (cameraDevice == null) {
                                    Log.d(TAG, "Camera device is null");
                                    return;
                                }
                                // A session configured for a device that has since been closed and
                                // replaced is not used.
                                if (session.getDevice() != cameraDevice) {
                                    Log.d(TAG, "Session configured for closed camera device");
                                    return;
                                }
                                cameraCaptureSession = session;
                                try {
                                    //Cancel any pending auto focus trigger and keep focusing continuously
                                    cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                                    cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                    CaptureRequest previewRequest = cameraCaptureRequestBuilder.build();
                                    session.setRepeatingRequest(previewRequest, captureListener, cameraBackgroundHandler);
                                } catch (CameraAccessException e) {
                                    Log.d(TAG, "Camera Access Exception: " + e.getMessage());
                                }
                            } catch (InterruptedException e) {
                                Log.d(TAG, "Exception trying to acuire lock in onConfigured preview sessions: " + e.getMessage());
                            } finally {
                                // The permit is released here even if it was not obtained.
                                cameraOpenCloseLock.release();
                            }

                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            Log.d(TAG, "onConfigureFailed creating capture session");
                        }

                        @Override
                        public void onClosed(@NonNull CameraCaptureSession session) {
                            Log.d(TAG, "CaptureSession onClosed called");
                            super.onClosed(session);
                        }
                    }, cameraBackgroundHandler);

                } else {
                    // openCamera will call back into this method through onOpened once the device
                    // is open.
                    openCamera();
                }
            } catch (CameraAccessException e) {
                Log.d(TAG, "Exception creating preview session: " + e.getMessage());
            }

        } catch (InterruptedException e) {
            Log.d(TAG, "Exception calling createPreviewSession: " + e.getMessage());
        } finally {
            // Runs after the session request is only queued, so the session's onConfigured takes
            // the permit on its own afterwards.
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Makes a JPEG ImageReader at the chosen capture size with room for two images, closing any
     * earlier reader first, and makes sure a handler exists for its listener.
     */
    private ImageReader getImageReader(){
        Log.d(TAG, "getImageReader called");
        if (cameraImageReader != null){
            cameraImageReader.close();
            cameraImageReader = null;
        }
        cameraImageReader = ImageReader.newInstance(imageCaptureSize.getWidth(), imageCaptureSize.getHeight(), android.graphics.ImageFormat.JPEG, 2);
        // The listener needs a handler; if the background thread is not running, it is started
        // here.
        if (cameraBackgroundHandler == null){
            openBackgroundThread();
        }
        cameraImageReader.setOnImageAvailableListener(imageReaderListener, cameraBackgroundHandler);
        return cameraImageReader;
    }

    /**
     * Returns the first size within the bounds whose height-to-width ratio exactly equals the
     * preview view's, or else the in-bounds size with the closest ratio; if no size fits the
     * bounds, the result is 0x0.
     */
    private Size getImageCaptureSize(Size[] sizes, int requestedWidth, int requestedHeight, Size previewSize){
        Log.d(TAG, "getImageCaptureSize called");
        Size optimalSize = new Size(0, 0);
        // The ratio is height over width of the view, for example 810/1080 = 0.75 for a 1080x810
        // view.
        float desiredRatio =  (float) previewSize.getHeight() / previewSize.getWidth();
        Log.d(TAG, "Got aspect ratio " + Float.toString(desiredRatio));

        for(Size option: sizes){
            int optionWidth = option.getWidth();
            int optionHeight = option.getHeight();
            Log.d(TAG, "Got possible size " + Integer.toString(optionWidth) + " x " + Integer.toString(optionHeight));
            // With the bounds of 1600 and 1200, a 1920x1080 option is skipped and a 1600x1200
            // option is kept.
            if (optionWidth <= requestedWidth && optionHeight <= requestedHeight){
                float optionRatio = (float) optionHeight / optionWidth;
                Log.d(TAG, "Got possible ratio " + Float.toString(optionRatio));
                // Floats are compared exactly, so for the 0.75 example a 1600x1200 option
                // (1200/1600 = 0.75) is returned at once.
                if(optionRatio == desiredRatio){
                    Log.d(TAG, "Perfect Ratio, returning size");
                    return option;
                } else if (optimalSize.getWidth() == 0 || optimalSize.getHeight() == 0) {
                    Log.d(TAG, "Setting previewSize to option");
                    optimalSize = option;
                } else {
                    float previewSizeRatio = (float) optimalSize.getHeight() / optimalSize.getWidth();
                    Log.d(TAG, "Got preview aspect ratio " + Float.toString(optionRatio));
                    // Only a strictly closer ratio replaces the candidate, so when two are equally
                    // close the earlier one in the array is kept.
                    if (Math.abs(optionRatio - desiredRatio) < Math.abs(previewSizeRatio - desiredRatio)){
                        Log.d(TAG, "Setting previewSize to option with better ratio");
                        optimalSize = option;
                    }
                }
            }
        }
        Log.d(TAG, "Got preview size: " + Integer.toString(optimalSize.getWidth()) + " x " + Integer.toString(optimalSize.getHeight()));
        return optimalSize;
    }



    /**
     * Starts the thread that carries camera, session and image callbacks; onResume calls it before
     * opening the camera because openCamera passes this handler.
     */
    private void openBackgroundThread(){
        Log.d(TAG, "openBackgroundThread called");
        cameraBackgroundThread = new HandlerThread("camera_background_thread");
        cameraBackgroundThread.start();
        cameraBackgroundHandler = new Handler(cameraBackgroundThread.getLooper());
    }

    /**
     * Starts the capture sequence with an AF trigger; the state is set first so the result of this
     * request is handled as WAITING_LOCK.
     */
    private void startAutoFocus(){
        cameraState = STATE_WAITING_LOCK;
        cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        try {
            cameraCaptureSession.capture(cameraCaptureRequestBuilder.build(), captureListener, cameraBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.d(TAG, "CameraAccessException in startAutoFocus: " + e.getMessage());
        }
    }

    /**
     * Sends a one-off still request to the ImageReader; the JPEG bytes arrive in
     * imageReaderListener, not in the callback created here.
     */
    private void captureStillPicture(){
        // The state is set before the null check so no more results from the preview can start
        // another capture.
        cameraState = STATE_PICTURE_TAKEN;
        try {
            if (cameraDevice == null){
                return;
            }

            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Only the reader surface is targeted, so the still is not drawn to the preview.
            captureBuilder.addTarget(cameraImageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The quality is a byte because JPEG_QUALITY is declared as a Byte key.
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) FINAL_IMAGE_COMPRESSION);

            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // For example, a portrait display at ROTATION_0 tags the JPEG with 90 degrees.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));

            CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    Log.d(TAG, "Image capture completed");
                    cameraState = STATE_PICTURE_TAKEN;
                }
            };

            // The preview stops and pending requests are dropped so the still request is handled
            // next; returnToPreviewCapture restarts the preview later.
            cameraCaptureSession.stopRepeating();
            cameraCaptureSession.abortCaptures();
            // With a null handler the callback goes to the calling thread's looper, which is the
            // camera background thread when this runs from captureListener.
            cameraCaptureSession.capture(captureBuilder.build(), captureCallback, null);

        } catch (CameraAccessException e){
            Log.d(TAG, "CameraAccessException in captureStillPicture: " + e.getMessage());
        }
    }

    /**
     * Capture-button handler; it starts the still sequence only once a lens, a request builder and
     * a configured session all exist.
     */
    public void onClick(View v){
        Log.d(TAG, "onClick called");
        if (cameraId == null || cameraCaptureRequestBuilder == null || cameraCaptureSession == null){
            return;
        }
        //The controls won't work without a camera set up but this should prevent the app from crashing.
        startAutoFocus();
    }
    /**
     * Cancel-button handler; it finishes without calling setResult, so the caller gets the default
     * cancelled result.
     */
    public void onCancel(View v){
        Log.d(TAG, "onCancel called");
        Camera2Activity.this.finish();
    }

    /**
     * Starts the background thread and opens the camera now if the texture already exists, or else
     * waits for the texture listener to do it.
     */
    @Override
    public void onResume(){
        super.onResume();
        Log.d(TAG, "onResume called");
        openBackgroundThread();
        // After a pause the texture can still be available, and then no listener callback would
        // come to open the camera.
        if (camera2PreviewView.isAvailable()){
            openCamera();
        } else {
            camera2PreviewView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * Inflates the layout, keeps the views and the CameraManager, and reads the mode extras before
     * setting the texts for the starting mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate called");
        setContentView(R.layout.activity_camera2);
        captureButton = findViewById(R.id.captureButton);
        camera2PreviewView = findViewById(R.id.camera2Preview);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);

        oneAndDone = getIntent().getBooleanExtra("oneAndDone", false);
        // Without the extra, the screen starts in front mode, and oneAndDone above defaults to
        // false.
        isFrontMode = getIntent().getBooleanExtra("frontMode", true);
        updateMode(isFrontMode);
    }

    /**
     * Tears down the session, device and reader in that order while holding the permit; the
     * acquire blocks with no timeout.
     */
    private void closeCamera() {
        Log.d(TAG, "closeCamera called");
        try {
            // If interrupted, the finally block still releases everything and the permit.
            cameraOpenCloseLock.acquire();
        } catch (InterruptedException e){
            Log.d(TAG, "Exception acquiring camera lock while closing camera: " + e.getMessage());
        } finally {
            // Pending captures are aborted before the session is closed so no more results reach
            // captureListener.
            if (cameraCaptureSession != null){
                try {
                    cameraCaptureSession.abortCaptures();
                } catch (CameraAccessException e){
                    Log.d(TAG, "Exception closing camera: " + e.getMessage());
                }
                cameraCaptureSession.close();
                cameraCaptureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (cameraImageReader != null) {
                cameraImageReader.close();
                cameraImageReader = null;
            }
            // The permit is released even when the acquire was interrupted.
            cameraOpenCloseLock.release();
        }
    }

    /**
     * The camera is closed before the thread stops because closing can still post callbacks to its
     * handler.
     */
    @Override
    public void onPause(){
        Log.d(TAG, "onPause called");
        closeCamera();
        closeBackgroundThread();
        super.onPause();
    }

    /**
     * Stops the camera thread after it has run its queued messages and waits for it to end, then
     * clears both fields so a later resume starts a new one.
     */
    private void closeBackgroundThread(){
        Log.d(TAG, "closeBackgroundThread called");
        if (cameraBackgroundHandler != null){
            // quitSafely lets already queued messages run before the looper ends, and join waits
            // until that is done.
            cameraBackgroundThread.quitSafely();
            try {
                cameraBackgroundThread.join();
            } catch (InterruptedException e){
                Log.d(TAG, "Exception joining background thread: " + e.getMessage());
            }
            cameraBackgroundThread = null;
            cameraBackgroundHandler = null;
        }
    }

    /**
     * Keeps the activity open only when the camera permission request was granted; a denial, an
     * empty result or any other request code finishes it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Nothing is opened here when the permission is granted; the activity simply stays
                // open.
                return;
            }
        }
        finish();
    }

}
