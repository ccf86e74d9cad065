/*
 * Contract for server-side calls covering authenticator registration and deregistration,
 * authentication options and verification, access tokens, status checks and phone-number token
 * checks. The FetchAccessTokenRequest built by getFetchAccessTokenRequest is the type that
 * getAccessToken accepts.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.dto.AccessTokenInfo;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;

import java.util.Map;

/**
 * Parameters are all Strings, so argument order is the only contract the compiler checks.
 * Swapping two of them still compiles.
 */
public interface AuthenticatorApi {
    String authenticatorDeregister(String authAppId, String phoneAuthAppId, String userId, String name, String displayName, String sdkString, String registrationContext, String authorizationToken) throws Exception;

    Map authenticatorRegisterInit(String authAppId, String phoneAuthAppId, String userId, String name, String displayName, String registrationContext, String authorizationToken) throws Exception;

    Map authenticatorRegisterVerify(String authAppId, String phoneAuthAppId, String userId, String name, String sdkString, String authorizationToken) throws Exception;

    /**
     * This method and verifyUserAuthentication are the only ones that also take a DoraemonCallback
     * besides returning a value.
     */
    String createUserAuthenticateOptions(String authAppId, String authenticatorType, String userId, String accessToken, String appKey, String sdkString, DoraemonCallback callback) throws Exception;

    AccessTokenInfo getAccessToken(String authAppId, FetchAccessTokenRequest accessTokenRequest) throws Exception;

    /**
     * Of all the methods, only this one declares no checked exception, so building the request is
     * expected not to reach the network.
     */
    FetchAccessTokenRequest getFetchAccessTokenRequest(String authAppId, String phoneAuthAppId, String userId, String appKey);

    String invoke(String authAppId, String phoneAuthAppId, String userId, String appKey, String accessToken, String authorizationToken) throws Exception;

    String invokeCheckStatus(String authAppId, String phoneAuthAppId, String userId, String appKey, String sdkString, String accessToken) throws Exception;

    /**
     * Unlike most methods here it takes no authAppId, and it returns several strings as an array
     * rather than one string or a Map.
     */
    String[] invokeFingerUpdate(String phoneAuthAppId, String userId, String appKey, String etasSDKString, String accessToken) throws Exception;

    String invokeVerifyPhoneNumToken(String phoneAuthAppId, String userId, String appKey, String accessToken, String phoneNum, String authorizationToken) throws Exception;

    /**
     * Needs only the app id and authorization token, and returns the codes as a fastjson
     * JSONArray.
     */
    JSONArray obtainAppServiceCode(String authAppId, String authorizationToken) throws Exception;

    String obtainAppServiceKey(String authAppId, String phoneAuthAppId, String authorizationToken) throws Exception;

    Map verifyUserAuthentication(String authAppId, String authenticatorType, String userId, String accessToken, String appKey, String sdkString, DoraemonCallback callback) throws Exception;
}
