/*
 * Holds one device's push registration as a mutable bean: token, nickname, state as an int code,
 * user ID, device ID, last-modified timestamp and its Q2PushCategories. Values come in through the
 * full constructor or the setters and are read back through the getters.
 */
package com.app.q2.modules.push.q2_push_service.data.model;

import com.app.q2.modules.push.q2_push_service.data.PushState;

public class PushRegistration
{
    private String pushToken;
    private String pushNickname;
    /**
     * Stores the int from PushState.getValue() rather than the enum itself, so callers compare
     * against those int codes.
     */
    private int pushState;
    private int pushUserID;
    private String pushDeviceID;
    /**
     * Holds -1 in a registration built by the no-arg constructor, so -1 means no modification time
     * was ever set.
     */
    private long pushLastModifiedDate;
    /**
     * Can be null, and the no-arg constructor leaves it null, so callers of getPushCategories must
     * handle a null result.
     */
    private Q2PushCategories q2PushCategories;

    public PushRegistration()
    {
        // Defaults are a null token, nickname, device ID and categories, state
        // PushState.UNDEFINED, user ID 0 and date -1.
        this(null, null, PushState.UNDEFINED.getValue(), 0, null, -1, null);
    }

    public PushRegistration(String pushToken, String pushNickname, int pushState, int pushUserID, String pushDeviceID, long pushLastModifiedDate, Q2PushCategories q2PushCategories)
    {
        this.pushToken = pushToken;
        this.pushNickname = pushNickname;
        this.pushState = pushState;
        this.pushUserID = pushUserID;
        this.pushDeviceID = pushDeviceID;
        this.pushLastModifiedDate = pushLastModifiedDate;
        this.q2PushCategories = q2PushCategories;
    }

    public Q2PushCategories getPushCategories() {return q2PushCategories;}

    public String getPushDeviceID()
    {
        return pushDeviceID;
    }

    public long getPushLastModifiedDate()
    {
        return pushLastModifiedDate;
    }

    public int getPushState()
    {
        return pushState;
    }

    public String getPushToken()
    {
        return pushToken;
    }

    public int getPushUserID()
    {
        return pushUserID;
    }

    public void setPushCategories(Q2PushCategories q2PushCategories) {this.q2PushCategories = q2PushCategories;}

    public void setPushDeviceID(String pushDeviceID)
    {
        this.pushDeviceID = pushDeviceID;
    }

    public void setPushLastModifiedDate(long pushLastModifiedDate)
    {
        this.pushLastModifiedDate = pushLastModifiedDate;
    }

    public void setPushNickname(String pushNickname)
    {
        this.pushNickname = pushNickname;
    }

    public void setPushState(int pushState)
    {
        this.pushState = pushState;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }

    public void setPushUserID(int pushUserID)
    {
        this.pushUserID = pushUserID;
    }
}
