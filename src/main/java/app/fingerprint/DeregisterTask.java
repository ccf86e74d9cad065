/*
 * Deregisters the current user from a server-side authentication service and tells an
 * IfaaDeregisterCallback how it ended. start checks local state, builds an unregister request
 * carrying the stored token and Base64 device data, and sends it asynchronously with this object
 * as the HTTP callback. onCompeleted checks the reply and, when the server succeeds, passes the
 * decoded server message to the platform authenticator. onResult then reports success or failure.
 * serverResponse and token carry state from one step to the next, so the steps must run in that
 * order.
 */
package app.fingerprint;

import android.content.SharedPreferences;
import android.util.Base64;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaDeregisterCallback;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaClient;

import app.telemetry.StringUtils;

import app.zenletra.IfaaTokenStore;
import app.zenletra.KpiReporter;
import app.zenletra.IfaaHttpClient;
import app.zenletra.IfaaCommonUtils;
import auth.AuthResultListener;
import auth.AuthRequest;
import auth.AuthResult;
import device.DeviceInfo;
import logging.Logger;
import codes.ErrorClassifier;

/**
 * Although it extends Thread, start is overridden without calling super.start, so no new thread is
 * launched: run only defers to Thread.run and the real work is done in start and in the two
 * callbacks.
 */
public final class DeregisterTask extends Thread implements IfaaHttpCallback, AuthResultListener {
    public IfaaDeregisterCallback callback = null;
    public IfaaBaseInfo baseInfo = null;
    /**
     * Set in onCompeleted and read in onResult, which assumes a parsed response with a non-null
     * ifaa part already exists.
     */
    public IfaaServerResponse serverResponse = null;
    public IfaaClient client = null;
    public IfaaTokenStore tokenSession = null;
    /**
     * Copied from the token store in start so onResult can write it back into the response sent to
     * onOK.
     */
    public String token = "";
    public final KpiReporter eventLogger = new KpiReporter();

    public DeregisterTask(IfaaBaseInfo baseInfo, IfaaDeregisterCallback callback, IfaaClient client) {
        // When baseInfo or callback is null, only an error is logged and every field keeps its
        // default, so the object is left unconfigured.
        if (baseInfo == null) {
            Logger.error("传入参数错误, ifaaBaseInfo == null");
        } else if (callback == null) {
            Logger.error("传入参数错误, ifaaDeregisterCallback == null");
        } else {
            this.callback = callback;
            this.baseInfo = baseInfo;
            this.tokenSession = new IfaaTokenStore(baseInfo);
            // A null client falls back to a new IfaaHttpClient; otherwise the caller's client is
            // used.
            if (client == null) {
                this.client = new IfaaHttpClient();
            } else {
                this.client = client;
            }
        }
    }

