package com.q2.app.core.mrdc;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.mrdc.ImageProcessingResultEvent;
import com.q2.app.core.utils.Strings;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.RdcCreateRequestEntity;
import com.q2.app.ws.models.RdcCreateResponseEntity;
import com.q2.app.ws.models.RdcDataEntity;
import com.q2.app.ws.models.RdcFormEntity;
import com.q2.app.ws.models.RdcNewPostResponseConfigurationEntity;
import com.q2.app.ws.models.RdcValidationFieldsEntity;

import reporting.ErrorReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Submits the check images for deposit and posts the result as the back event
 */
public class MrdcCheckSubmission extends AsyncTask<String, String, String>
{
    /**
     * Used as the log tag when an error body cannot be parsed.
     */
    private final static String TAG = "MrdcCheckSubmission";

    private final String frontCheckData;
    private final String backCheckData;
    private final String amount;
    private final String destinationAccountID;

    public MrdcCheckSubmission(String frontCheckData, String backCheckData, String amount, String destinationAccountID)
    {
        this.frontCheckData = frontCheckData;
        this.backCheckData = backCheckData;
        this.amount = amount;
        this.destinationAccountID = destinationAccountID;
    }

    @Override
    public String doInBackground(String... params)
    {
        // Send the back data for final check submission
        RdcCreateRequestEntity request = new RdcCreateRequestEntity();

        request.amount = amount;
        request.destinationAccountId = destinationAccountID;
        request.frontImage = frontCheckData;
        request.backImage = backCheckData;
        request.checkNumber = null;
        request.vendorIdBack = null;
        request.vendorIdFront = null;
        request.sendToHQ = "true";

        // enqueue returns at once and the callbacks run later, so doInBackground always returns
        // null and the result arrives only through the posted back event.
        ServiceBuilder.getMainService().create(ServiceCalls.class).sendRemoteDeposit(request).enqueue(new Callback<RdcCreateResponseEntity>()
        {
            @Override
            public void onFailure(Call<RdcCreateResponseEntity> call, Throwable t)
            {
                // There was a network error so we just fill in a custom response and send back a bad back event
                MrdcValidator.getInstance().rdcNewPostResponse = new RdcNewPostResponseConfigurationEntity();

                RdcValidationFieldsEntity validationError = new RdcValidationFieldsEntity();
                validationError.field = "back";
                validationError.msg = t.getMessage();
                validationError.isFatal = true;
                MrdcValidator.getInstance().rdcNewPostResponse.validationFields.add(validationError);

                // Manufacture a response since we did not get anything back because of network error
                RdcCreateResponseEntity networkErrorResponse = new RdcCreateResponseEntity();
                // -1 marks a response made up on the device because nothing came back from the
                // network.
                networkErrorResponse.errorReturnCode = -1;
                networkErrorResponse.exceptionMessage = t.getMessage();
                // No HTTP status came back either, so the results screen does not read an earlier
                // deposit's status as this one's.
                MrdcValidator.getInstance().setSubmissionResponseHttpStatusCode(0);

                // Repackage the error response in the back event again with the latest back search result response
                MrdcValidator.getInstance().setBackEvent(
                        new ImageProcessingResultEvent("back", networkErrorResponse, MrdcValidator.getInstance().getBackEvent().getPreviewFile()));

                // Send the back event to have a fresh set of back check search
                ObserverBus.getInstance().postToDefault(MrdcValidator.getInstance().getBackEvent());
            }

            @Override
            public void onResponse(Call<RdcCreateResponseEntity> call, Response<RdcCreateResponseEntity> response)
            {
                // The status code is stored before parsing, so it is kept even when no body can be
                // read.
                MrdcValidator.getInstance().setSubmissionResponseHttpStatusCode(response.code());

                RdcCreateResponseEntity rdcCreateResponse = null;

                // Check to see if we have an entity or error body
                if (response.body() != null)
                {
                    rdcCreateResponse = response.body();

                    // Repackage the success response in the back event again with the latest back search result response
                    MrdcValidator.getInstance().setBackEvent(
                            new ImageProcessingResultEvent("back", response.body(), MrdcValidator.getInstance().getBackEvent().getPreviewFile()));
                }
                else if (response.errorBody() != null)
                {
                    try // Protect against an error body that is not valid json
                    {
                        Gson gson = new Gson();
                        // A failed request may still carry a JSON body in the same shape as a
                        // success response, so it is parsed into that entity.
                        rdcCreateResponse = gson.fromJson(response.errorBody().string(), RdcCreateResponseEntity.class);
                    }
                    catch (Exception e)
                    {
                        Log.d(TAG, "Exception parsing error body into json: " + e.getMessage());

                        // The method name comes from the first frame of a fresh exception's stack
                        // trace.
                        ErrorReporter exc = new ErrorReporter(getClass().getSimpleName(), new Exception().getStackTrace()[0].getMethodName());
                        exc.setException(e).report();
                    }

                    // When parsing fails the stored back event stays as it was, yet it is still
                    // posted below.
                    if (rdcCreateResponse != null)
                    {
                        // Repackage the error response in the back event again with the latest back search result response
                        MrdcValidator.getInstance().setBackEvent(
                                new ImageProcessingResultEvent("back", rdcCreateResponse, MrdcValidator.getInstance().getBackEvent().getPreviewFile()));
                    }
                }

                // Validate we have an rdc create response
                if (rdcCreateResponse != null && rdcCreateResponse.data != null && rdcCreateResponse.data.form != null && rdcCreateResponse.data.form.config != null)
                {
                    try
                    {
                        // The config arrives Base64 encoded and holds JSON for the post response
                        // configuration.
                        String decodedData = Strings.decodeBase64String(rdcCreateResponse.data.form.config);

                        // Parse the decoded configuration of the response
                        MrdcValidator.getInstance().rdcNewPostResponse = new Gson().fromJson(decodedData, new TypeToken<RdcNewPostResponseConfigurationEntity>()
                        {
                        }.getType());
                    }
                    catch (Exception e)
                    {
                        ErrorReporter exc = new ErrorReporter(getClass().getSimpleName(), new Exception().getStackTrace()[0].getMethodName());
                        exc.setException(e).report();

                        // Replaced with an empty configuration so no stale validation result is
                        // left behind.
                        MrdcValidator.getInstance().rdcNewPostResponse = new RdcNewPostResponseConfigurationEntity();
                    }
                }
                else
                {
                    MrdcValidator.getInstance().rdcNewPostResponse = new RdcNewPostResponseConfigurationEntity();
                }

                // Send the back event to have a fresh set of back check search
                ObserverBus.getInstance().postToDefault(MrdcValidator.getInstance().getBackEvent());
            }
        });

        return null;
    }
}
