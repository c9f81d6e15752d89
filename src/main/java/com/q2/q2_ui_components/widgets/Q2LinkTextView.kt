/*
 * Forces an underline onto whatever text reaches setText(CharSequence, BufferType) by wrapping it
 * in a SpannableString with one UnderlineSpan over its full length, then hands that to Q2TextView.
 */
package com.q2.q2_ui_components.widgets

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.TextView

/**
 * A Q2TextView whose text is always underlined, so it is styled like a link.
 */
class Q2LinkTextView : Q2TextView {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {}
    constructor(context: Context, s: String?) : super(context, s) {}
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Null becomes an empty string, so the span covers zero characters and the parent never
        // receives null.
        val stringBuilder = SpannableString(text ?: "")
        stringBuilder.setSpan(
            UnderlineSpan(), 0, stringBuilder.length, 0
        )
        super.setText(stringBuilder, type)
    }
}
