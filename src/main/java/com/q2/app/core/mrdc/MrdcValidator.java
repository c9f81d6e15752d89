/*
 * Holds the state of one mobile check deposit as it moves between screens: the deposit
 * configuration and its limits, the chosen account and amount, the captured front and back images,
 * and the server's validation response. A lazily created shared instance registers on the default
 * observer bus when built, so capture events fill the front and back results and a navigation
 * event ending in "login" unregisters and drops the instance. Limit getters turn configuration
 * fields into localized messages, and amount checks prefer server errors once postSubmitState is
 * set. Submission runs in background tasks. resetValidatorInstance clears per-deposit data and
 * cached files between deposits, while clearMrdcValidatorInstance discards the whole instance.
 */
package com.q2.app.core.mrdc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q2.app.core.CoreAppProvider;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.mrdc.ImageProcessingResultEvent;
import com.q2.app.core.events.mrdc.ProcessBackImage;
import com.q2.app.core.events.mrdc.ProcessFrontImage;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.utils.Strings;
import com.q2.app.ws.models.RdcAccountEntity;
import com.q2.app.ws.models.RdcAdapterResponseEntity;
import com.q2.app.ws.models.RdcConfigurationEntity;
import com.q2.app.ws.models.RdcCreateResponseEntity;
import com.q2.app.ws.models.RdcNewPostResponseConfigurationEntity;
import com.q2.app.ws.models.RdcValidationFieldsEntity;
import com.q2.module_interfaces.RdcLauncher;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import org.greenrobot.eventbus.Subscribe;

public class MrdcValidator {
    private static final String TAG = MrdcValidator.class.getCanonicalName();

    protected RdcConfigurationEntity config;
    protected ArrayList<RdcAccountEntity> accountList = null;
    protected RdcAccountEntity account = null;
    protected double amount = 0.00;
    /**
     * Set by the bus capture handlers from the event's file, with a null second argument;
     * resetValidatorInstance and clearMrdcValidatorInstance both null it, as they do backEvent.
     */
    protected ImageProcessingResultEvent frontEvent = null;
    protected ImageProcessingResultEvent backEvent = null;
    protected File frontSubmissionData = null;
    protected File backSubmissionData = null;
    /**
     * Server validation result after a submission; its validationFields list is searched by field
     * name and pruned in place by resolveSubmissionError.
     */
    protected RdcNewPostResponseConfigurationEntity rdcNewPostResponse = null;
    private File base64SubmissionImagesFile = null;
    /**
     * When true, isValidAmount reports the server's amount error, if there is one, instead of
     * running local validation.
     */
    protected boolean postSubmitState = false;
    private String frontBase64Data = null;
    private String backBase64Data = null;
    private RdcLauncher.ImageCaptureError imageCaptureError = null;
    private int submissionResponseHttpStatusCode;

    /**
     * Starts true and is set back to true by resetValidatorInstance.
     */
    private boolean showingQuickTip = true;

    /**
     * Shared instance returned by getInstance; clearMrdcValidatorInstance nulls it so that the
     * next call builds a new one.
     */
    private static MrdcValidator instance = null;

    /**
     * Each toString value is compared with a validation field's name, so AMOUNT matches entries
     * whose field is "amount".
     */
    public enum DepositErrorType {
        FRONT("front"),
        BACK("back"),
        AMOUNT("amount");

        private final String stringValue;

