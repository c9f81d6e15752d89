/*
 * Keeps push settings in a private SharedPreferences file. Device-wide values (device id,
 * nickname, FCM token) are stored directly, and a per-user map of PushUserData keyed by user id is
 * serialized with Gson and stored encrypted through AesCipher. The stored active user id selects
 * which map entry the per-user getters read; with no active user (0) or no entry, they return
 * defaults. The constructor runs a one-time migration that moves older single-user state into the
 * map. getFcmPushToken moves a plain-text token into encrypted storage the first time it reads
 * one.
 */
package com.app.q2.modules.push.q2_push_service.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.app.q2.modules.push.q2_push_service.data.model.PushRegistration;
import com.app.q2.modules.push.q2_push_service.data.model.PushUserData;
import com.app.q2.modules.push.q2_push_service.data.model.Q2PushCategories;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q2.q2_ui_components.utils.DeviceID;

import java.lang.reflect.Type;
import java.util.HashMap;

import l8.AesCipher;

import kotlin.Unit;

public class PushLocalStorage {
    /**
     * Marks that no user is active; getActiveUserID also returns this value when nothing is
     * stored.
     */
    public static final int NO_USER_ID_SET = 0;
    private static final String DEVICE_ID = "com.q2.push.data.device_id";
    private static final String DEVICE_NICKNAME = "com.q2.push.data.device_nickname";
    private static final String GCM_PUSH_TOKEN = "com.q2.push.data.gcm_push_token";
    private static final String GCM_PUSH_TOKEN_SECURE = "com.q2.push.data.gcm_push_token_secure";
    private static final String PUSH_USER_MIGRATION_STATUS = "com.q2.push.data.userId_migrated_to_multiPush";

    private static final String PUSH_STATE = "com.q2.push.data.push_state";
    private static final String PUSH_CATEGORIES = "com.q2.push.data.push_channels";
    private static final String SERVER_SYNC_DATE = "com.q2.push.data.server_sync_date";

    private static final String PUSH_USER_DATA = "com.q2.push.data.push_user_data";
    private static final String ACTIVE_USER_ID = "com.q2.push.data.active_user_id";
    private static final String ACTIVE_USERNAME = "com.q2.push.data.active_username";
    private static final String PUSH_STORAGE = "com.q2.push.data.push_storage";
    private SharedPreferences sharedPreferences;
    private Context context;
    private AesCipher aesEncryption;

