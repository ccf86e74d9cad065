/*
 * Client side of a remote authentication service, covering access-token exchange, phone-number
 * checks, IFAA biometric status, update and simple-auth flows, and authenticator registration and
 * removal. Each public method builds form or JSON parameters, adds a "Bearer" Authorization header
 * where it takes an authorization token, makes one synchronous call through HttpClientUtils,
 * parses the reply with fastjson and checks its "success" flag before reading "data". Failures
 * become an Exception or an AppException carrying the server's message or code. The service-invoke
 * calls and the two user-authenticate calls share getMobileRequestParamsInvoke, which produces a
 * Base64 parameter blob signed with HMAC-SHA256 under the app key. The class keeps no instance
 * state; the endpoint addresses are static fields.
 */
package com.meltera.doraemonlibrary.service.impl;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltera.doraemonlibrary.DoraemonManager;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.dto.AccessTokenInfo;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;
import com.meltera.doraemonlibrary.exception.AppException;

import app.support.AuthSignUtils;
import app.support.AuthenticatorApi;
import app.support.PhoneAuthAction;
import app.support.HttpClientUtils;
import app.support.AuthType;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stateless implementation of AuthenticatorApi: nothing is cached between calls, so every method
 * sends a fresh request, and a failed call can simply be retried.
 */
public class DoraemonServiceImpl implements AuthenticatorApi {

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "DoraemonServiceImpl";

    //服务接口URL
    private static String serviceUrl = "https://idaas-auth.aliyuncs.com/api/doraemon/v1/service/invoke";
    /**
     * Endpoint for createUserAuthenticateOptions, the first half of the IFAA simple-authentication
     * pair; the next field serves verifyUserAuthentication, which posts the result produced from
     * these options.
     */
    private static String createUserAuthenticateOptionsUrl = "https://idaas-auth.aliyuncs.com/api/doraemon/v1/userauthenticate/createUserAuthenticateOptions";
    private static String verifyUserAuthenticationUrl = "https://idaas-auth.aliyuncs.com/api/doraemon/v1/userauthenticate/verifyUserAuthentication";
    //认证器信息
    private static String authenticatorDeregisterUrl = "https://idaas-auth.aliyuncs.com/api/doraemon/v1/authenticator/deregister";
    /**
     * Endpoints for the two-step authenticator registration: authenticatorRegisterInit returns a
     * challenge and SDK string, and authenticatorRegisterVerify sends back the string the SDK
     * produced from them.
     */
    private static String authenticatorRegisterInitUrl = "https://idaas-auth.aliyuncs.com/api/doraemon/v1/authenticator/register/init";
    private static String authenticatorRegisterVerifyUrl = "https://idaas-auth.aliyuncs.com/api/doraemon/v1/authenticator/register/verify";

    //获取应用服务码
    private static String obtainAppServiceCodeUrl = "https://idaas-auth.aliyuncs.com/api/doraemon/v1/service/obtain_app_service_code";
    /**
     * Read by obtainAppServiceKey with a GET request; the field above it is read by
     * obtainAppServiceCode.
     */
    private static String obtainAppServiceKeyUrl = "https://idaas-auth.aliyuncs.com/api/doraemon/v1/service/new/obtain_app_service_key";


    /**
     * Builds the DTO for getAccessToken: the signature's appId comes from phoneAuthAppId, while
     * authAppId becomes the applicationExternalId the server checks it against.
     */
    @Override
    public FetchAccessTokenRequest getFetchAccessTokenRequest(String authAppId, String phoneAuthAppId, String userId,
                                                              String appKey) {
        // Only the signed Base64 blob and its signature are taken from this map; its serviceCode,
        // action and other entries are dropped.
        JSONObject getClientJsonSign_rt = getMobileRequestParams(phoneAuthAppId, appKey);

        FetchAccessTokenRequest accessTokenRequest = new FetchAccessTokenRequest();
        accessTokenRequest.setUserId(userId);
        accessTokenRequest.setApplicationExternalId(authAppId);
        accessTokenRequest.setMobileExtendParamsJson(
                getClientJsonSign_rt.getString("mobileExtendParamsJson"));
        accessTokenRequest.setMobileExtendParamsJsonSign(
                getClientJsonSign_rt.getString("mobileExtendParamsJsonSign"));

        return accessTokenRequest;
    }

