package com.q2.q2_ui_components.widgets;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * Text view whose measured width shrinks to its widest wrapped line, with no spare space left by
 * wrapping.
 */
public class Q2WrappedTextView extends Q2TextView {

    /**
     * Instantiates a new Q 2 wrapped text view.
     *
     * @param context the context
     */
    public Q2WrappedTextView(final Context context) {
        super(context);
    }

    /**
     * Instantiates a new Q 2 wrapped text view.
     *
     * @param context  the context
     * @param fontAsset the fontAsset
     */
    public Q2WrappedTextView(final Context context, final String fontAsset) {
        super(context, fontAsset);
    }

    /**
     * Instantiates a new Q 2 wrapped text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public Q2WrappedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Q 2 wrapped text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public Q2WrappedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns 0 for a layout with no lines.
     */
    private float getMaxLineWidth(final Layout layout) {
        final int lineCount = layout.getLineCount();
        float maxLineWidth = 0;

        for (int i = 0; i < lineCount; i++) {
            if (layout.getLineWidth(i) > maxLineWidth) {
                maxLineWidth = layout.getLineWidth(i);
            }
        }

        return maxLineWidth;
    }

    private void setWidthToWidthOfLargestLine() {
        final Layout layout = getLayout();
        if (layout != null) {
            // The width is rounded up so the widest line is not clipped. For example, a widest
            // line of 120.3px with 8px padding on each side gives 137.
            final int width = (int) Math.ceil(getMaxLineWidth(layout))
                    + getCompoundPaddingLeft()
                    + getCompoundPaddingRight();
            // The height from super.onMeasure is kept; only the width is replaced.
            final int height = getMeasuredHeight();
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Must run first, because the layout and measured height come from this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setWidthToWidthOfLargestLine();
    }
}