    public PushLocalStorage(
            Context context,
            AesCipher aesEncryption
    ) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PUSH_STORAGE, Context.MODE_PRIVATE);
        this.aesEncryption = aesEncryption;
        this.migratePushDataForMultiPushSupport();
    }

    /**
     * Each call decrypts and parses the whole map again, so every per-user read costs one decrypt
     * and one Gson parse. A missing or empty entry yields an empty map, not null.
     */
    private HashMap<Integer, PushUserData> getPushUserDataInHmap() {

        String userData = sharedPreferences.getString(PUSH_USER_DATA, null);

        if (userData == null || userData.isEmpty()) {
            return new HashMap<Integer, PushUserData>();
        }

        // The TypeToken keeps the Integer key and PushUserData value types, which Gson would
        // otherwise lose to generic erasure.
        Type dataType = new TypeToken<HashMap<Integer, PushUserData>>() {
        }.getType();

        String decryptedUserObjHashmap = aesEncryption.decrypt(
                userData,
                // stores the value handed back by the cipher under the user data key
                localUserData -> {
                    SharedPreferences.Editor editor = this.sharedPreferences.edit();
                    editor.putString(PUSH_USER_DATA, localUserData);
                    editor.apply();

                    return Unit.INSTANCE;
                }
        );

        return new Gson().fromJson(decryptedUserObjHashmap, dataType);
    }

    /**
     * Guarded by the migration flag, so it runs once. If an active user was already stored, that
     * user's old state, categories and sync date are copied into the map before the old keys are
     * removed. Without an active user the old values are discarded. The removals and the flag are
     * written in a single apply.
     */
    private void migratePushDataForMultiPushSupport() {
        if (
            sharedPreferences.getBoolean(PUSH_USER_MIGRATION_STATUS, false) != true
        ) {
            if (getActiveUserID() != NO_USER_ID_SET) {
                saveActiveID(
                        getActiveUserID(),
                        getOldPushState(),
                        getOldPushCategories(),
                        getOldSyncTime()
                );
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // removing deprecated non user id push data.
            editor.remove(PUSH_STATE);
            editor.remove(PUSH_CATEGORIES);
            editor.remove(SERVER_SYNC_DATE);
            // creating the flag for migration to multi user push data
            editor.putBoolean(PUSH_USER_MIGRATION_STATUS, true);
            editor.apply();
        }

        return;
    }

    /**
     * Also clears the migration flag and the cached device id, so a new instance would run the
     * migration again and getPushDeviceID would ask DeviceID again.
     */
    public void clearAllData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public Integer getActiveUserID() {
        return sharedPreferences.getInt(ACTIVE_USER_ID, 0);
    }

    /**
     * Falls back to the device model when no nickname has been saved.
     */
    public String getDeviceNickname() {
        return sharedPreferences.getString(DEVICE_NICKNAME, Build.MODEL);
    }

    public String getFcmPushToken() {
        // Checking for old security token and migrate to new secure.
        String oldFcmToken = sharedPreferences.getString(GCM_PUSH_TOKEN, null);

        // return old token if it still exists and migrate token to secure storage
        if (oldFcmToken != null) {
            // The token is saved again in encrypted form before the plain key is removed, and the
            // old value is returned without a decrypt.
            saveFcmPushToken(oldFcmToken);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(GCM_PUSH_TOKEN);
            editor.apply();
            return oldFcmToken;
        }

        String secureToken = sharedPreferences.getString(GCM_PUSH_TOKEN_SECURE, null);

        if (secureToken == null) {
            return null;
        }

        // The cipher may pass a value to the callback, which then overwrites the stored secure
        // token with it.
        String decryptedToken = aesEncryption.decrypt(
                secureToken,
                localSecureToken ->
                {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(GCM_PUSH_TOKEN_SECURE, localSecureToken);
                    editor.apply();

                    return Unit.INSTANCE;
                }
        );

        return decryptedToken;
    }

    /**
     * Reads the legacy single-user categories; when the key is absent, a serialized default
     * Q2PushCategories is parsed back, which gives the no-arg defaults.
     */
    public Q2PushCategories getOldPushCategories() {
        String pushChannels = sharedPreferences.getString(
                PUSH_CATEGORIES,
                new Gson().toJson(new Q2PushCategories(), Q2PushCategories.class)
        );

        return new Gson().fromJson(pushChannels, Q2PushCategories.class);
    }

    /**
     * Returns default categories when no user is active or the active user has no entry.
     */
    public Q2PushCategories getPushCategories() {
        Integer activeUserId = this.getActiveUserID();

        if (activeUserId != NO_USER_ID_SET) {
            PushUserData userData = this.getPushUserData(activeUserId);

            if (userData != null) {
                return userData.getPushCategories();
            }
        }

        return new Q2PushCategories();
    }

    /**
     * Legacy state: a missing key means AWAITING_INITIALIZATION, and a stored number that matches
     * no constant becomes UNDEFINED.
     */
    public PushState getOldPushState() {
        int pushStateValue = sharedPreferences.getInt(
                PUSH_STATE,
                PushState.AWAITING_INITIALIZATION.getValue()
        );

        PushState pushState = PushState.fromValue(pushStateValue);

        return pushState;
    }

    public PushState getPushState() {
        Integer activeUserId = this.getActiveUserID();

        if (activeUserId != NO_USER_ID_SET) {
            PushUserData userData = this.getPushUserData(activeUserId);

            if (userData != null) {
                return userData.getPushState();
            }
        }

        return PushState.AWAITING_INITIALIZATION;
    }

    /**
     * Changes only the active pointer and leaves the map untouched, so an id without an entry
     * makes the per-user getters return defaults.
     */
    public void saveActiveID(Integer activeUserId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ACTIVE_USER_ID, activeUserId);
        editor.apply();
    }

    public PushUserData getPushUserData(Integer userId) {
        HashMap<Integer, PushUserData> pushUserDataHashMap = this.getPushUserDataInHmap();

        return pushUserDataHashMap.get(userId);
    }

    /**
     * Updates only an existing entry for the active user and keeps its state and sync date; with
     * no active user or no entry, the categories are dropped. The map is decrypted four times
     * along this path: the entry check, getPushState, getSyncTime and saveActiveID.
     */
    public void savePushCategories(Q2PushCategories pushCategories) {
        Integer activeUserId = this.getActiveUserID();

        if (activeUserId != NO_USER_ID_SET) {
            PushUserData userData = this.getPushUserData(activeUserId);

            if (userData != null) {
                this.saveActiveID(
                        activeUserId,
                        this.getPushState(),
                        pushCategories,
                        this.getSyncTime()
                );
            }
        }
    }

    /**
     * Sets the active id and replaces that user's entry, adding it if new, then re-encrypts the
     * whole map. The pointer and the map go through one editor and one apply.
     */
    public void saveActiveID(
            Integer activeUserId,
            PushState pushState,
            Q2PushCategories pushCategories,
            long lastModifiedDate
    ) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ACTIVE_USER_ID, activeUserId);

        HashMap<Integer, PushUserData> pushUserDataHashMap = this.getPushUserDataInHmap();

        pushUserDataHashMap.put(
                activeUserId,
                new PushUserData(
                        pushState,
                        pushCategories,
                        lastModifiedDate
                )
        );

        String hashMapWithNewEntry = new Gson().toJson(pushUserDataHashMap);
        String secureEncryptedToken = aesEncryption.encrypt(hashMapWithNewEntry);
        editor.putString(PUSH_USER_DATA, secureEncryptedToken);

        editor.apply();
    }

    /**
     * Retrieves the unique android device ID
     *
     * @return unique android device id
     */
    public String getPushDeviceID() {
        // Created on the first request and cached, so later calls return the same id until
        // clearAllData.
        String id = sharedPreferences.getString(DEVICE_ID, null);

        if (id == null) {
            id = DeviceID.getDeviceID(context);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(DEVICE_ID, id);
            editor.apply();
        }

        return id;
    }

    public void saveDeviceNickname(String nickname) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(DEVICE_NICKNAME, nickname);
        editor.apply();
    }

    /**
     * A null token stores null, which SharedPreferences treats as removing the key, so
     * getFcmPushToken then returns null.
     */
    public void saveFcmPushToken(String token) {
        String secureToken = null;

        if (token != null) {
            secureToken = aesEncryption.encrypt(token);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GCM_PUSH_TOKEN_SECURE, secureToken);
        editor.apply();
    }

    /**
     * Reading this snapshot can migrate a plain-text token and create the device id as side
     * effects, and it decrypts the user map several times.
     */
    public PushRegistration getSavedPushRegistration() {
        PushRegistration pushRegInfo = new PushRegistration();
        pushRegInfo.setPushDeviceID(this.getPushDeviceID());

        pushRegInfo.setPushNickname(this.getDeviceNickname());
        pushRegInfo.setPushLastModifiedDate(this.getSyncTime());
        pushRegInfo.setPushState(this.getPushState().getValue());
        pushRegInfo.setPushToken(this.getFcmPushToken());
        pushRegInfo.setPushUserID(this.getActiveUserID());
        pushRegInfo.setPushCategories(this.getPushCategories());

        return pushRegInfo;

    }

    /**
     * Legacy sync date, or 0 when absent.
     */
    public long getOldSyncTime() {
        return sharedPreferences.getLong(SERVER_SYNC_DATE, 0);
    }

    public long getSyncTime() {
        Integer activeUserId = this.getActiveUserID();

        if (activeUserId != NO_USER_ID_SET) {
            PushUserData userData = this.getPushUserData(activeUserId);

            if (userData != null) {
                return userData.getServerSyncDate();
            }
        }

        return 0;
    }

    /**
     * Checks the keys of the decrypted map, so any stored entry counts, whatever its state.
     */
    public boolean isUserIdExistInLocalStorage(int originalUserId) {
        return this.getPushUserDataInHmap().containsKey(originalUserId);
    }
}
