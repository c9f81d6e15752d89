package com.q2.app.core.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

import com.q2.app.core.databinding.DialogfragmentAgeVerificationBinding
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.utils.Strings

/**
 * Shows the Age Verification dialog.
 */
class AgeVerificationDialogFragment : DialogFragment() {
    /**
     * The binding is set in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogfragmentAgeVerificationBinding

    companion object {
        // Tag identifying this dialog
        const val TAG: String = "AgeVerificationDialog"

        fun newInstance() = AgeVerificationDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handle back button closure
        this.isCancelable = false
        // Keep the dialog across configuration changes
        this.retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Returning true consumes the back key release. The key-down event is passed on, but the
        // dialog stays because it is not cancelable.
        dialog.setOnKeyListener { _, keyCode, event ->
            // Consume the back key release so the dialog can't be dismissed.
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Apply the app language before loading strings
        Strings.getLanguageAndApply(requireContext())
        // Inflate the layout for this fragment
        binding = DialogfragmentAgeVerificationBinding.inflate(inflater, container, false)
        // These strings are loaded after the language is applied, so they appear in the app
        // language.
        binding.ageVerificationTitle.text = resources.getString(R.string._t_mob_login_restricted_access_header)
        binding.ageVerificationMessage.text = resources.getString(R.string._t_mob_login_restricted_access_message)
        return binding.root
    }
}