    /**
     * Builds and signs the parameter set for the token fetch: a small JSON object (appId, fixed
     * SDK version, OS, current time) is Base64-encoded and the encoded string is HMAC-SHA256
     * signed with appKey. The returned object also carries fixed routing fields, but
     * getFetchAccessTokenRequest reads only the blob and the signature.
     */
    public JSONObject getMobileRequestParams(String authAppId, String appKey) {


        // Stays empty and is stored as the plain text "{}", not Base64 as
        // getMobileRequestParamsInvoke does for the same key.
        JSONObject serverExtendParamsJson = new JSONObject();

        JSONObject mobileExtendParamsJson = new JSONObject();
        mobileExtendParamsJson.put("appId", authAppId);
        mobileExtendParamsJson.put("version", "v1.5.2");
        mobileExtendParamsJson.put("appOS", "Android");
        // The millisecond timestamp changes the blob on every call, so two calls with the same
        // inputs yield different signatures.
        mobileExtendParamsJson.put("timestamp", System.currentTimeMillis());

        // NO_WRAP keeps line breaks out of the encoding, so the exact string that is signed is the
        // one sent; a wrapped encoding would change the signed bytes.
        String mobileExtendParamsJsonBase64 = Base64.encodeToString(
                mobileExtendParamsJson.toString().getBytes(), Base64.NO_WRAP);

        JSONObject soruceReq = new JSONObject();
        soruceReq.put("code", "200");
        soruceReq.put("serviceCode", "DoraemonInit");
        soruceReq.put("action", "DoraemonFectToken");
        // Sent as an empty string rather than omitted.
        soruceReq.put("XClientIp", "");
        soruceReq.put("applicationExternalId", authAppId);
        soruceReq.put("serverExtendParamsJson", serverExtendParamsJson.toJSONString());
        soruceReq.put("mobileExtendParamsJson", mobileExtendParamsJsonBase64);

        Log.i(TAG, "mobileExtendParamsJsonBase64:"
                + mobileExtendParamsJsonBase64);
        // The key is appKey and the message is the Base64 text itself, not the raw JSON, so the
        // server must verify against the encoded form.
        String mobileExtendParamsJsonSign = AuthSignUtils.hmacSha256Hex(appKey,
                mobileExtendParamsJsonBase64);
        Log.i(TAG, "mobileExtendParamsJsonSign:" + mobileExtendParamsJsonSign);

        soruceReq.put("mobileExtendParamsJsonSign", mobileExtendParamsJsonSign);

        return soruceReq;
    }

    /**
     * Posts the whole FetchAccessTokenRequest as JSON to the address held in
     * DoraemonManager.accessTokenUrl and maps the reply's data object to an AccessTokenInfo;
     * authAppId is not read here.
     */
    @Override
    public AccessTokenInfo getAccessToken(String authAppId, FetchAccessTokenRequest accessTokenRequest) throws Exception {
        String url = DoraemonManager.accessTokenUrl;
        Log.i(TAG, "call url=" + url);

        // fastjson serializes the DTO through its getters, so the JSON keys follow the DTO's
        // property names.
        String string = JSONObject.toJSONString(accessTokenRequest);
        Response response = HttpClientUtils.postJson(url, string);
        ResponseBody body = response.body();
        String responseBody = body.string();
        Log.i(TAG, "responseBody length=" + responseBody.length());

        JSONObject responseDataObject = JSONObject.parseObject(responseBody);

        // A reply whose success is false is turned into an Exception carrying the server's
        // message, and no token is built.
        boolean success = responseDataObject.getBoolean("success");
        if (!success) {
            String message = responseDataObject.getString("message");
            Log.e(TAG, message);
            throw new Exception(responseDataObject.getString("message"));
        }
        AccessTokenInfo accessToken = new AccessTokenInfo();
        JSONObject data = responseDataObject.getJSONObject("data");
        String access_token = data.getString("access_token");
        Long expires_in = data.getLong("expires_in");
        String refresh_token = data.getString("refresh_token");
        // The user id is copied from the request rather than read from the reply, so it always
        // matches the caller's input.
        accessToken.setUser_id(accessTokenRequest.getUserId());
        accessToken.setAccess_token(access_token);
        accessToken.setRefresh_token(refresh_token);
        accessToken.setExpires_in(expires_in);
        return accessToken;
    }

