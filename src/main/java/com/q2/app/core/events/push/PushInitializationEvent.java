/*
 * Bundles five values set once by the constructor: an integer success status, an FCM token, a
 * device nickname, a last-change date string and an error message.
 */
package com.q2.app.core.events.push;

public class PushInitializationEvent {

    private int successStatus;
    private String fcmToken;
    private String deviceNickname;
    private String lastChangeDate;
    private String errorMessage;

    public PushInitializationEvent(int successStatus, String fcmToken, String deviceNickname, String lastChangeDate, String errorMessage) {
        this.successStatus = successStatus;
        this.fcmToken = fcmToken;
        this.deviceNickname = deviceNickname;
        this.lastChangeDate = lastChangeDate;
        this.errorMessage = errorMessage;
    }
}
