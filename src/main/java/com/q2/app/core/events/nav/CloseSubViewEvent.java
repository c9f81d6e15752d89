/*
 * Carries whether closing is animated and which animation integer to use. The defaults are true
 * and 1, so the no-argument constructor means an animated close with animation 1.
 */
package com.q2.app.core.events.nav;

public class CloseSubViewEvent {

    private Boolean animated = true;
    private int animation = 1;

    public CloseSubViewEvent() {
    }

    public CloseSubViewEvent(Boolean animated) {
        this.animated = animated;
    }

    public CloseSubViewEvent(Boolean animated, int animation) {
        this.animated = animated;
        this.animation = animation;
    }

    public Boolean getAnimated() {
        return animated;
    }

    public int getAnimation() {
        return animation;
    }
}
