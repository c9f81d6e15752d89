/*
 * Background task that POSTs one JSON body to a URL and only logs the outcome. The URL and body
 * come from the constructor, and doInBackground sends the body, logs the response code and always
 * returns null. Every failure is caught and logged rather than passed to the caller, so the ad
 * presenter fires it with execute() and does not wait for a result.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import logging.AppLogger;

 public class Q2AdCallAPI extends AsyncTask<String, String, String> {
    private String apiUrl;
    private String dataParams;
    private static final String TAG = "Q2AdCallAPI";



     public Q2AdCallAPI(String apiUrl, String dataParams) {
         this.apiUrl = apiUrl;
         this.dataParams = dataParams;
     }

     @Override
    public String doInBackground(String ...urls) {
         // The two passes turn every single and double quote into a double quote, so {'id':'7'}
         // becomes {"id":"7"} and single-quoted payloads are sent as valid JSON.
         String urlParams = dataParams.replaceAll("\"","'").replaceAll("'","\"");

         try {
             HttpURLConnection client = (HttpURLConnection) new URL(apiUrl).openConnection();
             client.setRequestMethod("POST");
             client.setDoOutput(true);
             client.setRequestProperty("content-type","application/json");

             OutputStream os = new BufferedOutputStream(client.getOutputStream());
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
             writer.write(urlParams);
             writer.flush();
             writer.close();
             os.close();

             client.connect();
             // Reading the response code waits for the server's reply before logging it.
             AppLogger.getLogger(TAG).log("Q2Ad :: finished with HTTP Status: " + client.getResponseCode());
         } catch (MalformedURLException error) {
             AppLogger.getLogger(TAG).log("Q2Ad Exception :: url issue: " + error.getMessage());
         } catch (ProtocolException error) {
             AppLogger.getLogger(TAG).log("Q2Ad Exception :: Protocol issue: " + error.getMessage());
         } catch (IOException error) {
             AppLogger.getLogger(TAG).log("Q2Ad Exception :: IO issue: " + error.getMessage());
         }

        return null;
    }
}
