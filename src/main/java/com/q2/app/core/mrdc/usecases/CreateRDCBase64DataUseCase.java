/*
 * Turns the front and back check image files into Base64 JPEG strings and reports them through the
 * use case callback. executeUseCase first checks that both files are present, then runs each file
 * through the same steps: readFile loads the raw bytes, createScaledBitmap decodes and resizes
 * them, and encodeImageToBase64 recompresses and encodes the result. A failure on either side ends
 * in a single onError call, while success delivers both strings together in one ResponseValue. The
 * RequestValuesBase overload only casts and forwards, so callers must pass this class's
 * RequestValues.
 */
package com.q2.app.core.mrdc.usecases;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import usecase.BlockCheckClient;

public class CreateRDCBase64DataUseCase extends BlockCheckClient {

    /**
     * Both ratios are compared exactly against width divided by height in createScaledBitmap.
     * Because float division is correctly rounded, 4000x3000 gives the same float as 4f/3f and
     * 1280x720 gives the same float as 16f/9f.
     */
    private static final float ASPECT_RATIO_WIDE = 16f / 9f;
    private static final float ASPECT_RATIO_STANDARD = 4f / 3f;

    public void executeUseCase(RequestValues requestValues) {

        // Both sides are required, so a missing file fails at once without reading anything.
        if (RequestValues.extractCheckSideFront(requestValues) == null || RequestValues.extractCheckSideBack(requestValues) == null) {
            getUseCaseCallback().onError();
            return;
        }

        String frontCheckSideBase64Data = null;
        String backCheckSideBase64Data = null;

        // If the front side fails, the back side is never converted and both strings stay null, so
        // the check below reports onError.
        try {
            frontCheckSideBase64Data = convertCheckImageFileToBase64(RequestValues.extractCheckSideFront(requestValues));
            backCheckSideBase64Data = convertCheckImageFileToBase64(RequestValues.extractCheckSideBack(requestValues));
        } catch (NullPointerException | IOException e) {
            Log.e("CreateBase64Data", "Error while converting image file to Base64 string", e);
            e.printStackTrace();
        }

        if (frontCheckSideBase64Data != null && backCheckSideBase64Data != null) {
            ResponseValue responseValue = new ResponseValue(frontCheckSideBase64Data, backCheckSideBase64Data);
            getUseCaseCallback().onSuccess(responseValue);
        } else {
            getUseCaseCallback().onError();
        }
    }

    private String convertCheckImageFileToBase64(File checkImageFile) throws IOException, NullPointerException {
        byte[] imageData = readFile(checkImageFile);
        Bitmap bmp = createScaledBitmap(imageData);
        return encodeImageToBase64(bmp);
    }

    /**
     * Reads the whole file into memory in 4 KB chunks. The stream is closed in the finally block
     * even when a read throws, and the IOException then propagates to executeUseCase.
     */
    private byte[] readFile(File file) throws NullPointerException, IOException {
        // This line also will thrown a NullPointerException if file is null
        byte[] byteArray;
        InputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];

        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        byteArray = byteBuffer.toByteArray();
        if (byteArray == null) {
            throw new NullPointerException("image data read from " + file.getAbsolutePath() + " is null");
        }
        return byteArray;
    }

    // Scales to 1920x1080 for 16:9 images, to 1600x1200 for 4:3 images and otherwise to a width of 1600
    private Bitmap createScaledBitmap(byte[] imageData) {
        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0 ,imageData.length);
        // An image that is already 1920x1080 is returned as decoded, without creating a scaled
        // copy.
        if (bmp.getWidth() == 1920 && bmp.getHeight() == 1080) {
            return bmp;
        }

        float aspectRatio = (float)bmp.getWidth() / (float)bmp.getHeight();
        Bitmap scaledBitmap;
        if (aspectRatio == ASPECT_RATIO_WIDE) {
            scaledBitmap = Bitmap.createScaledBitmap(bmp, 1920, 1080, true);
        } else if (aspectRatio == ASPECT_RATIO_STANDARD) {
            scaledBitmap = Bitmap.createScaledBitmap(bmp, 1600, 1200, true);
        } else {
            int defaultWidth = 1600;
            // Keeps the aspect ratio using truncating integer arithmetic: a 3000x2000 image gives
            // 2000 * 1600 / 3000 = 1066, so the result is 1600x1066.
            int defaultHeight = bmp.getHeight() * defaultWidth / bmp.getWidth();
            scaledBitmap = Bitmap.createScaledBitmap(bmp, defaultWidth, defaultHeight, true);
        }
        return scaledBitmap;
    }

    private String encodeImageToBase64(Bitmap bmp) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 30 out of 100 gives a much smaller payload at the cost of detail, and the output
        // is JPEG whatever the source format was.
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        byteArrayOutputStream.close();

        // Base64.DEFAULT wraps the output with line breaks, so the returned string spans several
        // lines.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    @Override
    public void executeUseCase(RequestValuesBase requestValues) {
        this.executeUseCase((RequestValues) requestValues);
    }

    public static final class RequestValues implements RequestValuesBase {
        private final File checkSideFront;
        private final File checkSideBack;

        public RequestValues(File checkSideFront, File checkSideBack) {
            this.checkSideFront = checkSideFront;
            this.checkSideBack = checkSideBack;
        }

        public static File extractCheckSideBack(RequestValues requestValues) {
            return requestValues.checkSideBack;
        }

        public static File extractCheckSideFront(RequestValues requestValues) {
            return requestValues.checkSideFront;
        }

        public File getCheckSideFront() {
            return checkSideFront;
        }

        public File getCheckSideBack() {
            return checkSideBack;
        }
    }

    public static final class ResponseValue implements ResponseValueBase {

        private final String frontCheckSideBase64Data;
        private final String backCheckSideBase64Data;

        public ResponseValue(String frontCheckSideBase64Data, String backCheckSideBase64Data) {
            this.frontCheckSideBase64Data = frontCheckSideBase64Data;
            this.backCheckSideBase64Data = backCheckSideBase64Data;
        }

        public String getFrontCheckSideBase64Data() {
            return frontCheckSideBase64Data;
        }

        public String getBackCheckSideBase64Data() {
            return backCheckSideBase64Data;
        }
    }
}
