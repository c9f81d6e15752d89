/*
 * Shows a camera help screen with four numbered tips, themed with the app's colors and font, and
 * closes when either the close button or the done button is tapped. onCreate sets up the view
 * binding before themeViews uses it, so the lateinit binding must be assigned first.
 */
package com.q2.q2_mrdc_camera.rdchelp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.databinding.ActivityRdccameraHelpBinding
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.utils.Strings
import androidx.core.content.ContextCompat

class RDCCameraHelp : AppCompatActivity() {
    private lateinit var binding: ActivityRdccameraHelpBinding

    companion object {
        /**
         * Only builds the intent and passes no extras, so callers start the screen with nothing to
         * configure.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, RDCCameraHelp::class.java)
        }
    }

    private fun themeViews() {
        val themeColors = Theme.getThemeColors(this)
        Theme.themeSubmitButton(this, themeColors, binding.rdccameraHelpDoneButton)
        binding.rdccameraHelpDoneButton.setTextColor(
            ColorParser.getColorFromColorString(
                themeColors.submitButtonTextColor
            )
        )

        // This single drawable instance is given to all four bullet points, so the one setColor
        // call colors them all. The cast to GradientDrawable and the !! both throw if the resource
        // is not a non-null GradientDrawable.
        val bulletPointBackground =
            ContextCompat.getDrawable(this, R.drawable.common_circle_background) as GradientDrawable?
        bulletPointBackground!!.setColor(Color.parseColor(themeColors.submitButtonColor))
        binding.rdccameraHelpBulletPoint1.background = bulletPointBackground
        binding.rdccameraHelpBulletPoint1.setTextColor(
            ColorParser.getColorFromColorString(
                themeColors.submitButtonTextColor
            )
        )

        binding.rdccameraHelpBulletPoint2.background = bulletPointBackground
        binding.rdccameraHelpBulletPoint2.setTextColor(
            ColorParser.getColorFromColorString(
                themeColors.submitButtonTextColor
            )
        )

        binding.rdccameraHelpBulletPoint3.background = bulletPointBackground
        binding.rdccameraHelpBulletPoint3.setTextColor(
            ColorParser.getColorFromColorString(
                themeColors.submitButtonTextColor
            )
        )

        binding.rdccameraHelpBulletPoint4.background = bulletPointBackground
        binding.rdccameraHelpBulletPoint4.setTextColor(
            ColorParser.getColorFromColorString(
                themeColors.submitButtonTextColor
            )
        )

        // If no custom font is set, every view keeps its layout typeface.
        Theme.getFont(this)?.let { font ->
            binding.rdccameraHelpDoneButton.typeface = font.regular
            binding.rdccameraHelpBulletPoint1.typeface = font.regular
            binding.rdccameraHelpHelpText1.typeface = font.regular
            binding.rdccameraHelpBulletPoint2.typeface = font.regular
            binding.rdccameraHelpHelpText2.typeface = font.regular
            binding.rdccameraHelpBulletPoint3.typeface = font.regular
            binding.rdccameraHelpHelpText3.typeface = font.regular
            binding.rdccameraHelpBulletPoint4.typeface = font.regular
            binding.rdccameraHelpHelpText4.typeface = font.regular
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated, so any language it applies is in effect when the
        // views are created.
        Strings.getLanguageAndApply(this)

        binding = ActivityRdccameraHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must follow the binding assignment, because reading the lateinit binding earlier throws
        // UninitializedPropertyAccessException.
        themeViews()

        // Both buttons only finish the activity, and neither one sets a result, so the caller gets
        // no data back.
        binding.rdccameraHelpCloseButton.setOnClickListener {
            finish()
        }

        binding.rdccameraHelpDoneButton.setOnClickListener {
            finish()
        }
    }
}
