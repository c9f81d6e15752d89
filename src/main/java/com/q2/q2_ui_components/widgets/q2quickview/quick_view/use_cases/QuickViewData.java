/*
 * Wraps the repository's fetch-and-refresh call with a refreshing flag. getQuickViewAccountData
 * sets the flag, returns whatever list the repository hands back at once, and clears the flag when
 * the repository reports either an updated list or a failed remote call. Results pass on to an
 * optional QvDataCallback, and any exception that callback throws is logged rather than propagated
 * into the repository.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases;

import android.util.Log;

import com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.model.Account;

import java.util.ArrayList;

public class QuickViewData {

    private static final String TAG = "QuickViewData";

    /**
     * Written through the synchronized setIsRefreshing and read through quickViewDataIsRefeshing,
     * both locking this instance.
     */
    boolean isRefreshing = false;

    private QuickViewContract.Repository repository;

    public QuickViewData(QuickViewContract.Repository repository) {
        this.repository = repository;
    }

    private synchronized void setIsRefreshing(boolean newValue) {
        isRefreshing = newValue;
    }

    public synchronized boolean quickViewDataIsRefeshing() {
        return isRefreshing;
    }

    public ArrayList<Account> getQuickViewAccountData(final QuickViewContract.QvDataCallback callback) {
        // Set before the repository is called, so that if the repository invokes the callback
        // synchronously, the false written there is not overwritten afterwards with true.
        setIsRefreshing(true);
        return repository.getQuickViewAccountsAndRefresh(new QuickViewContract.RepositoryCallback() {
            @Override
            public void onAccountListUpdated(ArrayList<Account> accounts) {
                setIsRefreshing(false);
                // The callback is optional; with null, only the flag is updated.
                if (callback != null) {
                    try {
                        callback.onSuccess(accounts);
                    } catch (Throwable t) {
                        Log.e(TAG, "Exception calling callback.onSuccess: " + t.getMessage());
                    }

                }
            }

            @Override
            public synchronized void onRemoteCallFailed(int errorCode) {
                setIsRefreshing(false);
                if (callback != null) {
                    try {
                        callback.onFailure(errorCode);
                    } catch (Throwable t) {
                        Log.e(TAG, "Exception calling callback.onFailure: " + t.getMessage());
                    }
                }
            }
        });
    }

}
