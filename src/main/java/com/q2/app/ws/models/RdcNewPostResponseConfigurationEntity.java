package com.q2.app.ws.models;

import java.util.ArrayList;

/**
 * Field errors of a deposit post, decoded from the response's base64 form config. The list starts
 * empty, so errors can be added to a new instance.
 */
public class RdcNewPostResponseConfigurationEntity {
    /**
     * A new instance starts with an empty list, not null, so errors can be added without a check.
     */
    public ArrayList<RdcValidationFieldsEntity> validationFields = new ArrayList<>();
}
