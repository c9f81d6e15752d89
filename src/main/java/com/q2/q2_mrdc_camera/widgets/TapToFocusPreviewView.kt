package com.q2.q2_mrdc_camera.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.camera.view.PreviewView

/**
 * Camera preview that reports where it is tapped, in the preview's coordinates, while touch is
 * enabled.
 */
class TapToFocusPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val cameraPreviewView = PreviewView(context)

    var onViewTouched: ((Float, Float) -> Unit)? = null

    private var touchDisabled = false

    init {
        addView(cameraPreviewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The tap counts when the finger is lifted.
        cameraPreviewView.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP && !touchDisabled) {
                // performClick keeps accessibility click handling in step with this custom touch
                // listener.
                view.performClick()
                // x and y are relative to the preview view.
                onViewTouched?.invoke(event.x, event.y)
            }
            // Every event is consumed, even while touch is disabled, so touches never reach the
            // views behind the preview.
            true
        }
    }

    fun setTouchDisabled(disabled: Boolean) {
        touchDisabled = disabled
    }
}
