/*
 * Draws one green, 6-pixel stroked rectangle on a transparent view laid over the camera preview.
 * The box comes from boundsRect, which the constructors or setBoundsRect set. setBoundsRect uses
 * postInvalidate, so code off the main thread can replace the box and the redraw still happens on
 * the UI thread.
 */
package com.q2.app.core.qr_code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class BarcodeOverlayView extends View {

    private Rect boundsRect;

    public BarcodeOverlayView(Context context){
       this(context, new Rect(0, 0, 0, 0));
    }

    public BarcodeOverlayView(Context context, Rect rectIn){
        super(context);
        boundsRect = rectIn;
    }

    public Rect getBoundsRect() {
        return boundsRect;
    }

    @Override
    public void onDraw(Canvas cs){
        super.onDraw(cs);

        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(6);
        paint.setAlpha(255);

        try {
            cs.drawRect(boundsRect, paint);
        } catch (Exception e){
            //drawing errors are ignored
        }
    }

    //triggers invalidate and causes a new onDraw() to happen
    public void setBoundsRect(Rect rectIn){
        boundsRect = rectIn;
        postInvalidate();
    }


}
