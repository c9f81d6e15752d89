/*
 * Models one push-registration record from the service: the device and token details, the alert
 * settings, and the timestamps of its life cycle. getServerSyncTimeAsDateTime picks one of those
 * timestamps and turns it into epoch milliseconds.
 */
package com.q2.app.ws.models;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PushResponseEntity {
    private static final String TAG = "PushResponseEntity";
    public int id;

    public String createdAt = "";

    public boolean deleted = false;

    public String deletedAt = "";

    public String deviceString = "";

    public boolean enabled = false;

    public boolean useForAlerts = false;

    public boolean useForSecAlerts = false;

    public boolean useForSAC = false;

    public String gcmToken = "";

    public String nickName = "";

    public String statusChangedAt = "";

    public int userId = 0;

    /**
     *
     * @return time in millis from epoch
     */
    public long getServerSyncTimeAsDateTime() {
        // Picks the timestamp that matches the record's state: deletedAt for a deleted record,
        // otherwise statusChangedAt.
        String parseString;
        if (deleted) {
            parseString = deletedAt;
        } else {
            parseString = statusChangedAt;
        }
        // Falls back to createdAt when the chosen value is null or empty. For example,
        // deleted=true with deletedAt "" makes the method parse createdAt.
        if (parseString == null || parseString.isEmpty()) parseString = createdAt;
        if (parseString != null) {
            // The pattern needs milliseconds and a numeric zone offset such as +0000. A value
            // without the ".SSS" part fails to parse.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            try {
                Date date = dateFormat.parse(parseString);
                return date.getTime();
            } catch (ParseException e) {
                Log.d(TAG, "exception parsing server sync time: " + e.getMessage());
            }
        }
        // Reached when createdAt is null or when parsing fails, so 0 stands for "no usable time".
        return 0;
    }
}
