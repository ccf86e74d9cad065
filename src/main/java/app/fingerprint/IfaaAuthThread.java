/*
 * Runs a two-round fingerprint authentication against a server and reports every outcome to an
 * IfaaAuthenticationCallback. start() checks device support, enrollment, the stored token and the
 * device ID, then posts a "request/auth" JSON asynchronously with this object as the HTTP
 * callback. onCompeleted handles the AUTH_GETREQ reply by decoding the server's challenge and
 * handing it to the authenticator, whose onStatus and onResult calls come back here. onResult then
 * posts a "response/auth" carrying the Base64 of the result data, and the AUTH_SENDRESP reply ends
 * in onOK, onTemplateMismatch or onError. failCount and encodedMessage carry state between these
 * callbacks, and start() overrides Thread.start without calling super.start(), so it runs on the
 * caller's thread.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.callback.IfaaAuthenticationCallback;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaClient;

import app.telemetry.StringUtils;

import app.zenletra.IfaaCommonUtils;
import app.zenletra.IfaaHttpClient;
import app.zenletra.IfaaTokenStore;
import app.zenletra.KpiReporter;

import auth.AuthResultListener;
import auth.AuthRequest;
import auth.AuthResult;
import codes.ErrorClassifier;
import device.DeviceInfo;
import logging.Logger;

/**
 * 认证的线程类
 */
public final class IfaaAuthThread extends Thread implements IfaaHttpCallback, AuthResultListener {

    /**
     * Receives every status and error; onError is called at most once per branch, after which the
     * handler returns.
     */
    public IfaaAuthenticationCallback authCallback = null;         // 回调接口
    public IfaaBaseInfo baseInfo = null;                           // IfaaBaseInfo 类
    public IfaaClient ifaaClient = null;                           // 向服务器发送请求
    /**
     * Base64 of the authenticator's result data; set in onResult and handed back unchanged by
     * onTemplateMismatch in the AUTH_SENDRESP branch.
     */
    public String encodedMessage = null;                           // 拿到message 的 base64 编码
    public IfaaTokenStore tokenProvider = null;
    /**
     * Counts no-match (103) statuses seen by onStatus and is reset to 0 once a server challenge is
     * passed to the authenticator; onResult reads it to choose between the multi-finger error and
     * the general TEE error for code 101.
     */
    public int failCount = 0;
    /**
     * Gets a text label just before each of the two requests is sent.
     */
    public final KpiReporter logger = new KpiReporter();

    /**
     * 构造方法
     */
    public IfaaAuthThread(IfaaBaseInfo ifaaBaseInfo, IfaaAuthenticationCallback ifaaAuthenticationCallback,
                          IfaaClient ifaaHttpClient) {

        /** 传入参数判断 */
        boolean isError = (ifaaBaseInfo == null);
        // On a null argument the constructor logs and returns early, leaving authCallback,
        // baseInfo, tokenProvider and ifaaClient all null.
        if (isError){ // 传入参数为null
            String errorMsg = "传入参数错误, ifaaBaseInfo == null";
            Logger.log(errorMsg);
            return;
        }
        isError = (ifaaAuthenticationCallback == null);
        if (isError){ // 传入参数为null
            String errorMsg = "传入参数错误, ifaaAuthenticationCallback == null";
            Logger.log(errorMsg);
            return;
        }

        /** 赋值, ifaaBaseInfo 和 ifaaAuthenticationCallback */
        this.authCallback = ifaaAuthenticationCallback;
        this.baseInfo = ifaaBaseInfo;
        // start() reads the locally saved token through this store, so it must be built after
        // baseInfo is assigned.
        this.tokenProvider = new IfaaTokenStore(this.baseInfo);
        /** 赋值, ifaaHttpClient */
        if (ifaaHttpClient == null) { // 传入的 ifaaHttpClient 为 null, 直接赋 IfaaHttpClient 对象
            this.ifaaClient = new IfaaHttpClient();
        } else {
            this.ifaaClient = ifaaHttpClient;
        }
    }

    /**
     * run does no work of its own; the whole flow is driven from start() and the callbacks.
     */
    @Override
    public void run() {
        super.run();
    }

