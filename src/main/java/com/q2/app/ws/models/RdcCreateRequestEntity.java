package com.q2.app.ws.models;

/**
 * Body of the deposit post to "mobilews/rdc/new". Images are base64 strings; sendToHQ is the text
 * "true" or "false". Null fields are left out of the JSON.
 */
public class RdcCreateRequestEntity {
    public String amount = null;
    public String destinationAccountId = null;
    public String frontImage = null;
    public String backImage = null;
    public String checkNumber = null;
    public String vendorIdFront = null;
    public String vendorIdBack = null;
    /**
     * A string, not a boolean: the body carries "true" or "false" as text.
     */
    public String sendToHQ = null;
}
