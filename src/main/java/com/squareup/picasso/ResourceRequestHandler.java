/*
 * Handles requests that name an Android resource, by a nonzero resource id or an android.resource
 * URI, and decodes the resource to a Bitmap marked as loaded from disk. load resolves the
 * Resources and id through Utils, then decodeResource decodes the image, adding a sizing pass
 * first when the options call for a sample size.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

public class ResourceRequestHandler extends RequestHandler {
  public final Context context;

  public ResourceRequestHandler(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(Request data) {
    // A nonzero resourceId is enough on its own; the URI scheme is checked only when the id is 0.
    if (data.resourceId != 0) {
      return true;
    }
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.uri.getScheme());
  }

  @Override public Result load(Request data, int networkPolicy) throws FileNotFoundException {
    Resources res = Utils.getResources(context, data);
    int id = Utils.getResourceId(res, data);
    return new Result(decodeResource(res, id, data), Picasso.LoadedFrom.DISK);
  }

  public static Bitmap decodeResource(Resources resources, int id, Request data) {
    final BitmapFactory.Options options = createBitmapOptions(data);
    // When a sample size is needed, the first decode only fills in the options, so that
    // calculateInSampleSize can fit the image to the target width and height before the real
    // decode below.
    if (requiresInSampleSize(options)) {
      BitmapFactory.decodeResource(resources, id, options);
      calculateInSampleSize(
          data.targetWidth, data.targetHeight, options, data
      );
    }
    return BitmapFactory.decodeResource(resources, id, options);
  }
}
