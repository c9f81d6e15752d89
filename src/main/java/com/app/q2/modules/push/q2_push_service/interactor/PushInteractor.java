/*
 * Declares the push operations (delete, disable, sync, and enable with a token, nickname and
 * categories), each reporting its outcome through PushCallBack, plus a read of the current
 * PushRegistration.
 */
package com.app.q2.modules.push.q2_push_service.interactor;

import com.app.q2.modules.push.q2_push_service.data.model.PushRegistration;
import com.app.q2.modules.push.q2_push_service.data.model.Q2PushCategories;

public interface PushInteractor
{
    void deletePush(final PushCallBack callBack);
    void disablePush(final PushCallBack callBack);
    void syncPush(final PushCallBack callBack);
    void enablePush(final String token, final String nickname, final Q2PushCategories newCategories, final PushCallBack callBack);
    public PushRegistration getCurrentPushRegistration();

    public interface PushCallBack
    {
        /**
         * Receives a message describing the failure.
         */
        void onFailure(final String message);
        void onSuccess();
    }
}
