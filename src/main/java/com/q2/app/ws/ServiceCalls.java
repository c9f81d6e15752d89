package com.q2.app.ws;

import com.google.gson.JsonObject;
import com.q2.app.ws.models.ActiveQuickViewBalanceConfigListResponseEntity;
import com.q2.app.ws.models.AdDetails;
import com.q2.app.ws.models.CreateQuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.DeleteQuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.PushBodyEntity;
import com.q2.app.ws.models.PushWrapperEntity;
import com.q2.app.ws.models.QuickViewBalanceBodyEntity;
import com.q2.app.ws.models.QuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.QuickViewBalanceConfigurationBodyEntity;
import com.q2.app.ws.models.QuickViewBalanceResponseEntity;
import com.q2.app.ws.models.QuickViewDeviceStringBodyEntity;
import com.q2.app.ws.models.RdcCreateRequestEntity;
import com.q2.app.ws.models.RdcCreateResponseEntity;
import com.q2.app.ws.models.RdcInfoResponseEntity;
import com.q2.app.ws.models.ValidatePushSacBodyEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths have no leading "/" so they resolve under the base URL's path, which ends in "/".
 */
public interface ServiceCalls {

    /**
     * URL_LOGIN and URL_PRELOGIN match the suffixes checked in ServiceBuilder.shapeInterceptor.
     * Renaming them stops APIGuard decoration of those calls.
     */
    String URL_LOGIN = "mobilews/logonUser";
    /**
     * Only matches the interceptor's "ardent/ssoLogin" check when the base URL path ends in
     * "ardent/".
     */
    String URL_EXTERNAL_AUTH = "ssoLogin";
    String URL_PRELOGIN = "mobilews/preLogonUser";
    String URL_LOCATIONS = "mobilews/locations";
    String URL_MAINTENANCE = "uux.aspx?target=android";
    String URL_Q2CONFIG = "q2config";
    String URL_PUSH = "mobilews/push";
    String URL_RDC = "mobilews/rdc";
    String URL_RDC_NEW = "mobilews/rdc/new";
    String URL_SMART_AD_MEDIUM = "mobilews/marketingMessage/dashboard.right.medium";
    String URL_SMART_AD_SMALL = "mobilews/marketingMessage/dashboard.right.small";
    String URL_VALIDATE_PUSH_SAC = "mobilews/accessCode/push/validate";
    String QUICKVIEW_BALANCE_CONFIG_LIST = "mobilews/previewbalance/configuration/all";
    String QUICKVIEW_BALANCE_DELETE_CONFIG = "mobilews/previewbalance/configuration/delete";
    String QUICKVIEW_BALANCE_INFORMATION = "mobilews/previewbalance";
    String QUICKVIEW_BALANCE_CURRENT_CONFIG = "mobilews/previewbalance/configuration/current";
    String QUICKVIEW_BALANCE_CONFIG = "mobilews/previewbalance/configuration";
    String URL_SSO_VENDOR = "mobilews/sso/vendor";
    /**
     * Prefixes for callers building paths for postSDKForm, such as routeForm + a form name.
     */
    String routeMobilews = "mobilews/";
    String routeForm = "mobilews/form/";

    /**
     * Checks whether the system is undergoing maintenance.
     *
     * @param clientFirmwareVersion the current version of the app being used
     * @param clientVersion         the current version of the client being used
     * @return the maintenance response body
     */
    @GET(URL_MAINTENANCE)
    Call<ResponseBody> checkForSystemMaintenance(@Query("fw") String clientFirmwareVersion, @Query("cversion") String clientVersion);

    /**
     * Gets the push targets.
     *
     * @return wrapped push target info
     */
    @GET(URL_PUSH)
    Call<PushWrapperEntity> getPushTargets();

    /**
     * Retrieves the Q2 configurations.
     *
     * @return response containing the q2 configuration settings
     */
    @GET(URL_Q2CONFIG)
    Call<ResponseBody> getQ2Configurations();

    /**
     * Creates a new push target.
     *
     * @param body entity object with the data to send in the request body
     * @return wrapped push target info
     */
    @POST(URL_PUSH)
    Call<PushWrapperEntity> createPushTarget(@Body PushBodyEntity body);

    /**
     * Looks up a push target by device string.
     *
     * @param deviceString the current device string
     * @return wrapped push target info
     */
    @GET(URL_PUSH + "/{deviceString}")
    Call<PushWrapperEntity> getPushTargetForDeviceID(@Path("deviceString") String deviceString);

    /**
     * Updates an existing push target for the device string.
     *
     * @param deviceString the current device string
     * @param body       entity object with the data to send in the request body
     * @return wrapped push target info
     */
    @PUT(URL_PUSH + "/{deviceString}")
    Call<PushWrapperEntity> updatePushTarget(@Path("deviceString") String deviceString, @Body PushBodyEntity body);

    /**
     * Deletes the push target for the device string.
     *
     * @param deviceString the current device string
     * @return wrapped push target info
     */
    @DELETE(URL_PUSH + "/{deviceString}")
    Call<PushWrapperEntity> deletePushTarget(@Path("deviceString") String deviceString);

