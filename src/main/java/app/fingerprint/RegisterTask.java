/*
 * Runs a two-round fingerprint registration against a server. start checks the authenticator and
 * sends a register request tagged REG_GETREQ, and onCompeleted passes the server's decoded message
 * to the authenticator with this object as its listener. The authenticator reports progress
 * through onStatus and its final outcome through onResult, which on code 100 sends the signed
 * reply tagged REG_SENDRESP. The second onCompeleted pass stores the returned token in
 * SharedPreferences and calls onOK, while each failure ends in one onError on registerCallback.
 * The IFAAProcess tag carried with each request is what tells the shared callback which round a
 * reply belongs to.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon.AuthStatusCode;
import com.valmeza.etas.IfaaCommon.IFAAErrorCodeEnum;
import com.valmeza.etas.IfaaCommon.IFAAProcess;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.callback.IfaaRegisterCallback;
import com.valmeza.etas.model.json.Attestation;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Tbs;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaClient;

import codes.ErrorClassifier;

import app.telemetry.StringUtils;

import app.zenletra.IfaaCommonUtils;
import app.zenletra.IfaaHttpClient;
import app.zenletra.IfaaTokenStore;
import app.zenletra.KpiReporter;

import device.DeviceInfo;

import auth.AuthResultListener;

import auth.AuthRequest;
import auth.AuthResult;

import java.util.Objects;

import logging.Logger;

/**
 * Extends Thread but overrides start without calling super.start, so no new thread is launched;
 * start runs on the caller's thread and later steps arrive through the asynchronous send and
 * authenticator callbacks.
 */
public final class RegisterTask extends Thread implements IfaaHttpCallback, AuthResultListener {
    /**
     * Receives every status, error and the final onOK; it must be non-null before start is called.
     */
    public IfaaRegisterCallback registerCallback = null;
    /**
     * Supplies the authenticator, the Context, the transaction fields, the user ID, the URL and
     * the built-in UI flag for both rounds.
     */
    public IfaaBaseInfo baseInfo = null;
    /**
     * The same client sends both the REG_GETREQ request and the REG_SENDRESP request.
     */
    public IfaaClient client = null;                    // Http 通信客户端
    /**
     * Reports one line just before each of the two sends.
     */
    public final KpiReporter log = new KpiReporter();



    /**
     * 设置各参数初始值
     */
    public RegisterTask(IfaaBaseInfo ifaaBaseInfo, IfaaRegisterCallback ifaaRegisterCallback, IfaaClient ifaaClient) {
        // If ifaaBaseInfo or ifaaRegisterCallback is null, the constructor logs and returns with
        // all three fields left null, so start needs both to be non-null.
        if (ifaaBaseInfo == null) {
            final String warningText = "传入参数错误, ifaaBaseInfo == null";
            Logger.error(warningText);
            return;
        }

        if (ifaaRegisterCallback == null) {
            final String warningText = "传入参数错误, ifaaRegisterCallback == null";
            Logger.error(warningText);
            return;
        }

        this.registerCallback = ifaaRegisterCallback;
        this.baseInfo = ifaaBaseInfo;

        // A null client selects IfaaHttpClient, and any client passed in is used as is.
        if (ifaaClient == null) {
            // 默认使用 IfaaHttpClient 作为通信客户端
            this.client = new IfaaHttpClient();
        } else {
            this.client = ifaaClient;
        }
    }

    @Override
    public void run() {
        // Only delegates to Thread.run, which does nothing without a Runnable, and start never
        // reaches it because super.start is not called.
        super.run();
    }

