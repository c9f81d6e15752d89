package com.q2.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.q2.app.core.R;
import com.q2.app.core.managers.FontManager;

/**
 * Text view whose font comes from the typefaceAsset attribute or from a string passed in code.
 */
public class Q2TextView extends androidx.appcompat.widget.AppCompatTextView {

    private String fontAsset = "";
    private Context mContext;

    public Q2TextView(Context context) {
        this(context, "");
    }

    /**
     * A null or empty asset leaves the current typeface as it is.
     */
    private void setFontAsset()
    {
        if((fontAsset != null) && (!fontAsset.isEmpty())) {
            //Create the font based off the asset passed in
            Typeface tf = FontManager.getFont(fontAsset);
            getTextSize();
            //Get the old typeface of the widget to get the style
            int style = (getTypeface() != null) ? getTypeface().getStyle() : 0;
            if(tf != null){
                //Set the font to the TextView
                setTypeface(tf,style);
            }
            else{
                Log.d("FontText", "Could not create a font from asset: " + fontAsset);
            }
        }
    }

    //Called manually
    public Q2TextView(Context context, String fontAsset) {
        // With null attrs the delegate finds no asset, so the font passed in here is applied
        // afterwards.
        this(context, null, 0);
        this.fontAsset = fontAsset;
        setFontAsset();
    }

    //default method called by android
    public Q2TextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    //default method called by android
    public Q2TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        //Skip custom attributes in the layout editor
        if(isInEditMode())
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);
        if(typedArray!= null) {
            // This is null when the attribute is absent, which setFontAsset treats as "no font".
            this.fontAsset = typedArray.getString(R.styleable.Q2CustomTextAttributes_typefaceAsset);
            setFontAsset();
        }
    }
}
