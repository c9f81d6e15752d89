package com.q2.q2_ui_components.widgets.q2quickview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Sets the height on every frame by interpolating from the start height toward the target height.
 */
public class ExpandAnimation extends Animation {

    final int targetHeight;
    View view;
    final int startHeight;

    public ExpandAnimation(final View v, final int targetHeight) {

        this.view = v;
        this.targetHeight = targetHeight;
        // Captured once at construction, so the view needs a laid-out height by then.
        this.startHeight = v.getHeight();

    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {

        // The offset is target minus start, scaled by the interpolated time and applied to the
        // start height; start 100 and target 300 gives 100 + 200 * t.
        float dif = (targetHeight - startHeight) * interpolatedTime;
        view.getLayoutParams().height = startHeight + (int) dif;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
