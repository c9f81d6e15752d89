package com.q2.app.ws.models;

/**
 * One validation message of a deposit adapter result; isFatal stays null when the key is absent.
 */
public class RdcAdapterResponseValidationFieldEntity {
    /**
     * Boxed, so an absent key stays null and can be told apart from false.
     */
    public Boolean isFatal = null;
    public String msg = "";
}
