package com.q2.q2_ui_components.widgets.q2quickview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Adds a fraction of the start-to-target difference to the current height on every frame rather
 * than interpolating from the start height.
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

        // The offset accumulates each frame and its sign is start minus target; start 100 and
        // target 300 gives -200 * t, so the height moves away from the target.
        float dif = (startHeight - targetHeight) * interpolatedTime;
        view.getLayoutParams().height += (int) dif;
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
