/*
 * Shows a full-screen prompt that asks the user to approve or reject a sign-in, then sends the
 * choice. The message comes from a parcelable extra put in by getIntent. When that extra is
 * absent, it comes from mapIntentTo2faMessage applied to the launching intent. Confirm and deny
 * each pass the stored message to TwoFactorAuthService with the matching flag and then close the
 * task. The explanation button opens ExplanationActivity.
 */
package com.q2.q2_2fa.userauthorization

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.q2.q2_2fa.data.Q22faRemoteMessage
import com.q2.q2_2fa.data.mapIntentTo2faMessage
import com.q2.q2_2fa.databinding.ActivityUserAuthorizationBinding
import com.q2.q2_2fa.service.TwoFactorAuthService
import com.q2.q2_ui_components.theme.AppColors
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.utils.Strings
import com.q2.q2_ui_components_v2.extensions.EdgeToEdgeHelper
import androidx.core.graphics.ColorUtils

class UserAuthorizationActivity : AppCompatActivity() {

    companion object {
        /**
         * Reuses the receiver's key, so both classes read and write the message under one extra
         * name.
         */
        const val REMOTE_MESSAGE = NotificationResultReceiver.REMOTE_MESSAGE
        fun getIntent(context: Context, remoteMessage: Q22faRemoteMessage): Intent {
            return Intent(context, UserAuthorizationActivity::class.java).also {
                it.putExtra(REMOTE_MESSAGE, remoteMessage)
                // NEW_TASK is required when an activity is started from a non-activity context,
                // such as a service or receiver.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }

    private lateinit var binding: ActivityUserAuthorizationBinding

    /**
     * Stays null if neither source yields a message. The body text then keeps its layout value,
     * and the answer buttons send nothing but still close the screen.
     */
    private var remoteMessage: Q22faRemoteMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hasRemoteMessageFromIntent = this.intent.hasExtra(REMOTE_MESSAGE)
        if(hasRemoteMessageFromIntent){
            remoteMessage = this.intent.extras?.getParcelable<Q22faRemoteMessage?>(REMOTE_MESSAGE)
        } else {
            remoteMessage = mapIntentTo2faMessage(this.intent)
        }

        Strings.getLanguageAndApply(this)
        binding = ActivityUserAuthorizationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        themeViews()
        remoteMessage?.let {
            binding.userAuthText.text = it.body
        }
        binding.confirmAuthButton.setOnClickListener{
            onConfirmAuthorizationButtonClicked()
        }
        binding.denyAuthButton.setOnClickListener {
            onDenyAuthorizationButtonClicked()
        }
        binding.explanationButton.setOnClickListener {
            onExplanationButtonClicked()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after onCreate has already themed the status bar.
        EdgeToEdgeHelper.enableEdgeToEdgeForActivity(this, true, true)
    }

    private fun themeViews() {
        Theme.getThemeColors(this)!!.let {
            themeStatusBar(it)
            Theme.themeSubmitButton(this@UserAuthorizationActivity, it, binding.confirmAuthButton)
            binding.overPanelHeaderContainer.setBackgroundColor(Color.parseColor(it.headerBackgroundColor))
            binding.confirmAuthButton.setTextColor(ColorParser.getColorFromColorString(it.submitButtonTextColor))
            Theme.themeNegativeButton(this@UserAuthorizationActivity, it, binding.denyAuthButton)
            binding.denyAuthButton.setTextColor(ColorParser.getColorFromColorString(it.negativeButtonTextColor))
            binding.explanationButton.setTextColor(ColorParser.getColorFromColorString(it.negativeButtonTextColor))
        }
    }

    private fun themeStatusBar(theme: AppColors){
        // A ratio against white above 1.5 clears all flags, for example 21 for a black header. A
        // white header gives 1.0, which sets the light-status-bar flag so the icons are dark.
        val currentContrast = ColorUtils.calculateContrast(Color.WHITE, Color.parseColor(theme.headerBackgroundColor))
        window.statusBarColor = Color.parseColor(theme.headerBackgroundColor)
        if(currentContrast > 1.5){
            window.decorView.systemUiVisibility = 0
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun onHeaderCloseButtonClicked() {
        finish()
    }

    private fun onExplanationButtonClicked() {
        // The scene-transition bundle lets window or shared-element transitions run if the theme
        // defines any.
        startActivity(
            Intent(this, ExplanationActivity::class.java),
            ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
        )
    }

    private fun onConfirmAuthorizationButtonClicked() {
        TwoFactorAuthService.postAuthorizationResponse(accept = true, message = remoteMessage)
        // finishAndRemoveTask drops the whole task from recents, not just this activity, which
        // matters because getIntent launches it with NEW_TASK.
        finishAndRemoveTask()
    }

    private fun onDenyAuthorizationButtonClicked() {
        TwoFactorAuthService.postAuthorizationResponse(accept = false, message = remoteMessage)
        finishAndRemoveTask()
    }
}
