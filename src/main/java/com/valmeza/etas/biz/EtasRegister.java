/*
 * Runs the device side of a two-round registration with a server. regInit checks the device and
 * builds a "request/register" JSON body. register reads the server's reply and starts an
 * authenticator request. onResult turns that answer into a "response/register" body or an error.
 * regFinish reads the final reply, stores the token in SharedPreferences and returns the
 * registration id. register must run before authAgain or any authenticator callback, because it
 * saves the callback and the message those paths read.
 */
package com.valmeza.etas.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.model.json.Attestation;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Tbs;
import com.valmeza.etas.model.json.Transaction;

import dispatch.AuthListenerAdapter;

import app.telemetry.StringUtils;

import auth.AuthResultListener;

import auth.AuthRequest;
import auth.AuthResult;

import java.util.HashMap;
import java.util.Map;

import app.zenletra.JsonHelper;
import app.zenletra.IfaaCommonUtils;

import logging.Logger;

import codes.ErrorClassifier;

import app.fingerprint.IfaaErrorCode;

import device.DeviceInfo;

import cipher.CipherUtil;

import app.keystore.AuthInfoImporter;
import keystore.AuthInfo;

import app.auth.AuthException;

import app.zenletra.IfaaTokenStore;

/**
 * Serves as the AuthResultListener for the authenticator requests it starts itself. The outcomes
 * of register and authAgain therefore come back through onResult and onStatus on this same object.
 */
public class EtasRegister implements AuthResultListener {

    /**
     * Set only by the constructor. It stays null when the constructor receives null, and most
     * methods dereference it without a check, so such an instance cannot be used.
     */
    private IfaaBaseInfo ifaaBaseInfo = null;
    /**
     * Holds the decoded server message that register saves so authAgain can send the same text
     * again without another server reply. It is null until register reaches its success branch.
     */
    private String ifaaRegMessage;
    /**
     * Installed by register and read by onResult and onStatus without a null check. Only
     * sendAuthStatusCodeComplete guards against null, which lets regFinish run on an instance that
     * never called register.
     */
    private EtasAuthenticatorCallback ifaaAuthenticatorCallback = null;

    /**
     * Refers to this same instance; register passes it as the authenticator listener.
     */
    private EtasRegister self = null;

    public EtasRegister(IfaaBaseInfo ifaaBaseInfo) {
        // A null argument is only logged. The constructor then returns and leaves the instance
        // without base info.
        if (ifaaBaseInfo == null) {
            Logger.log("传入参数错误, ifaaBaseInfo == null");
            return;
        }

        this.ifaaBaseInfo = ifaaBaseInfo;

        this.self = this;
    }

    /**
     * Repeats the authenticator step of register, using the saved message and the current user,
     * transaction type and auth type. This object is the listener, so results again arrive in
     * onResult. Before register has succeeded, the message is null and the callback may be unset.
     */
    public void authAgain() {
        // Uses the same request type number as register, so both paths build the same kind of
        // authenticator request.
        AuthRequest authRequest = new AuthRequest(2);
        authRequest.message = ifaaRegMessage;
        authRequest.userId = ifaaBaseInfo.getUserID();
        authRequest.transactionType = ifaaBaseInfo.getTransactionType();
        authRequest.authType = ifaaBaseInfo.getAuthType();
        ifaaBaseInfo.getAuthenticator().authenticate(authRequest, this);
    }

