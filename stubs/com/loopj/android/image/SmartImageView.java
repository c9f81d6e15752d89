/*
 * Stand-in for the remote-image view of a small image library that no registry serves: an
 * ImageView whose setImageUrl fetches the image on a worker thread and shows it.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {
    public SmartImageView(Context context) {
        super(context);
    }

    /** A failed fetch leaves the view empty. */
    public void setImageUrl(String url) {
        // Unlike the library: no cache; earlier fetches aren't cancelled.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
                new Handler(Looper.getMainLooper()).post(() -> setImageBitmap(bitmap));
            } catch (Exception ignored) {
                // nothing to show
            }
        }).start();
    }
}
