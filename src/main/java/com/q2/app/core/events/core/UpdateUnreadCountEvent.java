/*
 * Carries one unread message count, fixed at construction; nothing here limits it to non-negative
 * values.
 */
package com.q2.app.core.events.core;

public class UpdateUnreadCountEvent {

    private int unreadMessageCount;

    public UpdateUnreadCountEvent(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
