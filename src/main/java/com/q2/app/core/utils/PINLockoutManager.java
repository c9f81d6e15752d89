/*
 * Counts failed PIN logins and locks the PIN feature once the limit is reached. A singleton holds
 * a storage-backed lock flag and a FailedLoginAttemptsManager that keeps the latest failure
 * timestamps in a private file. Each failure posts a failure message on the ObserverBus, and
 * reaching the limit also posts a lockout event. resetLoginAttempts clears both the timestamps and
 * the flag.
 */
package com.q2.app.core.utils;

import android.content.Context;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.PINLockoutEvent;
import com.q2.app.core.events.login.PinLoginFailureEvent;
import com.q2.app.core.managers.ErrorLogger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PINLockoutManager {

    private static final String TAG = "PINLockoutManager";

    /**
     * Created lazily on the first getInstance call, which keeps that call's context for storage
     * and file access for the rest of the process.
     */
    private static PINLockoutManager mPinLockoutManagerInstance = null;
    private Storage mStorage = null;
    private FailedLoginAttemptsManager mFailedLoginAttemptsManager;

    private PINLockoutManager(Context context) {
        mStorage = new Storage(context);
        mFailedLoginAttemptsManager = new FailedLoginAttemptsManager(context);
    }

    public static PINLockoutManager getInstance(Context context) {
        if (mPinLockoutManagerInstance == null) {
            mPinLockoutManagerInstance = new PINLockoutManager(context);
        }
        return mPinLockoutManagerInstance;
    }

    /**
     * The flag is stored before the events are posted, so a subscriber that checks
     * isPINFeatureLocked while handling them sees it locked.
     */
    private void lockPINFeature(Context context) {
        setLockPINFeature(true);

        String failureMessage = context.getResources().getString(R.string._t_mob_login_passcode_limits_exceeded);

        // Send event with message
        ObserverBus.getInstance().postToDefault(new PinLoginFailureEvent(failureMessage));

        // Send event to let subscribers know the PIN feature has been locked
        ObserverBus.getInstance().postToDefault(new PINLockoutEvent());
    }

    private void setLockPINFeature(boolean lockImmediately) {
        mStorage.saveBoolean("com.q2.core.utils.pinFailureAttemptsExceeded", lockImmediately);
    }

    /**
     * Example: with an empty list, the first and second failures leave sizes 1 and 2 and post the
     * invalid-attempt message. The third brings the size to 3 and locks. Later failures drop the
     * oldest timestamp before adding, so the size stays at 3 and each one locks again until a
     * reset. Only the count is checked, not how far apart the times are.
     */
    public void incrementFailedLoginAttempts(Context context) {
        mFailedLoginAttemptsManager.add(System.currentTimeMillis());

        if (mFailedLoginAttemptsManager.isFailedAttemptLimitExceeded()) {
            lockPINFeature(context);
        } else {
            String failureMessage = context.getResources().getString(R.string._t_settings_four_digit_passcode_invalidAttempt);

            // Send event with message
            ObserverBus.getInstance().postToDefault(new PinLoginFailureEvent(failureMessage));
        }
    }

    public boolean isPINFeatureLocked() {
        return mStorage.getBoolean("com.q2.core.utils.pinFailureAttemptsExceeded");
    }

    /**
     * Clears the stored timestamps and the lock flag together, so the next failure starts counting
     * from one.
     */
    public void resetLoginAttempts() {
        mFailedLoginAttemptsManager.resetFailedAttempts();
        setLockPINFeature(false);
    }

    public static class FailedLoginAttemptsManager {
        private static final String FILE_NAME = "failed_pin_login_attempts";
        private Context mContext;
        /**
         * Holds at most three timestamps, oldest first; the constructor replaces it with the saved
         * list when one can be read.
         */
        private ArrayList<Long> mFailedLoginAttemptTimeStamps = new ArrayList<>();

        private FailedLoginAttemptsManager(Context context) {
            mContext = context;
            readPreviousTimeStampsFromFile();
        }

        /**
         * Drops the oldest entry before adding once three are held, then rewrites the file so the
         * count survives a restart.
         */
        private void add(long timeStampMillis) {
            if (mFailedLoginAttemptTimeStamps.size() >= 3) {
                mFailedLoginAttemptTimeStamps.remove(0);
            }

            mFailedLoginAttemptTimeStamps.add(timeStampMillis);
            saveTimeStampsToFile();
        }

        private boolean isFailedAttemptLimitExceeded() {
            return mFailedLoginAttemptTimeStamps.size() > 2;
        }

        /**
         * Expects the file to hold a serialized list of Long. On any failure, such as no file yet
         * on first run, the in-memory list stays empty and a Bugsnag breadcrumb is left.
         */
        private void readPreviousTimeStampsFromFile() {
            try {
                FileInputStream fis = mContext.openFileInput(FILE_NAME);
                ObjectInputStream ois = new ObjectInputStream(fis);
                mFailedLoginAttemptTimeStamps = (ArrayList <Long>) ois.readObject();
                fis.close();
                ois.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception reading timestamps: " + e.getMessage());
                Bugsnag.leaveBreadcrumb("PINLockoutManager: exception reading timestamps", new HashMap<String, Object>() {{
                    put("message", e.getMessage());
                }}, BreadcrumbType.ERROR);
            }
        }

        private void resetFailedAttempts() {
            mFailedLoginAttemptTimeStamps.clear();
            saveTimeStampsToFile();
        }

        /**
         * Writes the whole list each time, and MODE_PRIVATE replaces the old file contents. A
         * write failure is logged and reported, but the in-memory list keeps the change.
         */
        private void saveTimeStampsToFile() {
            try {
                FileOutputStream fos = mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                oos.writeObject(mFailedLoginAttemptTimeStamps);
                oos.close();
                fos.close();
            } catch (Exception e) {
                ErrorLogger.logAndReport(e, new StringBuilder("Exception saving timestamps: "), TAG, e);
            }
        }
    }



}