    /**
     * Undeletes a push target
     *
     * @param deviceString the device string to be restored
     * @param body       entity object with the data to send in the request body
     * @return push target
     **/
    @POST(URL_PUSH + "/{deviceString}/restore")
    Call<PushWrapperEntity> undeletePushTarget(@Path("deviceString") String deviceString, @Body PushBodyEntity body);

    /**
     * Remote deposit capture history
     */
    @GET(URL_RDC)
    Call<RdcInfoResponseEntity> getRdcHistoryInfo();

    /**
     * Remote deposit capture data
     */
    @GET(URL_RDC_NEW)
    Call<RdcInfoResponseEntity> getRdcInfo();

    /**
     * Posts a remote deposit.
     *
     * @param body rdc user data
     * @return the creation response
     */
    @POST(URL_RDC_NEW)
    Call<RdcCreateResponseEntity> sendRemoteDeposit(@Body RdcCreateRequestEntity body);

    /**
     * The placement name forms the last path segment and picks which ad slot is returned.
     */
    @GET(URL_SMART_AD_MEDIUM)
    Call<AdDetails> getSmartMediumAd();

    @GET(URL_SMART_AD_SMALL)
    Call<AdDetails> getSmartSmallAd();

    /**
     * Gets the list of active quickview balance configurations.
     *
     * @return response
     */
    @GET(QUICKVIEW_BALANCE_CONFIG_LIST)
    Call<ActiveQuickViewBalanceConfigListResponseEntity> getActiveQuickViewBalanceConfigurationList();

    /**
     * Validate a push SAC
     *
     * @param body the push SAC to validate
     */
    @POST(URL_VALIDATE_PUSH_SAC)
    Call<ResponseBody> validatePushSac(@Body ValidatePushSacBodyEntity body);

    /**
     * Gets the available quickview balance configurations.
     *
     * @return CreateQuickViewBalanceConfigResponseEntity
     **/
    @GET(QUICKVIEW_BALANCE_CONFIG)
    Call<CreateQuickViewBalanceConfigResponseEntity> getAvailableQuickViewConfigurations();

    /**
     * @param body the quickview balance request
     * @return response of quick view balance information
     */
    @POST(QUICKVIEW_BALANCE_INFORMATION)
    Call<QuickViewBalanceResponseEntity> getQuickViewBalanceInfo(@Body QuickViewBalanceBodyEntity body);

    /**
     * @param endpoint  endpoint to send the information
     * @param ppfValues the body to post
     * @return Call<Void>
     */
    @POST
    Call<Void> postDataToUrl(@Url String endpoint, @Body String ppfValues);

    /**
     * Logs the user in.
     *
     * @param bodyEntity Object that contains the payload for the webservice call.
     * @return the raw response body
     */
    @POST(ServiceCalls.URL_LOGIN)
    Call<ResponseBody> loginUser(@Body JsonObject bodyEntity);

    /**
     * encoded = true keeps "/" in path unescaped, so a value like "mobilews/form/x" becomes nested
     * segments relative to the base URL.
     */
    @POST("{path}")
    Call<ResponseBody> postSDKForm(@Path(value = "path", encoded = true) String path, @Body SdkFormBodyEntity sdkFormBody);

    /**
     * Posts to the pre-logon endpoint, so ServiceBuilder.shapeInterceptor adds APIGuard headers
     * when one is set.
     */
    @POST(URL_PRELOGIN)
    Call<ResponseBody> postPreLogonUser(@Body JsonObject bodyEntity);

    /**
     * @return the raw pre-logon response body
     */
    @GET(URL_PRELOGIN)
    Call<ResponseBody> getSystemNotifications();

    /**
     * Removes an existing quickview balance configuration
     *
     * @param quickViewDeviceStringBodyEntity contains payload for the webservice call.
     */
    @POST(QUICKVIEW_BALANCE_DELETE_CONFIG)
    Call<DeleteQuickViewBalanceConfigResponseEntity> deleteQuickViewBalanceConfiguration(@Body QuickViewDeviceStringBodyEntity quickViewDeviceStringBodyEntity);

    /**
     * Uses POST despite the "get" name; the device string travels in the request body.
     */
    @POST(QUICKVIEW_BALANCE_CURRENT_CONFIG)
    Call<QuickViewBalanceConfigResponseEntity> getCurrentQuickViewBalanceConfiguration(@Body QuickViewDeviceStringBodyEntity quickViewDeviceStringBodyEntity);

    /**
     * Sets up a quickview balance configuration.
     **/
    @POST(QUICKVIEW_BALANCE_CONFIG)
    Call<QuickViewBalanceConfigResponseEntity> setupQuickViewBalanceConfiguration(@Body QuickViewBalanceConfigurationBodyEntity body);

    /**
     * @param vendorId to fetch content for
     * @return content
     */
    @GET(URL_SSO_VENDOR + "/{id}")
    Call<ResponseBody> getSSOContent(@Path("id") int vendorId);
}
