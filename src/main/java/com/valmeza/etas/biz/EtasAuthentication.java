/*
 * Drives the client side of a server-mediated biometric or PIN authentication and turns each
 * server reply and authenticator callback into an EtasResult. The expected order has four steps.
 * First, authInit builds a request/auth JSON for the caller to send. Next, auth parses the server
 * reply and hands the decoded challenge to the authenticator with this object as listener. Then
 * onStatus and onResult report progress and, on success, deliver a response/auth JSON through the
 * callback, and authFinish maps the server's final verdict. setPassword and verifyPassword form a
 * separate path that fills the object returned by AuthInfo.getInstance().
 */
package com.valmeza.etas.biz;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;

import app.telemetry.StringUtils;

import device.DeviceInfo;

import auth.AuthResultListener;

import auth.AuthRequest;
import auth.AuthResult;

import cipher.CipherUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;

import app.fingerprint.IfaaErrorCode;

import codes.ErrorClassifier;

import app.zenletra.IfaaCommonUtils;
import app.zenletra.IfaaTokenStore;
import app.zenletra.JsonHelper;
import app.zenletra.KpiReporter;

import keystore.AuthInfo;
import app.keystore.AuthInfoImporter;

import password.PasswordCipher;

import app.auth.AuthException;

import logging.Logger;

/**
 * Receives authenticator progress and results through AuthResultListener; its fields carry state
 * from one step of a flow to the next (callback, token, challenge, no-match count, encoded
 * output), so the steps of one flow must run on the same instance.
 */
public class EtasAuthentication implements AuthResultListener {

    /**
     * Supplies context, user, transaction, auth type, authenticator and UI choice to every method;
     * it stays null when the constructor is given null, and every other method then throws
     * NullPointerException when it reads it.
     */
    private IfaaBaseInfo ifaaBaseInfo = null;
    /**
     * Public; set in onResult's success branch to the Base64 form of the authenticator output, and
     * returned by authFinish as the result data when the server reports a wrong auth data index.
     */
    public String ifaaTemplateUdMessage = null;
    /**
     * Token store created once in the constructor; only authInit reads from it.
     */
    private IfaaTokenStore ifaaSharedPreferences = null;
    /**
     * Set only by auth; onResult and onStatus call it without a null check, so authenticator
     * callbacks must come after auth has run.
     */
    private EtasAuthenticatorCallback ifaaAuthenticatorCallback = null;
    /**
     * Cleared and then reloaded by authInit; onResult passes it as the data of the
     * multi-fingerprint result, so it is null if authInit stopped before reading the store.
     */
    private String ifaaToken = null;

    /**
     * Counts the no-match statuses (103) seen by onStatus; auth resets it to zero after starting
     * authentication, and onResult's fingerprint branch compares it with 3.
     */
    private int verifyCount = 0;
    // 认证数据
    private String ifaaAuthMessage;

    //服务器时间记录
    private KpiReporter kpiBizServer = new KpiReporter();

    /**
     * The null check logs and returns without throwing, so a null argument yields an object whose
     * later calls fail.
     */
    public EtasAuthentication(IfaaBaseInfo ifaaBaseInfo) {
        if (ifaaBaseInfo == null) {
            String msg = "传入参数错误, ifaaBaseInfo == null";
            Logger.log(msg);
            return;
        }
        this.ifaaBaseInfo = ifaaBaseInfo;
        this.ifaaSharedPreferences = new IfaaTokenStore(ifaaBaseInfo);
    }

