package app.support;

import com.alibaba.fastjson.JSONArray;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.dto.AccessTokenInfo;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;

import java.util.Map;

/**
 * Parameters are unnamed positional strings, so argument order is the only contract visible here.
 * Swapping two of them still compiles.
 */
public interface AuthenticatorApi {
    String authenticatorDeregister(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) throws Exception;

    Map authenticatorRegisterInit(String str, String str2, String str3, String str4, String str5, String str6, String str7) throws Exception;

    Map authenticatorRegisterVerify(String str, String str2, String str3, String str4, String str5, String str6) throws Exception;

    /**
     * Takes a callback as well as returning a String, and implementations decide what goes through
     * each.
     */
    String createUserAuthenticateOptions(String str, String str2, String str3, String str4, String str5, String str6, DoraemonCallback doraemonCallback) throws Exception;

    AccessTokenInfo getAccessToken(String str, FetchAccessTokenRequest fetchAccessTokenRequest) throws Exception;

    FetchAccessTokenRequest getFetchAccessTokenRequest(String str, String str2, String str3, String str4);

    String invoke(String str, String str2, String str3, String str4, String str5, String str6) throws Exception;

    String invokeCheckStatus(String str, String str2, String str3, String str4, String str5, String str6) throws Exception;

    /**
     * Returns an array rather than one String, unlike the other invoke methods.
     */
    String[] invokeFingerUpdate(String str, String str2, String str3, String str4, String str5) throws Exception;

    String invokeVerifyPhoneNumToken(String str, String str2, String str3, String str4, String str5, String str6) throws Exception;

    JSONArray obtainAppServiceCode(String str, String str2) throws Exception;

    String obtainAppServiceKey(String str, String str2, String str3) throws Exception;

    Map verifyUserAuthentication(String str, String str2, String str3, String str4, String str5, String str6, DoraemonCallback doraemonCallback) throws Exception;
}
