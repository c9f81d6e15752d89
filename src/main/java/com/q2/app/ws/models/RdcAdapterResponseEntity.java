package com.q2.app.ws.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Deposit adapter result, decoded from the base64 JSON in a submission response's form config.
 * A new instance has no validation fields and zero counts.
 */
public class RdcAdapterResponseEntity {
    public List<RdcAdapterResponseValidationFieldEntity> validationFields = new ArrayList<>();
    /**
     * Counts of fatal and warning messages; both stay 0 when the keys are absent.
     */
    public int fatalCount = 0;
    public int warnCount = 0;
    /**
     * Vendor ids of the submitted images, sent back when the user proceeds despite warnings.
     */
    public String vendorIdFront = null;
    public String vendorIdBack = null;
}
