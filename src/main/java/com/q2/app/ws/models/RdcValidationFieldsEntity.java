package com.q2.app.ws.models;

/**
 * One field error of a deposit post; field is "front", "back" or "amount".
 */
public class RdcValidationFieldsEntity {
    public String field = "";
    public String msg = "";
    /**
     * Defaults to false, so an entry without the key counts as non-fatal.
     */
    public boolean isFatal = false;
}
