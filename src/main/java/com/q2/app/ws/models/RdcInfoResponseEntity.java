package com.q2.app.ws.models;

/**
 * Response of "mobilews/rdc" and "mobilews/rdc/new": accounts, base64 config, history and
 * disclaimers under data.
 */
public class RdcInfoResponseEntity {
    /**
     * Non-null by default, so a reply with no data key still gives an empty object.
     */
    public RdcDataEntity data = new RdcDataEntity();
}
