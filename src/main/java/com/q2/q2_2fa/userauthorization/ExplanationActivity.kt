/*
 * Shows a static help screen about push two-factor sign-in, coloured from the app's theme.
 * onCreate enables edge-to-edge, applies the language, inflates the layout and installs the
 * toolbar as the action bar. Only after that does themeViews read the theme colours and paint the
 * background, toolbar, texts, back button and status bar. The toolbar up arrow, the home menu item
 * and the back button all just finish the activity.
 */
package com.q2.q2_2fa.userauthorization

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.q2.q2_2fa.databinding.ActivityExplanationBinding
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.theme.AppColors
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.utils.Strings
import com.q2.q2_ui_components_v2.extensions.EdgeToEdgeHelper
import androidx.core.graphics.ColorUtils

class ExplanationActivity : AppCompatActivity() {

    /**
     * Set in onCreate before themeViews reads it; reading it any earlier throws.
     */
    private lateinit var binding: ActivityExplanationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enableEdgeToEdgeForActivity(this, true, true, false, false)
        Strings.getLanguageAndApply(this)
        binding = ActivityExplanationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Enabling the up indicator here gives the toolbar the navigation icon that themeViews
        // tints later; the ?. call there skips tinting when the icon is null.
        setSupportActionBar(binding.pushAuthHelpToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string._t_mob_two_factor_auth_header)
        }

        binding.pushAuthHelpBackButton.setOnClickListener { finish() }
        themeViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the id the action bar gives its up arrow.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Overrides [AppCompatActivity.onResume]
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun themeViews() {
        // The !! makes a null colour set throw here, so Theme.getThemeColors must return colours
        // for this context.
        Theme.getThemeColors(this)!!.let{
            themeStatusBar(it)
            with(binding) {
                pushAuthHelpParent.setBackgroundColor(ColorParser.getColorFromColorString(it.uuxColorBase))
                pushAuthHelpToolbar.setBackgroundColor(ColorParser.getColorFromColorString(it.headerBackgroundColor))
                pushAuthHelpToolbar.setTitleTextColor(ColorParser.getColorFromColorString(it.headerTextColor))

                pushAuthHelpToolbar.navigationIcon?.setTint(ColorParser.getColorFromColorString(it.headerTextColor))
                pushAuthHelpHeaderText.setTextColor(ColorParser.getColorFromColorString(it.contentTextColor))
                pushAuthHelpParagraph1Text.setTextColor(ColorParser.getColorFromColorString(it.contentTextColor))
                pushAuthHelpParagraph2Text.setTextColor(ColorParser.getColorFromColorString(it.contentTextColor))
                ppushAuthHelpSubheaderText.setTextColor(ColorParser.getColorFromColorString(it.contentTextColor))
                Theme.themeNegativeButton(this@ExplanationActivity, it, pushAuthHelpBackButton)
                pushAuthHelpBackButton.setTextColor(ColorParser.getColorFromColorString(it.negativeButtonTextColor))
            }
        }
    }

    private fun themeStatusBar(theme: AppColors){
        // calculateContrast yields a ratio from 1 to 21. A white header gives 1.0, which is not
        // above 1.5, so the light-status-bar flag is set for dark icons. A black header gives 21
        // and clears all flags, which leaves light icons. Color.parseColor throws on a string it
        // cannot parse.
        val currentContrast = ColorUtils.calculateContrast(Color.WHITE, Color.parseColor(theme.headerBackgroundColor))
        window.statusBarColor = Color.parseColor(theme.headerBackgroundColor)
        if(currentContrast > 1.5){
            window.decorView.systemUiVisibility = 0
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
