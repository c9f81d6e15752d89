package com.q2.q2_ui_components.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.utils.FontManager;

/**
 * Text view whose font comes from either the typefaceAsset attribute or a path given in code.
 */
public class Q2TextView extends AppCompatTextView {
    /**
     * The Context.
     */
    private Context mContext;

    private  String fontAsset = "";

    private void setFontAsset() {
        // Null or empty means no custom font, so the default typeface stays.
        if (this.fontAsset != null && !this.fontAsset.isEmpty()) {
            final Typeface tf = FontManager.getFont(this.fontAsset);
            final float textSize = this.getTextSize();
            int style = Typeface.NORMAL;

            if (this.getTypeface() != null) {
                style = this.getTypeface().getStyle();
            }

            if (tf != null) {
                this.setTypeface(tf, style);
            } else {
                // An unloadable font is logged and the default typeface is kept.
                Log.d("FontText", String.format("Could not create a font from asset: %s", this.fontAsset));

            }

        }
    }

    /**
     * Instantiates a new Q 2 text view.
     *
     * @param context the context
     */
    public Q2TextView(final Context context) {
        this(context, "");
    }


    /**
     * The three-argument constructor runs first with null attrs, so it finds no asset. The given
     * path is then stored and applied.
     */
    public Q2TextView(final Context context, final String fontAsset) {
        this(context, null, 0);
        this.fontAsset = fontAsset;
        setFontAsset();
    }

    /**
     * Instantiates a new Q 2 text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public Q2TextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }


    /**
     * Instantiates a new Q 2 text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public Q2TextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        if (!isInEditMode()) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);
            if (styledAttrs != null) {
                // Overwrites the field; it becomes null when the attribute is absent, which
                // setFontAsset treats as no font.
                this.fontAsset = styledAttrs.getString(R.styleable.Q2CustomTextAttributes_typefaceAsset);
                setFontAsset();
            }
        }
    }
}
