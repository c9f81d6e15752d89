/*
 * Plain holder of configuration values: validity flags, an error message, limit messages, and
 * daily, weekly, monthly and calendar-daily amounts and counts, most with a remaining counterpart.
 * Amounts are strings and counts are boxed Integers left null until set. The class has no
 * behaviour and is not Parcelable.
 */
package com.q2.app.ws.models;

import java.util.ArrayList;

public class RdcConfigurationEntity {
    public boolean MultiStep = false;
    public boolean UserValid = true;
    public String ErrorMessage = "";
    public ArrayList<String> LimitMessages = new ArrayList();
    public String HostAccountIds = "";
    public String DailyAmtRemain = "";
    public Integer DailyCountRemain = null;
    public String WeeklyAmtRemain = "";
    public Integer WeeklyCountRemain = null;
    public String MonthlyAmtRemain = "";
    public Integer MonthlyCountRemain = null;
    public String DailyAmt = "";
    public Integer DailyCount = null;
    public String WeeklyAmt = "";
    public Integer WeeklyCount = null;
    public String MonthlyAmt = "";
    public Integer MonthlyCount = null;
    public String CalDailyAmt = "";
    public String CalDailyAmtRemain = "";
    public Integer CalDailyTransaction = null;
    public Integer CalDailyTransactionRemain = null;
    /**
     * ItemAmt is a primitive double, so it reads 0.0 when never set, unlike the nullable counts.
     */
    public double ItemAmt;
    public String CameraLicense = null;
}