    /**
     * Handles the HTTP reply. Checks run in a fixed order, and each failure ends in exactly one
     * onError call: transport status, null body, JSON parse, missing ifaa part, then the known
     * rejection codes, the expected process, and the success flag.
     */
    @Override // com.valmeza.etas.callback.IfaaHttpCallback
    public final void onCompeleted(int statusCode, String info, IfaaCommon.IFAAProcess process) {
        IfaaDeregisterCallback callback = this.callback;
        // Any status other than 200 is reported as NETWORK_ERROR with the raw info text, before
        // the body is inspected.
        if (statusCode != 200) {
            Logger.error(process + " 错误，错误信息如下 ： \n" + info);
            callback.onError(IfaaCommon.IFAAErrorCodeEnum.NETWORK_ERROR, info);
            return;
        }
        IfaaCommon.IFAAErrorCodeEnum ifaaErrorCodeEnum = IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR;
        if (info == null) {
            String str = "返回数据 info 为空";
            Logger.error(str);
            callback.onError(ifaaErrorCodeEnum, str);
            return;
        }
        IfaaServerResponse fromJson = IfaaServerResponse.fromJson(info);
        this.serverResponse = fromJson;
        if (fromJson == null) {
            String str2 = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
            Logger.error(str2);
            callback.onError(ifaaErrorCodeEnum, str2);
            return;
        }
        IfaaResponse ifaa = fromJson.getIfaa();
        if (ifaa == null) {
            String str3 = "ifaaServerResponse.ifaa == null ";
            Logger.error(str3);
            callback.onError(ifaaErrorCodeEnum, str3);
            return;
        }
        // The five rejection codes are matched before the process check, so they are reported with
        // their own enum even when process is not DEREG_REQ.
        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
            String message = ifaa.getMessage();
            Logger.error(message);
            callback.onError(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, message);
        } else {
            if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
                String message2 = ifaa.getMessage();
                Logger.error(message2);
                callback.onError(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, message2);
            } else {
                if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
                    String message3 = ifaa.getMessage();
                    Logger.error(message3);
                    callback.onError(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, message3);
                } else {
                    if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
                        String message4 = ifaa.getMessage();
                        Logger.error(message4);
                        callback.onError(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, message4);
                    } else {
                        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
                            String message5 = ifaa.getMessage();
                            Logger.error(message5);
                            callback.onError(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, message5);
                        } else {
                            IfaaCommon.IFAAProcess ifaaProcess2 = IfaaCommon.IFAAProcess.DEREG_REQ;
                            // Only a reply to the deregistration request may go on; any other
                            // process value is a CLIENT_ERROR.
                            if (process != ifaaProcess2) {
                                String str4 = "传入的 ifaaProcess 有误， ifaaProcess = " + process;
                                Logger.error(str4);
                                callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, str4);
                                return;
                            }
                            boolean isSuccess = ErrorClassifier.isSuccess(ifaa.getCode());
                            IfaaBaseInfo ifaaBaseInfo = this.baseInfo;
                            if (!isSuccess) {
                                // Of the non-success codes, only TOKEN_NOT_FOUND gets special
                                // handling; every other code becomes SERVER_ERROR with the
                                // server's message.
                                if (ifaa.getCode() != IfaaErrorCode.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {
                                    Logger.error("服务器错误 ： " + ifaa.getMessage());
                                    callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaa.getMessage());
                                    return;
                                } else {
                                    String str5 = "服务器端尚未注册，请注册后再发起注销操作(清空token)";
                                    Logger.error(str5);
                                    // The server has no registration: clear the locally stored token
                                    SharedPreferences.Editor editor = ifaaBaseInfo.getContext().getSharedPreferences(IfaaTokenStore.class.getPackage().getName(), 0).edit();
                                    // The key is the prefix followed by the app signature, user
                                    // ID, transaction type and auth type. Writing null with
                                    // putString removes that entry from the preferences file named
                                    // after IfaaTokenStore's package.
                                    editor.putString("KEY_IFAA_TOKEN_" + IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext()) + ifaaBaseInfo.getUserID() + ifaaBaseInfo.getTransactionType() + ifaaBaseInfo.getAuthType(), null);
                                    // A failed commit is only logged: the caller still receives
                                    // STATUS_NOT_REGISTERED.
                                    if (!editor.commit()) {
                                        Logger.error("ifaaToken 保存失败");
                                    }
                                    callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, str5);
                                    return;
                                }
                            } else {
                                String message7 = ifaa.getMessage();
                                if (message7 == null) {
                                    String str6 = "ifaaMessageBase64 == null ";
                                    Logger.error(str6);
                                    callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, str6);
                                    return;
                                }
                                // The server message is Base64 with default flags, decoded with
                                // the platform charset. An undecodable string makes Base64.decode
                                // throw, which nothing here catches.
                                String str7 = new String(Base64.decode(message7, 0));
                                // An empty decoded message is rejected, because authentication
                                // needs a payload to sign.
                                if (!"".equals(str7)) {
                                    AuthRequest authRequest = new AuthRequest(4);
                                    authRequest.message = str7;
                                    // Returns without notifying the callback; the outcome arrives
                                    // later through onResult, with this object as the listener.
                                    ifaaBaseInfo.getAuthenticator().authenticate(authRequest, this);
                                    return;
                                } else {
                                    String str8 = "ifaaMessage == null ";
                                    Logger.error(str8);
                                    callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, str8);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override // java.lang.Thread
    public final void run() {
        super.run();
    }

    /**
     * Runs after the authenticator finishes. It hands the token store a null token before it looks
     * at the result, so this happens on both success and failure.
     */
    @Override // auth.AuthResultListener
    public final void onResult(AuthResult authResult) {
        this.tokenSession.saveToken(null);
        int resultCode = authResult.code;
        IfaaDeregisterCallback callback = this.callback;
        // Only result code 100 counts as success; any other code becomes CLIENT_ERROR with the
        // authenticator's error message.
        if (resultCode == 100) {
            // The server message is blanked and the token saved in start is put into the response
            // before it goes to onOK.
            this.serverResponse.getIfaa().setMessage("");
            this.serverResponse.getIfaa().setToken(this.token);
            // The JSON string returned here is not kept; the callback receives the response object
            // itself.
            this.serverResponse.toJson();
            callback.onOK(this.serverResponse);
            return;
        }
        String str = "注销失败 ： " + authResult.errorMessage;
        Logger.error(str);
        callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, str);
    }

    /**
     * Status updates from the HTTP client are ignored.
     */
    @Override // com.valmeza.etas.callback.IfaaHttpCallback
    public final void onStatus(int status) {
    }

    /**
     * Runs the pre-checks and the send on the caller's thread; the reply comes back through
     * onCompeleted.
     */
    @Override // java.lang.Thread
    public final synchronized void start() {
        // An unsupported authenticator stops everything before any token or network access.
        if (!this.baseInfo.getAuthenticator().isSupported()) {
            Logger.error("当前系统不支持IFAA");
            this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
            return;
        }
        String token = this.tokenSession.getToken();
        this.token = token;
        // With no stored token, nothing is sent and STATUS_NOT_REGISTERED is reported.
        if (StringUtils.isEmpty(token)) {
            Logger.error("本地为未注册状态");
            this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, "本地为未注册状态");
        } else if (StringUtils.isEmpty(this.baseInfo.getAuthenticator().getDeviceId())) {
            Logger.error("TEE 错误:deviceId == null");
            this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
        } else {
            IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
            // The outer request holds the action, version and transaction from baseInfo; the inner
            // ifaa part holds token, user ID, app signature and device data.
            ifaaServerRequest.setAction("request/unregister");
            ifaaServerRequest.setVersion(this.baseInfo.getRequestVersion());
            Transaction transaction = new Transaction();
            transaction.setId(this.baseInfo.getTransactionID());
            transaction.setPayload(this.baseInfo.getTransactionPayload());
            transaction.setType(this.baseInfo.getTransactionType());
            ifaaServerRequest.setTransaction(transaction);
            IfaaRequest ifaaRequest = new IfaaRequest();
            ifaaRequest.setVersion(this.baseInfo.getIfaaVersion());
            ifaaRequest.setToken(this.token);
            ifaaRequest.setUserid(this.baseInfo.getUserID());
            ifaaRequest.setAppid(IfaaCommonUtils.getAppSignature(this.baseInfo.getContext().getApplicationContext()));
            // The collected device info is encoded with the platform charset and then
            // Base64-encoded with default flags.
            ifaaRequest.setMessage(Base64.encodeToString(DeviceInfo.collect(this.baseInfo.getContext()).getBytes(), 0));
            ifaaServerRequest.setIfaa(ifaaRequest);
            String json = ifaaServerRequest.toJson();
            // Tagging the request as DEREG_REQ is what lets the process check in onCompeleted pass
            // for this reply.
            IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(json, IfaaCommon.IFAAProcess.DEREG_REQ);
            ifaaRequestBaseInfo.setUrl(this.baseInfo.getUrl());
            this.eventLogger.report("注销请求");
            // Sent with this object as the HTTP callback, so the reply comes to onCompeleted.
            IfaaCommonUtils.sendRequestAsync(this.client, ifaaRequestBaseInfo, this);
        }
    }
}
