/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.q2.app.core.events.login;

public class setStandardLoginEvent {}
