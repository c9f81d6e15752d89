/*
 * Empty type; receivers react to it purely by class.
 */
package com.q2.app.core.events.mrdc;

public class AccountsLoadedEvent {}
