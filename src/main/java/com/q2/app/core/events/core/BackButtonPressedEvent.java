/*
 * Holds no fields or methods; an instance means something only through its class.
 */
package com.q2.app.core.events.core;

public class BackButtonPressedEvent {}
