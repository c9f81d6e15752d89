/*
 * Keeps this device's push registration on the server and in local storage in step. Each public
 * operation first looks up the server push target by the stored device ID. It then updates,
 * undeletes, creates or deletes that target through the webservice and, from the answer, writes a
 * PushState, categories, user ID and sync time to local storage before telling the caller's
 * PushCallBack. Sync compares the server target with local storage and copies the newer side onto
 * the other, judged by sync time, token and user. Each onSuccess answer to a server write also
 * runs a script asking the web UI to refresh its MFA targets model.
 */
package com.app.q2.modules.push.q2_push_service.interactor;

import androidx.annotation.NonNull;

import com.app.q2.modules.push.q2_push_service.data.PushDataRepository;
import com.app.q2.modules.push.q2_push_service.data.PushLocalStorage;
import com.app.q2.modules.push.q2_push_service.data.PushState;
import com.app.q2.modules.push.q2_push_service.data.model.PushRegistration;
import com.app.q2.modules.push.q2_push_service.data.model.Q2PushCategories;
import com.app.q2.modules.push.q2_push_service.networking.PushWebservice;
import com.q2.app.ws.models.PushResponseEntity;
import com.q2.sdk_interfaces.SdkUtils;

import java.util.Date;

import logging.AppLogger;

public class PushInteractorImpl implements PushInteractor {
	private static final String TAG = "PushInteractorImpl";

	/**
	 * Internal result of a create, update or undelete. completedSuccesfully always gets a non-null
	 * target, and onError may get an empty message.
	 */
	public interface WebCallback{
		void completedSuccesfully(@NonNull PushResponseEntity pushResponse);
		void onError(String error);
	}

	private PushWebservice webservice;
	private PushLocalStorage localStorage;
	private PushDataRepository pushDataRepository;
	private SdkUtils sdkUtils;

    public PushInteractorImpl(PushWebservice webservice, PushLocalStorage localStorage, SdkUtils sdkUtils){
		this.webservice = webservice;
		this.localStorage = localStorage;
		this.sdkUtils = sdkUtils;
	}

	@Override public void deletePush(PushCallBack callback) {
		// Local state ends as DELETED whatever the server answers. On success it takes the
		// server's user and sync time; on failure it takes the active user and the current time.
		webservice.deletePushTarget(localStorage.getPushDeviceID(), new PushWebservice.DeletePushTargetsCallback() {
			@Override
			public void onSuccess(PushResponseEntity pushTarget, String message) {
				if (pushTarget != null){
					if (callback != null) callback.onSuccess();
					deleteLocalPush(pushTarget.userId, pushTarget.getServerSyncTimeAsDateTime());
				} else {
					// A success with no target is handled as a failure, and the MFA refresh below
					// still runs.
					onFailure(message);
				}

				update2FADeviceInUUX();
			}

			@Override
			public void onFailure(String message) {
				if (callback != null) callback.onFailure(message);
				deleteLocalPush(localStorage.getActiveUserID(), new Date().getTime());
			}
		});
	}

	@Override public void disablePush(PushCallBack callback) {
		// Disabling edits the existing target, so it needs the lookup first. It sends enabled
		// false and all three categories off, keeping the stored token and nickname.
		webservice.getPushTargetForDeviceID(localStorage.getPushDeviceID(), new PushWebservice.PushTargetCallback() {
			@Override
			public void onSuccess(PushResponseEntity pushTarget) {
				updatePush(
						localStorage.getFcmPushToken(),
						localStorage.getDeviceNickname(),
						false,
						new Q2PushCategories(false, false, false),
						pushTarget,
						new WebCallback() {
							// Stores REJECTED with the server's user and sync time.
							@Override public void completedSuccesfully(@NonNull PushResponseEntity pushResponse) {
								turnOffLocalPush(pushResponse.userId, pushResponse.getServerSyncTimeAsDateTime());
								if (callback != null) callback.onSuccess();
							}

							@Override public void onError(String error) {
								// On a failed update the device is still switched off locally, and
								// only the caller hears of the failure.
								turnOffLocalPushAndNotify(callback, error);
							}
						}
				);
			}

			@Override
			public void onDeviceNotFound() {
				// With no server target there is nothing to disable, so the caller gets a failure
				// with an empty message while the device is still marked REJECTED.
				turnOffLocalPushAndNotify(callback, "");
				AppLogger.tag(TAG).log("Device not found trying to disable push");
			}

			@Override
			public void onFailure(String message) {
				turnOffLocalPushAndNotify(callback, message);
			}
		});
	}

