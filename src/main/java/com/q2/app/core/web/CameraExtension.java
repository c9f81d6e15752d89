/*
 * Bridges a web page's camera request to a native capture activity and later returns the captured
 * images as Base64 strings. onMessage reads the capture options from the JSON request, clears the
 * shared storage slots, remembers the callback id and starts Camera2Activity for a result. The
 * image bytes are read from storage[0] and storage[1] by handleResult, which encodes and clears
 * them and posts the reply to the remembered callback id, so handleResult only makes sense after
 * onMessage has run.
 */
package com.q2.app.core.web;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q2.app.core.R;
import com.q2.app.core.mrdc.camera2.Camera2Activity;
import com.q2.module_interfaces.BaseExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraExtension extends BaseExtension {
    private static final String TAG = "CameraExtension";
    /**
     * Callback id of the most recent request; each new request overwrites it, so only the latest
     * caller receives the images.
     */
    private int lastCallBack;

    private Gson gson = new Gson();
    /**
     * Two raw image slots at index 0 and 1; being static, they are shared by every instance of
     * this class.
     */
    public static byte storage [][] = new byte[2][];

    private Fragment mFragment;

    public CameraExtension(Fragment fragment, WebView webView) {
        super("camera", webView);
        mFragment = fragment;
    }

    /**
     * Only an absent key (a null element) maps to the empty string; any value that is present goes
     * to getAsString.
     */
    private String getData(JsonElement element) {
        if (element == null) {
            return "";
        } else {
            return element.getAsString();
        }
    }

    /**
     * NO_WRAP keeps the Base64 text on one line so it sits inside a JSON string, and the slot is
     * nulled after encoding so the same image is not sent twice; an empty slot yields "".
     */
    private String processPreview (int index) {
        String result = "";
        byte[] src = storage[index];
        if (src != null) {
            byte[] dst = Base64.encode(src, Base64.NO_WRAP);
            result = new String(dst);
            storage[index] = null;
        }
        return result;
    }

    public void handleResult () {
        // An empty first slot is treated as no capture, so the reply is success false with an
        // empty list, whatever slot 1 holds.
        if (storage[0] == null) {
            String result = "{ \"success\": false, \"images\": []  }";
            postMessage(lastCallBack, result);
        } else {
            // The array always has two entries; if only slot 0 was filled it becomes ["<base64>",
            // ""].
            JSONArray array = new JSONArray();
            array.put(processPreview(0));
            array.put(processPreview(1));
            try {
                JSONObject json = new JSONObject();
                json.put("images", array);
                String result = json.toString();
                postMessage(lastCallBack, result);
            } catch (JSONException e) {
                Log.d(TAG, "Exception creating JSON Object.  Trying to put images: " + e.getMessage());
                Bugsnag.notify(e);
            }
        }
    }

    @Override
    public void onMessage(int callbackId, String data) {
        JsonParser jsonParser = new JsonParser();
        // A payload that is not a JSON object fails this cast.
        JsonObject parameter = (JsonObject) jsonParser.parse(data);

        // Clears results of any earlier capture so stale images cannot be returned for this
        // request.
        storage[0] = null;
        storage[1] = null;

        lastCallBack = callbackId;

        Intent cameraIntent = new Intent();
        cameraIntent.setClass(mFragment.getActivity(), Camera2Activity.class);
        // Custom help text is used only when forceUseHelpText is present and true; otherwise the
        // localized string resource is sent.
        cameraIntent.putExtra("helpText", parameter.has("forceUseHelpText") && parameter.get("forceUseHelpText").getAsBoolean() ? getData(parameter.get("helpText")) : mFragment.getString(R.string._t_mob_rdc_camera_help));
        // oneAndDone and frontMode are required: a missing key makes get return null and the
        // getAsBoolean call throw.
        cameraIntent.putExtra("oneAndDone", parameter.get("oneAndDone").getAsBoolean());
        cameraIntent.putExtra("overlayTextFront", getData(parameter.get("overlayTextFront")));
        cameraIntent.putExtra("overlayTextBack", getData(parameter.get("overlayTextBack")));
        cameraIntent.putExtra("frontMode", parameter.get("frontMode").getAsBoolean());
        cameraIntent.putExtra("captureButtonTextFront", getData(parameter.get("captureButtonTextFront")));
        cameraIntent.putExtra("captureButtonTextBack", getData(parameter.get("captureButtonTextBack")));
        cameraIntent.putExtra("cancelButtonText", getData(parameter.get("cancelButtonText")));

        // Started through the fragment, so the result is delivered to that fragment under the
        // CAMERA_REQUEST code.
        mFragment.startActivityForResult(cameraIntent, Camera2Activity.CAMERA_REQUEST);
    }
}
