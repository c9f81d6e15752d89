/*
 * Push registration states with fixed integer codes used for storage; fromValue maps a code back
 * to its constant and returns UNDEFINED for an unknown code such as 7.
 */
package com.app.q2.modules.push.q2_push_service.data;

public enum PushState {
    UNDEFINED(-1),
    AWAITING_INITIALIZATION(0),
    ON(1),
    REJECTED(2),
    DELETED(3);

    private final int value;

    PushState(int value) {
        this.value = value;
    }

    public static PushState fromValue(int value) {
        for (PushState pushState : PushState.values()) {
            if (pushState.value == value) {
                return pushState;
            }
        }

        return PushState.UNDEFINED;
    }

    public int getValue() {
        return this.value;
    }

}