	@Override public void enablePush(
			String fcmToken,
			String deviceNickname,
			Q2PushCategories q2PushCategories,
			PushCallBack callback){

		// Shared by the update and create paths. On success it stores the token and nickname
		// passed in here, not the ones the server echoed, together with the server's user and sync
		// time.
		WebCallback webCallback = new WebCallback() {
			@Override public void completedSuccesfully(@NonNull PushResponseEntity pushResponse) {
				turnOnLocalPush(fcmToken, deviceNickname, pushResponse.userId, q2PushCategories, pushResponse.getServerSyncTimeAsDateTime());
				if (callback != null) callback.onSuccess();
			}

			@Override public void onError(String error) {
				if (callback != null) callback.onFailure(error);
			}
		};

		webservice.getPushTargetForDeviceID(localStorage.getPushDeviceID(), new PushWebservice.PushTargetCallback() {
			@Override
			public void onSuccess(PushResponseEntity pushTarget) {
				updatePush(
						fcmToken,
						deviceNickname,
						true,
						q2PushCategories,
						pushTarget,
						webCallback
				);
			}

			@Override
			public void onDeviceNotFound() {
				// With no server target yet, a new one is created instead of updated.
				createNewDevicePushTarget(
						fcmToken,
						deviceNickname,
						q2PushCategories,
						webCallback
				);
			}

			@Override
			public void onFailure(String message) {
				// A failed lookup leaves local storage unchanged.
				if (callback != null) callback.onFailure(message);
			}
		});
	}

    @Override
    public PushRegistration getCurrentPushRegistration(){
	    return localStorage.getSavedPushRegistration();
    }