        DepositErrorType(final String s) {
            stringValue = s;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    ;

    public MrdcValidator() {
        ObserverBus.getInstance().registerToDefault(this);
    }

    /**
     * Removes the whole "rdc" folder under the app cache directory; a missing folder is skipped,
     * and a failed delete is only logged, so callers carry on either way.
     */
    private void deleteRDCFiles() {
        File mFile = new File(CoreAppProvider.INSTANCE.getApplicationContext().getCacheDir(), "rdc");
        try {
            if (mFile.exists()) {
                FileUtils.deleteDirectory(mFile);
            }
        } catch (IOException ioe) {
            Log.e(TAG, "IOException when deleting files from " + mFile.getAbsolutePath());
            ioe.printStackTrace();
            return;
        }
    }

    /**
     * Returns the list position of the first field whose name matches, e.g. fields [front, amount]
     * with AMOUNT gives 1; returns -1 when no response is stored or nothing matches.
     */
    private int getIndexOfErrorFromRdcNewPOST(final DepositErrorType errorType) {
        if (rdcNewPostResponse != null) {
            for (RdcValidationFieldsEntity currentErrorType : rdcNewPostResponse.validationFields) {
                if (currentErrorType.field.equals(errorType.toString())) {
                    return rdcNewPostResponse.validationFields.indexOf(currentErrorType);
                }
            }
        }
        return -1;  //List.indexOf returns -1 if no index is found
    }

    /**
     * Built on the first call, and built again after clearMrdcValidatorInstance has nulled the
     * field.
     */
    public static MrdcValidator getInstance() {
        if (instance == null) {
            instance = new MrdcValidator();
        }
        return instance;
    }

    /**
     * Formats a limit as the localized label, a space, then US currency, e.g. "1500" gives the
     * label followed by "$1,500.00"; an empty limit gives an empty string.
     */
    private String makeAmountLimitMessage(Context context, int messageStringId, String amountLimit) {
        if (!amountLimit.isEmpty()) {
            Double doubleAmountLimit = null;
            try {
                doubleAmountLimit = Double.parseDouble(amountLimit);
            } catch (NullPointerException npe) {
                Log.d(TAG, "Error formatting deposit limit, amount String is null");
            } catch (NumberFormatException nfe) {
                Log.d(TAG, "Error formatting deposit limit string, got exception: " + nfe.getMessage());
            }
            String formattedAmountLimit;

            // A limit that will not parse, such as "abc", is shown raw with a dollar sign: "$abc".
            if (doubleAmountLimit != null) {
                formattedAmountLimit = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(doubleAmountLimit);
            } else {
                formattedAmountLimit = "$" + amountLimit;
            }
            return context.getString(messageStringId) + " " + formattedAmountLimit;
        } else {
            return "";
        }
    }

    /**
     * Any count of zero or more is shown, e.g. 0 gives the label followed by " 0"; -1 or lower
     * gives an empty string.
     */
    private String makeCountLimitMessage(Context context, int messageStringId, int countLimit) {
        if (countLimit > -1) {
            return context.getString(messageStringId) + " " + countLimit;
        } else {
            return "";
        }
    }

    /**
     * Same as the amount message but takes a number, e.g. 250.0 gives the label followed by
     * "$250.00".
     */
    private String makeItemLimitMessage(Context context, int messageStringId, double amountLimit) {
        if(amountLimit > -1) {
            return context.getString(messageStringId) + " " + NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(amountLimit);
        } else {
            return "";
        }
    }

    /**
     * Wraps the captured back image file in a result event tagged "back" and stores it as the back
     * result; capturedFrontOfCheck does the same for the front.
     */
    @Subscribe
    public void capturedBackOfCheck(ProcessBackImage processBackImage) {
        setBackEvent(new ImageProcessingResultEvent("back", null, processBackImage.getFile()));
    }

    @Subscribe
    public void capturedFrontOfCheck(ProcessFrontImage processFrontImage) {
        setFrontEvent(new ImageProcessingResultEvent("front", null, processFrontImage.getFile()));
    }

    /**
     * Unregisters from the bus first so this object stops receiving events, then drops the shared
     * reference and the session data; amount and the base64 strings are left untouched.
     */
    public void clearMrdcValidatorInstance() {
        ObserverBus.getInstance().unregisterFromDefault(this);
        instance = null;
        accountList = null;
        account = null;
        config = null;
        frontEvent = null;
        backEvent = null;
        rdcNewPostResponse = null;
        base64SubmissionImagesFile = null;
    }

    /**
     * Base64-decodes the config string inside the response, then parses the text as JSON with
     * Gson. A null response, a null config string or any parse exception all give a new empty
     * entity instead of null.
     */
    public RdcAdapterResponseEntity decodeSubmissionResponse(final RdcCreateResponseEntity responseEntity) {
        if (responseEntity != null && responseEntity.data.form.config != null) {
            String decodedString = Strings.decodeBase64String(responseEntity.data.form.config);
            try {
                TypeToken<RdcAdapterResponseEntity> typeToken = new TypeToken<RdcAdapterResponseEntity>() {
                };
                Gson gson = new Gson();
                RdcAdapterResponseEntity decodedResponse = gson.fromJson(decodedString, typeToken.getType());
                return decodedResponse;
            } catch (Exception e) {
                // The exception is logged and reported with the decoded text, and the code falls
                // through to the empty result.
                ErrorLogger.logAndReport(e, StringConcatUtil.concatParts("Exception decoding submission response: ", decodedString, "\n\tException: "), TAG, e);
            }
        }

        return new RdcAdapterResponseEntity();
    }

    public void doFinalVerificationAndSubmit(String frontBase64Image, String backBase64Image) {
        // The amount and account value are sent as String.valueOf text, e.g. 100 becomes "100.0".
        // The account must be set, and the thread pool executor lets the task run alongside other
        // AsyncTasks.
        new MrdcCheckSubmission(frontBase64Image, backBase64Image, String.valueOf(getAmount()), String.valueOf(getAccount().value)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public RdcAccountEntity getAccount() {
        return this.account;
    }

    public ArrayList<RdcAccountEntity> getAccountList() {
        return this.accountList;
    }

    public double getAmount() {
        return this.amount;
    }

    /**
     * Returns the first non-empty field in a fixed order: remaining calendar-daily, daily, weekly
     * and monthly amounts, then the default limits in the same order; with no config or no set
     * field it returns an empty string.
     */
    public String getAmountLimit(Context context) {
        if (config != null) {
            if (config.CalDailyAmtRemain != null && !config.CalDailyAmtRemain.isEmpty()) {
                return makeAmountLimitMessage(context, R.string._t_mob_rdc_limit_rem_amount_cal_day, config.CalDailyAmtRemain);
            } else if (config.DailyAmtRemain != null && !config.DailyAmtRemain.isEmpty()) {
                return makeAmountLimitMessage(context, R.string._t_mob_rdc_limit_rem_amount_day, config.DailyAmtRemain);
            } else if (config.WeeklyAmtRemain != null && !config.WeeklyAmtRemain.isEmpty()) {
                return makeAmountLimitMessage(context, R.string._t_mob_rdc_limit_rem_amount_week, config.WeeklyAmtRemain);
            } else if (config.MonthlyAmtRemain != null && !config.MonthlyAmtRemain.isEmpty()) {
                return makeAmountLimitMessage(context, R.string._t_mob_rdc_limit_rem_amount_month, config.MonthlyAmtRemain);

              /*---------------If no remaining amounts are set, show the default limits------------------------------*/

            } else if (config.CalDailyAmt != null && !config.CalDailyAmt.isEmpty()) {
                return makeAmountLimitMessage(context, R.string._t_mob_rdc_limit_amount_day, config.CalDailyAmt);
            } else if (config.DailyAmt != null && !config.DailyAmt.isEmpty()) {
                return makeAmountLimitMessage(context, R.string._t_mob_rdc_limit_amount_day, config.DailyAmt);
            } else if (config.WeeklyAmt != null && !config.WeeklyAmt.isEmpty()) {
                return makeAmountLimitMessage(context, R.string._t_mob_rdc_limit_amount_week, config.WeeklyAmt);
            } else if (config.MonthlyAmt != null && !config.MonthlyAmt.isEmpty()) {
                return makeAmountLimitMessage(context, R.string._t_mob_rdc_limit_amount_month, config.MonthlyAmt);
            }
        }
        return "";
    }

    public String getBackBase64Data() {
        return backBase64Data;
    }

    public ImageProcessingResultEvent getBackEvent() {
        return this.backEvent;
    }

    public File getBackSubmissionData() {
        return this.backSubmissionData;
    }

    public File getBase64SubmissionImagesFile() {
        return base64SubmissionImagesFile;
    }

    public RdcConfigurationEntity getConfig() {
        return config;
    }

    /**
     * Same order as getAmountLimit, but for transaction counts, and only null is skipped. A
     * present count is unboxed into makeCountLimitMessage, where a negative value still gives an
     * empty string.
     */
    public String getCountLimit(Context context) {
        if (config != null) {
            if (config.CalDailyTransactionRemain != null) {
                return makeCountLimitMessage(context, R.string._t_mob_rdc_limit_rem_count_cal_day, config.CalDailyTransactionRemain);
            } else if (config.DailyCountRemain != null) {
                return makeCountLimitMessage(context, R.string._t_mob_rdc_limit_rem_count_day, config.DailyCountRemain);
            } else if (config.WeeklyCountRemain != null) {
                return makeCountLimitMessage(context, R.string._t_mob_rdc_limit_rem_count_week, config.WeeklyCountRemain);
            } else if (config.MonthlyCountRemain != null) {
                return makeCountLimitMessage(context, R.string._t_mob_rdc_limit_rem_count_month, config.MonthlyCountRemain);

              /*---------------If no remaining counts are set, show the default limits------------------------------*/

            } else if (config.CalDailyTransaction != null) {
                return makeCountLimitMessage(context, R.string._t_mob_rdc_limit_count_cal_day, config.CalDailyTransaction);
            } else if (config.DailyCount != null) {
                return makeCountLimitMessage(context, R.string._t_mob_rdc_limit_count_day, config.DailyCount);
            } else if (config.WeeklyCount != null) {
                return makeCountLimitMessage(context, R.string._t_mob_rdc_limit_count_week, config.WeeklyCount);
            } else if (config.MonthlyCount != null) {
                return makeCountLimitMessage(context, R.string._t_mob_rdc_limit_count_month, config.MonthlyCount);
            }
        }
        return "";
    }

    public String getFrontBase64Data() {
        return frontBase64Data;
    }

    public ImageProcessingResultEvent getFrontEvent() {
        return this.frontEvent;
    }

    public File getFrontSubmissionData() {
        return this.frontSubmissionData;
    }

    public RdcLauncher.ImageCaptureError getImageCaptureError() {
        return imageCaptureError;
    }

    /**
     * Only a positive per-item amount produces a message, e.g. ItemAmt 0 gives an empty string.
     */
    public String getItemLimit(Context context) {
        if (config != null) {
            if (config.ItemAmt > 0) {
                return makeItemLimitMessage(context, R.string._t_mob_rdc_limit_rem_amount_item, config.ItemAmt);
            }
        }

        return "";
    }

    public RdcNewPostResponseConfigurationEntity getRdcNewPostResponse() {
        return rdcNewPostResponse;
    }

    public int getSubmissionResponseHttpStatusCode() {
        return submissionResponseHttpStatusCode;
    }

    /**
     * True when any validation field in the stored response has this type's name; false when no
     * response is stored.
     */
    public boolean hasSubmissionError(final DepositErrorType errorType) {
        if (rdcNewPostResponse != null) {
            for (RdcValidationFieldsEntity currentErrorType : rdcNewPostResponse.validationFields) {
                if (currentErrorType.field.equals(errorType.toString())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isPostSubmitState() {
        return postSubmitState;
    }

    public boolean isShowingQuickTip() {
        return showingQuickTip;
    }

    /**
     * With no config, returns an empty string and skips all checks. Otherwise the return value is
     * the message to show.
     */
    public String isValidAmount(Context context, double userProvidedAmount) {
        if (config == null) return "";

        int responseValidationErrorIndex = getIndexOfErrorFromRdcNewPOST(DepositErrorType.AMOUNT);

        // Once a submission has happened and the server flagged the amount, the server's message
        // wins over the local inline check.
        if (postSubmitState && (responseValidationErrorIndex != -1)) {
            return rdcNewPostResponse.validationFields.get(responseValidationErrorIndex).msg;
        } else {
            return new InlineValidationManager(config).getInlineValidationMessage(context, userProvidedAmount);
        }
    }

    public boolean isValidTransaction() {
        return true;
    }

    /**
     * Any navigation path ending in "login" discards all deposit state, so a new session starts
     * with a fresh instance.
     */
    @Subscribe
    public void onEvent(WebNavigationEvent event) {
        if (event.getPath().endsWith("login")) {
            clearMrdcValidatorInstance();
        }
    }

    public void proceedWithErrors(String frontBase64Image, String backBase64Image) {
        new MrdcCheckSubmissionWithErrors().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Prepares for a new deposit: cached image files, captured results, amount and the server
     * response are cleared, while config, the account list and postSubmitState are kept.
     */
    public void resetValidatorInstance() {
        deleteRDCFiles();
        frontEvent = null;
        backEvent = null;
        // A new empty account rather than null, so getAccount() still returns an object after a
        // reset.
        account = new RdcAccountEntity();
        amount = 0.00;
        showingQuickTip = true;
        rdcNewPostResponse = null;
        // Only asks the JVM to collect garbage; it may ignore the request.
        System.gc();
    }

    /**
     * Removes every validation field for this type, so hasSubmissionError returns false for it
     * afterwards.
     */
    public void resolveSubmissionError(final DepositErrorType errorType) {
        String errorTypeField = errorType.toString();
        if (rdcNewPostResponse == null) {
            return;   // Nothing to resolve
        }

        // Matches are collected first and removed afterwards, because removing from a list while a
        // for-each loop walks it throws ConcurrentModificationException.
        List<RdcValidationFieldsEntity> errorsToDelete = new ArrayList<>();
        for (RdcValidationFieldsEntity validationFields : rdcNewPostResponse.validationFields) {
            if (validationFields.field.equals(errorTypeField)) {
                errorsToDelete.add(validationFields);
            }
        }
        rdcNewPostResponse.validationFields.removeAll(errorsToDelete);
    }

    public void setAccount(RdcAccountEntity account) {
        this.account = account;
    }

    public void setAccountList(ArrayList<RdcAccountEntity> accountList) {
        this.accountList = accountList;
    }

    public void setAmount(double postedAmount) {
        this.amount = postedAmount;
    }

    public void setBackBase64Data(String backBase64Data) {
        this.backBase64Data = backBase64Data;
    }

    public void setBackEvent(ImageProcessingResultEvent backEvent) {
        this.backEvent = backEvent;
    }

    public void setBackSubmissionData(File backSubmissionData) {
        this.backSubmissionData = backSubmissionData;
    }

    public void setBase64SubmissionImagesFile(File base64SubmissionImagesFile) {
        this.base64SubmissionImagesFile = base64SubmissionImagesFile;
    }

    /**
     * A null argument is replaced with an empty entity, so config is never null after this call,
     * and the limit getters then fall through to empty strings.
     */
    public void setConfig(RdcConfigurationEntity config) {
        if (config == null) {
            config = new RdcConfigurationEntity();
        }
        this.config = config;
    }

    public void setFrontBase64Data(String frontBase64Data) {
        this.frontBase64Data = frontBase64Data;
    }

    public void setFrontEvent(ImageProcessingResultEvent frontEvent) {
        this.frontEvent = frontEvent;
    }

    public void setFrontSubmissionData(File frontSubmissionData) {
        this.frontSubmissionData = frontSubmissionData;
    }

    public void setImageCaptureError(RdcLauncher.ImageCaptureError imageCaptureError) {
        this.imageCaptureError = imageCaptureError;
    }

    public void setPostSubmitState(boolean postSubmitState) {
        this.postSubmitState = postSubmitState;
    }

    public void setRdcNewPostResponse(RdcNewPostResponseConfigurationEntity rdcNewPostResponse) {
        this.rdcNewPostResponse = rdcNewPostResponse;
    }

    public void setShowingQuickTip(boolean showingQuickTip) {
        this.showingQuickTip = showingQuickTip;
    }

    public void setSubmissionResponseHttpStatusCode(int submissionResponseHttpStatusCode) {
        this.submissionResponseHttpStatusCode = submissionResponseHttpStatusCode;
    }

    /**
     * Clears the MultiStep flag on the current config; does nothing when no config is set.
     */
    public void setToPostErrorNewState() {
        if (config != null) {
            config.MultiStep = false;
        }
    }

    /**
     * The front of the check may be captured only after a positive amount is entered; the 0.00
     * left by a reset blocks it.
     */
    public boolean shouldAllowFrontCheckCapture() {
        return amount > 0;
    }


}
