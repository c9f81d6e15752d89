package com.q2.q2_ui_components.widgets.dialog.errormodal

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * MVP contract of the error modal: the presenter sizes the dialog window.
 */
interface ErrorModalContract {
    interface Presenter {
        /**
         * Width depends only on orientation and display width; the presenter changes the given
         * params in place and returns them.
         */
        fun getLayoutParams(params: WindowManager.LayoutParams, configuration: Configuration, displayMetrics: DisplayMetrics): WindowManager.LayoutParams
    }
}
