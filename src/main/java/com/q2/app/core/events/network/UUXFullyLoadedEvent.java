/*
 * Stateless final class whose only member is a constant zero.
 */
package com.q2.app.core.events.network;

public final class UUXFullyLoadedEvent {
    public static final int $stable = 0;
}
