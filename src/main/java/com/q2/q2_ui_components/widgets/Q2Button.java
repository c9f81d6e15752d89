/*
 * Button that, when built from layout attributes, replaces its typeface with a font asset named by
 * a custom attribute and keeps the existing style. The one- and two-argument constructors chain
 * into the three-argument one, where this happens.
 */
package com.q2.q2_ui_components.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.utils.FontManager;

public class Q2Button extends AppCompatButton {
    public Q2Button(final Context context) {
        this(context, null);
    }

    public Q2Button(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Q2Button(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Skipped in the layout editor preview, so FontManager is never called there.
        if (!isInEditMode()) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);
            if (styledAttrs != null) {
                setFontAsset(styledAttrs);
                styledAttrs.recycle();
            }
        }
    }

    private void setFontAsset(final TypedArray styledAttrs) {
        final String fontPath = styledAttrs.getString(R.styleable.Q2CustomTextAttributes_typefaceAsset);
        if (fontPath != null && !fontPath.isEmpty()) {
            final Typeface tf = FontManager.getFont(fontPath);
            final float textSize = this.getTextSize();
            int style = Typeface.NORMAL;

            // The current typeface's style is carried over, so a style such as bold set in XML
            // survives the font swap.
            if (this.getTypeface() != null) {
                style = this.getTypeface().getStyle();
            }

            // A null font from FontManager leaves the default typeface in place.
            if (tf != null) {
                this.setTypeface(tf, style);
            }

        }
    }
}