    @Override public void syncPush(final PushCallBack callBack) {
		webservice.getPushTargetForDeviceID(localStorage.getPushDeviceID(), new PushWebservice.PushTargetCallback(){
			@Override
			public void onDeviceNotFound() {
				// A missing server target is recreated only when the device is ON. In any other
				// state no request is sent.
				if (localStorage.getPushState() == PushState.ON){
					updateServerToMatchDevice(callBack);
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				AppLogger.tag(TAG).log("Failed to get push status from server: " + errorMessage);
				if (callBack != null){
					callBack.onFailure(errorMessage);
				}
			}

			@Override
			public void onSuccess(PushResponseEntity pushTarget) {
				syncWithPushResponseEntity(pushTarget, callBack);
			}
		});
	}

	private void createNewDevicePushTarget(String fcmToken, String deviceNickname, Q2PushCategories q2PushCategories, WebCallback webCallback){
		webservice.createPushTarget(
				localStorage.getPushDeviceID(),
				fcmToken,
				deviceNickname,
				q2PushCategories,
				new PushWebservice.PushTargetCallback() {
					@Override
					public void onSuccess(PushResponseEntity pushTarget) {
						// A success with no target is reported as an error with an empty message.
						if (pushTarget != null) {
							if (webCallback != null) webCallback.completedSuccesfully(pushTarget);
						} else {
							AppLogger.tag(TAG).log("createNewDevicePushTarget returned OnSuccess with null pushTarget");
							if (webCallback != null) webCallback.onError("");
						}
						update2FADeviceInUUX();
					}

					@Override
					public void onFailure(String errorMessage) {
						if (webCallback != null) webCallback.onError(errorMessage);
						AppLogger.tag(TAG).log("Failed to create new push target, got message: " + errorMessage);
					}

					@Override
					public void onDeviceNotFound() {
						if (webCallback != null) webCallback.onError("");
						AppLogger.tag(TAG).log("Error creating push target on server, got device not found.");
					}
				});
	}

	private void deleteLocalPush(int userID, long serverSyncTime){
		// DELETED is stored with default categories.
		localStorage.saveActiveID(userID, PushState.DELETED, new Q2PushCategories(), serverSyncTime);
	}

	// Brings the device in line with the server entity, or pushes the device state to the server when the device is newer
	private void syncWithPushResponseEntity(PushResponseEntity serverPushResponseEntity, final PushCallBack callBack){
		final Q2PushCategories q2PushCategories = new Q2PushCategories(
				serverPushResponseEntity.useForAlerts,
				serverPushResponseEntity.useForSecAlerts,
				serverPushResponseEntity.useForSAC
		);

		// The match covers nickname, enabled, deleted and categories but not token or user. For
		// example, server enabled=true and deleted=false match a local ON, because ON counts as
		// enabled and not deleted.
		boolean doesServerMatchDevice = serverPushResponseEntity.nickName.equals(localStorage.getDeviceNickname())
				&& serverPushResponseEntity.enabled == (localStorage.getPushState() == PushState.ON)
				&& serverPushResponseEntity.deleted == (localStorage.getPushState() == PushState.DELETED)
				&& q2PushCategories.equals(localStorage.getPushCategories());

		if (!doesServerMatchDevice){
			// The newer sync time wins. With a server time of 2000 and a local time of 1500, the
			// device copies the server values. With a server time of 1000, the device keeps its
			// state and pushes it to the server below.
			if (serverPushResponseEntity.getServerSyncTimeAsDateTime() > localStorage.getSyncTime()){
				updateDeviceToMatchServer(serverPushResponseEntity, q2PushCategories);
				doesServerMatchDevice = true;
			} else {
				doesServerMatchDevice = false;
			}
		}

		// Read after the local update above, since it may change the stored token and user
		boolean deviceIsAheadOfServerOnActiveUser =
				!serverPushResponseEntity.gcmToken.equals(localStorage.getFcmPushToken())
				|| (localStorage.getActiveUserID() != 0
				&& serverPushResponseEntity.userId != localStorage.getActiveUserID());

		if (deviceIsAheadOfServerOnActiveUser){
			doesServerMatchDevice = false;
		}

		if (!doesServerMatchDevice){
			updateServerToMatchDevice(callBack);
		} else {
			if (callBack != null) callBack.onSuccess();
		}
	}

	private void turnOffLocalPush(int userID, long serverSyncTime){
		// REJECTED is stored with default categories, and the token and nickname are left as they
		// are.
		localStorage.saveActiveID(userID, PushState.REJECTED, new Q2PushCategories(), serverSyncTime);
	}

	private void turnOffLocalPushAndNotify(final PushCallBack callBack, final String errorMessage){
		// The SDK hands the user ID over as a string through a callback. If it does not parse as
		// an int, the exception is only logged, and local state and the caller are left untouched.
		sdkUtils.getCurrentUserId(currentUserId -> {
			try{
				turnOffLocalPush(Integer.parseInt(currentUserId), new Date().getTime());
				if (callBack != null) callBack.onFailure(errorMessage);
			} catch (Exception e) {
				AppLogger.tag(TAG).e(e, "Failed to retrieve current userId");
			}
		});
	}

	private void turnOnLocalPush(String fcmToken, String deviceNickname, int userID, Q2PushCategories q2PushCategories, long serverSyncTime){
		// Sets the state first, then the token and nickname, which are the values sync later
		// compares against the server.
		localStorage.saveActiveID(userID, PushState.ON, q2PushCategories, serverSyncTime);
		localStorage.saveFcmPushToken(fcmToken);
		localStorage.saveDeviceNickname(deviceNickname);
	}

	private void update2FADeviceInUUX(){
		sdkUtils.runJavascriptInUUX("uuxIntegrationController.refreshMfaTargetsModel();", null);
	}

	private void updateDeviceToMatchServer(@NonNull PushResponseEntity serverPushResponseEntity, @NonNull Q2PushCategories q2PushCategories){
		long serverSyncTime = serverPushResponseEntity.getServerSyncTimeAsDateTime();
		// A missing or zero server time is replaced with the current time, so the stored sync time
		// stays positive for later comparisons.
		if (serverSyncTime <= 0){
			serverSyncTime = new Date().getTime();
		}
		if (serverPushResponseEntity.deleted){
			deleteLocalPush(serverPushResponseEntity.userId, serverSyncTime);
		}
		else if (serverPushResponseEntity.enabled){
			turnOnLocalPush(
					serverPushResponseEntity.gcmToken,
					serverPushResponseEntity.nickName,
					serverPushResponseEntity.userId,
					q2PushCategories,
					serverSyncTime
			);
		} else {
			turnOffLocalPush(serverPushResponseEntity.userId, serverSyncTime);
			// turnOffLocalPush does not store a nickname, so the server's nickname is saved here.
			// The token is kept.
			localStorage.saveDeviceNickname(serverPushResponseEntity.nickName);
		}
	}

	private void updatePush(
			final String fcmToken,
			final String deviceNickname,
			final boolean enabled,
			final Q2PushCategories q2PushCategories,
			final PushResponseEntity pushResponseEntity,
			final WebCallback webCallback){

		PushWebservice.PushTargetCallback pushTargetCallback = new PushWebservice.PushTargetCallback() {
			@Override
			public void onSuccess(PushResponseEntity pushTarget) {
				if (pushTarget != null){
					// A mismatch is only logged. The server's target is still passed on as a
					// success, so local storage takes the server's user and sync time. Categories
					// are not compared.
					if (
							!pushTarget.gcmToken.equals(fcmToken)
							|| !pushTarget.nickName.equals(deviceNickname)
							|| pushTarget.enabled != enabled
							|| pushResponseEntity.userId != pushTarget.userId
							) {
						AppLogger.tag(TAG).log("Attempted to update push target with following values:\n"
								+ "\tfcmToken: " + fcmToken + "\n"
								+ "\tnickname: " + deviceNickname + "\n"
								+ "\tenabled: " + enabled + "\n"
								+ "\t:userId:" + pushResponseEntity.userId + "\n"
								+ "\n"
								+ "Server responded with different values:\n"
								+ "\tfcmToken" + pushTarget.gcmToken + "\n"
								+ "\tnickname: " + pushTarget.nickName + "\n"
								+ "\tenabled: " + pushTarget.enabled + "\n"
								+ "\tuseForAlerts: " + pushTarget.useForAlerts + "\n"
								+ "\tuseForSecAlerts: " + pushTarget.useForSecAlerts + "\n"
								+ "\tuseForSac: " + pushTarget.useForSAC + "\n"
								+ "\t:userId:" + pushTarget.userId
						);
					}
					if (webCallback != null) webCallback.completedSuccesfully(pushTarget);
				} else {
					AppLogger.tag(TAG).log("updateDevicePushTarget returned onSuccess with null pushTarget");
					if (webCallback != null) webCallback.onError("");
				}
				update2FADeviceInUUX();
			}

			@Override
			public void onFailure(String errorMessage) {
				if (webCallback != null) webCallback.onError(errorMessage);
			}

			@Override
			public void onDeviceNotFound() {
				AppLogger.tag(TAG).log("Device not found trying to update push target");
				if (webCallback != null) webCallback.onError("");
			}
		};

		// A target the server holds as deleted must be undeleted rather than updated. Both calls
		// send the same fields.
		if (pushResponseEntity.deleted){
			webservice.undeletePushTarget(
					localStorage.getPushDeviceID(),
					fcmToken,
					deviceNickname,
					enabled,
					q2PushCategories,
					pushTargetCallback
			);
		} else {
			webservice.updatePushTarget(
					localStorage.getPushDeviceID(),
					fcmToken,
					deviceNickname,
					enabled,
					q2PushCategories,
					pushTargetCallback
			);
		}
	}

	private void updateServerToMatchDevice(final PushCallBack callBack){
		// Re-enters the public operations, and each of them looks up the server target again
		// before writing. Any state other than ON, REJECTED or DELETED is logged and reported as a
		// failure with an empty message.
		if (localStorage.getPushState() == PushState.ON){
			enablePush(localStorage.getFcmPushToken(), localStorage.getDeviceNickname(), localStorage.getPushCategories(), callBack);
		} else if (localStorage.getPushState() == PushState.REJECTED){
			disablePush(callBack);
		} else if (localStorage.getPushState() == PushState.DELETED){
			deletePush(callBack);
		} else {
			AppLogger.tag(TAG).log("updateServerToMatchDevice called and local PushState is %s", localStorage.getPushState());
			if (callBack != null) callBack.onFailure("");
		}
	}
}