    /**
     * 发起认证请求
     */
    @Override
    public synchronized void start() {
        String errorCode;

        // 1. 判断设备是否支持 IFAA
        if (!baseInfo.getAuthenticator().isSupported()) { // IFAA 不支持
            errorCode = "当前系统不支持IFAA";
            Logger.log(errorCode);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, errorCode);
            return;
        }
        // 2. 判断设备上是否有录入指纹
        if (!baseInfo.getAuthenticator().hasEnrolled()) {
            errorCode = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
            Logger.log(errorCode);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, errorCode);
            return;
        }

        // 获取本地保存的token
        String ifaaToken = tokenProvider.getToken();

        // 验证 ifaaToken
        if (StringUtils.isEmpty(ifaaToken)) {
            errorCode = "本地为未注册状态";
            Logger.log(errorCode);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, errorCode);
            return;
        }
        // 1. 若 deviceId 为空
        if (StringUtils.isEmpty(baseInfo.getAuthenticator().getDeviceId())) {
            errorCode = "TEE 错误" + ":deviceId == null";
            Logger.log(errorCode);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, errorCode);
        } else {
            // 2. 构造request请求的json
            IfaaServerRequest requestJson = new IfaaServerRequest();
            requestJson.setAction("request/auth"); // action
            requestJson.setVersion(baseInfo.getRequestVersion()); // version

            // The transaction ID, payload and type set here are repeated in the "response/auth"
            // request built by onResult.
            Transaction transaction = new Transaction(); // transaction
            transaction.setId(baseInfo.getTransactionID());
            transaction.setPayload(baseInfo.getTransactionPayload());
            transaction.setType(baseInfo.getTransactionType());
            requestJson.setTransaction(transaction);

            // 认证要用到的信息
            IfaaRequest data = new IfaaRequest();
            data.setVersion(baseInfo.getIfaaVersion()); // ifaa
            data.setToken(ifaaToken);
            data.setUserid(baseInfo.getUserID());
            // The app ID sent to the server is the app signature computed from the application
            // context.
            data.setAppid(IfaaCommonUtils.getAppSignature(baseInfo.getContext().getApplicationContext()));
            // The message is the device information text encoded with Base64.DEFAULT, which
            // inserts line breaks into long output.
            data.setMessage(Base64.encodeToString(DeviceInfo.collect(
                    baseInfo.getContext()).getBytes(), Base64.DEFAULT));
            requestJson.setIfaa(data);
            String requestBody = requestJson.toJson();

            // 3. 根据上述信息发送 ifaa auth request 给server
            IfaaRequestBaseInfo requestBaseInfo = new IfaaRequestBaseInfo(requestBody, IfaaCommon.IFAAProcess.AUTH_GETREQ);
            requestBaseInfo.setUrl(baseInfo.getUrl());
            logger.report("认证请求");
            // Returns right after queuing; the reply arrives in onCompeleted on this object.
            IfaaCommonUtils.sendRequestAsync(ifaaClient, requestBaseInfo, this);
        }
    }

    /**
     * 各个接口根据请求后得到的 code 会调此方法
     *
     * @param code        http 请求后的结果
     * @param info        http返回的数据
     * @param ifaaProcess 调用的网络请求处理过程
     */
    @Override
    public void onCompeleted(int code, String info, IfaaCommon.IFAAProcess ifaaProcess) {
        long serverTimeSinceEpoch = System.currentTimeMillis();
        // For the second round, RESULT_COMPLETED is reported before the HTTP code is examined, so
        // the caller and default UI see completion even when that request fails.
        if (ifaaProcess == IfaaCommon.IFAAProcess.AUTH_SENDRESP) {
            IfaaCommon.AuthStatusCode resultStatus = IfaaCommon.AuthStatusCode.RESULT_COMPLETED;
            authCallback.onStatus(resultStatus);
            if (Boolean.valueOf(baseInfo.getUsingDefaultAuthUI())) {
                FingerPrintAuthActivity.dispatchStatus(baseInfo, resultStatus, Boolean.FALSE);
            }
        }
        if (code == 200) { // 网络状态 200， 访问成功
            if (info == null) { // 但是拿到返回数据为 null
                String errorMsg = "返回数据 info 为空";
                Logger.log(errorMsg);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMsg);
                return;
            }
            // Parsing failure yields null here, which is reported as a server error together with
            // the raw reply text.
            IfaaServerResponse ifaaServerResponse = IfaaServerResponse.fromJson(info);
            if (ifaaServerResponse == null) {
                String errorMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
                Logger.log(errorMsg);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMsg);
                return;
            }
            IfaaResponse ifaaResponse = ifaaServerResponse.getIfaa();
            if (ifaaResponse == null) {
                String errorMsg = "ifaaServerResponse.ifaa == null ";
                Logger.log(errorMsg);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMsg);
                return;
            }
            ifaaResponse.getCode();
            // These five server codes are mapped straight to dedicated error enums in either
            // round, before the process-specific handling below.
            if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
                String errorMsg = ifaaResponse.getMessage();
                Logger.log(errorMsg);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, errorMsg);
                return;
            } else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
                String errorMsg = ifaaResponse.getMessage();
                Logger.log(errorMsg);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, errorMsg);
                return;
            } else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
                String errorMsg = ifaaResponse.getMessage();
                Logger.log(errorMsg);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, errorMsg);
                return;
            } else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
                String errorMsg = ifaaResponse.getMessage();
                Logger.log(errorMsg);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, errorMsg);
                return;
            } else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
                String errorMsg = ifaaResponse.getMessage();
                Logger.log(errorMsg);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, errorMsg);
                return;
            } else {
                StringBuilder stringBuilder;
                // First round: the reply to "request/auth" carries the challenge for the local
                // authenticator.
                if (ifaaProcess == IfaaCommon.IFAAProcess.AUTH_GETREQ) { // 1 认证请求

                    if (ErrorClassifier.isSuccess(ifaaResponse.getCode())) { // 认证ok的情况
                        String messageBody = ifaaResponse.getMessage();
                        if (messageBody == null) { // 返回message 为 null
                            String errorMsg = "ifaaMessageBase64 == null ";
                            Logger.log(errorMsg);
                            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMsg);
                            return;
                        }
                        // The decoded bytes are turned into a String with the platform default
                        // charset.
                        String message = new String(Base64.decode(messageBody, Base64.DEFAULT));
                        // A challenge that decodes to an empty string is reported as a server
                        // error instead of being passed to the authenticator.
                        if (!"".equals(message)) { // 翻译后的 message 是正确的

                            AuthRequest request = new AuthRequest(3);

                            request.message = message;

                            // The authenticator reports progress through onStatus and the final
                            // outcome through onResult on this object.
                            baseInfo.getAuthenticator().authenticate(request, this);

                            // Starting a fresh authentication clears the no-match count used by
                            // onResult.
                            failCount = 0;
                        } else { // 翻译后message为空
                            String errorMsg = "ifaaMessage == null ";
                            Logger.log(errorMsg);
                            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMsg);
                            return;
                        }
                    } else {
                        // A token-not-found reply clears the local token, so the next start()
                        // stops at the unregistered check.
                        if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) { // 服务器尚未注册下
                            String errorMsg = "服务器端尚未注册，请注册后再发起认证操作 (清空token)";
                            Logger.log(errorMsg);
                            // 清空token
                            String sharedPreferencePackageName = IfaaTokenStore.class.getPackage().getName();
                            // The preferences file is named after IfaaTokenStore's package.
                            SharedPreferences sPreferences = baseInfo.getContext().getSharedPreferences(sharedPreferencePackageName, Context.MODE_PRIVATE);
                            // The key concatenates its parts without separators, e.g.
                            // "KEY_IFAA_TOKEN_" + signature + userId + transactionType + authType;
                            // unlike the request, the signature here is taken from getContext()
                            // rather than the application context.
                            final String KEY_TOKEN = "KEY_IFAA_TOKEN_" +
                                    IfaaCommonUtils.getAppSignature(baseInfo.getContext()) + // appSignature
                                    baseInfo.getUserID() + // userId
                                    baseInfo.getTransactionType() + // 事务类型
                                    baseInfo.getAuthType(); // 认证类型
                            SharedPreferences.Editor editor = sPreferences.edit();
                            // Putting null is the same as removing the key; commit writes
                            // synchronously, and a failed write is only logged while the
                            // unregistered error is still reported.
                            editor.putString(KEY_TOKEN, null);
                            if (!editor.commit()) {
                                Logger.log("ifaaToken 保存失败");
                            }
                            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, errorMsg);
                            return;
                        }
                        stringBuilder = new StringBuilder("服务器错误 ： ");
                        String errorMsg = stringBuilder.append(ifaaResponse.getMessage()).toString();
                        Logger.log(errorMsg);
                        // The log gets the prefixed text, while the callback receives only the
                        // server's own message.
                        authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaResponse.getMessage());
                        return;
                    }
                } else if (ifaaProcess == IfaaCommon.IFAAProcess.AUTH_SENDRESP) { // 2 认证结果发送
                    String errorMsg;
                    if (ErrorClassifier.isSuccess(ifaaResponse.getCode())) {
                        // On success the whole server response object, not just its ifaa part,
                        // goes to the caller.
                        authCallback.onOK(ifaaServerResponse); // ok
                        return;
                    } else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_WRONG_AUTHDATAINDEX.getValue()) {// 底库信息不正确
                        // A wrong auth-data-index reply returns the Base64 result that onResult
                        // sent, so the caller can act on the mismatched template data.
                        authCallback.onTemplateMismatch(encodedMessage); // 返回的是 message 参数, 也是我们发出去的请求里的message, 认证结果
                        return;
                    } else {
                        stringBuilder = new StringBuilder("服务器错误 ： ");
                        errorMsg = stringBuilder.append(ifaaResponse.getMessage()).toString();
                        Logger.log(errorMsg);
                        authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaResponse.getMessage());
                        return;
                    }
                } else { // 传入的 ifaaProcess 不识别
                    // Reached only for a process tag other than AUTH_GETREQ and AUTH_SENDRESP.
                    String errorMsg = "错误 ： 传入的 ifaaProcess 有误， ifaaProcess = " + ifaaProcess;
                    Logger.log(errorMsg);
                    authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, errorMsg);
                    return;
                }
            }
        } else { // 网络状态码不是 200
            String errorMsg = ifaaProcess + " 错误，错误信息如下 ： \n" + info;
            Logger.log(errorMsg);
            // The callback gets the reply body as-is, which may be null, without the process
            // prefix used in the log.
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.NETWORK_ERROR, info);
            return;
        }
    }

    /**
     * 上面认证 authenticate 到得到指纹数据后的回调
     *
     * @param result 认证结果
     */
    @Override
    public void onResult(AuthResult result) {
        int status = result.code;
        String errorMsg; // 该变量记录 callback 回调的错误信息
        IfaaCommon.IFAAErrorCodeEnum ifaaTAError;
        IfaaAuthenticationCallback callback = authCallback;
        IfaaBaseInfo baseInfo = this.baseInfo;

        // Each of 103, 129 and 113 reports its own status and mirrors it to the default UI, and
        // the error path below then adds RESULT_COMPLETED, so the caller sees two statuses.
        if (status == 103) {
            IfaaCommon.AuthStatusCode resultStatus = IfaaCommon.AuthStatusCode.RESULT_FAIL;
            ifaaTAError = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;
            callback.onStatus(resultStatus);
            if (Boolean.valueOf(baseInfo.getUsingDefaultAuthUI())) {
                FingerPrintAuthActivity.dispatchStatus(baseInfo, resultStatus, Boolean.FALSE);
            }
            errorMsg = "系统指纹验证失败";
        } else if (status == 102) {
            IfaaCommon.AuthStatusCode resultStatus = IfaaCommon.AuthStatusCode.RESULT_CANCELED;
            ifaaTAError = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;
            // A cancel counts as fallback only when the default UI is used and its static
            // fallbackSelected flag is set; the flag is cleared so a later plain cancel is not
            // misread as fallback.
            if (Boolean.valueOf(baseInfo.getUsingDefaultAuthUI()) &&
                    FingerPrintAuthActivity.fallbackSelected) { // 使用默认认证 UI 并且选择另一种操作
                resultStatus = IfaaCommon.AuthStatusCode.RESULT_FALLBACK;
                ifaaTAError = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK;
                FingerPrintAuthActivity.fallbackSelected = false;
                errorMsg = "认证操作已被取消并跳转到其他操作";
            } else {
                errorMsg = "认证操作已被取消";
            }
            callback.onStatus(resultStatus);
        } else if (status == 129) {
            IfaaCommon.AuthStatusCode resultStatus = IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK;
            ifaaTAError = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK;
            callback.onStatus(resultStatus);
            if (Boolean.valueOf(baseInfo.getUsingDefaultAuthUI())) {
                FingerPrintAuthActivity.dispatchStatus(baseInfo, resultStatus, Boolean.FALSE);
            }
            errorMsg = "连续多次校验失败，指纹校验被暂时锁定";
        } else if (status == 113) {
            IfaaCommon.AuthStatusCode resultStatus = IfaaCommon.AuthStatusCode.RESULT_TIMEOUT;
            ifaaTAError = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TIMEOUT;
            callback.onStatus(resultStatus);
            if (Boolean.valueOf(baseInfo.getUsingDefaultAuthUI())) {
                FingerPrintAuthActivity.dispatchStatus(baseInfo, resultStatus, Boolean.FALSE);
            }
            errorMsg = "认证超时";
        } else if (status == 405) { // TEE 调用返回空
            // The logged text names the raw condition, and it is then replaced with the text
            // passed to onError.
            errorMsg = "错误 ： " + "RESULT_TEE_INVOKE_RETURN_NULL";
            Logger.log(errorMsg);
            ifaaTAError = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
            errorMsg = "TEE调用返回空";
        } else {
            errorMsg = "错误 : TEE 认证失败. 错误信息为 " + result.errorMessage;
            ifaaTAError = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
        }
        // Every non-100 result reports RESULT_COMPLETED and one error, then stops without
        // contacting the server.
        if (result.code != 100) { // 认证不成功, 调用错误
            Logger.log(errorMsg);
            IfaaCommon.AuthStatusCode resultStatus = IfaaCommon.AuthStatusCode.RESULT_COMPLETED;
            callback.onStatus(resultStatus);
            // 是否显示默认认证 UI
            if (Boolean.valueOf(baseInfo.getUsingDefaultAuthUI())) {
                FingerPrintAuthActivity.dispatchStatus(baseInfo, resultStatus, Boolean.FALSE);
            }
            // Code 101 with fewer than three counted no-matches gets the multi-finger error; e.g.
            // after two 103 statuses failCount is 2 and this branch is taken, while after three it
            // falls to the TEE error set above.
            if (result.code == 101 && failCount < 3) { // 此手机不支持多指纹中的情况
                String failMsg = "此手机不支持多指位，" +
                        " 请用注册的那根手指进行认证";
                callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR_MULTI_FP_NOT_SUPPORT, failMsg);
            } else {
                callback.onError(ifaaTAError, errorMsg);
            }
            return;
        }

        /** 给服务器发送认证响应 */
        // 构造请求resp请求(向服务端发送认证响应)
        IfaaServerRequest requestJson = new IfaaServerRequest();
        // The second-round request reuses the version and transaction fields of the first, so both
        // rounds carry the same transaction.
        requestJson.setAction("response/auth");
        requestJson.setVersion(baseInfo.getRequestVersion());
        Transaction transaction = new Transaction();
        transaction.setId(baseInfo.getTransactionID());
        transaction.setPayload(baseInfo.getTransactionPayload());
        transaction.setType(baseInfo.getTransactionType());
        requestJson.setTransaction(transaction);

        IfaaRequest data = new IfaaRequest();
        // Stored in the field because onTemplateMismatch needs it when the server's answer arrives
        // later.
        encodedMessage = Base64.encodeToString(result.data.getBytes(), Base64.DEFAULT);
        // Only user ID, app signature and message are set here; no token or IFAA version is added
        // as in the first round.
        data.setUserid(baseInfo.getUserID());
        data.setAppid(IfaaCommonUtils.getAppSignature(baseInfo.getContext().getApplicationContext()));
        data.setMessage(encodedMessage);
        requestJson.setIfaa(data);
        String requestBody = requestJson.toJson();
        // 请求结构体
        IfaaRequestBaseInfo postData = new IfaaRequestBaseInfo(requestBody,
                IfaaCommon.IFAAProcess.AUTH_SENDRESP);
        postData.setUrl(baseInfo.getUrl());
        // 发送post请求
        logger.report("认证响应 ");
        IfaaCommonUtils.sendRequestAsync(ifaaClient, postData, this);
    }


    /**
     * Translates the authenticator's progress codes 1, 2, 100 and 103; any other code is only
     * logged and is not forwarded to the caller or UI.
     */
    @Override
    public void onStatus(int status) {
        IfaaCommon.AuthStatusCode resultStatus;
        switch (status) {
            case 1: //  请输入数据, 指纹认证初始化状态
                resultStatus = IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT;
                break;
            case 2: //  数据输入中, 指纹信息采集中
                resultStatus = IfaaCommon.AuthStatusCode.STATUS_INPUTTING;
                break;
            case 100:  // 成功, 指纹认证成功
                resultStatus = IfaaCommon.AuthStatusCode.RESULT_SUCCESS;
                break;
            case 103: // 失败, 指纹无法匹配
                resultStatus = IfaaCommon.AuthStatusCode.STATUS_NO_MATCH;
                // Each no-match increments the count that onResult uses to decide whether a 101
                // result is the multi-finger error.
                ++failCount;
                break;
            default: // 其他暂不支持返回
                String errorMsg = "未知状态码 ： " + status;
                Logger.log(errorMsg);
                return;
        }


        // 回调外面
        authCallback.onStatus(resultStatus);

        // The same status is mirrored to the default authentication UI when it is enabled.
        if (Boolean.valueOf(baseInfo.getUsingDefaultAuthUI())) {  // 使用默认 UI
            FingerPrintAuthActivity.dispatchStatus(baseInfo, resultStatus, Boolean.FALSE);
        }
    }
}
