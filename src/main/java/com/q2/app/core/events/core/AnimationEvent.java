/*
 * Carries one integer animation state set at construction; getAnimationStateEnded exposes 1, so
 * receivers can compare the state against it.
 */
package com.q2.app.core.events.core;

public class AnimationEvent {

    private static final int ANIMATION_STATE_ENDED = 1;

    private int animationState;

    public AnimationEvent(int animationState) {
        this.animationState = animationState;
    }

    public static int getAnimationStateEnded() {
        return ANIMATION_STATE_ENDED;
    }

    public int getAnimationState() {
        return animationState;
    }
}
