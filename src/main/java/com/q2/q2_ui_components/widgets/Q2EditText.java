package com.q2.q2_ui_components.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.utils.FontManager;

/**
 * Edit text that applies a font from the typefaceAsset attribute and can change its margins from
 * code.
 */
public class Q2EditText extends EditText {

    /**
     * Instantiates a new Q 2 edit text.
     *
     * @param context the context
     */
    public Q2EditText(final Context context) {
        this(context, null);
    }

    /**
     * Sets margins.
     *
     * @param marginLeft   the margin left
     * @param marginTop    the margin top
     * @param marginRight  the margin right
     * @param marginBottom the margin bottom
     */
    public void setMargins(final int marginLeft, final int marginTop, final int marginRight, final int marginBottom) {
        // Does nothing when the view has no margin layout params yet, for example before it is
        // attached to a parent.
        if (this.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            // A new layout pass is needed for the changed margins to take effect.
            this.requestLayout();
        }
    }

    /**
     * Instantiates a new Q 2 edit text.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public Q2EditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Instantiates a new Q 2 edit text.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public Q2EditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The font is not applied in the layout editor preview.
        if (!isInEditMode()) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);

            if (styledAttrs != null) {
                String fontPath = styledAttrs.getString(R.styleable.Q2CustomTextAttributes_typefaceAsset);

                if (fontPath != null && !fontPath.isEmpty()) {
                    Typeface tf = FontManager.getFont(fontPath);
                    float textSize = getTextSize();
                    int style = Typeface.NORMAL;

                    // Keeps the style set in XML, such as bold, when the new typeface is applied.
                    if (getTypeface() != null) {
                        style = getTypeface().getStyle();
                    }

                    if (tf != null) {
                        this.setTypeface(tf, style);
                    } else {
                        // A missing or unreadable asset only logs; the view keeps its default
                        // typeface.
                        Log.d("FontText",
                                String.format("Could not create a font from asset: %s", fontPath));
                    }
                }
            }
        }
    }
}
