/*
 * Shows a themed rate-the-app notice in a LinearLayout that inflates its layout into itself and
 * caches the theme colors at construction. showAppRate reapplies those colors to the rounded
 * background, the close icon and the text, then sets the text. The companion parses color strings
 * with a white fallback and keeps one weakly held shared view for getInstance.
 */
package com.q2.q2_ui_components.widgets.system_notification

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import com.bugsnag.android.Bugsnag
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.databinding.SystemNotificationBinding
import com.q2.q2_ui_components.theme.AppColors
import com.q2.q2_ui_components.theme.Theme
import androidx.core.content.ContextCompat
import logging.AppLogger
import java.lang.ref.WeakReference

class SystemNotification @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var binding = SystemNotificationBinding.inflate(LayoutInflater.from(context), this, true)
        private set
    private var appColors: AppColors

    init {
        appColors = Theme.getThemeColors(context)
    }

    /**
     * Declared after binding because properties initialize in order; placed above it, binding
     * would still be null here.
     */
    val systemNotificationClose: ImageButton = binding.systemNotificationClose

    private fun updateTheme(appColors: AppColors, context: Context ) {
        this.appColors = appColors
        // The as cast lets a null drawable through but throws ClassCastException if the resource
        // is not a GradientDrawable.
        val drawable = ContextCompat.getDrawable(context, R.drawable.system_notification_border_rounded) as GradientDrawable?
        drawable?.setColor(getColorFromColorString(appColors.quicktipBackgroundColor))
        binding.systemNotificationFrameLayout.background = drawable
        binding.systemNotificationClose.setColorFilter(SystemNotification
            .getColorFromColorString(appColors.quicktipTextColor))
        binding.systemNotificationRateElement.setTextColor(getColorFromColorString(appColors.quicktipTextColor))
    }

    fun showAppRate(text: String) {
        // Uses the colors read at construction, so a later theme change is not picked up here.
        updateTheme(appColors, context)
        binding.systemNotificationRateElement.text = text
    }

    companion object {
        private const val TAG = "SystemNotification"

        fun getColorFromColorString(colorAsString: String): Int {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, such as
            // "blue-ish"; the catch logs it, reports it to Bugsnag and returns white.
            return try { Color.parseColor(colorAsString) }
            catch (exception: Exception) {
                AppLogger.Default.debug(TAG, "Exception trying to getColorFromColorString with String: " +
                        "$colorAsString\n\t:Exception: ${exception.message}")
                Bugsnag.notify(exception)
                Color.parseColor("#FFFFFF") // Default to White
            }
        }

        /**
         * Volatile lets the unlocked first read in getInstance see a reference set by another
         * thread.
         */
        @Volatile
        private var instance: WeakReference<SystemNotification>? = null

        /**
         * The second null check inside the lock means racing callers create only one view. The
         * first caller's context and attrs are kept while that view lives (it is held weakly), and
         * later arguments are ignored.
         */
        fun getInstance(context: Context, attrs: AttributeSet? = null) =
            instance?.get() ?: synchronized(this) {
                // Once the held view is garbage collected, get() returns null and the next caller
                // builds a fresh view from its own arguments.
                instance?.get() ?: SystemNotification(context, attrs).also { instance = WeakReference(it) }
            }
    }

}
