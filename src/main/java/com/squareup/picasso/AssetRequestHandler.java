package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class AssetRequestHandler extends RequestHandler {
  protected static final String ANDROID_ASSET = "android_asset";
  public final Context context;

  public final Object lock = new Object( );
  public AssetManager assetManager;

  // Length of "file:///android_asset/"
  private static final int ASSET_PREFIX_LENGTH = 22;

  public AssetRequestHandler(Context context) {
    this.context = context;
  }

  public static String getFilePath(Request data) {
    return data.uri.toString().substring(ASSET_PREFIX_LENGTH);
  }

  @Override public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    return (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty() && ANDROID_ASSET.equals(uri.getPathSegments().get(0)));
  }

  @Override public Result load(Request request, int networkPolicy) throws IOException {
    // The outer check skips the lock once the manager is set, and the inner check stops a second
    // thread that was waiting on the lock from fetching it again.
    if (assetManager == null) {
      synchronized (lock) {
        if (assetManager == null) {
          assetManager = context.getAssets();
        }
      }
    }
    String filePath = getFilePath(request);
    // AssetManager.open throws IOException for a missing asset, and load passes that exception to
    // its caller.
    Source source = Okio.source(assetManager.open(filePath));
    return new Result(source, Picasso.LoadedFrom.DISK);
  }
}
