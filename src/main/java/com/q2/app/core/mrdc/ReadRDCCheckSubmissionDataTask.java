/*
 * Reads a file of JSON text on a background thread, then on the main thread takes the front and
 * back base64 strings from two fixed keys and hands them to the listener. setCallback must be
 * called before execute, because onPostExecute calls the listener without a null check. A read
 * failure, a parse failure and a missing key each lead to a single onError call, and success leads
 * to a single onDataRead call.
 */
package com.q2.app.core.mrdc;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadRDCCheckSubmissionDataTask extends AsyncTask<Void, Void, JSONObject> {

    private static final String TAG = "ReadRDCCheckData";

    private final File submissionStringsFile;
    private RDCDataReadListener callback;
    /**
     * Set on the background thread by the read or the parse, and read in onPostExecute, which
     * AsyncTask runs after doInBackground returns.
     */
    private Exception error;

    public ReadRDCCheckSubmissionDataTask(File subStringsFile) {
        this.submissionStringsFile = subStringsFile;
    }

    /**
     * Lines are joined without separators. On a read error the error is kept for onPostExecute, but the partial or
     * empty text is still returned.
     */
    private String readBase64DataFromFile() {
        StringBuilder base64Data = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(submissionStringsFile))) {
            String line;
            while ((line = br.readLine()) != null) {
                base64Data.append(line);
            }
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, "RDC file with base64 encoded data not found");
            fnfe.printStackTrace();
            error = fnfe;
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
        }
        return base64Data.toString();
    }

    public void setCallback(RDCDataReadListener callback) {
        this.callback = callback;
    }

    @Override
    public JSONObject doInBackground(Void... voids) {
        JSONObject jsonObject = null;
        String base64Data = readBase64DataFromFile();
        try {
            jsonObject = new JSONObject(base64Data);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse json string read from file: " + submissionStringsFile.getAbsolutePath());
            e.printStackTrace();
            // Returning null here still reaches onPostExecute, which reports the first error once.
            if (error == null) {
                error = e;
            }
            return null;
        }
        return jsonObject;
    }

    @Override
    public void onPostExecute(JSONObject returnedData) {
        String frontFilePath = null;
        String backFilePath = null;
        // A read error is reported even when the partial text still parsed, so onDataRead never
        // gets data from a file that was only half read.
        if (error != null) {
            callback.onError(error);
            return;
        }
        try {
            // getString throws when the key is missing; the catch reports it and stops before the
            // back key is read.
            frontFilePath = returnedData.getString("com.q2.module_interfaces.rdccamera.intentresultkeys.front_base_64_data");
        } catch (Exception e) {
            Log.e(TAG, "Unable to get frontBase64File from JSONObject");
            e.printStackTrace();
            callback.onError(e);
            return;
        }

        try {
            backFilePath = returnedData.getString("com.q2.module_interfaces.rdccamera.intentresultkeys.back_base_64_data");
        } catch (Exception e) {
            Log.e(TAG, "Unable to get backBase64File from JSONObject");
            e.printStackTrace();
            callback.onError(e);
            return;
        }

        callback.onDataRead(frontFilePath, backFilePath);
    }

    public interface RDCDataReadListener {
        void onDataRead(String frontBase64Data, String backBase64Data);

        void onError(Exception e);
    }
}