    /**
     * 注册流程是 ： registerReq ----> registerResponse
     * 向服务器请求注册请求包
     */
    @Override
    public synchronized void start() {

        // Three checks run in order: support, an enrolled fingerprint, then a device ID. The first
        // one that fails reports its own error code and stops before any network traffic.
        if (!baseInfo.getAuthenticator().isSupported()) {
            final String warningText = "当前系统不支持IFAA";
            Logger.error(warningText);
            registerCallback.onError(IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, warningText);
            return;
        }
        //判断是否录入指纹，没有则返回，并提示错误
        if (!baseInfo.getAuthenticator().hasEnrolled()) {
            final String warningText = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
            Logger.error(warningText);
            registerCallback.onError(IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, warningText);
            return;
        }

        // An empty device ID is reported as a TEE error, not as unsupported.
        final String deviceId = baseInfo.getAuthenticator().getDeviceId();
        if (StringUtils.isEmpty(deviceId)) {
            final String warningText = "TEE 错误:deviceId == null";
            Logger.error(warningText);
            registerCallback.onError(IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, warningText);
            return;
        }

        // 获取注册请求包
        String deviceInformation = DeviceInfo.collect(baseInfo.getContext());
        // The collected device text is Base64 encoded with DEFAULT flags, which insert line
        // breaks, and getBytes uses the platform charset.
        deviceInformation = Base64.encodeToString(deviceInformation.getBytes(), Base64.DEFAULT);
        IfaaServerRequest registerRequest = new IfaaServerRequest();
        registerRequest.setAction("request/register");

        // Both rounds take the request version from baseInfo, so they send the same value.
        registerRequest.setVersion(baseInfo.getRequestVersion());

        // onResult rebuilds a Transaction from these same three baseInfo fields for the second
        // round.
        Transaction transaction = new Transaction();
        transaction.setId(baseInfo.getTransactionID());
        transaction.setPayload(baseInfo.getTransactionPayload());
        transaction.setType(baseInfo.getTransactionType());
        registerRequest.setTransaction(transaction);

        IfaaRequest ifaaRequest = new IfaaRequest();
        ifaaRequest.setVersion(baseInfo.getIfaaVersion());
        ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
        ifaaRequest.setUserid(baseInfo.getUserID());
        // appid is the app signature from IfaaCommonUtils, and the same value becomes part of the
        // token key in onCompeleted.
        ifaaRequest.setAppid(IfaaCommonUtils.getAppSignature(baseInfo.getContext()));
        ifaaRequest.setMessage(deviceInformation);
        registerRequest.setIfaa(ifaaRequest);
        String data = registerRequest.toJson();

        // REG_GETREQ travels with the request and returns as ifaaProcess in onCompeleted, which
        // routes the reply into the first-round branch.
        IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(data, IFAAProcess.REG_GETREQ);
        ifaaRequestBaseInfo.setUrl(baseInfo.getUrl());

        // Logged before the send, so it is recorded even if the send fails.
        log.report("注册请求 ");

        // 发送注册请求
        IfaaCommonUtils.sendRequestAsync(client, ifaaRequestBaseInfo, this);
    }

