/*
 * A Q2TextView that first measures normally, then narrows its measured width to its widest
 * laid-out line plus the left and right compound padding, so wrapped text leaves no trailing blank
 * space. Height stays as measured, and every constructor just passes through to Q2TextView.
 */
package com.q2.app.core.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

public class Q2WrappedTextView extends Q2TextView {

    private float getMaxLineWidth(Layout layout) {
        float maxWidth = 0.0f;
        int lines = layout.getLineCount();

        for(int i = 0; i < lines; i++) {
            if(layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i);
            }
        }
        return maxWidth;
    }


    private void setWidthToWidthOfLargestLine() {
        Layout layout = getLayout();
        // Before a Layout exists, the width chosen by super.onMeasure stands unchanged.
        if(layout != null) {
            // Example: line widths of 120.3 and 87.0 with 8 px of compound padding on each side
            // give ceil(120.3) + 8 + 8 = 137.
            int width = (int)Math.ceil(getMaxLineWidth(layout)) + getCompoundPaddingLeft();
            width += getCompoundPaddingRight();
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setWidthToWidthOfLargestLine();
    }

    public Q2WrappedTextView(Context context) {
        super(context);
    }

    //Called manually
    public Q2WrappedTextView(Context context, String fontAsset) {
        super(context, fontAsset);
    }

    //default method called by android
    public Q2WrappedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //default method called by android
    public Q2WrappedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
