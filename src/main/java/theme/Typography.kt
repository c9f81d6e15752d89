/*
 * Defines the app's text styles, all built from a single font family passed in at construction.
 */
package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Every style uses the same family. The bold variants use FontWeight.Bold and the regular ones FontWeight.Normal.
 */
class Typography(fontFamily: FontFamily = Nunito()) {
    /**
     * Sizes fall in three steps: title 18/24 sp, body 16/21 sp and caption 14/19 sp.
     */
    val title = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )

    /**
     * Body and caption come as pairs that differ only in weight, so bodyBold matches bodyRegular
     * in size and line height.
     */
    val bodyRegular = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 21.sp,
    )

    val bodyBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 21.sp,
    )

    val caption = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 19.sp,
    )

    val captionBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 19.sp,
    )
}
