/*
 * Bundles the outcome of processing one image side: a type string (the front and back constants),
 * the server response and a preview file. A receiver reads the three values and calls deleteFiles
 * when the preview is no longer needed.
 */
package com.q2.app.core.events.mrdc;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.ws.models.RdcCreateResponseEntity;

import java.io.File;
import java.util.HashMap;

public class ImageProcessingResultEvent {

    public static final String TYPE_FRONT = "front";
    public static final String TYPE_BACK = "back";
    private RdcCreateResponseEntity response;
    private String type;
    private File previewFile;

    private static final String TAG = "ImageProcessingResult";

    /**
     * The preview file is marked non-null, yet deleteFiles still guards against null.
     */
    public ImageProcessingResultEvent(String type, RdcCreateResponseEntity response, @NonNull File previewFile){
        this.response = response;
        this.type = type;
        this.previewFile = previewFile;
    }

    /**
     * Only the preview file is deleted, and the boolean result of delete is ignored. Any exception
     * is logged and recorded as a Bugsnag error breadcrumb, never rethrown.
     */
    public void deleteFiles(){
        try{
            if (previewFile != null){
                previewFile.delete();
            }
        }catch (Exception e){
            Log.d(TAG, "Exception deleting back file: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("ImageProcessingResult: Exception deleting back file", new HashMap<String, Object>() {{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }
    }

    public File getPreviewFile() {
        return previewFile;
    }

    public RdcCreateResponseEntity getResponse() {
        return response;
    }

    public String getType() {
        return type;
    }
}
