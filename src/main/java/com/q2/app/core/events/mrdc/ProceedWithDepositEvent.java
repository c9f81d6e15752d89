/*
 * Carries one flag set at construction, read back through depositWasSuccessful, which has no get
 * prefix.
 */
package com.q2.app.core.events.mrdc;

public class ProceedWithDepositEvent {

    private boolean depositWasSuccessful;

    public ProceedWithDepositEvent(boolean depositWasSuccessful) {
        this.depositWasSuccessful = depositWasSuccessful;
    }

    public boolean depositWasSuccessful() {
        return depositWasSuccessful;
    }
}
