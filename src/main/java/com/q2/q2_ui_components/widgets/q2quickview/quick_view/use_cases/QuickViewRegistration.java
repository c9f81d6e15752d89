/*
 * Manages this device's quick-view registration with the server and the values persisted for it in
 * LocalStorage: a device id created on first request, plus a token and its expiry text.
 * registerForQuickView first fetches the available configuration through getAvailableQvConfig,
 * trims its account ids to maxAccounts, and posts them with the device id. On a success code it
 * stores the returned token and expiry, which isRegistered then checks. deleteQvRegistration asks
 * the server to drop a device's configuration and, when that device is this one, clears the stored
 * token and expiry.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases;

import android.util.Log;

import androidx.annotation.Nullable;

import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.CreateQuickViewBalanceConfigData;
import com.q2.app.ws.models.CreateQuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.CurrentQuickViewBalanceConfigData;
import com.q2.app.ws.models.DeleteQuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.QuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.QuickViewBalanceConfigurationBodyEntity;
import com.q2.app.ws.models.QuickViewDeviceStringBodyEntity;
import com.q2.q2_ui_components.utils.LocalStorage;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.model.Config;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickViewRegistration {

    private static final String TAG = "QuickViewRegistration";
    /**
     * Keys for the three persisted values; changing any of them leaves values already saved under
     * the old key unread.
     */
    private static final String QUICK_VIEW_ID_KEY = "com.q2.app.core.quick_view.use_cases.quick_view_registration.id";
    private static final String QUICK_VIEW_TOKEN_KEY = "com.q2.app.core.quick_view.use_cases.quick_view_registration.token";
    private static final String QUICK_VIEW_TOKEN_EXPIRES_AT_KEY = "com.q2.app.core.quick_view.use_cases.quick_view_registration.token_expires_at";

    private LocalStorage localStorage;

    public QuickViewRegistration(LocalStorage localStorage) {
        this.localStorage = localStorage;
    }

    /**
     * Synchronized so two first-time callers cannot each generate and save a different id.
     */
    public synchronized String getQuickViewDeviceId() {
        String deviceId = localStorage.get(QUICK_VIEW_ID_KEY);
        if (deviceId == null) {
            // First use: generate and persist a random device id
            deviceId = UUID.randomUUID().toString();
            localStorage.save(QUICK_VIEW_ID_KEY, deviceId);
        }

        return deviceId;
    }

    /**
     * Returns null until a successful registration saves a token, and again after this device's
     * registration has been deleted.
     */
    public synchronized String getQuickViewToken() {
        return localStorage.get(QUICK_VIEW_TOKEN_KEY);
    }

    /**
     * Parses the stored expiry text with the contract's pattern and returns null when the text
     * does not match it. It is called only from isRegistered, after a token has been found.
     */
    private Date getQvTokenExpiresAt() {
        String expiresAtString = localStorage.get(QUICK_VIEW_TOKEN_EXPIRES_AT_KEY);
        DateFormat df = new SimpleDateFormat(QuickViewContract.QUICK_VIEW_DATE_FORMAT);
        Date expiresAt = null;
        try {
            expiresAt = df.parse(expiresAtString);
        } catch (ParseException e) {
            Log.e(TAG, "Error parsing date string " + expiresAtString + " with error: " + e.getMessage());
        }
        return expiresAt;
    }

    public boolean isRegistered() {
        // Locks the same monitor as getQuickViewToken; the lock is reentrant, so the nested
        // synchronized call does not block.
        synchronized (this) {
            if (getQuickViewToken() == null) {
                return false;
            }
            // Registered only while a token is stored and has not expired
            Date expiresAt = getQvTokenExpiresAt();
            // A missing or unparseable expiry counts as not registered. Because after() is strict,
            // an expiry equal to the current instant also counts as not registered.
            return expiresAt != null && expiresAt.after(new Date());
        }
    }

    /**
     * Requests the available configuration asynchronously through Retrofit. The method returns as
     * soon as the call is enqueued, before any callback runs.
     */
    public void getAvailableQvConfig(@Nullable final QuickViewContract.QvConfigCallback callback) {

        Call<CreateQuickViewBalanceConfigResponseEntity> call = ServiceBuilder.getMainService().create(ServiceCalls.class).getAvailableQuickViewConfigurations();

        call.enqueue(new Callback<CreateQuickViewBalanceConfigResponseEntity>() {
            @Override
            public void onResponse(Call<CreateQuickViewBalanceConfigResponseEntity> call, Response<CreateQuickViewBalanceConfigResponseEntity> response) {
                // There are three outcomes. An HTTP success with code 0 builds a Config, an HTTP
                // success with any other code forwards that server code, and an HTTP error status
                // reports QUICK_VIEW_ERROR_SERVER_ERROR.
                if (response.isSuccessful()) {
                    CreateQuickViewBalanceConfigResponseEntity responseEntity = response.body();
                    int error_code = responseEntity.getErrorReturnCode();
                    if (error_code == QuickViewContract.QUICK_VIEW_ERROR_SERVER_SUCCESS) {
                        CreateQuickViewBalanceConfigData response_data = responseEntity.getCreateQuickViewBalanceConfigData();

                        // Copies the acceptance, footer and header texts and the maximum account
                        // count from the response data into a domain Config.
                        Config qvConfig = new Config();
                        qvConfig.setAcceptanceText(response_data.getAcceptanceText());
                        qvConfig.setFooterText(response_data.getFooterText());
                        qvConfig.setHeaderText(response_data.getHeaderText());
                        qvConfig.setMaxAccounts(response_data.getMaxAccounts());
                        // Boxes the int array into an ArrayList<Integer>, keeping server order,
                        // because Config takes its account ids as a list.
                        int[] accounts = response_data.getAccounts();
                        ArrayList<Integer> list = new ArrayList<>();
                        for (int i = 0; i < accounts.length; i++) {
                            list.add(new Integer(accounts[i]));
                        }
                        qvConfig.setAccountIds(list);

                        if (callback != null) {
                            // Each callback call is wrapped so an exception thrown by the caller's
                            // handler is logged here instead of escaping into Retrofit's callback.
                            try {
                                callback.onSuccess(qvConfig);
                            } catch (Throwable t) {
                                Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            try {
                                callback.onFailure(error_code);
                            } catch (Throwable t) {
                                Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        try {
                            callback.onFailure(QuickViewContract.QUICK_VIEW_ERROR_SERVER_ERROR);
                        } catch (Throwable t) {
                            Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateQuickViewBalanceConfigResponseEntity> call, Throwable t) {
                // Network or conversion failures, where no HTTP response arrived, map to the
                // generic server error code; the throwable's detail is not passed on.
                Log.e(TAG, "Failure to get AvailableAccounts");
                if (callback != null) {
                    try {
                        callback.onFailure(QuickViewContract.QUICK_VIEW_ERROR_SERVER_ERROR);
                    } catch (Throwable thr) {
                        Log.e(TAG, "Exception notifying callback: " + thr.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Chains two asynchronous calls. The registration request is sent only from inside the config
     * success callback, so a config failure is forwarded with its own code and no registration is
     * attempted.
     */
    public void registerForQuickView(@Nullable final QuickViewContract.QvRegistrationCallback callback) {

        getAvailableQvConfig(new QuickViewContract.QvConfigCallback() {
            @Override
            public void onSuccess(Config config) {
                // Register at most maxAccounts of the available accounts
                int maxAccounts = config.getMaxAccounts();
                ArrayList<Integer> accountIdList = config.getAccountIds();
                // The array length is the smaller of the list size and maxAccounts. For example, 5
                // available ids with maxAccounts 3 give a 3-element array holding the first three
                // ids in list order.
                int[] accountIds = new int[accountIdList.size() > maxAccounts ? maxAccounts : accountIdList.size()];
                for (int i = 0; i < accountIdList.size() && i < maxAccounts; i++) {
                    accountIds[i] = accountIdList.get(i).intValue();
                }

                // Reuses the persisted device id, creating it if absent, so the server entry is
                // keyed by the same id this class later compares on deletion; the third argument
                // is sent as an empty string.
                QuickViewBalanceConfigurationBodyEntity qvConfig = new QuickViewBalanceConfigurationBodyEntity(getQuickViewDeviceId(), accountIds, "");
                Call<QuickViewBalanceConfigResponseEntity> registrationCall = ServiceBuilder.getMainService().create(ServiceCalls.class).setupQuickViewBalanceConfiguration(qvConfig);

                registrationCall.enqueue(new Callback<QuickViewBalanceConfigResponseEntity>() {
                    @Override
                    public void onResponse(Call<QuickViewBalanceConfigResponseEntity> call, Response<QuickViewBalanceConfigResponseEntity> response) {
                        if (response.isSuccessful()) {
                            QuickViewBalanceConfigResponseEntity responseEntity = response.body();
                            int error_code = responseEntity.getErrorReturnCode();
                            if (error_code == QuickViewContract.QUICK_VIEW_ERROR_SERVER_SUCCESS) {
                                CurrentQuickViewBalanceConfigData qvConfigData = responseEntity.getCurrentQuickViewBalanceConfigData();
                                String token = qvConfigData.getToken();
                                String expiresAt = qvConfigData.getExpiresAt();
                                // Token and expiry are saved before the callback runs, so
                                // isRegistered already sees the new values inside onSuccess. The
                                // expiry is kept as the raw server text and parsed only when
                                // checked.
                                localStorage.save(QUICK_VIEW_TOKEN_KEY, token);
                                localStorage.save(QUICK_VIEW_TOKEN_EXPIRES_AT_KEY, expiresAt);

                                if (callback != null) {
                                    try {
                                        callback.onSuccess();

                                    } catch (Throwable t) {
                                        Log.e(TAG, "Exception notifying callback of success: " + t.getMessage());
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    try {
                                        callback.onFailure(error_code);
                                    } catch (Throwable t) {
                                        Log.e(TAG, "Exception notifying callback of success: " + t.getMessage());
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                try {
                                    callback.onFailure(QuickViewContract.QUICK_VIEW_ERROR_SERVER_ERROR);
                                } catch (Throwable t) {
                                    Log.e(TAG, "Exception notifying callback of failure: " + t.getMessage());
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<QuickViewBalanceConfigResponseEntity> call, Throwable t) {
                        if (callback != null) {
                            try {
                                callback.onFailure(QuickViewContract.QUICK_VIEW_ERROR_SERVER_ERROR);
                            } catch (Throwable thr) {
                                Log.e(TAG, "Exception notifying callback of failure: " + thr.getMessage());
                            }
                        }
                    }
                });


            }

            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    try {
                        callback.onFailure(errorCode);
                    } catch (Throwable t) {
                        Log.e(TAG, "Exception notifying callback of failure: " + t.getMessage());
                    }
                }
            }
        });


    }

    /**
     * Deletes the server configuration for whatever device id is given. Local token state is
     * touched only when that id matches this device's stored id.
     */
    public void deleteQvRegistration(String deviceId, @Nullable final QuickViewContract.QvDeleteCallback callback) {
        Call<DeleteQuickViewBalanceConfigResponseEntity> deletionCall = ServiceBuilder.getMainService().create(ServiceCalls.class).deleteQuickViewBalanceConfiguration(new QuickViewDeviceStringBodyEntity(deviceId));
        deletionCall.enqueue(new Callback<DeleteQuickViewBalanceConfigResponseEntity>() {
            @Override
            public void onResponse(Call<DeleteQuickViewBalanceConfigResponseEntity> call, Response<DeleteQuickViewBalanceConfigResponseEntity> response) {
                if (response.isSuccessful()) {
                    // As in the other handlers, a successful HTTP status is not enough; the body's
                    // errorReturnCode must also be 0 for onSuccess.
                    int errorCode = response.body().getErrorReturnCode();

                    if (errorCode == QuickViewContract.QUICK_VIEW_ERROR_SERVER_SUCCESS) {
                        if (callback != null) {
                            try {
                                callback.onSuccess();
                            } catch (Throwable t) {
                                Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            try {
                                callback.onFailure(errorCode);
                            } catch (Throwable t) {
                                Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        try {
                            callback.onFailure(QuickViewContract.QUICK_VIEW_ERROR_SERVER_ERROR);
                        } catch (Throwable t) {
                            Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteQuickViewBalanceConfigResponseEntity> call, Throwable t) {
                if (callback != null) {
                    try {
                        callback.onFailure(QuickViewContract.QUICK_VIEW_ERROR_SERVER_ERROR);
                    } catch (Throwable thr) {
                        Log.e(TAG, "Exception notifying callback: " + thr.getMessage());
                    }
                }
            }
        });
        // Clear the stored token right away when this device's registration is deleted
        String savedDeviceId = getQuickViewDeviceId();
        // This runs right after enqueue and before the server answers, so the local token and
        // expiry are cleared whatever the deletion's outcome. The comparison ignores case, and
        // calling getQuickViewDeviceId above creates and saves an id if none exists yet.
        if (deviceId.equalsIgnoreCase(savedDeviceId)) {
            localStorage.delete(QUICK_VIEW_TOKEN_KEY);
            localStorage.delete(QUICK_VIEW_TOKEN_EXPIRES_AT_KEY);
        }
    }

}
