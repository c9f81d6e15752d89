/*
 * Bridges a web page to a native QR scanner and to a per-install device identifier. onMessage
 * stores the callback id and starts the capture activity through the fragment. The host must then
 * pass that activity's result to handleResult, which answers the stored id with either the scanned
 * text or an error object. getQrCodeDeviceID is called straight from JavaScript; it reads or
 * creates a random UUID in app storage and replies through a callback it registers itself. Only
 * one scan callback id is held, so a second onMessage before a result arrives replaces the first.
 */
package com.q2.app.core.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.q2.app.core.qr_code.QrCaptureActivity;
import com.q2.app.core.utils.Storage;
import com.q2.module_interfaces.BaseExtension;

import org.json.JSONObject;

import java.util.UUID;

public class QrCaptureExtension extends BaseExtension {

    private static String name = "qrcode";

    private static final String TAG = QrCaptureExtension.class.getSimpleName();

    private static final String QR_CODE_KEY = "qrcode";
    private static final String ERROR_KEY = "error";
    private static final String DEVICE_ID_KEY= "deviceId";
    private static final String DEVICE_TYPE_KEY = "deviceType";
    private static final String DISPLAY_STRING_KEY = "dispalyString";

    private static final String MSG_CANCELED_BY_USER = "CANCELED - canceled by user";
    private static final String MSG_CANCLED_ACCESS_DENIED = "CANCELED - User denied camera access";
    private static final String MSG_FAIL = "FAIL - Scanning not supported";
    private static final String UUID_KEY = "com.q2.app.core.web.QrCaptureExtension.uuid";

    private Fragment fragment;
    /**
     * Callback id of the latest scan request, set in onMessage and answered in handleResult.
     */
    private int qrCodeCallbackId;

    public QrCaptureExtension(Fragment fragment, WebView webView) {
        super(name, webView);
        this.fragment = fragment;
    }

    @Override
    public void onMessage(int callbackId, String message) {
        qrCodeCallbackId = callbackId;
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), QrCaptureActivity.class);
        // The page's message is passed through to the capture activity unchanged.
        intent.putExtra("com.q2.app.code.qr_code.capture_qr_code_msg", message);
        fragment.startActivityForResult(intent, QrCaptureActivity.CAPTURED_QR_CODE_REQUEST);
    }

    @JavascriptInterface
    public void getQrCodeDeviceID( String callbackId )
    {
        // Registers the string id sent from JavaScript and returns the int id that postMessage
        // needs.
        int cbId = addCallback( callbackId );

        Storage appStorage = new Storage( fragment.getContext() );
        String uuid = appStorage.get(UUID_KEY);

        // A stored empty string counts as missing. Once saved, the same UUID is returned on every
        // later call while storage keeps it.
        if(uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            appStorage.save(UUID_KEY, uuid);
        }

        // Example reply: {"deviceId":"<uuid>","deviceType":"Android"}. A UUID string needs no JSON
        // escaping.
        String json = String.format("{\"%s\":\"%s\",\"%s\":\"%s\"}",
                DEVICE_ID_KEY, uuid, DEVICE_TYPE_KEY, "Android");
        postMessage( cbId, json );
    }

    public void handleResult(Intent data) {
        // When data is null this empty string is posted unchanged.
        String response = "";

        if (data != null) {
            String qrJson = data.getStringExtra(QrCaptureActivity.CAPTURED_QR_CODE_VALUE);
            int errorCode = data.getIntExtra(QrCaptureActivity.QR_FAILURE_TYPE, -1);

            if (qrJson != null) {
                // JSONObject.quote escapes the scanned text, so a value such as a"b is sent as
                // "a\"b" inside the object.
                response = String.format("{\"%s\":%s}", QR_CODE_KEY, JSONObject.quote(qrJson));
            } else {
                switch (errorCode) {
                    case QrCaptureActivity.QR_FAILURE_CANCELED_BY_USER:
                        response = String.format("{\"%s\":\"%s\"}", ERROR_KEY, MSG_CANCELED_BY_USER);
                        break;
                    case QrCaptureActivity.QR_FAILURE_CAMERA_ACCESS_DENIED:
                        response = String.format("{\"%s\":\"%s\"}", ERROR_KEY, MSG_CANCLED_ACCESS_DENIED);
                        break;
                    case QrCaptureActivity.QR_FAILURE_QR_CAPTURE_NOT_SUPPORTED:
                        response = String.format("{\"%s\":\"%s\"}", ERROR_KEY, MSG_FAIL);
                        break;
                    default:
                        // No failure type given (negative) reports the scan as unsupported
                        if (errorCode < 0) {
                            response = String.format("{\"%s\":\"%s\"}", ERROR_KEY, MSG_FAIL);
                        } else {
                            response = String.format("{\"%s\":\"", ERROR_KEY);
                        }
                        break;
                }
            }
        }
        // Runs on every path, including null data, so the stored callback always receives a reply.
        postMessage(qrCodeCallbackId, response);
    }
}
