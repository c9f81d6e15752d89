/*
 * Carries one RdcAccountEntity, kept by reference and returned unchanged, so receivers see the
 * same object the sender built.
 */
package com.q2.app.core.events.mrdc;

import com.q2.app.ws.models.RdcAccountEntity;

public class AccountSelectedEvent {

    private RdcAccountEntity accountEntity;

    public AccountSelectedEvent(RdcAccountEntity accountEntity) {
        this.accountEntity = accountEntity;
    }

    public RdcAccountEntity getAccountEntity() {
        return accountEntity;
    }
}