    /**
     * 指纹认证接口返回数据
     */
    @Override
    public void onResult(AuthResult data) {

        // The switch sets errorCodeEnum and errorMsg for every code. Code 100 falls into default,
        // but those values are read only on the failure path.
        IFAAErrorCodeEnum errorCodeEnum;
        String errorMsg;


        switch (data.code) {

            // TEE内部错误 value:405
            case 405:
                Logger.error("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
                errorCodeEnum = IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
                errorMsg = "TEE调用返回空";
                break;

            // 多次重试不匹配,指纹校验暂时被锁定 value:129
            case 129:
                errorMsg = "连续多次校验失败，指纹校验被暂时锁定";
                errorCodeEnum = IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK;
                // Codes 129, 103 and 113 first push a matching status to the callback and, when
                // the built-in UI is in use, to FingerPrintAuthActivity, before the shared
                // COMPLETED and onError steps below.
                registerCallback.onStatus(AuthStatusCode.RESULT_SYSTEMBLOCK);
                if (baseInfo.getUsingDefaultAuthUI()) {
                    FingerPrintAuthActivity.dispatchStatus(baseInfo, AuthStatusCode.RESULT_SYSTEMBLOCK, Boolean.TRUE);
                }
                break;

            // 系统指纹验证失败
            case 103:
                errorMsg = "系统指纹验证失败";
                errorCodeEnum = IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;
                registerCallback.onStatus(AuthStatusCode.RESULT_FAIL);
                if (baseInfo.getUsingDefaultAuthUI()) {
                    FingerPrintAuthActivity.dispatchStatus(baseInfo, AuthStatusCode.RESULT_FAIL, Boolean.TRUE);
                }
                break;

            // 超时失败
            case 113:
                errorMsg = "认证超时";
                errorCodeEnum = IFAAErrorCodeEnum.STATUS_RESULT_TIMEOUT;
                registerCallback.onStatus(AuthStatusCode.RESULT_TIMEOUT);
                if (baseInfo.getUsingDefaultAuthUI()) {
                    FingerPrintAuthActivity.dispatchStatus(baseInfo, AuthStatusCode.RESULT_TIMEOUT, Boolean.TRUE);
                }
                break;

            // 用户取消操作
            case 102:
                errorMsg = "认证操作已被取消";
                errorCodeEnum = IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;
                // 用户在默认界面中选择了其他操作
                if(baseInfo.getUsingDefaultAuthUI() && FingerPrintAuthActivity.fallbackSelected) {
                    errorMsg = "认证操作已被取消并跳转到其他操作";
                    errorCodeEnum = IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK;
                    FingerPrintAuthActivity.fallbackSelected = Boolean.FALSE;
                    registerCallback.onStatus(AuthStatusCode.RESULT_FALLBACK);
                } else {
                    registerCallback.onStatus(AuthStatusCode.RESULT_CANCELED);
                }

                break;

            // 错误信息
            default:
                // Every code without its own case lands here, including 100, and is reported as a
                // TEE error with the authenticator's message appended.
                errorMsg = "错误 : TEE 认证失败. 错误信息为 " + data.errorMessage;
                errorCodeEnum = IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
                break;
        }

        // 处理指纹结果
        if (data.code == 100) {

            // 组装请求包
            final String registerIfaaMessageBase64 = Base64.encodeToString(data.data.getBytes(), Base64.DEFAULT);

            // Code 100 means success, so data.data is Base64 encoded with DEFAULT flags and
            // becomes the message of a response/register request. Unlike the first round, this
            // IfaaRequest sets no version or authType.
            IfaaServerRequest registerResponse = new IfaaServerRequest();
            registerResponse.setAction("response/register");

            registerResponse.setVersion(baseInfo.getRequestVersion());

            Transaction transaction = new Transaction();
            transaction.setId(baseInfo.getTransactionID());
            transaction.setPayload(baseInfo.getTransactionPayload());
            transaction.setType(baseInfo.getTransactionType());
            registerResponse.setTransaction(transaction);

            IfaaRequest ifaaRequest = new IfaaRequest();
            ifaaRequest.setUserid(baseInfo.getUserID());
            ifaaRequest.setAppid(IfaaCommonUtils.getAppSignature(baseInfo.getContext()));
            ifaaRequest.setMessage(registerIfaaMessageBase64);
            registerResponse.setIfaa(ifaaRequest);
            String dataReq = registerResponse.toJson();

            // REG_SENDRESP routes the server's reply into the second-round branch of onCompeleted,
            // which also emits RESULT_COMPLETED.
            IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(dataReq, IFAAProcess.REG_SENDRESP);
            ifaaRequestBaseInfo.setUrl(baseInfo.getUrl());

            // 发送注册响应
            log.report("注册响应 ");
            IfaaCommonUtils.sendRequestAsync(client, ifaaRequestBaseInfo, this);

        } else {
            // The failure order is fixed: log, then RESULT_COMPLETED to the callback and the
            // optional UI, then onError with the values chosen in the switch. Example: code 113
            // yields RESULT_TIMEOUT, then RESULT_COMPLETED, then onError with
            // STATUS_RESULT_TIMEOUT.
            Logger.error(errorMsg);

            registerCallback.onStatus(AuthStatusCode.RESULT_COMPLETED);
            if (baseInfo.getUsingDefaultAuthUI()) {
                FingerPrintAuthActivity.dispatchStatus(baseInfo, AuthStatusCode.RESULT_COMPLETED, Boolean.TRUE);
            }
            registerCallback.onError(errorCodeEnum, errorMsg);
        }
    }

    /**
     * 返回注册状态码
     */
    @Override
    public void onStatus(int status) {
        AuthStatusCode ifaaStatus;
        // Maps the authenticator's progress codes to AuthStatusCode: 1 is waiting, 2 is inputting,
        // 103 is no match and 100 is success. Any other value is logged and dropped, so neither
        // the callback nor the UI hears of it.
        switch (status) {
            case 100:
                ifaaStatus = AuthStatusCode.RESULT_SUCCESS;
                break;
            case 2:
                ifaaStatus = AuthStatusCode.STATUS_INPUTTING;
                break;
            case 103:
                ifaaStatus = AuthStatusCode.STATUS_NO_MATCH;
                break;
            case 1:
                ifaaStatus = AuthStatusCode.STATUS_WAITING_FOR_INPUT;
                break;
            default:
                Logger.error("未知状态码 ： " + status);
                return;
        }

        registerCallback.onStatus(ifaaStatus);
        IfaaBaseInfo baseInfo = this.baseInfo;
        if (baseInfo.getUsingDefaultAuthUI()) {
            FingerPrintAuthActivity.dispatchStatus(baseInfo, ifaaStatus, Boolean.TRUE);
        }
    }

    /**
     * 异步请求服务器之后的回调
     * @param httpReturnCode : Http 返回码
     * @param info           : 返回数据或错误信息
     * @param ifaaProcess    : IFAA 流程
     */
    @Override
    public void onCompeleted(int httpReturnCode, String info, IFAAProcess ifaaProcess) {
        System.currentTimeMillis();

        // For the second round, RESULT_COMPLETED goes out before the HTTP code is checked, so it
        // comes before both onOK and onError. The first round emits nothing here.
        if (ifaaProcess == IFAAProcess.REG_SENDRESP) {
            registerCallback.onStatus(AuthStatusCode.RESULT_COMPLETED);
            IfaaBaseInfo baseInfo = this.baseInfo;
            if (baseInfo.getUsingDefaultAuthUI()) {
                FingerPrintAuthActivity.dispatchStatus(baseInfo, AuthStatusCode.RESULT_COMPLETED, Boolean.TRUE);
            }
        }

        Objects.toString(ifaaProcess);

        Objects.toString(ifaaProcess);

        // Only HTTP 200 is parsed, and any other code ends in NETWORK_ERROR with info, which may
        // be null, as the message.
        if (httpReturnCode == 200) {

            String errorMsg;
            IFAAErrorCodeEnum errorCodeEnum;
            // do/while(false) lets each check break to the single onError after the loop, while
            // the two success paths return and skip it.
            do {

                if (info == null) {
                    errorMsg = "返回数据 info 为空";
                    Logger.error(errorMsg);
                    errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                    break;
                }

                // json 对象转换
                IfaaServerResponse ifaaServerResponse = IfaaServerResponse.fromJson(info);
                if (ifaaServerResponse == null) {
                    errorMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
                    Logger.error(errorMsg);
                    errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                    break;
                }

                // 获取 ifaa 内容
                IfaaResponse ifaaResponse = ifaaServerResponse.getIfaa();
                if (ifaaResponse == null) {
                    errorMsg = "ifaaServerResponse.ifaa == null ";
                    Logger.error(errorMsg);
                    errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                    break;
                }

                // These five server codes are checked before the round split, so in either round
                // they end with their own error enum and the server's message.
                if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
                    errorMsg = ifaaResponse.getMessage();
                    errorCodeEnum = IFAAErrorCodeEnum.POLICY_REJECTED;
                    Logger.error(errorMsg);
                    break;
                }

                if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
                    errorMsg = ifaaResponse.getMessage();
                    errorCodeEnum = IFAAErrorCodeEnum.USER_REJECTED;
                    Logger.error(errorMsg);
                    break;
                }

                if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
                    errorMsg = ifaaResponse.getMessage();
                    errorCodeEnum = IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND;
                    Logger.error(errorMsg);
                    break;
                }

                if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
                    errorMsg = ifaaResponse.getMessage();
                    errorCodeEnum = IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND;
                    Logger.error(errorMsg);
                    break;
                }

