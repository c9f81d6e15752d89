/*
 * Models the outcome of loading a theme image: a decoded bitmap or an error message, each tagged
 * with its image type and an optional URL.
 */
package com.q2.q2_ui_components_v2.images

import android.graphics.Bitmap

sealed class ImageResult(open val imageType: ThemeImageType) {
    data class Success(
        val url: String?,
        val image: Bitmap,
        override val imageType: ThemeImageType
    ) : ImageResult(imageType)

    data class Error(
        val url: String?,
        val errorMessage: String,
        override val imageType: ThemeImageType
    ) : ImageResult(imageType)
}
