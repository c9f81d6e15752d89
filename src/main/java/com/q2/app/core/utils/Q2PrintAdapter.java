/*
 * Streams the bytes behind a content URI into the print framework's output file and reports a
 * single document whose page count is unknown. The framework calls onLayout first, which describes
 * the document and says whether the layout changed. It then calls onWrite, which reopens the URI
 * and copies it in chunks until the stream ends or the job is cancelled. Each callback is answered
 * exactly once on every path, whether the job finishes, is cancelled or fails.
 */
package com.q2.app.core.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Q2PrintAdapter extends PrintDocumentAdapter {

    Uri uri;
    Context context;

    public Q2PrintAdapter(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }


    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout must answer with onLayoutCancelled and return, or the framework would
        // wait for a result that never comes.
        if (cancellationSignal.isCanceled() ) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(" file name");
        builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The second argument asks the framework to rerun the write step only when the new
        // attributes differ from the old ones.
        callback.onLayoutFinished(builder.build(),  !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {


        InputStream input = null;
        FileOutputStream output = null;

        try {

            // The source is reopened on every write call, so repeated writes start again from the
            // first byte.
            input = context.getContentResolver().openInputStream(uri);
            output = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[16384];
            int bytesRead;

            // The loop stops when read returns -1 at the end of the stream or when cancellation is
            // seen; a read of 0 bytes simply continues.
            while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled() ) {
                output.write(buf, 0, bytesRead);
            }

            // Cancellation is checked again because the loop may have stopped for either reason;
            // bytes already written remain in the destination.
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The requested page ranges are ignored and the whole document is reported as
                // written.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            callback.onWriteFailed(e.getMessage());
            Log.e("Q2PrintAdapter", e.getMessage());
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.e("Q2PrintAdapter", e.getLocalizedMessage());
            }
        }
    }
}