    /**
     * Phone-number lookup: accessToken is the phone-auth token placed inside the signed Base64
     * params, while authorizationToken only goes into the Authorization header. Returns the
     * id_token from the reply's data.
     */
    @Override
    public String invoke(String authAppId, String phoneAuthAppId, String userId,
                         String appKey, String accessToken, String authorizationToken) throws Exception {
        String url = serviceUrl;
        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("accessToken", accessToken);

        // The PHONE_VERIFICATION branch of getMobileRequestParamsInvoke copies only the
        // accessToken entry into the encoded params.
        Map mobileRequestParamsInvokeRt = getMobileRequestParamsInvoke(AuthType.PHONE_VERIFICATION,
                PhoneAuthAction.ObtainPhoneNumber, phoneAuthAppId, userId, appKey,
                requestParamMap);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + authorizationToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(mobileRequestParamsInvokeRt));
        // Only the header names are logged, so the bearer token stays out of the log.
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, mobileRequestParamsInvokeRt,
                headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String code = invokeMapResponseData.getString("code");
            // This one failure code is mapped to a fixed message instead of the server's text; the
            // same mapping appears in invokeFingerUpdate, invokeVerifyPhoneNumToken and
            // verifyUserAuthentication.
            if("Operation.Failure.ApiInvoke.ServiceInArrears".equals(code)){
                throw new Exception("安全认证服务无法使用");
            }

            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");
            Log.e(TAG, invokeMapResponseDataMessage);
            throw new Exception(invokeMapResponseData.getString("message"));
        }

        JSONObject data = invokeMapResponseData.getJSONObject("data");
        return data.getString("id_token");
    }

    /**
     * IFAA status check: sends the SDK string in the signed params and returns the reply's
     * serviceInvokeResp text. On failure that text, when present, is returned just as on success,
     * so callers must inspect its content rather than rely on an exception.
     */
    @Override
    public String invokeCheckStatus(String authAppId, String phoneAuthAppId, String userId,
                         String appKey, String sdkString, String accessToken) throws Exception {
        String url = serviceUrl;
        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("etasSDKString", sdkString);

        Map mobileRequestParamsInvokeRt = getMobileRequestParamsInvoke(AuthType.IFAA,
                PhoneAuthAction.CheckStatus, phoneAuthAppId, userId, appKey, requestParamMap);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + accessToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(mobileRequestParamsInvokeRt));
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, mobileRequestParamsInvokeRt,
                headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);
        // data is read before the success check because the failure branch below may return a
        // value from it.
        JSONObject  data = invokeMapResponseData.getJSONObject("data");

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");
            Log.e(TAG, invokeMapResponseDataMessage);
           // Only when data is missing or has no serviceInvokeResp does a failure end in an
           // Exception with the server's message.
           if(data!=null) {
               String errorMessage =  data.getString("serviceInvokeResp");
               if(errorMessage != null){
                   return errorMessage;
               }
           }
            throw new Exception(invokeMapResponseData.getString("message"));

        }

        return data.getString("serviceInvokeResp");
    }

    /**
     * IFAA update call. On success it returns a two-element array: index 0 holds serviceInvokeResp
     * and index 1 holds id_token.
     */
    @Override
    public String[] invokeFingerUpdate(String phoneAuthAppId, String userId, String appKey,
                                       String etasSDKString, String accessToken) throws Exception {
        String url = serviceUrl;
        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("etasSDKString", etasSDKString);

        Map mobileRequestParamsInvokeRt = getMobileRequestParamsInvoke(AuthType.IFAA,
                PhoneAuthAction.Update, phoneAuthAppId, userId, appKey, requestParamMap);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + accessToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(mobileRequestParamsInvokeRt));
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, mobileRequestParamsInvokeRt,
                headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String code = invokeMapResponseData.getString("code");
            if("Operation.Failure.ApiInvoke.ServiceInArrears".equals(code)){
                throw new Exception("安全认证服务无法使用");
            }
            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");
            Log.e(TAG, invokeMapResponseDataMessage);
            // On failure, data.serviceInvokeResp is read as a JSON object and re-serialized into
            // the AppException detail; it stays null when data or that object is absent.
            JSONObject data = invokeMapResponseData.getJSONObject("data");
            String errMssage = null;
            if(data!=null) {
                JSONObject errorObject = data.getJSONObject("serviceInvokeResp");
                if(errorObject != null){
                   errMssage = errorObject.toJSONString();
                }
            }
            // AppException carries the server code and message, the serialized detail and a fixed
            // cause message, so callers can branch on the code.
            throw new AppException(invokeMapResponseData.getString("code"),
                    invokeMapResponseData.getString("message"),
                    errMssage,
                    new Exception("用户认证失败"));
        }

        JSONObject data = invokeMapResponseData.getJSONObject("data");
        String serviceInvokeResp = data.getString("serviceInvokeResp");
        String id_token = data.getString("id_token");


        // Keep this order: callers read the SDK reply at index 0 and the id token at index 1.
        return new String[]{ serviceInvokeResp,id_token};
    }

    /**
     * Verifies that a phone-auth token belongs to phoneNum and returns the reply's id_token;
     * authorizationToken is used only as the bearer header.
     */
    @Override
    public String invokeVerifyPhoneNumToken(String phoneAuthAppId, String userId, String appKey, String accessToken,String phoneNum,String authorizationToken) throws Exception {
        String url = serviceUrl;
        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("accessToken", accessToken);
        // The VerifyPhoneNumber branch of getMobileRequestParamsInvoke copies phoneNumber into
        // both the server params and the encoded params.
        requestParamMap.put("phoneNumber", phoneNum);

        Map mobileRequestParamsInvokeRt = getMobileRequestParamsInvoke(
                AuthType.PHONE_VERIFICATION, PhoneAuthAction.VerifyPhoneNumber, phoneAuthAppId,
                userId, appKey, requestParamMap);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + authorizationToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(mobileRequestParamsInvokeRt));
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, mobileRequestParamsInvokeRt,
                headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String code = invokeMapResponseData.getString("code");
            if("Operation.Failure.ApiInvoke.ServiceInArrears".equals(code)){
                throw new Exception("安全认证服务无法使用");
            }
            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");
            Log.e(TAG, invokeMapResponseDataMessage);
            throw new Exception(invokeMapResponseData.getString("message"));
        }

        JSONObject data = invokeMapResponseData.getJSONObject("data");
        return data.getString("id_token");
    }

    /**
     * Builds the signed form map for service-invoke style calls. Inputs are taken from
     * requestParamMap according to authType and action, then nested: the selected inputs are
     * Base64-encoded and embedded in the mobile JSON, which is itself Base64-encoded and signed.
     * The map returned holds seven routing and payload fields plus the signature.
     */
    public Map<String, String> getMobileRequestParamsInvoke(AuthType authType, PhoneAuthAction action,
                                                            String phoneAuthAppId, String userId, String appKey,
                                                            Map<String, String> requestParamMap) {
        JSONObject serverExtendParamsJson = new JSONObject();

        JSONObject mobileExtendParamsJson = new JSONObject();
        JSONObject base64EncodedJsonParams = new JSONObject();

        // PHONE_VERIFICATION always copies accessToken; phoneNumber is added only for
        // VerifyPhoneNumber. Any other action, such as ObtainPhoneNumber, leaves
        // serverExtendParamsJson as {}.
        if(authType.equals(AuthType.PHONE_VERIFICATION)) {
            base64EncodedJsonParams.put("accessToken",
                    (String) requestParamMap.get("accessToken"));
            if (action == PhoneAuthAction.VerifyPhoneNumber) {
                serverExtendParamsJson.put("phoneNumber",
                        (String) requestParamMap.get("phoneNumber"));
                base64EncodedJsonParams.put("phoneNumber",
                        (String) requestParamMap.get("phoneNumber"));
            }
        }

        // For IFAA only etasSDKString is copied; any other auth type leaves the inner params as
        // {}.
        if(authType.equals(AuthType.IFAA)){
            base64EncodedJsonParams.put("etasSDKString", (String) requestParamMap.get("etasSDKString"));
        }

        mobileExtendParamsJson.put("appId", phoneAuthAppId);
        mobileExtendParamsJson.put("version", "v1.5.2");
        mobileExtendParamsJson.put("appOS", "Android");
        mobileExtendParamsJson.put("timestamp", System.currentTimeMillis());

        // Double encoding: inner params such as {"etasSDKString":"s"} become a Base64 string
        // stored under base64EncodedJsonParams, and the whole mobile JSON is encoded again below.
        // Reading the SDK string back therefore takes two Base64 decodes.
        mobileExtendParamsJson.put("base64EncodedJsonParams", Base64.encodeToString(
                base64EncodedJsonParams.toJSONString().getBytes(), Base64.NO_WRAP));

        String mobileExtendParamsJsonBase64 = Base64.encodeToString(
                mobileExtendParamsJson.toString().getBytes(), Base64.NO_WRAP);
        // Unlike getMobileRequestParams, the server params here are Base64-encoded even when
        // empty.
        String serverExtendParamsJsonBase64 = Base64.encodeToString(
                serverExtendParamsJson.toJSONString().getBytes(), Base64.NO_WRAP);

        Map data = new HashMap();
        data.put("code", "200");
        // serviceCode and action are the name() of the given AuthType and PhoneAuthAction
        // constants, so renaming a constant changes the value sent.
        data.put("serviceCode", authType.name());
        data.put("action", action.name());
        data.put("XClientIp", "");
        data.put("applicationExternalId", phoneAuthAppId);
        data.put("serverExtendParamsJson", serverExtendParamsJsonBase64);
        data.put("mobileExtendParamsJson", mobileExtendParamsJsonBase64);

        // the Base64 mobile params are signed with the app key
        String mobileExtendParamsJsonSign = AuthSignUtils.hmacSha256Hex(appKey,
                mobileExtendParamsJsonBase64);

        data.put("mobileExtendParamsJsonSign", mobileExtendParamsJsonSign);

        // userId is added after signing, so it is not part of the signed string.
        data.put("userId", userId);

        return data;
    }

    /**
     * GETs the service codes available to authAppId and returns the serviceCodesInfo array from
     * the reply's data.
     */
    @Override
    public JSONArray obtainAppServiceCode(String authAppId, String authorizationToken) throws Exception {
        String url = obtainAppServiceCodeUrl;
        Log.i(TAG, "call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("applicationExternalId", authAppId);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + authorizationToken);

        // requestParamMap is handed to HttpClientUtils.get as the request parameters and
        // headerParamMap as the headers.
        Response response = HttpClientUtils.get(url, requestParamMap, headerParamMap);
        ResponseBody body = response.body();
        String responseBody = body.string();
        JSONObject dataObject = JSONObject.parseObject(responseBody);
        boolean success = dataObject.getBoolean("success");
        if (!success) {
            String message =
                    dataObject.getString("message");
            Log.e(TAG, "ObtainAppServiceCode faild message:" + message);
            // The server message is appended directly after the fixed prefix, with no separator.
            throw new Exception("ObtainAppServiceCode faild" + message);
        }
        JSONObject data =  dataObject.getJSONObject("data");
        return data.getJSONArray("serviceCodesInfo");
    }

    /**
     * GETs the service key for the pair (authAppId, phoneAuthAppId) and returns data.serviceKey.
     */
    @Override
    public String obtainAppServiceKey(String authAppId, String phoneAuthAppId, String authorizationToken) throws Exception {
        String url = obtainAppServiceKeyUrl;
        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("applicationExternalId", authAppId);
        // phoneAuthAppId is sent as the serviceCode parameter.
        requestParamMap.put("serviceCode", phoneAuthAppId);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + authorizationToken);

        Response response = HttpClientUtils.get(url, requestParamMap, headerParamMap);
        ResponseBody body = response.body();
        String responseBody = body.string();
        // Only the body length is logged here, not the body, so the returned key stays out of the
        // log.
        Log.d(TAG, "obtainAppServiceKey body length=" + responseBody.length());
        JSONObject dataObject = JSONObject.parseObject(responseBody);
        boolean success = dataObject.getBoolean("success");
        if (!success) {
            String message =
                    dataObject.getString("message");
            Log.e(TAG, "ObtainAppServiceKey faild message:" + message);
            throw new Exception("ObtainAppServiceKey faild" + message);
        }
        JSONObject data =  dataObject.getJSONObject("data");

        return data.getString("serviceKey");
    }


    /**
     * First registration step: posts user and context fields and returns a map with two keys,
     * challengeBase64 and etasSDKString; the latter is read from data.options. The SDK string is
     * what the device works on before authenticatorRegisterVerify is called.
     */
    @Override
    public Map authenticatorRegisterInit(String authAppId, String phoneAuthAppId, String userId, String name,
                                         String displayName, String registrationContext, String authorizationToken) throws Exception {
        String url = authenticatorRegisterInitUrl;
        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("applicationExternalId", authAppId);
        // phoneAuthAppId is sent as authenticatorType; the same mapping appears in
        // authenticatorRegisterVerify and authenticatorDeregister.
        requestParamMap.put("authenticatorType", phoneAuthAppId);
        requestParamMap.put("userId", userId);
        requestParamMap.put("userName", name);
        requestParamMap.put("userDisplayName", displayName);
        requestParamMap.put("registrationContext", registrationContext);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + authorizationToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(requestParamMap));
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, requestParamMap, headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");
            Log.e(TAG, invokeMapResponseDataMessage);
            throw new Exception(invokeMapResponseData.getString("message"));
        }

        JSONObject data = invokeMapResponseData.getJSONObject("data");
        String challengeBase64 = data.getString("challengeBase64");


        // Here options is read as a nested JSON object, whereas createUserAuthenticateOptions
        // reads it as text and parses it again.
        String etasSDKString = data.getJSONObject("options").getString("etasSDKString");

        Log.i(TAG, data.toJSONString());

        Map<String, String> map =  new HashMap<>();
        map.put("challengeBase64",challengeBase64);
        map.put("etasSDKString",etasSDKString);
        return map;
    }

    /**
     * Second registration step: posts the SDK string as registrationContext and returns a
     * one-entry map with the server's etasResponseSting.
     */
    @Override
    public Map authenticatorRegisterVerify(String authAppId, String phoneAuthAppId, String userId, String name, String sdkString, String authorizationToken) throws Exception {
        String url = authenticatorRegisterVerifyUrl;
        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("applicationExternalId", authAppId);
        requestParamMap.put("authenticatorType", phoneAuthAppId);
        requestParamMap.put("userId", userId);
        requestParamMap.put("authenticatorName", name);
        // name becomes authenticatorName here, while init sends it as userName.
        requestParamMap.put("registrationContext", sdkString);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + authorizationToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(requestParamMap));
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, requestParamMap, headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");
            Log.e(TAG, invokeMapResponseDataMessage);
            throw new Exception(invokeMapResponseData.getString("message"));
        }
        JSONObject data = invokeMapResponseData.getJSONObject("data");
        // The map key is spelled exactly as the response field so callers use the same name.
        String etasResponseSting = data.getString("etasResponseSting");

        Map<String, String> map =  new HashMap<>();
        map.put("etasResponseSting",etasResponseSting);
        return map;
    }

    /**
     * Removes an authenticator. sdkString is sent as credentialId, and the result is
     * data.serviceInvokeResp, or null when the reply has no data object.
     */
    @Override
    public String authenticatorDeregister(String authAppId, String phoneAuthAppId, String userId,
                                          String name, String displayName,
                                          String sdkString, String registrationContext,
                                          String authorizationToken) throws Exception {
        String url = authenticatorDeregisterUrl;

        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("applicationExternalId", authAppId);
        requestParamMap.put("authenticatorType", phoneAuthAppId);
        requestParamMap.put("userId", userId);
        requestParamMap.put("userName", name);
        requestParamMap.put("userDisplayName", displayName);
        requestParamMap.put("credentialId", sdkString);
        requestParamMap.put("registrationContext", registrationContext);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + authorizationToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(requestParamMap));
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, requestParamMap, headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");
            Log.e(TAG, invokeMapResponseDataMessage);
            throw new Exception(invokeMapResponseData.getString("message"));
        }

        JSONObject data = invokeMapResponseData.getJSONObject("data");
        // A successful reply without data is treated as done and returns null rather than
        // throwing.
        if(data==null){
            return null;
        }
        String etasRequestString = data.getString("serviceInvokeResp");

        return etasRequestString;
    }

    /**
     * Fetches IFAA simple-auth options. The signed blob and its signature from
     * getMobileRequestParamsInvoke (IFAA, SimpleAuthInit) are forwarded as clientExtendParamsJson
     * and clientExtendParamsJsonSign, and the etasSDKString inside the returned options is
     * returned.
     */
    @Override
    public String createUserAuthenticateOptions(String authAppId, String authenticatorType, String userId, String accessToken, String appKey, String sdkString, DoraemonCallback callback) throws Exception {
        String url = createUserAuthenticateOptionsUrl;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("etasSDKString", sdkString);

        Map<String, String> mobileRequestParamsInvokeRt = getMobileRequestParamsInvoke(AuthType.IFAA,
                PhoneAuthAction.SimpleAuthInit, authAppId, userId, appKey, requestParamMap);

        // Of the signed map only these two entries are used; its serviceCode, action, server
        // params and userId are not sent on this endpoint.
        String mobileExtendParamsJson = mobileRequestParamsInvokeRt.get("mobileExtendParamsJson");
        String mobileExtendParamsJsonSign = mobileRequestParamsInvokeRt.get("mobileExtendParamsJsonSign");

        Map<String, String> requestParamMap1 = new HashMap();
        requestParamMap1.put("applicationExternalId", authAppId);
        requestParamMap1.put("authenticatorType", authenticatorType);
        requestParamMap1.put("userId", userId);
        requestParamMap1.put("clientExtendParamsJson", mobileExtendParamsJson);
        requestParamMap1.put("clientExtendParamsJsonSign", mobileExtendParamsJsonSign);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + accessToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(requestParamMap1));
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, requestParamMap1, headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");

            // When the reply has no message the error code becomes the exception text, so the
            // exception always carries some server value when either is present.
            if(invokeMapResponseDataMessage==null){
                invokeMapResponseDataMessage = invokeMapResponseData.getString("code");
            }
            Log.e(TAG, invokeMapResponseDataMessage);

            throw new Exception(invokeMapResponseDataMessage);
        }

        JSONObject data = invokeMapResponseData.getJSONObject("data");
        // options is taken as text and parsed a second time to reach etasSDKString.
        String options = data.getString("options");
        options = JSONObject.parseObject(options).getString("etasSDKString");

        return options;
    }

    /**
     * Completes IFAA simple authentication with a SimpleAuth-signed blob carrying the SDK result,
     * and returns a map with etasSDKString and idToken on success.
     */
    @Override
    public Map<String,String> verifyUserAuthentication(String authAppId, String authenticatorType, String userId, String accessToken, String appKey, String sdkString, DoraemonCallback callback) throws Exception {
        String url = verifyUserAuthenticationUrl;
        Log.i(TAG, "invoke call url=" + url);

        Map<String, String> etasParamMap = new HashMap();
        etasParamMap.put("etasSDKString", sdkString);

        Map<String, String> mobileRequestParamsInvokeRt = getMobileRequestParamsInvoke(AuthType.IFAA,
                PhoneAuthAction.SimpleAuth, authAppId, userId, appKey, etasParamMap);
        String mobileExtendParamsJson = mobileRequestParamsInvokeRt.get("mobileExtendParamsJson");
        String mobileExtendParamsJsonSign = mobileRequestParamsInvokeRt.get("mobileExtendParamsJsonSign");

        Map<String, String> requestParamMap = new HashMap();
        requestParamMap.put("applicationExternalId", authAppId);
        requestParamMap.put("authenticatorType", authenticatorType);
        requestParamMap.put("userId", userId);
        // authenticationContext is sent as a fixed literal, not as caller input.
        requestParamMap.put("authenticationContext", "authenticationContext");
        requestParamMap.put("clientExtendParamsJson", mobileExtendParamsJson);
        requestParamMap.put("clientExtendParamsJsonSign", mobileExtendParamsJsonSign);

        Map<String, String> headerParamMap = new HashMap();
        headerParamMap.put("Authorization", "Bearer " + accessToken);


        Log.i(TAG, "invoke param:" + JSONObject.toJSONString(requestParamMap));
        Log.i(TAG, "invoke header:" + JSONObject.toJSONString(headerParamMap.keySet()));

        Response response = HttpClientUtils.postForm(url, requestParamMap, headerParamMap);
        String responseBody = response.body().string();
        Log.i(TAG, "invoke responseBody=" + responseBody);

        JSONObject invokeMapResponseData = JSONObject.parseObject(responseBody);

        boolean success = invokeMapResponseData.getBoolean("success");
        if (!success) {
            String code = invokeMapResponseData.getString("code");
            if("Operation.Failure.ApiInvoke.ServiceInArrears".equals(code)){
                throw new Exception("安全认证服务无法使用");
            }
            String invokeMapResponseDataMessage = invokeMapResponseData.getString("message");
            // The empty-string substitute is used only for logging; the AppException below still
            // reads the original message, which may be null.
            if(invokeMapResponseDataMessage==null) {
                invokeMapResponseDataMessage = "";
            }
            Log.e(TAG, invokeMapResponseDataMessage);
            JSONObject data = invokeMapResponseData.getJSONObject("data");
            String errMssage = null;
            if(data!=null) {
                JSONObject errorObject = data.getJSONObject("serviceInvokeResp");
                if(errorObject != null){
                    errMssage = errorObject.toJSONString();
                }
            }
            // Failure detail is built as in invokeFingerUpdate: serviceInvokeResp re-serialized,
            // or null when it is absent.
            throw new AppException(invokeMapResponseData.getString("code"),
                    invokeMapResponseData.getString("message"),
                    errMssage,
                    new Exception("用户认证失败"));
        }

        // The reply uses the key idToken here, unlike the id_token key read by the service-invoke
        // methods.
        JSONObject data = invokeMapResponseData.getJSONObject("data");
        String etasSDKStringResult = data.getString("etasSDKString");
        String id_token = data.getString("idToken");

        Map<String, String> map =  new HashMap<>();
        map.put("etasSDKString",etasSDKStringResult);
        map.put("idToken",id_token);

        return map;
    }
}
