/*
 * Shows an error dialog whose title and message come from its arguments bundle, which
 * Builder.build fills. onCreateView inflates the binding, copies any non-blank argument over the
 * layout's text, and wires both buttons to dismiss. onResume and onConfigurationChanged each pass
 * the window's current attributes, a configuration and system display metrics to the presenter,
 * then apply the params it returns. setThemeOnView reads binding, so it can only run after
 * onCreateView has set it.
 */
package com.q2.q2_ui_components.widgets.dialog.errormodal

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.q2.q2_ui_components.databinding.ModalErrorBinding
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.widgets.dialog.Q2BaseModal
import logging.AppLogger

/**
 * Error Modals provide the user with feedback after a failed task is attempted.
 */
class ErrorModal :
    Q2BaseModal() {

    companion object {
        private const val BUNDLE_ARGS_TITLE = "com.q2.q2_ui_components.widgets.dialog.error_modal.title"
        private const val BUNDLE_ARGS_PRIMARY_MESSAGE = "com.q2.q2_ui_components.widgets.dialog.error_modal.primary_message"

        const val TAG = "ErrorModal"
    }

    /**
     * Each modal builds its own presenter, used here only to size and place the dialog window.
     */
    private val presenter: ErrorModalContract.Presenter = ErrorModalPresenter()

    private var _binding: ModalErrorBinding? = null
    /**
     * The !! throws NullPointerException if binding is read while _binding is still null.
     */
    private val binding get() = _binding!! // Only valid after onCreateView()

    /**
     * Reapplies the presenter's window layout params for the new configuration.
     * @param newConfig The new Configuration instance.
     * @see onCreateView where we initiate the layout for the first time
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before the dialog or its window exists this is null, and the update is skipped.
        val windowParams: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (windowParams != null) {
            dialog?.window?.setAttributes(
                presenter.getLayoutParams(windowParams, newConfig, Resources.getSystem().displayMetrics)
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root.
        _binding = ModalErrorBinding.inflate(layoutInflater, container, false)
        val root = binding.root

        arguments?.let {
            val argTitle = it.getString(
                BUNDLE_ARGS_TITLE
            )
            val argPrimaryMessage = it.getString(
                BUNDLE_ARGS_PRIMARY_MESSAGE
            )

            // Missing or blank values keep the layout's default text; a title of "   " leaves the
            // default title in place.
            if (argTitle != null && !argTitle.isNullOrBlank())
                binding.errorModalTitleTextView.text =
                    it.getString(BUNDLE_ARGS_TITLE)
            if (argPrimaryMessage != null && !argPrimaryMessage.isNullOrBlank())
                binding.errorModalMessageBody.text =
                    it.getString(BUNDLE_ARGS_PRIMARY_MESSAGE)
        }

        // Both buttons only dismiss; no result is passed back to the caller.
        binding.errorModalCloseButton.setOnClickListener {
            this.dismiss()
        }

        binding.errorModalPrimaryButton.setOnClickListener {
            this.dismiss()
        }

        return root
    }

    /**
     * Applies the presenter's window layout params for the current configuration.
     * @see onCreateView where we initiate the layout for the first time
     */
    override fun onResume() {
        super.onResume()
        val windowParams: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (windowParams != null) {
            dialog?.window?.setAttributes(
                presenter.getLayoutParams(windowParams, resources.configuration, Resources.getSystem().displayMetrics)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.Default.tag(TAG).debug("showing Error Modal")
    }

    override fun setThemeOnView() {
        val themeColors = Theme.getThemeColors(this.requireContext())
        // The button text color is parsed from the theme's submit-button color string before the
        // shared submit-button theming is applied.
        binding.errorModalPrimaryButton.setTextColor(
            ColorParser.getColorFromColorString(
                themeColors.submitButtonTextColor
            )
        )
        Theme.themeSubmitButton(this.requireContext(), themeColors, binding.errorModalPrimaryButton)
    }

    /**
     * Fields stay null unless set, and build stores them even when they are null.
     */
    data class Builder(
        private var title: String? = null,
        private var primaryMessage: String? = null
    ) {

        fun title(title: String)= apply{ this.title = title }
        fun primaryMessage(message: String)= apply {this.primaryMessage = message }

        fun build(): ErrorModal {
            // The Builder is the intended way to make an instance, as it sets the arguments.
            return ErrorModal().apply {
                val args = Bundle()
                // A null title is stored as null, which getString returns as null, so onCreateView
                // keeps the default text.
                args.putString(BUNDLE_ARGS_TITLE, title)
                args.putString(
                    BUNDLE_ARGS_PRIMARY_MESSAGE,
                    primaryMessage
                )
                arguments = args
            }
        }
    }

}
