package com.q2.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.q2.app.core.R;
import com.q2.app.core.managers.FontManager;

/**
 * Button that takes its font from the typefaceAsset attribute through FontManager.
 */
public class Q2Button extends androidx.appcompat.widget.AppCompatButton
{
    public Q2Button(Context context) {
        this(context, null);
    }

    public Q2Button(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Q2Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //Skip custom attributes in the layout editor
        if(isInEditMode())
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);
        if(typedArray!= null)
        {
            String fontAsset = typedArray.getString(R.styleable.Q2CustomTextAttributes_typefaceAsset);
            if ((fontAsset != null) && (!fontAsset.isEmpty())) {
                //Create the font based off the asset passed in
                Typeface tf = FontManager.getFont(fontAsset);
                getTextSize();
                //Get the old typeface of the widget to get the style
                int style = (getTypeface() != null) ? getTypeface().getStyle() : 0;
                if (tf != null) {
                    //Set the font to the TextView
                    setTypeface(tf, style);
                } else {
                    // An unknown asset only logs, and the default typeface stays.
                    Log.d("FontText", "Could not create a font from asset: " + fontAsset);
                }
            }
        }
    }
}
