/*
 * A marker type with nothing inside; its class is the signal.
 */
package com.q2.app.core.events.login;

public class ShowPinCodeKeyboardEvent {}