                if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
                    errorMsg = ifaaResponse.getMessage();
                    errorCodeEnum = IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL;
                    Logger.error(errorMsg);
                    break;
                }

                // 分类进行处理
                if (ifaaProcess == IFAAProcess.REG_GETREQ) {  // 获取 资料

                    // Any other non-success code in round one becomes SERVER_ERROR with the
                    // server's message.
                    if (!ErrorClassifier.isSuccess(ifaaResponse.getCode())) {
                        Logger.error("服务器错误 ： " + ifaaResponse.getMessage());
                        errorMsg = ifaaServerResponse.getIfaa().getMessage();
                        errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                        break;
                    }

                    // 获取 request 包并调用 authenticator
                    final String ifaaMessageBase64 = ifaaResponse.getMessage();
                    if (ifaaMessageBase64 == null) {
                        errorMsg = "ifaaMessageBase64 == null ";
                        Logger.error(errorMsg);
                        errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                        break;
                    }

                    // The decoded message must be non-empty, and an empty result is reported as
                    // SERVER_ERROR.
                    final String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));
                    if ("".equals(ifaaMessage)) {
                        errorMsg = "ifaaMessage == null ";
                        Logger.error(errorMsg);
                        errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                        break;
                    }

                    // 调用 authenticator
                    AuthRequest authenticatorRequest = new AuthRequest(2);
                    authenticatorRequest.message = ifaaMessage;
                    // The authenticator answers through onStatus and onResult on this object. The
                    // return skips onError because registration is still in progress.
                    baseInfo.getAuthenticator().authenticate(authenticatorRequest, this);

                    return;

                } else if (ifaaProcess == IFAAProcess.REG_SENDRESP) { // 处理注册结果

                    // A non-success code in round two is reported as SERVER_ERROR without any
                    // token being stored.
                    if (!ErrorClassifier.isSuccess(ifaaResponse.getCode())) {
                        errorMsg = ifaaServerResponse.getIfaa().getMessage();
                        errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                        break;
                    }

                    // 获取 ifaaToken 的值
                    String ifaaToken = ifaaResponse.getToken();

                    // ifaaToken 为空时，从 tbs 中取 ifaaToken 的值
                    if (StringUtils.isEmpty(ifaaToken)) {

                        // When the token field is empty, the token comes from the attestation
                        // instead: its tbs string is Base64 decoded, parsed as Tbs JSON, and its
                        // ifaa.token is used. Each step that yields nothing is reported as
                        // SERVER_ERROR.
                        Attestation tbsBase64 = ifaaResponse.getAttestation();
                        if (tbsBase64 == null) {
                            errorMsg = "ifaa.attestation == null ";
                            Logger.error(errorMsg);
                            errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                            break;
                        }

                        String tbs = tbsBase64.getTbs();
                        if (StringUtils.isEmpty(tbs)) {
                            errorMsg = "tbs 字段内容为空";
                            Logger.error(errorMsg);
                            errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                            break;
                        }

                        final Tbs tbsObject = Tbs.fromJson(new String(Base64.decode(tbs.getBytes(), Base64.DEFAULT)));
                        if (tbsObject == null) {
                            errorMsg = "反序列化 tbs 失败";
                            Logger.error(errorMsg);
                            errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                            break;
                        }

                        ifaaToken = tbsObject.getIfaa().getToken();
                        if (ifaaToken == null) {
                            errorMsg = "tbs.ifaa.token 字段内容为空";
                            Logger.error(errorMsg);
                            errorCodeEnum = IFAAErrorCodeEnum.SERVER_ERROR;
                            break;
                        }
                    }

                    // 获取 sharedPreference 的名称
                    String packageName = IfaaTokenStore.class.getPackage().getName();

                    // 获取 ifaaToken 保存地 sp
                    SharedPreferences sp = baseInfo.getContext().getSharedPreferences(packageName, Context.MODE_PRIVATE);

                    // 拼接 key 的值
                    final String IFAA_TOKEN_KEY = "KEY_IFAA_TOKEN_" + IfaaCommonUtils.getAppSignature(baseInfo.getContext()) + baseInfo.getUserID() + baseInfo.getTransactionType() + baseInfo.getAuthType();

                    // 保存 ifaaToken
                    SharedPreferences.Editor edit = sp.edit();
                    // The preferences file is named after IfaaTokenStore's package, and the key
                    // joins KEY_IFAA_TOKEN_ with the app signature, user ID, transaction type and
                    // auth type, with no separators. A reader must build both the same way, and a
                    // later registration with equal parts overwrites the token.
                    edit.putString(IFAA_TOKEN_KEY, ifaaToken);
                    // commit writes synchronously and returns false on failure, which is only
                    // logged, and onOK still follows.
                    if (!edit.commit()) {
                        Logger.error("ifaaToken 保存失败");
                    }

                    // 返回注册结果
                    registerCallback.onOK(ifaaServerResponse);
                    return;

                } else {
                    // Any process other than the two registration rounds is reported as
                    // CLIENT_ERROR.
                    errorMsg = "传入的 ifaaProcess 有误， ifaaProcess = " + ifaaProcess;
                    Logger.error(errorMsg);
                    errorCodeEnum = IFAAErrorCodeEnum.CLIENT_ERROR;
                    break;
                }

            } while (false);

            // The single exit for every break above, using the code and message set by the check
            // that broke out.
            registerCallback.onError(errorCodeEnum, errorMsg);

        } else {
            // A non-200 reply is logged with its round and passed on as NETWORK_ERROR.
            Logger.error(ifaaProcess + " 错误，错误信息如下 ： \n" + info);
            registerCallback.onError(IFAAErrorCodeEnum.NETWORK_ERROR, info);
        }
    }
}