    /**
     * Parses the server reply to authInit's request. Every failure is reported synchronously
     * through callback.onResult, while on success nothing is reported here and the outcome arrives
     * later through onStatus and onResult. The callback is stored first so those later callbacks
     * can reach it.
     */
    public void auth(String ifaaMsg, EtasAuthenticatorCallback callback) {
        ifaaAuthenticatorCallback = callback;
        kpiBizServer.getClass();
        System.currentTimeMillis();
        EtasResult ifaaResult = null;
        // A null reply, an unparsable reply and a reply without an ifaa part all end as
        // SERVER_ERROR; the unparsable case logs the raw reply.
        if (ifaaMsg == null) {
            String msg = "返回数据 ifaaMsg 为空";
            Logger.log(msg);
            ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
        } else {
            IfaaServerResponse ifaaServerResponse = IfaaServerResponse.fromJson(ifaaMsg);
            if (ifaaServerResponse == null) {
                String msg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
                Logger.log(msg);
                ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
            } else {
                IfaaResponse response = ifaaServerResponse.getIfaa();
                if (response == null) {
                    String msg = "ifaaServerResponse.ifaa == null ";
                    Logger.log(msg);
                    ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
                } else {
                    int code = response.getCode();
                    // Each known rejection code maps one-to-one to an error enum with the server
                    // message as data; these are checked before ErrorClassifier.isSuccess, so a
                    // code matched here never reaches the success branch.
                    if (response.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
                        // 策略拒绝
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
                        // 用户被拒绝
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
                        // APP标识未找到
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
                        // 设备型号未找到
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
                        // APP签名校验失败
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_AUTHENTICATOR_DISABLE.getValue()) {
                        // IFAA身份验证者被禁用
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_DISABLE, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_AUTHENTICATOR_NOT_FOUND.getValue()) {
                        // 未找到IFAA身份验证者
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_NOT_FOUND, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
                        // 用户密钥未找到
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
                        // protect_payload 不匹配
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, msg);
                    } else if (ErrorClassifier.isSuccess(response.getCode())) {
                        String message = response.getMessage();
                        //服务器返回数据 message 进行base64解码
                        if (message == null) {
                            String msg = "ifaaMessageBase64 == null ";
                            Logger.log(msg);
                            ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
                        } else {
                            byte[] messageByte = Base64.decode(message, Base64.DEFAULT);
                            // new String uses the platform default charset, which is UTF-8 on
                            // Android.
                            String ifaaMessage = new String(messageByte);
                            if ("".equals(ifaaMessage)) {
                                String msg = "ifaaMessage == null ";
                                Logger.log(msg);
                                ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
                            } else {
                                // Kept so authAgain can resend the same challenge after a failed
                                // or cancelled attempt.
                                ifaaAuthMessage = ifaaMessage;
                                // 到 TEE 处认证 处理服务端返回数据
                                AuthRequest request = new AuthRequest(3);
                                request.message = ifaaMessage;
                                request.userId = ifaaBaseInfo.getUserID();
                                request.transactionType = ifaaBaseInfo.getTransactionType();
                                request.authType = ifaaBaseInfo.getAuthType();
                                // authenticate receives this object as listener, so its onStatus
                                // and onResult handle what follows; ifaaResult stays null on this
                                // path and auth sends no result.
                                ifaaBaseInfo.getAuthenticator().authenticate(request, this);
                                // The no-match counter restarts for each new challenge from the
                                // server; authAgain does not reset it.
                                verifyCount = 0;
                            }
                        }
                    } else if (code == IfaaErrorCode.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {
                        // 请清空token，重新注册
                        String msg = "服务器端尚未注册，请注册后再发起认证操作 (清空token)";
                        Logger.log(msg);
                        // 清空token
                        String name = IfaaTokenStore.class.getPackage().getName();
                        SharedPreferences sharedPreferences = ifaaBaseInfo.getContext()
                                .getSharedPreferences(name, 0);
                        // The key concatenates with no separators a prefix, the app signature, the
                        // user ID, the transaction type and the auth type. For example, signature
                        // "S", user "u1" and type "T" give "KEY_IFAA_TOKEN_Su1T" followed by the
                        // auth type's string form.
                        String tokenKey = "KEY_IFAA_TOKEN_" + IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext())
                                + ifaaBaseInfo.getUserID() + ifaaBaseInfo.getTransactionType()
                                + ifaaBaseInfo.getAuthType();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Putting null removes the key once committed. commit writes synchronously
                        // and returns false on failure, which is only logged; the result is
                        // SERVER_ERROR either way.
                        editor.putString(tokenKey, null);
                        if (!editor.commit()) {
                            Logger.log("ifaaToken 保存失败");
                        }
                        Logger.log("服务器错误 ： " + msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
                    } else {
                        String msg = response.getMessage();
                        Logger.log("服务器错误 ： " + msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
                    }
                }
            }
        }
        // Null only on the success path, where the outcome comes from the authenticator callbacks
        // instead.
        if (ifaaResult != null) {
            callback.onResult(ifaaResult);
        }
    }

    /**
     * 再次发起认证
     */
    public void authAgain() {
        // 到 TEE 处认证 处理服务端返回数据
        AuthRequest authRequest = new AuthRequest(3);
        // Repeats the authenticator step with the challenge saved by the last successful auth;
        // before any such call the message is null. Because verifyCount is not reset here,
        // no-match statuses from earlier attempts still count toward onResult's limit of 3.
        authRequest.message = ifaaAuthMessage;
        authRequest.userId = ifaaBaseInfo.getUserID();
        authRequest.transactionType = ifaaBaseInfo.getTransactionType();
        authRequest.authType = ifaaBaseInfo.getAuthType();
        ifaaBaseInfo.getAuthenticator().authenticate(authRequest, this);
    }

    /**
     * 认证结果
     */
    public EtasResult authFinish(String data) {
        // Handles the server's reply to the response/auth JSON and returns the result instead of
        // using the callback. RESULT_COMPLETED is sent first, to the callback if one is set and to
        // the default UI, so both receive it whatever the reply holds.
        sendAuthStatusCodeComplete();
        kpiBizServer.getClass();
        System.currentTimeMillis();
        EtasResult ifaaResult = null;
        if (data == null) {
            String msg = "返回数据 info 为空";
            Logger.log(msg);
            ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
        } else {
            // Same null, parse and missing-ifaa handling as auth. Unlike auth, there are no
            // branches for the authenticator-disabled and authenticator-not-found codes, so those
            // end as SERVER_ERROR unless ErrorClassifier.isSuccess accepts them.
            IfaaServerResponse ifaaServerResponse = IfaaServerResponse.fromJson(data);
            if (ifaaServerResponse == null) {
                String msg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + data;
                Logger.log(msg);
                ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
            } else {
                IfaaResponse response = ifaaServerResponse.getIfaa();
                if (response == null) {
                    String msg = "ifaaServerResponse.ifaa == null ";
                    Logger.log(msg);
                    ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
                } else {
                    int code = response.getCode();
                    if (response.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
                        // 策略拒绝
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
                        // 用户被拒绝
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
                        // APP标识未找到
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
                        // 设备型号未找到
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
                        // APP签名校验失败
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
                        // 用户密钥未找到
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, msg);
                    } else if (response.getCode() == IfaaErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
                        // protect_payload 不匹配
                        String msg = response.getMessage();
                        Logger.log(msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, msg);
                    } else if (ErrorClassifier.isSuccess(response.getCode())) {
                        // On success the data is a JSON object holding the server's id, e.g. id
                        // "42" gives {"id":"42"}.
                        String id = response.getId();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", id);
                        String json = JsonHelper.gson.toJson(map);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, json);
                    } else if (code == IfaaErrorCode.IFAA_ERR_WRONG_AUTHDATAINDEX.getValue()) {
                        // A wrong auth data index returns the encoded authenticator output stored
                        // by onResult instead of a message; it is null if onResult never succeeded
                        // on this instance.
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.WRONG_AUTHDATAINDEX, ifaaTemplateUdMessage);
                    } else {
                        String msg = response.getMessage();
                        Logger.log("服务器错误 ： " + msg);
                        ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
                    }
                }
            }
        }
        // Every branch above assigns a result, so this is never null.
        return ifaaResult;
    }

    /**
     * 开始认证
     */
    public EtasResult authInit() {
        // Checks preconditions in a fixed order: support, enrollment, camera permission for face,
        // a stored token, then a device ID. The first check that fails decides the result. The
        // token is cleared first so a failed check leaves it null rather than holding a value from
        // an earlier flow.
        ifaaToken = null;
        EtasResult etasResult = null;
        //检测是否支持IFAA
        if (!ifaaBaseInfo.getAuthenticator().isSupported()) {
            String msg = "当前系统不支持IFAA";
            Logger.log(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, msg);
        } else if (!ifaaBaseInfo.getAuthenticator().hasEnrolled()) {
            String msg = null;
            // Only fingerprint and face have a message; for other auth types msg stays null, and
            // that null is logged and returned.
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                msg = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                msg = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
            }
            Logger.log(msg);

            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, msg);
        } else if (IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE == ifaaBaseInfo.getAuthType() &&
                !IfaaCommonUtils.hasPermission(ifaaBaseInfo.getContext().getApplicationContext(),
                        "android.permission.CAMERA")) {
            // The camera check applies only to face authentication and, unlike the other checks,
            // does not log.
            String msg = "尚未获得 android.permission.CAMERA 权限";
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PERMISSION_DENIED, msg);
        } else {
            //获取 本地token
            ifaaToken = ifaaSharedPreferences.getToken();
            //TOKEN 为空 则处于未注册状态
            if (StringUtils.isNullOrEmpty(ifaaToken)) {
                // A null or empty token means this user has not registered, so no request is
                // built.
                String msg = "本地为未注册状态";
                Logger.log(msg);
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, msg);
            } else {
                //获取设备 ID
                String deviceId = ifaaBaseInfo.getAuthenticator().getDeviceId();
                if (StringUtils.isNullOrEmpty(deviceId)) {
                    String msg = "TEE 错误:deviceId == null";
                    Logger.log(msg);
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, msg);
                } else {
                    //组装发送报文
                    //组装 req
                    IfaaServerRequest req = new IfaaServerRequest();
                    // The JSON returned as SUCCESS data is the request for the caller to send to
                    // the server; the server's reply is what auth expects.
                    req.setAction("request/auth");
                    req.setVersion(ifaaBaseInfo.getRequestVersion());
                    //组装 Transaction
                    Transaction transaction = new Transaction();
                    transaction.setId(ifaaBaseInfo.getTransactionID());
                    transaction.setPayload(ifaaBaseInfo.getTransactionPayload());
                    transaction.setType(ifaaBaseInfo.getTransactionType());
                    req.setTransaction(transaction);
                    //组装 Ifaa
                    IfaaRequest ifaa = new IfaaRequest();
                    ifaa.setVersion(ifaaBaseInfo.getIfaaVersion());
                    ifaa.setToken(ifaaToken);
                    ifaa.setUserid(ifaaBaseInfo.getUserID());
                    ifaa.setAuthType(ifaaBaseInfo.getAuthType().getValue());
                    ifaa.setDeviceid(ifaaBaseInfo.getAuthenticator().getDeviceId());
                    ifaa.setAppid(IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext().getApplicationContext()));
                    // Device information becomes the ifaa message, Base64-encoded with DEFAULT
                    // flags, which insert line breaks and end with a newline.
                    String orignalMessage = DeviceInfo.collect(ifaaBaseInfo.getContext());
                    String orignalMessageBase64Message = Base64.encodeToString(orignalMessage.getBytes(), Base64.DEFAULT);
                    ifaa.setMessage(orignalMessageBase64Message);
                    ifaa.setAuthType(ifaaBaseInfo.getAuthType().getValue());
                    req.setIfaa(ifaa);
                    //生成要发送的 JSON
                    String json = req.toJson();
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, json);
                }
            }
        }
        // Never null: each branch above sets a result.
        return etasResult;
    }

    /**
     * 当指纹回调
     * 当指纹认证结果返回时,会回调onResult
     */
    @Override
    public void onResult(AuthResult authResult) {
        // Maps the authenticator result code to a status for the callback and an error enum. The
        // codes are 103 for failure, 102 for cancel or fallback, 129 for system block, 113 for
        // timeout and 405 for a null TEE return. Any other code except 100 is a TEE error, apart
        // from the brand-specific case below, while 100 is success and produces the response/auth
        // request.
        String errorMsg;
        int resultCode = authResult.code;
        IfaaCommon.IFAAErrorCodeEnum errorCode = null;
        if (resultCode == 103) {
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_FAIL;
            errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;
            ifaaAuthenticatorCallback.onStatus(authStatusCode);
            errorMsg = authResult.errorMessage;
            // With the default UI, the fingerprint screen gets the status through dispatchStatus
            // and the face screen through startFaceAuth, and the message is replaced by a fixed
            // one. Without it, the authenticator's own message is kept.
            if (ifaaBaseInfo.getUsingDefaultAuthUI()) {
                if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, authStatusCode, false);
                    errorMsg = "系统指纹验证失败";
                } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    FaceAuthActivity.startFaceAuth(false, null, this, ifaaBaseInfo,
                            authStatusCode, ifaaAuthenticatorCallback);
                    errorMsg = "系统人脸验证失败";
                }
            }
        } else if (resultCode == 102) {
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_CANCELED;
            errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;
            errorMsg = "认证操作已被取消";
            // A cancel is reported as fallback only when the default fingerprint UI has set its
            // static fallbackSelected flag. The flag is cleared so the next cancel is not taken as
            // a fallback.
            if (ifaaBaseInfo.getUsingDefaultAuthUI() &&
                    ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT &&
                    FingerPrintAuthActivity.fallbackSelected) {
                authStatusCode = IfaaCommon.AuthStatusCode.RESULT_FALLBACK;
                errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK;
                FingerPrintAuthActivity.fallbackSelected = false;
                errorMsg = "认证操作已被取消并跳转到其他操作";
            }
            ifaaAuthenticatorCallback.onStatus(authStatusCode);
        } else if (resultCode == 129) {
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK;
            errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK;
            ifaaAuthenticatorCallback.onStatus(authStatusCode);
            errorMsg = authResult.errorMessage;
            if (ifaaBaseInfo.getUsingDefaultAuthUI()) {
                if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, authStatusCode, false);
                    errorMsg = "连续多次校验失败，指纹校验被暂时锁定";
                } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    FaceAuthActivity.startFaceAuth(false, null, this, ifaaBaseInfo,
                            authStatusCode, ifaaAuthenticatorCallback);
                    errorMsg = "连续多次校验失败，人脸校验被暂时锁定";
                }
            }
        } else if (resultCode == 113) {
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_TIMEOUT;
            errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TIMEOUT;
            ifaaAuthenticatorCallback.onStatus(authStatusCode);
            // A timeout updates only the fingerprint default UI; the face UI is not told here.
            if (ifaaBaseInfo.getUsingDefaultAuthUI() &&
                    ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, authStatusCode, false);
            }
            errorMsg = "认证超时";
        } else if (resultCode == 405) {
            Logger.log("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
            errorMsg = "TEE调用返回空";
        } else if (authResult.errorMessage != null && authResult.errorMessage.contains("NOT_SUPPORT_ERROR_TYPE")
                && "Xiaomi".equalsIgnoreCase(Build.BRAND)) {
            // Chosen only when the authenticator message contains "NOT_SUPPORT_ERROR_TYPE" and
            // Build.BRAND matches one device brand, compared case-insensitively.
            errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_ERROR;
            errorMsg = "错误 : 手机系统问题, 请升级系统版本";
        } else {
            errorMsg = "错误 :" + " TEE 认证失败. 错误信息为 " + authResult.errorMessage;
            errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
        }

        // Every code but 100 is a failure: it is logged, and RESULT_COMPLETED is sent before any
        // result.
        if (authResult.code != 100) {
            Logger.log(errorMsg);
            EtasResult etasResult = null;
            sendAuthStatusCodeComplete();
            // Only fingerprint, PIN and gesture build a result here; for face, no onResult is
            // delivered from this branch.
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                // 错误码为 101 且匹配失败次数少于 3 次
                boolean multiFingerFlag = (authResult.code == 101 &&
                        verifyCount < 3);
                // The multi-fingerprint case is code 101 with fewer than 3 no-match statuses. For
                // example, two 103 statuses then 101 give verifyCount 2 and this result, carrying
                // the token; after three no-matches verifyCount is 3 and the normal error is
                // returned. For 101, errorCode and errorMsg come from the final else above, a TEE
                // error.
                if (multiFingerFlag) {
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR_MULTI_FP_NOT_SUPPORT, ifaaToken);
                } else {
                    etasResult = new EtasResult(errorCode, errorMsg);
                }
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN ||
                    ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE) {
                etasResult = new EtasResult(errorCode, errorMsg);
            }
            if (etasResult != null) {
                ifaaAuthenticatorCallback.onResult(etasResult);
            }
        } else {
            EtasResult etaResult = null;
            // Success builds the response/auth request; unlike authInit, its ifaa part has no
            // token and no ifaa version.
            IfaaServerRequest req = new IfaaServerRequest();
            req.setAction("response/auth");
            req.setVersion(ifaaBaseInfo.getRequestVersion());
            //组装 Transaction
            Transaction transaction = new Transaction();
            transaction.setId(ifaaBaseInfo.getTransactionID());
            transaction.setPayload(ifaaBaseInfo.getTransactionPayload());
            transaction.setType(ifaaBaseInfo.getTransactionType());
            req.setTransaction(transaction);
            //组装 Ifaa
            IfaaRequest ifaa = new IfaaRequest();
            // authResult.data is encoded with the platform charset and DEFAULT flags. The same
            // string is kept in ifaaTemplateUdMessage for authFinish.
            String orignalMessageBase64Message = Base64.encodeToString(authResult.data.getBytes(), Base64.DEFAULT);
            ifaaTemplateUdMessage = orignalMessageBase64Message;

            ifaa.setUserid(ifaaBaseInfo.getUserID());
            ifaa.setAppid(IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext().getApplicationContext()));
            ifaa.setAuthType(ifaaBaseInfo.getAuthType().getValue());
            ifaa.setDeviceid(ifaaBaseInfo.getAuthenticator().getDeviceId());
            ifaa.setMessage(orignalMessageBase64Message);
            ifaa.setAuthType(ifaaBaseInfo.getAuthType().getValue());
            req.setIfaa(ifaa);
            //生成要发送的 JSON
            String json = req.toJson();
            // Sent through the callback as SUCCESS data; the caller sends it to the server and
            // passes the reply to authFinish.
            etaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, json);
            if (etaResult != null) {
                ifaaAuthenticatorCallback.onResult(etaResult);
            }
        }
    }

    /**
     * 当指纹状态回调
     * 获取认证过程中的提示状态码。
     */
    @Override
    public void onStatus(int status) {
        // Maps progress codes 1, 2, 103, 100 and 113 to status values; any other code is only
        // logged and nothing is forwarded.
        IfaaCommon.AuthStatusCode authStatusCode = null;
        if (status == 1) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT;
        } else if (status == 2) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_INPUTTING;
        } else if (status == 103) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_NO_MATCH;
            // Each no-match status adds one; onResult compares the count with 3.
            verifyCount += 1;
        } else if (status == 100) {
            authStatusCode = IfaaCommon.AuthStatusCode.RESULT_SUCCESS;
        } else if (status == 113) {
            authStatusCode = IfaaCommon.AuthStatusCode.RESULT_TIMEOUT;
        } else {
            Logger.log("未知状态码 ： " + status);
            return;
        }
        // The callback gets the status first, then the default UI for the current auth type, if
        // that UI is used.
        ifaaAuthenticatorCallback.onStatus(authStatusCode);
        // 更新默认认证界面状态
        if (ifaaBaseInfo.getUsingDefaultAuthUI()) {
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, authStatusCode, false);
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.startFaceAuth(false, null, this, ifaaBaseInfo,
                        authStatusCode, ifaaAuthenticatorCallback);
            }
        }
    }

    /**
     * Sends RESULT_COMPLETED to the callback and the default UI. The callback check lets
     * authFinish call this on an instance where auth never stored a callback; ifaaBaseInfo itself
     * is not checked.
     */
    public void sendAuthStatusCodeComplete() {
        IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_COMPLETED;
        if (ifaaAuthenticatorCallback != null) {
            ifaaAuthenticatorCallback.onStatus(authStatusCode);
        }
        // 更新默认认证界面状态
        if (ifaaBaseInfo.getUsingDefaultAuthUI()) {
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, authStatusCode, false);
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.startFaceAuth(false, null, this, ifaaBaseInfo,
                        authStatusCode, ifaaAuthenticatorCallback);
            }
        }
    }

    /**
     * Builds auth info from the password and, on success, overwrites the authType, authInfo and
     * timestamp fields of the object returned by AuthInfo.getInstance(). It returns false without
     * changing them on missing parameters, an AuthException or an empty result.
     */
    public boolean setPassword(byte[] password) {
        // Requires a context, an auth type, a non-empty transaction type and user ID, and at least
        // one password byte.
        if (ifaaBaseInfo.getContext() == null || ifaaBaseInfo.getAuthType() == null ||
                CipherUtil.isEmpty(ifaaBaseInfo.getTransactionType())
                || CipherUtil.isEmpty(ifaaBaseInfo.getUserID()) || password == null || password.length < 1) {
            Logger.log("Failed to set password, missing parameters.");
            return false;
        }
        // The importer is built from the context, the auth type value, the transaction type and
        // the user ID.
        AuthInfoImporter authInfoImporter = new AuthInfoImporter(ifaaBaseInfo.getContext(), ifaaBaseInfo.getAuthType().getValue(), ifaaBaseInfo.getTransactionType(), ifaaBaseInfo.getUserID());
        byte[] result = null;
        try {
            result = authInfoImporter.buildAuthInfo(password, false);
        } catch (AuthException e) {
            Logger.log("Failed to set password, error: " + e.getMessage());
            return false;
        }
        if (result == null || result.length < 1) {
            Logger.log("Failed to set password, authInfo is null.");
            return false;
        }
        AuthInfo authInfoHolder = AuthInfo.getInstance();
        authInfoHolder.authType = ifaaBaseInfo.getAuthType().getValue();
        authInfoHolder.authInfo = result;
        // The timestamp records when the auth info was set, in milliseconds since the epoch.
        authInfoHolder.timestamp = System.currentTimeMillis();
        return true;
    }

    /**
     * Checks the password against stored cipher data and, on a match, fills the same holder as
     * setPassword. A missing file, unparsable data, a digest mismatch or an AuthException all
     * return false without touching the holder.
     */
    public boolean verifyPassword(byte[] password) {
        if (ifaaBaseInfo.getContext() == null || ifaaBaseInfo.getAuthType() == null ||
                CipherUtil.isEmpty(ifaaBaseInfo.getTransactionType())
                || CipherUtil.isEmpty(ifaaBaseInfo.getUserID()) || password == null || password.length < 1) {
            Logger.log("Failed to verify password, missing parameters.");
            return false;
        }
        // Built from the same inputs as in setPassword.
        AuthInfoImporter authInfoImporter = new AuthInfoImporter(ifaaBaseInfo.getContext(), ifaaBaseInfo.getAuthType().getValue(), ifaaBaseInfo.getTransactionType(), ifaaBaseInfo.getUserID());
        byte[] result = null;
        try {
            boolean loaded = true;
            // 首次使用时从文件加载已保存的密码数据
            if (authInfoImporter.storedCipher == null) {
                // Stored data is loaded only when the importer has no cipher yet. The file at
                // filePath is read whole, Base64-decoded with NO_WRAP and parsed into a new
                // PasswordCipher, and loaded takes parse's result.
                try {
                    String filePath = authInfoImporter.filePath;
                    byte[] fileData = null;
                    if (new File(filePath).exists()) {
                        try {
                            FileInputStream stream = new FileInputStream(filePath);
                            // The buffer size comes from available() and a single read fills it;
                            // read errors are printed and leave fileData null.
                            fileData = new byte[stream.available()];
                            stream.read(fileData);
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileData != null) {
                        byte[] decoded = Base64.decode(fileData, Base64.NO_WRAP);
                        authInfoImporter.storedCipher = new PasswordCipher();
                        loaded = authInfoImporter.storedCipher.parse(decoded);
                    } else {
                        // No file or an unreadable file means there is nothing to compare, so
                        // verification fails; any exception while decoding or parsing has the same
                        // effect through the catch below.
                        loaded = false;
                    }
                } catch (Exception e) {
                    loaded = false;
                }
            }
            if (loaded) {
                // A cipher is derived from the key material, the given password and the stored
                // cipher. The password matches only when its digest equals the stored digest byte
                // for byte.
                PasswordCipher passwordCipher = new PasswordCipher(authInfoImporter.keyMaterial, password, authInfoImporter.storedCipher);
                if (Arrays.equals(passwordCipher.digest, authInfoImporter.storedCipher.digest)) {
                    result = passwordCipher.toAuthInfo();
                }
            }
        } catch (AuthException e) {
            e.printStackTrace();
        }
        // result stays null on every failure path above, including a digest mismatch.
        if (result == null || result.length < 1) {
            Logger.log("Failed to verify password.");
            return false;
        }
        // Same holder update as setPassword, with a fresh timestamp.
        AuthInfo authInfoHolder = AuthInfo.getInstance();
        authInfoHolder.authType = ifaaBaseInfo.getAuthType().getValue();
        authInfoHolder.authInfo = result;
        authInfoHolder.timestamp = System.currentTimeMillis();
        return true;
    }
}
