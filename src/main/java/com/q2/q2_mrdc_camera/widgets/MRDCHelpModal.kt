/*
 * Inflates the help dialog's layout, wires both close controls to dismiss it, and paints the close
 * button and the four bullets from the app theme before the view is handed back. The theme colours
 * are read once, and the parsed submit-text colour is reused for the button and the bullets.
 */
package com.q2.q2_mrdc_camera.widgets

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.databinding.FragmentMrdcHelpModalBinding
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser

/**
 * The camera help as a dialog, for tablets; phones open the RDCCameraHelp screen instead.
 */
class MRDCHelpModal : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the DialogFragment places the returned view in its own
        // dialog window.
        val binding = FragmentMrdcHelpModalBinding.inflate(inflater, container, false)
        binding.rdccameraHelpdialogCloseButton.setOnClickListener { dismiss() }
        binding.rdccameraHelpdialogCloseX.setOnClickListener { dismiss() }
        // Theming runs before the root is returned, so the dialog is never shown with its unthemed
        // colours.
        themeViews(binding)
        return binding.root
    }

    /**
     * Same colours as the help screen: the button and the bullet points take the submit colours.
     */
    private fun themeViews(binding: FragmentMrdcHelpModalBinding) {
        val themeColors = Theme.getThemeColors(requireContext())
        val textColor = ColorParser.getColorFromColorString(themeColors.submitButtonTextColor)
        Theme.themeSubmitButton(requireContext(), themeColors, binding.rdccameraHelpdialogCloseButton)
        // Set after the helper call, so this is the last text colour applied to the button.
        binding.rdccameraHelpdialogCloseButton.setTextColor(textColor)

        // The cast expects the resource to be a shape drawable; any other drawable type would
        // throw ClassCastException here.
        val bulletPointBackground =
            ContextCompat.getDrawable(requireContext(), R.drawable.common_circle_background) as GradientDrawable
        bulletPointBackground.setColor(Color.parseColor(themeColors.submitButtonColor))
        with(binding) {
            // with only builds the list of the four bullet views; forEach then gives each of them
            // the one tinted background and the text colour.
            listOf(rdccameraHelpdialogHelpBullet1, rdccameraHelpdialogHelpBullet2, rdccameraHelpdialogHelpBullet3, rdccameraHelpdialogHelpBullet4)
        }.forEach {
            it.background = bulletPointBackground
            it.setTextColor(textColor)
        }
    }
}
