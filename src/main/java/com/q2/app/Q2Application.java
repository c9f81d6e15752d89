package com.q2.app;

/**
 * The application: its base injects it, then runs the core start-up.
 */
public class Q2Application extends Hilt_Q2Application {
}