    /**
     * Maps the authenticator's result code to a status, an error enum and a message. Code 100
     * yields SUCCESS carrying a "response/register" JSON body. Every other code first sends
     * RESULT_COMPLETED and then reports an error result only for fingerprint, PIN and gesture;
     * face and other types get no error result from this method.
     */
    @Override
    public void onResult(AuthResult authResult) {
        EtasResult authenticatorResult = null;

        IfaaCommon.AuthStatusCode enumValue = IfaaCommon.AuthStatusCode.RESULT_FAIL;
        IfaaCommon.IFAAErrorCodeEnum errorEnum = null;
        // The message starts empty, so any branch that sets no text reports "". For example, code
        // 103 with the default UI off gives an AUTH_FAIL result with an empty message.
        String message = "";

        // On a timeout, the fingerprint activity gets the status only when the default UI is on.
        // The face UI is not notified in this branch.
        if (authResult.code == 113) {
            errorEnum = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TIMEOUT;
            enumValue = IfaaCommon.AuthStatusCode.RESULT_TIMEOUT;
            ifaaAuthenticatorCallback.onStatus(enumValue);
            if (ifaaBaseInfo.getUsingDefaultAuthUI() && ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, enumValue, true);
            }
            message = "认证超时";

        } else if (authResult.code == 103) {
            // Code 103 sends RESULT_FAIL to the callback. The message text is chosen only when the
            // default UI is on, and only for fingerprint or face.
            errorEnum = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;
            enumValue = IfaaCommon.AuthStatusCode.RESULT_FAIL;
            ifaaAuthenticatorCallback.onStatus(enumValue);
            if (ifaaBaseInfo.getUsingDefaultAuthUI()) {
                if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, enumValue, true);
                    message = "系统指纹验证失败";
                } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    FaceAuthActivity.startFaceAuth(true, this, null, ifaaBaseInfo, enumValue, ifaaAuthenticatorCallback);
                    message = "系统人脸验证失败";
                }
            }

        } else if (authResult.code == 102) {
            // Code 102 counts as a cancel unless the default fingerprint UI has set its static
            // fallbackSelected flag. In that case it is reported as a fallback instead.
            errorEnum = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;
            enumValue = IfaaCommon.AuthStatusCode.RESULT_CANCELED;
            if (ifaaBaseInfo.getUsingDefaultAuthUI() && ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT && FingerPrintAuthActivity.fallbackSelected) {
                // fallbackSelected is static and outlives this attempt. It is cleared in this
                // branch so the next plain cancel is not reported as a fallback again.
                errorEnum = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK;
                enumValue = IfaaCommon.AuthStatusCode.RESULT_FALLBACK;
                //reset fallback selected.
                FingerPrintAuthActivity.fallbackSelected = false;
                message = "认证操作已被取消并跳转到其他操作";
            } else {
                message = "认证操作已被取消";
            }

            // This status is sent only after the fallback decision. The callback therefore sees
            // RESULT_FALLBACK, not RESULT_CANCELED, when fallback was chosen.
            ifaaAuthenticatorCallback.onStatus(enumValue);

        } else if (authResult.code == 129) {
            // Code 129 is handled the same way as 103 except for the enums and the lock-out texts.
            errorEnum = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK;
            enumValue = IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK;
            ifaaAuthenticatorCallback.onStatus(enumValue);
            if (ifaaBaseInfo.getUsingDefaultAuthUI()) {
                if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, enumValue, true);
                    message = "连续多次校验失败，指纹校验被暂时锁定";
                } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    FaceAuthActivity.startFaceAuth(true, this, null, ifaaBaseInfo, enumValue, ifaaAuthenticatorCallback);
                    message = "连续多次校验失败，人脸校验被暂时锁定";
                }
            }

        } else if (authResult.code == 405) {
            // Code 405 sends no status of its own. The callback hears only the RESULT_COMPLETED
            // status sent further down, followed by a TEE_ERROR result for the listed auth types.
            Logger.log("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            errorEnum = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
            message = "TEE调用返回空";

        } else if (authResult.code == 100) {

            // The authenticator's output string is encoded with Base64.DEFAULT, which inserts line
            // breaks every 76 characters and ends with a newline. getBytes uses the platform
            // default charset, which is UTF-8 on Android.
            String ifaaMessage = authResult.data;
            String ifaaMessageBase64 = Base64.encodeToString(ifaaMessage.getBytes(), Base64.DEFAULT);

            IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();

            // Built from the same IfaaBaseInfo transaction fields as regInit's request. The
            // differences are the action response/register and the absence of the ifaa version
            // field.
            ifaaServerRequest.setAction("response/register");
            ifaaServerRequest.setVersion(ifaaBaseInfo.getRequestVersion());

            Transaction transaction = new Transaction();
            transaction.setId(ifaaBaseInfo.getTransactionID());
            transaction.setPayload(ifaaBaseInfo.getTransactionPayload());
            transaction.setType(ifaaBaseInfo.getTransactionType());

            ifaaServerRequest.setTransaction(transaction);

            IfaaRequest ifaaRequest = new IfaaRequest();
            ifaaRequest.setAuthType(ifaaBaseInfo.getAuthType().getValue());
            ifaaRequest.setDeviceid(ifaaBaseInfo.getAuthenticator().getDeviceId());
            ifaaRequest.setUserid(ifaaBaseInfo.getUserID());
            ifaaRequest.setAppid(IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext()));

            ifaaRequest.setMessage(ifaaMessageBase64);

            ifaaServerRequest.setIfaa(ifaaRequest);

            String ifaaServerRequestJsonStr = ifaaServerRequest.toJson();

            // Only this branch sets authenticatorResult before the failure handling below. A code
            // of 100 therefore reaches the callback for every auth type, face included.
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaServerRequestJsonStr);
        } else {
            String errorMessage = authResult.errorMessage;
            // When Build.BRAND matches one specific brand case-insensitively and the error text
            // contains NOT_SUPPORT_ERROR_TYPE, the result is a system error. Every other unknown
            // code becomes a TEE error whose message appends the raw errorMessage, which prints
            // "null" when absent.
            if (errorMessage != null && errorMessage.contains("NOT_SUPPORT_ERROR_TYPE") && "Xiaomi".equalsIgnoreCase(Build.BRAND)) {
                errorEnum = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_ERROR;
                message = "错误 : 手机系统问题, 请升级系统版本";
            } else {
                message = "错误 : TEE 认证失败. 错误信息为 " + authResult.errorMessage;
                errorEnum = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
            }

        }

        // Every code other than 100 ends the attempt. RESULT_COMPLETED goes to the callback and
        // the default UI before any error result is delivered.
        if (authResult.code != 100) {
            sendAuthStatusCodeComplete();
            // Face is not in this list. For example, code 103 with AUTHTYPE_FACE sends only the
            // RESULT_FAIL and RESULT_COMPLETED statuses (plus startFaceAuth calls when the default
            // UI is on) and never calls onResult.
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT
                    || ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN
                    || ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE) {
                authenticatorResult = new EtasResult(errorEnum, message);
            }
        }

        if (authenticatorResult != null) {
            ifaaAuthenticatorCallback.onResult(authenticatorResult);
        }
    }

    /**
     * Translates the authenticator's progress codes into AuthStatusCode values. 100 and 113 are
     * the same numbers onResult treats as success and timeout. Any other number is logged and
     * dropped, so neither the callback nor the UI hears of it.
     */
    @Override
    public void onStatus(int authStatus) {
        IfaaCommon.AuthStatusCode authStatusCode;
        if (authStatus == 1) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT;
        } else if (authStatus == 2) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_INPUTTING;
        } else if (authStatus == 103) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_NO_MATCH;
        } else if (authStatus == 100) {
            authStatusCode = IfaaCommon.AuthStatusCode.RESULT_SUCCESS;
        } else if (authStatus == 113) {
            authStatusCode = IfaaCommon.AuthStatusCode.RESULT_TIMEOUT;
        } else {
            Logger.log("未知状态码 ： " + authStatus);
            return;
        }
        ifaaAuthenticatorCallback.onStatus(authStatusCode);
        // With the default UI, fingerprint receives the status through a static dispatch. Face
        // hands it to startFaceAuth together with this listener and the callback.
        if (ifaaBaseInfo.getUsingDefaultAuthUI()) {
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, authStatusCode, true);
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.startFaceAuth(true, this, null, ifaaBaseInfo, authStatusCode, ifaaAuthenticatorCallback);
            }
        }
    }

    /**
     * Sends RESULT_COMPLETED to mark the end of an attempt. The callback is null-checked here
     * because regFinish calls this method even on an instance where register never set it. The UI
     * dispatch still needs ifaaBaseInfo.
     */
    public void sendAuthStatusCodeComplete() {
        IfaaCommon.AuthStatusCode statusComplete = IfaaCommon.AuthStatusCode.RESULT_COMPLETED;
        if (ifaaAuthenticatorCallback != null) {
            ifaaAuthenticatorCallback.onStatus(statusComplete);
        }
        if (ifaaBaseInfo.getUsingDefaultAuthUI()) {
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.dispatchStatus(ifaaBaseInfo, statusComplete, true);
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.startFaceAuth(true, this, null, ifaaBaseInfo, statusComplete, ifaaAuthenticatorCallback);
            }
        }
    }

    /**
     * Runs local checks in order: support, enrollment, camera permission for face, and a non-empty
     * device id. The first failure is returned as an EtasResult. If all pass, the result is
     * SUCCESS whose message is the "request/register" JSON body. No callback is involved, so this
     * can run before register.
     */
    public EtasResult regInit() {
        EtasResult etasResult = null;

        boolean isSupport = ifaaBaseInfo.getAuthenticator().isSupported();
        if (!isSupport) {
            String message = "当前系统不支持IFAA";
            Logger.log(message);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, message);
            return etasResult;
        }

        boolean isExist = ifaaBaseInfo.getAuthenticator().hasEnrolled();
        if (!isExist) {
            // For auth types other than fingerprint and face the text stays null, so both the log
            // and the NOT_ENROLLED result carry null.
            String errorMessage = null;
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                errorMessage = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                errorMessage = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
            }
            Logger.log(errorMessage);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, errorMessage);
            return etasResult;
        }

        // The camera permission check uses the application context and applies only to face; every
        // other type skips it.
        if (IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE == ifaaBaseInfo.getAuthType()
                && !IfaaCommonUtils.hasPermission(ifaaBaseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
            String errMsg = "尚未获得 android.permission.CAMERA 权限";
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PERMISSION_DENIED, errMsg);
            return etasResult;
        }

        // Device info is collected and encoded before the device id check, so this work is done
        // even when that check then fails.
        String deviceInfo = DeviceInfo.collect(ifaaBaseInfo.getContext());
        String deviceInfoBase64 = Base64.encodeToString(deviceInfo.getBytes(), Base64.DEFAULT);
        String deviceId = ifaaBaseInfo.getAuthenticator().getDeviceId();

        // A device id that fails StringUtils.isEmpty stops the method with a TEE error before any
        // JSON is built.
        if (StringUtils.isEmpty(deviceId)) {
            String message = "TEE 错误:deviceId == null";
            Logger.log(message);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, message);
            return etasResult;
        }

        IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();

        ifaaServerRequest.setAction("request/register");
        ifaaServerRequest.setVersion(ifaaBaseInfo.getRequestVersion());

        Transaction transaction = new Transaction();
        transaction.setId(ifaaBaseInfo.getTransactionID());
        transaction.setPayload(ifaaBaseInfo.getTransactionPayload());
        transaction.setType(ifaaBaseInfo.getTransactionType());

        ifaaServerRequest.setTransaction(transaction);

        IfaaRequest ifaaRequest = new IfaaRequest();

        // Unlike the response/register body in onResult, this request carries the ifaa version.
        // Its message field holds Base64 device info (with the line breaks of Base64.DEFAULT)
        // rather than authenticator output.
        ifaaRequest.setVersion(ifaaBaseInfo.getIfaaVersion());
        ifaaRequest.setAuthType(ifaaBaseInfo.getAuthType().getValue());
        ifaaRequest.setUserid(ifaaBaseInfo.getUserID());
        ifaaRequest.setDeviceid(ifaaBaseInfo.getAuthenticator().getDeviceId());
        ifaaRequest.setAppid(IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext()));

        ifaaRequest.setMessage(deviceInfoBase64);

        ifaaServerRequest.setIfaa(ifaaRequest);

        String ifaaServerRequestJsonStr = ifaaServerRequest.toJson();
        etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaServerRequestJsonStr);

        return etasResult;
    }

    /**
     * Reads the server's reply to the response/register body, using the same null and parse checks
     * as register. On success it stores the token and returns SUCCESS with an {"id": ...} JSON
     * message. RESULT_COMPLETED is sent before any check, so it goes out even when the reply is
     * rejected.
     */
    public EtasResult regFinish(String ifaaMsg) {
        EtasResult authenticatorResult = null;

        sendAuthStatusCodeComplete();

        if (ifaaMsg == null) {
            Logger.log("返回数据 ifaaMsg 为空");
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 ifaaMsg 为空");
            return authenticatorResult;
        }

        IfaaServerResponse response = IfaaServerResponse.fromJson(ifaaMsg);
        if (response == null) {
            String message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
            Logger.log(message);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, message);
            return authenticatorResult;
        }

        IfaaResponse ifaaServerResponse = response.getIfaa();
        if (ifaaServerResponse == null) {
            String errorMessage = "ifaaServerResponse.ifaa == null ";
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            return authenticatorResult;
        }

        // The listed rejection codes are compared before ErrorClassifier.isSuccess, so a code
        // matched here gets its own enum and the server's message. Unlike register, this chain has
        // no separate cases for AUTHENTICATOR_DISABLE or AUTHENTICATOR_NOT_FOUND.
        Integer code = ifaaServerResponse.getCode();
        if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, errorMessage);
        } else if (ErrorClassifier.isSuccess(code)) {

            // The token comes from the top-level field first. Only when that field is empty is it
            // taken from the attestation's tbs.
            String serverSideToken = ifaaServerResponse.getToken();

            // The preferences file is named after the package of IfaaTokenStore and opened in
            // MODE_PRIVATE; the token is written into it further down.
            String packageName = IfaaTokenStore.class.getPackage().getName();
            SharedPreferences sharedPreferences = ifaaBaseInfo.getContext().getSharedPreferences(packageName, Context.MODE_PRIVATE);

            if (StringUtils.isEmpty(serverSideToken)) {
                Attestation attestation = ifaaServerResponse.getAttestation();

                if (attestation == null) {
                    String ifaaMessageNull = "ifaa.attestation == null ";
                    Logger.log(ifaaMessageNull);
                    authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaMessageNull);
                    return authenticatorResult;
                }

                String tbs = attestation.getTbs();

                if (StringUtils.isEmpty(tbs)) {
                    String tbsNull = "tbs 字段内容为空";
                    Logger.log(tbsNull);
                    authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, tbsNull);
                    return authenticatorResult;
                }


                // tbs is Base64 text whose decoded bytes, read with the default charset, are
                // parsed as JSON into Tbs. The token is taken from that object's ifaa part.
                byte[] tbsBytes = Base64.decode(tbs.getBytes(), Base64.DEFAULT);
                String tbsStr = new String(tbsBytes);
                Tbs tbsObj = Tbs.fromJson(tbsStr);

                if (tbsObj == null) {
                    String tbsNull = "反序列化 tbs 失败";
                    Logger.log(tbsNull);
                    authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, tbsNull);
                    return authenticatorResult;
                }

                serverSideToken = tbsObj.getIfaa().getToken();

                // Only null is rejected here, so an empty token taken from tbs would still be
                // stored.
                if (serverSideToken == null) {
                    String tbsTokenNull = "tbs.ifaa.token 字段内容为空";
                    Logger.log(tbsTokenNull);
                    authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, tbsTokenNull);
                    return authenticatorResult;
                }
            }

            // If the server also sends an unRegMsg, it is decoded and handed to the authenticator
            // as a type-4 request. That request's listener is an AuthListenerAdapter wrapping this
            // object. The method does not inspect that request's outcome before storing the token
            // and returning.
            String unRegMessageBase64 = ifaaServerResponse.getUnRegMsg();

            if (!StringUtils.isEmpty(unRegMessageBase64)) {
                String unRegMessage = new String(Base64.decode(unRegMessageBase64, Base64.DEFAULT));

                if (!StringUtils.isEmpty(unRegMessage)) {

                    AuthRequest authRequest = new AuthRequest(4);

                    authRequest.message = unRegMessage;

                    ifaaBaseInfo.getAuthenticator().authenticate(authRequest, new AuthListenerAdapter(9, this));


                } else {
                    Logger.log("unRegMsg 字段解码为空");
                }
            }

            String transactionType = ifaaBaseInfo.getTransactionType();
            IfaaBaseInfo.IFAAAuthTypeEnum authType = ifaaBaseInfo.getAuthType();

            String appSignature = IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext());

            // The key joins the app signature, user id, transaction type and the auth type's
            // string form with no separators. For example, signature "S", user "u1" and type "pay"
            // give "KEY_IFAA_TOKEN_Su1pay" followed by the auth type text. Any lookup of this
            // token has to build the same string.
            String key = "KEY_IFAA_TOKEN_" + appSignature + ifaaBaseInfo.getUserID() + transactionType + authType;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, serverSideToken);

            // commit writes synchronously and returns false on failure. A failure is only logged,
            // and the method still returns SUCCESS.
            if (!editor.commit()) {
                Logger.log("ifaaToken 保存失败");
            }

            String id = ifaaServerResponse.getId();

            // The result message is a JSON object holding only the id from the server's response,
            // serialized with the shared Gson instance.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);

            String returnJsonStr = JsonHelper.gson.toJson(map);

            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, returnJsonStr);
        } else {
            // Any code that is neither a listed rejection nor accepted by isSuccess becomes
            // SERVER_ERROR with the server's message.
            Logger.log("服务器错误 ： " + ifaaServerResponse.getMessage());
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, response.getIfaa().getMessage());
            return authenticatorResult;
        }

        // Reached only through the listed rejection codes, which leave the chain with
        // authenticatorResult already set.
        return authenticatorResult;
    }

    /**
     * Handles the server's reply to regInit. All outcomes, including early failures, go to the
     * given callback rather than being returned. On a success code the Base64 message is decoded,
     * saved for authAgain and sent to the authenticator as a type-2 request. Its outcome then
     * comes back through onResult.
     */
    public void register(String ifaaMsg, EtasAuthenticatorCallback ifaaAuthenticatorCallback) {

        // The callback is stored before any validation because onResult, onStatus and authAgain
        // read this field after this method returns.
        this.ifaaAuthenticatorCallback = ifaaAuthenticatorCallback;

        EtasResult authenticatorResult = null;

        if (ifaaMsg == null) {
            Logger.log("返回数据 ifaaMsg 为空");
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 ifaaMsg 为空");
            ifaaAuthenticatorCallback.onResult(authenticatorResult);
            return;
        }

        IfaaServerResponse response = IfaaServerResponse.fromJson(ifaaMsg);
        if (response == null) {
            String message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
            Logger.log(message);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, message);
            ifaaAuthenticatorCallback.onResult(authenticatorResult);
            return;
        }

        IfaaResponse ifaaServerResponse = response.getIfaa();
        if (ifaaServerResponse == null) {
            String errorMessage = "ifaaServerResponse.ifaa == null ";
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            ifaaAuthenticatorCallback.onResult(authenticatorResult);
            return;
        }

        // Same rejection mapping as regFinish, plus AUTHENTICATOR_DISABLE and
        // AUTHENTICATOR_NOT_FOUND. Each of these falls through to the single onResult call at the
        // end of the method.
        Integer code = ifaaServerResponse.getCode();
        if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_AUTHENTICATOR_DISABLE.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_DISABLE, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_AUTHENTICATOR_NOT_FOUND.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_NOT_FOUND, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, errorMessage);
        } else if (ifaaServerResponse.getCode() == IfaaErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
            String errorMessage = ifaaServerResponse.getMessage();
            Logger.log(errorMessage);
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, errorMessage);
        } else if (ErrorClassifier.isSuccess(code)) {
            // On success the message field carries the Base64 challenge. A null field, or one that
            // decodes to an empty string, ends the method with SERVER_ERROR.
            String ifaaMessageBase64 = ifaaServerResponse.getMessage();
            if (ifaaMessageBase64 == null) {
                String ifaaMessageNull = "ifaaMessageBase64 == null ";
                Logger.log(ifaaMessageNull);
                authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaMessageNull);
                ifaaAuthenticatorCallback.onResult(authenticatorResult);
                return;
            }

            // A flag of 0 is Base64.DEFAULT. The decoded bytes are turned into a string with the
            // platform default charset.
            String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, 0));

            if ("".equals(ifaaMessage)) {
                String ifaaMessageNull = "ifaaMessage == null ";
                Logger.log(ifaaMessageNull);
                authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaMessageNull);
                ifaaAuthenticatorCallback.onResult(authenticatorResult);
                return;
            }

            // Saved before the request is sent so authAgain can repeat it with exactly this text.
            ifaaRegMessage = ifaaMessage;

            AuthRequest authRequest = new AuthRequest(2);

            authRequest.message = ifaaMessage;
            authRequest.userId = ifaaBaseInfo.getUserID();
            authRequest.transactionType = ifaaBaseInfo.getTransactionType();
            authRequest.authType = ifaaBaseInfo.getAuthType();

            // self is this, so results come back to onResult and onStatus of this instance. This
            // branch itself delivers nothing to the callback.
            ifaaBaseInfo.getAuthenticator().authenticate(authRequest, self);
        } else {
            Logger.log("服务器错误 ： " + ifaaServerResponse.getMessage());
            authenticatorResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, response.getIfaa().getMessage());
            ifaaAuthenticatorCallback.onResult(authenticatorResult);
            return;
        }

        // The success branch leaves authenticatorResult null, so only the listed rejection codes
        // are delivered here.
        if (authenticatorResult != null) {
            ifaaAuthenticatorCallback.onResult(authenticatorResult);
        }
    }

    /**
     * Checks that the context and auth type are present, the transaction type and user id are
     * non-empty, and the password has at least one byte. It then builds an auth-info blob with
     * AuthInfoImporter for that auth type, transaction type and user. On success the blob is
     * written into the AuthInfo instance together with the auth type and the current time. Missing
     * inputs, an AuthException and an empty blob each log a reason and return false.
     */
    public boolean setPassword(byte[] password, boolean shouldEncryptPassword) {
        String log;
        if (ifaaBaseInfo.getContext() != null && ifaaBaseInfo.getAuthType() != null
                && !CipherUtil.isEmpty(ifaaBaseInfo.getTransactionType())
                && !CipherUtil.isEmpty(ifaaBaseInfo.getUserID())
                && password != null && password.length >= 1) {
            AuthInfoImporter authInfoImporter = new AuthInfoImporter(ifaaBaseInfo.getContext(), ifaaBaseInfo.getAuthType().getValue(), ifaaBaseInfo.getTransactionType(), ifaaBaseInfo.getUserID());
            byte[] encryptPassword = null;
            byte[] authInfo;
            try {
                // With encryption requested, the built blob is kept only if checkAuthInfo accepts
                // it. Without encryption, the built blob is used as is and never goes through
                // checkAuthInfo.
                if (shouldEncryptPassword) {
                    if (password.length >= 1) {
                        encryptPassword = authInfoImporter.buildAuthInfo(password, true);
                        authInfo = authInfoImporter.checkAuthInfo(encryptPassword) ? encryptPassword : null;
                    } else {
                        authInfo = null;
                    }
                } else {
                    authInfo = authInfoImporter.buildAuthInfo(password, false);
                }
            } catch (AuthException e) {
                log = "Failed to set password, error: " + e.getMessage();
                Logger.log(log);
                return false;
            }


            // A null or zero-length blob from either path counts as failure, and in that case the
            // AuthInfo instance is left untouched.
            if (authInfo == null || authInfo.length < 1) {
                log = "Failed to set password, authInfo is null.";
                Logger.log(log);
                return false;
            } else {
                // The fields are written into the object returned by AuthInfo.getInstance. The
                // blob itself is not returned to the caller; only true is.
                AuthInfo authInfoDTO = AuthInfo.getInstance();
                authInfoDTO.authType = ifaaBaseInfo.getAuthType().getValue();
                authInfoDTO.authInfo = authInfo;
                authInfoDTO.timestamp = System.currentTimeMillis();
                return true;
            }
        } else {
            log = "Failed to set password, missing parameters.";
            Logger.log(log);
            return false;
        }
    }

}
