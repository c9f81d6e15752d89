/*
 * Fetches Quick View balances from a remote service, trims them to a short list of Account
 * objects, caches that list as JSON in LocalStorage and reports the outcome to one registered
 * callback. refreshQuickViewAccounts records the callback, checks registration and enqueues a
 * Retrofit call. Its response handler either passes the account list to
 * formatAndNotifyQVAccountData, which stores and then notifies, or reports an error code through
 * notifyCallbackOfRemoteFailure. getQuickViewAccountsAndRefresh starts that asynchronous refresh
 * but returns the previously cached list at once, so new data arrives only through the callback.
 * The callback field is the shared state, and every method that reads or writes it is
 * synchronized.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.AccountItem;
import com.q2.app.ws.models.QuickViewBalanceBodyEntity;
import com.q2.app.ws.models.QuickViewBalanceData;
import com.q2.app.ws.models.QuickViewBalanceResponseEntity;
import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.utils.LocalStorage;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.model.Account;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewContract;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewRegistration;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QuickViewRepositoryImpl implements QuickViewContract.Repository {

    private final static String TAG = "QuickViewRepositoryImpl";

    /**
     * Both storeQvAccountData and getStoredQuickViewAccounts use this storage key, so changing it
     * leaves any previously cached list unreachable.
     */
    private static final String QUICK_VIEW_DATA_KEY = "com.q2.app.core.quick_view.domain.data";

    private LocalStorage localStorage;
    private QuickViewContract.RepositoryCallback callback;
    private QuickViewRegistration quickViewRegistration;
    private Context context;

    public QuickViewRepositoryImpl(LocalStorage localStorage,
                                   QuickViewRegistration quickViewRegistration,
                                   Context context) {
        this.localStorage = localStorage;
        this.quickViewRegistration = quickViewRegistration;
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the text does not match the pattern, so the account is
     * still built and simply carries a null as-of date.
     */
    private Date convertStringToDate(String dateString) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSzzz");
        Date date = null;
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            Log.d(TAG, "Error parsing date string " + dateString + ". Got exception: " + e.getMessage());
        }
        return date;
    }

    /**
     * Keeps at most five visible accounts that have a balance, in server order. For example, with
     * eight items where item 2 is hidden and item 4 has no balance, the result is items 1, 3, 5, 6
     * and 7, and item 8 is skipped because the size check at the top of the loop already sees
     * five.
     */
    private void formatAndNotifyQVAccountData(List<AccountItem> qvAccountData) {
        ArrayList<Account> accounts = new ArrayList<>();
        if (qvAccountData != null) {
            for (AccountItem account : qvAccountData) {
                if (accounts.size() < 5) {
                    if (!account.isHiddenAccount()) {
                        Account qvAccount = new Account();
                        qvAccount.setDisplayOrder(account.getDisplayOrder());
                        // An empty account name is replaced by a localized fallback label so the
                        // row never shows a blank description.
                        String accountName = account.getQVAccountName().isEmpty() ? context.getString(R.string._t_mob_quick_view_unknown_account_name)
                                : account.getQVAccountName();
                        qvAccount.setAccountDesc(accountName);
                        qvAccount.setAsOfDate(convertStringToDate(account.getDataAsOfDate()));
                        qvAccount.setBalanceDescription(account.getQVBalanceDescription());
                        qvAccount.setBalance(account.getQVBalanceAmount());
                        // The balance check runs after the entry is built, so accounts without a
                        // balance do not count toward the limit of five.
                        if (qvAccount.getBalance() != null) {
                            accounts.add(qvAccount);
                        }
                    }
                }
            }
            // Storing before notifying means a callback that reads the cache sees the new list. An
            // empty server list is stored and reported as an empty list, while a null list leaves
            // the cache untouched and reports code 2.
            storeQvAccountData(accounts);
            notifyCallbackOfUpdatedAccounts(accounts);
        } else {
            notifyCallbackOfRemoteFailure(2);
        }
    }

    /**
     * Does nothing when no callback is set, and exceptions thrown by the callback are logged so
     * they cannot escape the response handler. Code 1 means an HTTP error or transport failure, 2
     * means the account list was missing, and any other value is the server's return code.
     */
    private synchronized void notifyCallbackOfRemoteFailure(int errorCode) {
        if (this.callback != null) {
            try {
                this.callback.onRemoteCallFailed(errorCode);
            } catch (Exception e) {
                Log.e(TAG, "Exception notifying callback: " + e.getMessage());
            }
        }
    }

    private synchronized void notifyCallbackOfUpdatedAccounts(ArrayList<Account> accounts) {
        if (this.callback != null) {
            try {
                this.callback.onAccountListUpdated(accounts);
            } catch (Exception e) {
                Log.e(TAG, "Exception notifying callback: " + e.getMessage());
            }
        }
    }

    /**
     * Overwrites the whole cached list each time. It is serialized with Gson, so Account's field
     * names form the stored format.
     */
    private void storeQvAccountData(List<Account> accountDataList) {
        String accountData = new Gson().toJson(accountDataList);
        localStorage.save(QUICK_VIEW_DATA_KEY, accountData);
    }

    /**
     * Responses that arrive after this call are still parsed and cached, but no one is notified.
     */
    @Override
    public synchronized void clearCallback() {
        this.callback = null;
    }

    @Override
    public ArrayList<Account> getQuickViewAccountsAndRefresh(QuickViewContract.RepositoryCallback callback) {
        // Start the update but return the stored data
        refreshQuickViewAccounts(callback);
        return getStoredQuickViewAccounts();
    }

    /**
     * A missing or empty cache yields null rather than an empty list. The TypeToken is needed
     * because the generic element type is erased at runtime, and Gson needs it to rebuild Account
     * objects.
     */
    @Override
    public ArrayList<Account> getStoredQuickViewAccounts() {
        String data = localStorage.get(QUICK_VIEW_DATA_KEY);
        if (data != null && data.length() > 0) {
            Type listType = new TypeToken<ArrayList<Account>>() {
            }.getType();
            return new Gson().fromJson(data, listType);
        } else {
            return null;
        }
    }

    /**
     * A null callback keeps whichever callback was set before. When the device is not registered,
     * no request is sent and no callback fires.
     */
    @Override
    public void refreshQuickViewAccounts(QuickViewContract.RepositoryCallback callback) {
        if (callback != null) {
            this.setCallback(callback);
        }
        boolean isRegistered = quickViewRegistration.isRegistered();
        if (isRegistered) {
            final String quickViewToken = quickViewRegistration.getQuickViewToken();
            final String quickViewDeviceId = quickViewRegistration.getQuickViewDeviceId();
            Retrofit retrofit = ServiceBuilder.getMainService();
            ServiceCalls serviceCalls = retrofit.create(ServiceCalls.class);
            // The request body carries the stored device id and token that were obtained during
            // registration.
            Call<QuickViewBalanceResponseEntity> quickViewBalanceCall = serviceCalls.getQuickViewBalanceInfo(new QuickViewBalanceBodyEntity(quickViewDeviceId, quickViewToken));

            quickViewBalanceCall.enqueue(new Callback<QuickViewBalanceResponseEntity>() {

                @Override
                public void onResponse(Call<QuickViewBalanceResponseEntity> call,
                                       Response<QuickViewBalanceResponseEntity> response) {
                    // isSuccessful covers only HTTP 2xx responses. Inside those, a return code of
                    // 0 in the body marks success.
                    if (response.isSuccessful()) {
                        QuickViewBalanceResponseEntity balanceResponse = response.body();
                        int returnCode = balanceResponse.getErrorReturnCode();
                        if (returnCode == 0) {
                           QuickViewBalanceData balanceData = balanceResponse.getData();
                            formatAndNotifyQVAccountData(balanceData.getAccountsList());
                        } else {
                            notifyCallbackOfRemoteFailure(returnCode);
                        }
                    }
                    else {
                        //Server Error
                        notifyCallbackOfRemoteFailure(1);

                    }
                }

                @Override
                public void onFailure(Call<QuickViewBalanceResponseEntity> call,
                                      Throwable t) {
                    // Transport failures use the same code 1 as HTTP errors, so the callback
                    // cannot tell the two apart.
                    notifyCallbackOfRemoteFailure(1);
                }
            });
        }
    }

    /**
     * Only one listener is held at a time, and each call replaces the previous one.
     */
    @Override
    public synchronized void setCallback(QuickViewContract.RepositoryCallback callback) {
        this.callback = callback;
    }

}
