package com.q2.app.core.mrdc;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.mrdc.ImageProcessingResultEvent;
import com.q2.app.core.events.mrdc.ProceedWithDepositEvent;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.RdcCreateRequestEntity;
import com.q2.app.ws.models.RdcCreateResponseEntity;
import com.q2.app.ws.models.RdcNewPostResponseConfigurationEntity;
import com.q2.app.ws.models.RdcValidationFieldsEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Submits the deposit despite earlier errors and posts whether it may proceed
 */
public class MrdcCheckSubmissionWithErrors extends AsyncTask<String, String, String>
{
    /**
     * Used as the log tag when an error body cannot be parsed.
     */
    private final static String TAG = "MrdcCheckSubmissionWithErrors";

    @Override
    public String doInBackground(String... params)
    {
        // Send the back data for final check submission
        RdcCreateRequestEntity request = new RdcCreateRequestEntity();

        // Only sendToHQ is set; the request has no amount, account or images.
        request.sendToHQ = "true";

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
                // -1 marks a response made locally after a network failure.
                networkErrorResponse.errorReturnCode = -1;
                networkErrorResponse.exceptionMessage = t.getMessage();

                // Repackage the error response in the back event again with the latest back search result response
                MrdcValidator.getInstance().setBackEvent(
                        new ImageProcessingResultEvent("back", networkErrorResponse, MrdcValidator.getInstance().getBackEvent().getPreviewFile()));

                // Send the event signaling we should not proceed with the deposit
                ObserverBus.getInstance().postToDefault(new ProceedWithDepositEvent(false));
            }

            @Override
            public void onResponse(Call<RdcCreateResponseEntity> call, Response<RdcCreateResponseEntity> response)
            {
                // Validate if we received a positive response, if so we can allow them to proceed
                if (response.code() >= 200 && response.code() <= 300)
                {
                    // Send the event signaling we can proceed
                    ObserverBus.getInstance().postToDefault(new ProceedWithDepositEvent(true));
                }
                else // Otherwise they should not be allowed to proceed
                {
                    // Error replies carry their details in the error body, parsed as MrdcCheckSubmission does
                    RdcCreateResponseEntity failureResponse = response.body();
                    if (failureResponse == null && response.errorBody() != null)
                    {
                        try
                        {
                            failureResponse = new Gson().fromJson(response.errorBody().string(), RdcCreateResponseEntity.class);
                        }
                        catch (Exception e)
                        {
                            Log.d(TAG, "Exception parsing error body into json: " + e.getMessage());
                        }
                    }

                    // Repackage the failure response in the back event again with the latest back search result response
                    MrdcValidator.getInstance().setBackEvent(
                            new ImageProcessingResultEvent("back", failureResponse, MrdcValidator.getInstance().getBackEvent().getPreviewFile()));

                    // Send the event signaling we should not proceed with the deposit
                    ObserverBus.getInstance().postToDefault(new ProceedWithDepositEvent(false));
                }
            }
        });

        return null;
    }
}
