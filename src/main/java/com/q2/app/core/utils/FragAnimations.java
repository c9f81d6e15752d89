/*
 * Maps a small set of int animation codes to the four custom animator resources of a fragment
 * transaction. The four resources are the enter, exit, pop-enter and pop-exit animations, in that
 * order.
 */
package com.q2.app.core.utils;

import androidx.fragment.app.FragmentTransaction;

import com.q2.app.core.R;

public class FragAnimations {

    /**
     * These codes are the values setTransactionAnimation accepts. ANIMATION_STANDARD has no case
     * of its own, so it, like any unknown value, gets the card-flip default.
     */
    public static final int ANIMATION_NONE            = 0;
    public static final int ANIMATION_STANDARD        = 1;
    public static final int ANIMATION_SLIDEIN_UP      = 2;
    public static final int ANIMATION_SLIDEOUT_DOWN   = 3;
    public static final int ANIMATION_SLIDEIN_UP_AND_OUT_DOWN   = 4;
    public static final int ANIMATION_SLIDEIN_LEFT = 5;
    public static final int ANIMATION_FADEOUT      = 6;

    /**
     * Must be called on the transaction before the fragment operations it should animate are
     * added, since custom animations apply to operations added after them.
     */
    public static void setTransactionAnimation(FragmentTransaction transaction, int animation) {
        // Set up animation resources and properties
        switch (animation) {
            case ANIMATION_NONE:
                transaction.setCustomAnimations(
                    R.animator.no_animation,
                    R.animator.no_animation,
                    R.animator.no_animation,
                    R.animator.no_animation
                );
                break;
            // The new fragment slides up while the outgoing one does not move; popping back uses
            // the same pair.
            case ANIMATION_SLIDEIN_UP:
                transaction.setCustomAnimations(
                    R.animator.slide_up,
                    R.animator.no_animation,
                    R.animator.slide_up,
                    R.animator.no_animation
                );
                break;
            case ANIMATION_SLIDEOUT_DOWN:
                transaction.setCustomAnimations(
                    R.animator.no_animation,
                    R.animator.slide_down,
                    R.animator.no_animation,
                    R.animator.slide_down
                );
                break;
            case ANIMATION_SLIDEIN_UP_AND_OUT_DOWN:
                transaction.setCustomAnimations(
                    R.animator.slide_up,
                    R.animator.slide_down,
                    R.animator.slide_up,
                    R.animator.slide_down
                );
                break;
            case ANIMATION_SLIDEIN_LEFT:
                transaction.setCustomAnimations(
                    R.animator.slide_in_left,
                    R.animator.slide_back,
                    R.animator.slide_in_left,
                    R.animator.slide_back
                );
                break;
            case ANIMATION_FADEOUT:
                transaction.setCustomAnimations(
                    R.animator.fade_in,
                    R.animator.fade_out,
                    R.animator.fade_in,
                    R.animator.fade_out
                );
                break;
            // Reached for ANIMATION_STANDARD (1) and any value outside 0 to 6. Here the back-stack
            // pop uses the left-flip animators, so it turns the other way from the forward
            // transition.
            default:
                transaction.setCustomAnimations(
                    R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out,
                    R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out
                );
        }
    }
}
