/*
 * Shows a themed information screen whose toolbar up arrow, home menu item and close button all
 * just finish the activity. onCreate applies the language, inflates the binding, installs the
 * toolbar as action bar with a title from a resource, wires the button and then calls themeViews.
 * themeViews colors every view from the theme's color strings and has themeStatusBar set the
 * status bar color and icon tone.
 */
package com.q2.push.enrollmentprompt

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.theme.AppColors
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.utils.Strings
import com.q2.q2_ui_components_v2.extensions.EdgeToEdgeHelper
import databinding.PushEnrollmentLearnMoreBinding
import androidx.core.graphics.ColorUtils

class PushEnrollmentLearnMoreActivity : AppCompatActivity() {
    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PushEnrollmentLearnMoreBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enableEdgeToEdgeForActivity(this, true, true, false, false)
        // Runs before the layout is inflated and before the title string below is looked up.
        Strings.getLanguageAndApply(this)

        binding = PushEnrollmentLearnMoreBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        setSupportActionBar(binding.toolbar)
        val actionBar : ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(getString(R.string._t_mob_push_learn_more_title))
        }

        binding.closeButton.setOnClickListener { finish() }

        // Themes last, after the binding exists and home-as-up has given the toolbar the
        // navigation icon that themeViews tints; a missing icon is skipped by the safe call.
        themeViews()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.q2.push.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun themeViews() {
        val colors = Theme.getThemeColors(this)

        themeStatusBar(colors)

        binding.contentContainer.setBackgroundColor(ColorParser.getColorFromColorString(colors.uuxColorBase))
        binding.toolbar.setBackgroundColor(ColorParser.getColorFromColorString(colors.headerBackgroundColor))
        binding.toolbar.setTitleTextColor(ColorParser.getColorFromColorString(colors.headerTextColor))
        binding.toolbar.navigationIcon?.setTint(ColorParser.getColorFromColorString(colors.headerTextColor))

        binding.titleText.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor))
        binding.subtitle1.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor))
        binding.step1.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor))
        binding.step2.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor))
        binding.subtitle2.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor))

        // The explicit text color is set after themeNormalButton, so it is the one that stays on
        // the button.
        Theme.themeNormalButton(this, colors, binding.closeButton)
        binding.closeButton.setTextColor(ColorParser.getColorFromColorString(colors.buttonTextColor))
    }

    /**
     * Styles the status bar with the theme's header colors.
     *
     * @param colors The header colors from the theme.
     */
    private fun themeStatusBar(colors: AppColors?) {
        // If window or colors is null, the status bar is left unchanged.
        if (window != null && colors != null) {
            // calculateContrast gives a ratio from 1 to 21 and needs an opaque header color.
            // Example: #EEEEEE has a luminance of about 0.855, so the ratio is (1 + 0.05) / (0.855
            // + 0.05) ≈ 1.16, below 1.5, giving dark icons; black gives 21 and light icons.
            val contrastWithWhite: Double =
                ColorUtils.calculateContrast(Color.WHITE, Color.parseColor(colors.headerBackgroundColor))
            // setSystemUiVisibility below replaces the decor view's whole flag set, so any other
            // system UI flags set before are cleared.
            window.setStatusBarColor(Color.parseColor(colors.headerBackgroundColor))
            // Pick the status bar icon tone from the header color's contrast with white
            if (contrastWithWhite > 1.5) {
                // Enough contrast so use light icons
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
            } else {
                // Low contrast so use dark icons
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }
    }

}
