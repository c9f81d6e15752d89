/*
 * Declares the contract shared by the quick-view use cases. It holds a repository interface that
 * returns stored accounts and reports refresh results through a callback, and four result
 * callbacks that pair onSuccess with an int onFailure code. It also holds the error codes and the
 * date pattern that the registration and data classes compare against.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases;

import com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.model.Account;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.model.Config;

import java.util.ArrayList;

public interface QuickViewContract {

    interface Repository {
        /**
         * QuickViewData hands this return value straight back to its own caller, and it clears its
         * refreshing flag only when the callback passed here fires.
         */
        ArrayList<Account> getQuickViewAccountsAndRefresh(RepositoryCallback callback);
        ArrayList<Account> getStoredQuickViewAccounts();
        void refreshQuickViewAccounts(RepositoryCallback callback);
        void clearCallback();
        void setCallback(RepositoryCallback callback);
    }

    interface RepositoryCallback {
        void onAccountListUpdated(ArrayList<Account> accounts);
        void onRemoteCallFailed(int errorCode);
    }

    interface QvDataCallback {
        void onSuccess(ArrayList<Account> accounts);
        void onFailure(int errorCode);
    }

    interface QvRegistrationCallback {
        void onSuccess();
        void onFailure(int errorCode);
    }

    interface QvDeleteCallback {
        void onSuccess();
        void onFailure(int errorCode);
    }

    interface QvConfigCallback {
        void onSuccess(Config config);
        void onFailure(int errorCode);
    }

    /**
     * Zero is the value each server errorReturnCode is compared against for success;
     * QUICK_VIEW_ERROR_SERVER_ERROR is reported instead whenever there is no usable HTTP response.
     */
    int QUICK_VIEW_ERROR_SERVER_SUCCESS = 0;
    int QUICK_VIEW_ERROR_SERVER_ERROR = 1;
    int QUICK_VIEW_DATA_FORMAT_ERROR = 2;
    int QUICK_VIEW_ERROR_NOT_ENABLED = -1504;
    int QUICK_VIEW_ERROR_NO_CONFIGURATION_PRESENT = -1505;
    int QUICK_VIEW_ERROR_INVALID_ACOUNT_IN_CONFIGURATION = -1506;
    int QUICK_VIEW_ERROR_CONFIGURATION_EXCEEDS_ACCOUNT_MAX = -1507;
    int QUICK_VIEW_ERROR_CONFIGURATION_NO_ACCOUNTS = -1508;
    /**
     * Used to parse the stored token expiry text in QuickViewRegistration; the trailing zzz reads
     * a general time zone.
     */
    String QUICK_VIEW_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSzzz";

}
