package com.q2.q2_ui_components.widgets.dialog.errormodal

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager

/**
 * The modal takes 90% of the screen width in portrait and 60% in landscape; its height wraps the
 * content.
 */
class ErrorModalPresenter : ErrorModalContract.Presenter {
    override fun getLayoutParams(params: WindowManager.LayoutParams, configuration: Configuration, displayMetrics: DisplayMetrics): WindowManager.LayoutParams {
        // Any orientation other than landscape, including undefined, takes the portrait share.
        val share = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 0.6 else 0.9
        // toInt truncates: 1080 px in portrait gives 972, and 2340 px in landscape gives 1404.
        params.width = (displayMetrics.widthPixels * share).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        return params
    }
}
