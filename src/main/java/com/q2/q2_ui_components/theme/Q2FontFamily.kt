/*
 * The six typefaces of one custom font, one for each weight and style.
 */
package com.q2.q2_ui_components.theme

import android.graphics.Typeface

data class Q2FontFamily(
	val light: Typeface,
	val lightItalic: Typeface,
	val regular: Typeface,
	val regularItalic: Typeface,
	val semiBold: Typeface,
	val bold: Typeface,
)
