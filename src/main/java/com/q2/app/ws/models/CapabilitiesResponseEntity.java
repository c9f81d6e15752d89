package com.q2.app.ws.models;

/**
 * The "capabilities" object of a login reply; no capability is read by the app.
 */
public class CapabilitiesResponseEntity {
}
