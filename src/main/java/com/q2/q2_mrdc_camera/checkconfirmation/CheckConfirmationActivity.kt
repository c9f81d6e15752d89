/*
 * Shows a preview of a captured check image and lets the user accept it or ask to retake it,
 * returning the image as the activity result in both cases. Callers build the launch intent with
 * getIntent, which nests the image parcel inside a bundle extra. onCreate unpacks it and hands it
 * to the presenter along with this activity's main-thread coroutine context, then wires the two
 * buttons and calls onViewCreate. The presenter later calls back loadPreviewImage, and a button
 * click ends in finishViewWithResult.
 */
package com.q2.q2_mrdc_camera.checkconfirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.databinding.ActivityCheckConfirmationBinding
import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import com.q2.q2_ui_components.theme.AppColors
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.utils.Strings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

class CheckConfirmationActivity : AppCompatActivity(), CheckConfirmationContract.View, CoroutineScope {

    private lateinit var binding: ActivityCheckConfirmationBinding

    private lateinit var presenter: CheckConfirmationContract.Presenter
    /**
     * Shared with the presenter, so its coroutines run under this activity's job on the main
     * thread.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    /**
     * One listener serves both buttons and dispatches on view id; any other id does nothing.
     */
    private val clickListener = View.OnClickListener { view ->
        if (view.id == R.id.rdccamera_checkconfirm_confirm_button) presenter.onImageConfirmed()
        else if (view.id == R.id.rdccamera_checkconfirm_retake_button) presenter.onRetakeImage()
    }

    /**
     * Needs binding to be inflated first; the font is applied only when Theme.getFont returns
     * non-null.
     */
    private fun themeViews() {
        val themeColors: AppColors = Theme.getThemeColors(this)
        Theme.themeNormalButton(this, themeColors, binding.rdccameraCheckconfirmRetakeButton)
        binding.rdccameraCheckconfirmRetakeButton.setTextColor(
            ColorParser.getColorFromColorString(
                themeColors.buttonTextColor
            )
        )
        Theme.themeSubmitButton(this, themeColors, binding.rdccameraCheckconfirmConfirmButton)
        binding.rdccameraCheckconfirmConfirmButton.setTextColor(
            ColorParser.getColorFromColorString(
                themeColors.submitButtonTextColor
            )
        )

        val font = Theme.getFont(this)
        font?.let {
            binding.rdccameraCheckconfirmConfirmButton.typeface = font.regular
            binding.rdccameraCheckconfirmRetakeButton.typeface = font.regular
        }
    }

    /**
     * Confirm and retake both end here with RESULT_OK, so the caller tells them apart by the
     * image's isUserConfirmed flag that the presenter sets.
     */
    override fun finishViewWithResult(capturedCheckImage: CapturedCheckImage) {
        val returnIntent = Intent()
        returnIntent.putExtra("com.q2.q2_mrdc_camera.activity_result_captured_image", capturedCheckImage)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun loadPreviewImage(imageData: ByteArray) {
        // If the bytes cannot be decoded, BitmapFactory returns null and the preview stays empty.
        val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.count())
        binding.rdccameraCheckconfirmPreviewImage.setImageBitmap(bitmap)
    }

    //region Lifecycle -----------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "CheckConfirmationActivity::onCreate")
        Strings.getLanguageAndApply(this)
        binding = ActivityCheckConfirmationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Get image from extras
        val bundle = intent.getBundleExtra("bundle")
        // The !! throws if the activity was started without the bundle that getIntent adds, so it
        // must be launched through getIntent.
        val capturedImaged: CapturedCheckImage =
            bundle?.getParcelable(CHECK_CONFIRMATION_IMAGE)!!

        // instantiate the presenter
        presenter = CheckConfirmationPresenter(this, capturedImaged, coroutineContext)

        // setup view
        themeViews()
        binding.rdccameraCheckconfirmConfirmButton.setOnClickListener(clickListener)
        binding.rdccameraCheckconfirmRetakeButton.setOnClickListener(clickListener)

        // Runs last, after the buttons are themed and wired, and starts the asynchronous preview
        // load.
        presenter.onViewCreate()
    }

    //endregion

    companion object {
        private const val CHECK_CONFIRMATION_IMAGE =
            "com.q2.q2_mrdc_camera.checkconfirmationactivity.check_confirmation_image"

        const val TAG = "CheckConfirmation"
        /**
         * onCreate reads back the same two keys: the "bundle" extra and the private image key
         * inside it.
         */
        fun getIntent(context: Context?, capturedImaged: CapturedCheckImage): Intent {
            val intent = Intent(context, CheckConfirmationActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(
                CHECK_CONFIRMATION_IMAGE,
                capturedImaged
            )
            intent.putExtra("bundle", bundle)

            return intent
        }
    }
}
