package com.q2.app.core.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Turns camera preview frames into JPEG pictures.
 */
public class ImageProcessor {
    /**
     * Encodes an NV21 preview frame of the given size as a JPEG of the given quality (0-100),
     * turned clockwise by rotation degrees.
     */
    public static byte[] EncodePreviewImage(byte[] data, int height, int width, int rotation, int quality) {
        // The frame goes through a JPEG at quality 100 to be decoded, so most of the loss comes
        // from the final compression at the caller's quality.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, frame);
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame.toByteArray(), 0, frame.size());
        Matrix matrix = new Matrix();
        // createBitmap sizes the output to the rotated bounds. A 640x480 frame turned 90 degrees
        // comes out as 480x640.
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
