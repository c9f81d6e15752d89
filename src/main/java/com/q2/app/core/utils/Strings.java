package com.q2.app.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * A collection of static Methods related to Strings.
 */
public class Strings {

    private static final String TAG = "Strings";

    /**
     * Returns a plain String from a Base-64 string.
     *
     * @param base64 the base 64 string.
     * @return the decoded string, or an empty string if it could not be decoded.
     */
    public static String decodeBase64String(String base64) {
        try {
            // Base64.DEFAULT accepts input with line breaks, so text produced by the encoders
            // below decodes unchanged. A malformed input throws IllegalArgumentException, which is
            // caught below and yields an empty string.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            // UTF-8 is a charset every Java platform must support, so UnsupportedEncodingException
            // is not expected in practice.
            String stringData = new String(data, "UTF-8");
            return stringData;
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Log.d(TAG, "Exception trying to decode base64 string: " + base64 + "\n\tException: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception trying to decode base64 string", new HashMap<String, Object>(){{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
            return "";
        }
    }

    /**
     * Returns the Base-64 encoded File contents as a String, using default mode of \n for newlines.
     *
     * @param file the file to encode
     * @return the encoded contents, or an empty string on failure
     */
    public static String encodeFileToBase64String(File file) {
        try {
            byte[] fileBytes = null;
            // Both streams are closed by try-with-resources even when read fails partway through
            // the file.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                    int nRead;
                    // The file is read in 1024-byte chunks, so a file of 2500 bytes takes three
                    // reads: 1024, 1024 and 452.
                    byte[] data = new byte[1024];
                    while ((nRead = inputStream.read(data)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                    fileBytes = buffer.toByteArray();
                }
            }
            catch (IOException e) {
                Log.d(TAG, "IOException trying to encode File to base64 string: " + e.getMessage());
                final IOException exp1 = e;
                Bugsnag.leaveBreadcrumb("IOException trying to encode File to base64 string", new HashMap<String, Object>(){{
                    put("message", exp1.getMessage());
                }}, BreadcrumbType.ERROR);
            }
            // If the read failed, fileBytes is still null here. Encoding a null array then throws,
            // and that is caught by the outer catch, which returns "".
            return Base64.encodeToString(fileBytes, Base64.DEFAULT);
        }
        catch (Exception e) {
            Log.d(TAG, "Exception 2 trying to encode File to base64 string: " + e.getMessage());
            final Exception exp2 = e;
            Bugsnag.leaveBreadcrumb("Exception 2 trying to encode File to base64 string", new HashMap<String, Object>(){{
                put("message", exp2.getMessage());
            }}, BreadcrumbType.ERROR);
        }
        return "";
    }

    /**
     * Returns the Base-64 encoded image contents as a String,
     * using default mode of \n for newlines.
     *
     * @param file the image file to compress as JPEG and encode
     * @return the encoded image, or an empty string on failure
     */
    public static String encodeJPEGImageToBase64String(File file) {
        try {

            // decodeFile returns null for a missing or undecodable image. The compress call then
            // throws, and the outer catch turns that into "".
            Bitmap b = BitmapFactory.decodeFile(file.getPath());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // Quality 30 out of 100 favours a small payload over image fidelity.
            b.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);

            byte[] byteArray = outputStream.toByteArray();

            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        catch (Exception e) {
            Log.d(TAG, "Exception trying to encode JPEG to base64 string: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception trying to encode JPEG to base64 string", new HashMap<String, Object>(){{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }
        return "";
    }

    /**
     * Returns the String representation of an InputStream
     *
     * @param is InputStream to be converted
     * @return the String
     */
    public static String getStringFromInputStream(InputStream is) {
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;

        try {
            // readLine drops line terminators, so "a\nb" comes back as "ab". The reader uses the
            // platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            while((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        catch (IOException e) {
            Log.d(TAG, "Exception trying to getStringFromInputStream: " + e.getMessage());
            final IOException ieo = e;
            Bugsnag.leaveBreadcrumb("Exception trying to getStringFromInputStream", new HashMap<String, Object>(){{
                put("message", ieo.getMessage());
            }}, BreadcrumbType.ERROR);
        }
        finally {
            // Closing the reader also closes the caller's stream.
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException e) {
                    Log.d(TAG, "Exception trying close string in getStringFromInputStream: " + e.getMessage());
                    final IOException ieo = e;
                    Bugsnag.leaveBreadcrumb("Exception trying close string in getStringFromInputStream", new HashMap<String, Object>(){{
                        put("message", ieo.getMessage());
                    }}, BreadcrumbType.ERROR);
                }
            }
        }

        return stringBuilder.toString();
    }
}
