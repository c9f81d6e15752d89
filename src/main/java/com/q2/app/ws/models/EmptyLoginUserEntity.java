package com.q2.app.ws.models;

/**
 * Empty "mobilews/logonUser" body ("{}"), used when the session already comes from a token.
 */
public class EmptyLoginUserEntity {
}
