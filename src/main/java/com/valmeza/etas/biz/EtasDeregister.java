/*
 * Runs deregistration in two steps. deregInit reads the stored token and device id and builds the
 * JSON unregister request for the caller to send. dereg takes the server's reply, maps its error
 * codes to EtasResult values, and on success hands the decoded server message to the
 * authenticator. The authenticator answers through onResult, which clears the stored token and
 * reports to the callback given to dereg. deregInit should run first on the same instance, because
 * it fills ifaaToken, which onResult returns on success.
 */
package com.valmeza.etas.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;

import app.telemetry.StringUtils;

import auth.AuthResultListener;

import auth.AuthRequest;
import auth.AuthResult;

import device.DeviceInfo;

import codes.ErrorClassifier;

import app.keystore.AuthInfoImporter;

import logging.Logger;

import java.io.File;

import app.fingerprint.IfaaErrorCode;

import app.zenletra.IfaaCommonUtils;
import app.zenletra.IfaaTokenStore;
import app.zenletra.KpiReporter;

/**
 * Acts as its own AuthResultListener, so the authenticator's answer comes back to onResult on this
 * instance.
 */
public class EtasDeregister implements AuthResultListener {

    private IfaaBaseInfo ifaaBaseInfo = null;

    /**
     * Reads the stored token in deregInit, and onResult clears it.
     */
    private IfaaTokenStore ifaaSharedPreferences = null;

    /**
     * Stays empty until deregInit reads the stored token, and is echoed back as the success
     * message in onResult.
     */
    private String ifaaToken = "";

    /**
     * Replaced on each dereg call, so onResult reports to whichever callback the latest dereg
     * stored.
     */
    private EtasAuthenticatorCallback authenticatorCallback;

    private KpiReporter kpiBizServer = new KpiReporter();

    public EtasDeregister(IfaaBaseInfo ifaaBaseInfo) {

        // A null argument leaves both ifaaBaseInfo and ifaaSharedPreferences null. deregInit and
        // dereg dereference them, so the instance needs a non-null base info at construction.
        if (null == ifaaBaseInfo) {
            Logger.log("传入参数错误, ifaaBaseInfo == null");
            return;
        }

        this.ifaaBaseInfo = ifaaBaseInfo;

        ifaaSharedPreferences = new IfaaTokenStore(ifaaBaseInfo);
    }

    /**
     * Missing, unparsable or ifaa-less replies, and every non-success code, end in an immediate
     * callback. Only a success code with a non-empty decoded message goes on to the authenticator,
     * whose answer arrives later in onResult.
     */
    public void dereg(String ifaaMsg, EtasAuthenticatorCallback etasAuthenticatorCallback) {
        authenticatorCallback = etasAuthenticatorCallback;

        EtasResult result = null;

        if (null == ifaaMsg) {
            Logger.log("返回数据 ifaaMsg 为空");
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 ifaaMsg 为空");
        } else {
            IfaaServerResponse ifaaServerResponse = IfaaServerResponse.fromJson(ifaaMsg);

            if (null == ifaaServerResponse) {
                String msg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
                Logger.log(msg);
                result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
            } else {

                IfaaResponse ifaa = ifaaServerResponse.getIfaa();

                if (null == ifaa) {
                    Logger.log("ifaaServerResponse.ifaa == null ");
                    result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,
                            "ifaaServerResponse.ifaa == null ");
                } else {

                    ifaa.getCode();
                    // 策略拒绝错误
                    if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
                        String msg = ifaa.getMessage();
                        Logger.log(msg);
                        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, msg);
                    }
                    // 用户取消
                    else if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
                        String msg = ifaa.getMessage();
                        Logger.log(msg);
                        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, msg);
                    }
                    // 传入的 appid 未找到(传入的appid 未在服务端找到)
                    else if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND
                            .getValue()) {
                        String msg = ifaa.getMessage();
                        Logger.log(msg);
                        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND,
                                msg);
                    }
                    // 传入的 deviceModel 未找到(传入的deviceModel 未在服务端找到)
                    else if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
                        String msg = ifaa.getMessage();
                        Logger.log(msg);
                        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, msg);
                    }
                    // 签名失败(传入的signature 验签失败)
                    else if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
                        String msg = ifaa.getMessage();
                        Logger.log(msg);
                        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, msg);
                    }
                    // 请求 unreg 时， 未在服务端未找到设备的key(请求 unreg 时， deviceKey 未在服务端未找到)
                    else if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
                        String msg = ifaa.getMessage();
                        Logger.log(msg);
                        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, msg);
                    }
                    // 保护载荷不匹配
                    else if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
                        String msg = ifaa.getMessage();
                        Logger.log(msg);
                        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, msg);
                    }
                    // 未知错误，直接输出
                    else if (!ErrorClassifier.isSuccess(ifaa.getCode())) {
                        String module_default;

                        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {
                            module_default = "服务器端尚未注册，请注册后再发起注销操作 (清空token)";

                            Logger.log(module_default);

                            // 本地 token 清空
                            IfaaBaseInfo baseInfo = this.ifaaBaseInfo;
                            // Writes null under a key built from app signature, user id,
                            // transaction type and auth type, in the preference file named after
                            // IfaaTokenStore's package. A failed commit is only logged; the
                            // SERVER_ERROR result is reported either way.
                            String spfkey = IfaaTokenStore.class.getPackage().getName();
                            SharedPreferences sp = baseInfo.getContext().getSharedPreferences(spfkey,
                                    Context.MODE_PRIVATE);
                            String key =
                                    "KEY_IFAA_TOKEN_" + IfaaCommonUtils.getAppSignature(baseInfo.getContext())
                                            + baseInfo.getUserID() + baseInfo.getTransactionType() + baseInfo.getAuthType();

                            android.content.SharedPreferences.Editor editor = sp.edit();
                            editor.putString(key, null);

                            if (!editor.commit()) {
                                Logger.log("ifaaToken 保存失败");
                            }
                        } else {
                            module_default = ifaa.getMessage();
                        }
                        Logger.log("服务器错误 ： " + module_default);
                        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, module_default);
                    } else {

                        // 解析 base64
                        String ifaaMessageBase64 = ifaa.getMessage();
                        if (null == ifaaMessageBase64) {
                            Logger.log("ifaaMessageBase64 == null ");
                            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessageBase64 == null ");
                        } else {
                            String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));

                            // A message that decodes to no bytes is treated the same as a missing
                            // one.
                            if ("".equals(ifaaMessage)) {
                                Logger.log("ifaaMessage == null ");
                                result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,
                                        "ifaaMessage == null ");
                            } else {

                                // For PIN and gesture types, the key and data files at the paths
                                // AuthInfoImporter derives from context, auth type, transaction
                                // type and user are deleted before the authenticator runs. A
                                // failed delete is ignored.
                                if (this.ifaaBaseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue()
                                        || this.ifaaBaseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE.getValue()) {
                                    //PIN码或手势注销时删除本地密钥文件
                                    AuthInfoImporter ifaaFileManager = new AuthInfoImporter(
                                            this.ifaaBaseInfo.getContext(), this.ifaaBaseInfo.getAuthType().getValue(),
                                            this.ifaaBaseInfo.getTransactionType(), this.ifaaBaseInfo.getUserID());

                                    File keyPathFile = new File(ifaaFileManager.keyPath);
                                    if (keyPathFile.exists()) {
                                        keyPathFile.delete();
                                    }

                                    File dataPathFile = new File(ifaaFileManager.dataPath);
                                    if (dataPathFile.exists()) {
                                        dataPathFile.delete();
                                    }
                                }

                                // The decoded server message goes to the authenticator with this
                                // instance as listener. result is left null, so dereg sends
                                // nothing now and the callback fires from onResult.
                                AuthRequest authRequest = new AuthRequest(4);
                                authRequest.message = ifaaMessage;
                                this.ifaaBaseInfo.getAuthenticator().authenticate(authRequest, this);
                                result = null;
                            }
                        }
                    }
                }
            }
        }
        // Every path except the authenticator hand-off sets result, so for those paths the
        // callback runs here exactly once.
        if (result != null) {
            authenticatorCallback.onResult(result);
        }
    }

    /**
     * Builds the unregister request without contacting the server. It checks authenticator
     * support, then a stored token, then a device id, and each failure returns its own status. On
     * success the JSON travels as the message of a SUCCESS result.
     */
    public EtasResult deregInit() {

        EtasResult result;
        if (!this.ifaaBaseInfo.getAuthenticator().isSupported()) {
            Logger.log("当前系统不支持IFAA");
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
        } else {
            //获取本地token
            ifaaToken = ifaaSharedPreferences.getToken();
            if (StringUtils.isEmpty(ifaaToken)) {
                //token不存在
                String msg = "本地为未注册状态";
                Logger.log(msg);
                result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, msg);
            } else {
                String deviceID = this.ifaaBaseInfo.getAuthenticator().getDeviceId();
                if (StringUtils.isEmpty(deviceID)) {
                    String msg = "TEE 错误:" + "deviceId == null";
                    Logger.log(msg);
                    result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, msg);
                } else {
                    // Action, version and transaction come from the base info. The ifaa part
                    // carries the token, user id, app signature as appid, device id, auth type and
                    // the Base64 of collected device info.
                    IfaaServerRequest request = new IfaaServerRequest();

                    request.setAction("request/unregister");
                    request.setVersion(this.ifaaBaseInfo.getRequestVersion());

                    Transaction transaction = new Transaction();
                    transaction.setId(this.ifaaBaseInfo.getTransactionID());
                    transaction.setPayload(this.ifaaBaseInfo.getTransactionPayload());
                    transaction.setType(this.ifaaBaseInfo.getTransactionType());
                    request.setTransaction(transaction);

                    IfaaRequest ifaa = new IfaaRequest();

                    ifaa.setVersion(this.ifaaBaseInfo.getIfaaVersion());
                    ifaa.setToken(ifaaToken);
                    ifaa.setUserid(this.ifaaBaseInfo.getUserID());
                    ifaa.setAppid(IfaaCommonUtils.getAppSignature(this.ifaaBaseInfo.getContext().getApplicationContext()));
                    ifaa.setDeviceid(this.ifaaBaseInfo.getAuthenticator().getDeviceId());
                    ifaa.setAuthType(this.ifaaBaseInfo.getAuthType().getValue());
                    ifaa.setMessage(Base64.encodeToString(DeviceInfo.collect(this.ifaaBaseInfo.getContext()).getBytes(), Base64.DEFAULT));

                    request.setIfaa(ifaa);

                    String ifaaMsg = request.toJson();
                    //向服务器请求注销的报文
                    result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaMsg);
                }
            }
        }
        return result;
    }

    /**
     * Status updates from the authenticator are not used during deregistration.
     */
    @Override
    public void onStatus(int status) {

    }

    /**
     * Called by the authenticator after dereg hands it the server message.
     */
    @Override
    public void onResult(AuthResult result) {
        // The stored token is cleared before the code is checked, so it is gone whether the
        // authenticator succeeds or fails.
        ifaaSharedPreferences.saveToken(null);
        EtasResult etasResult;

        // Only code 100 is treated as success. The success message is the token read by deregInit,
        // or an empty string if deregInit was never called on this instance.
        if (result.code == 100) {
            //注销成功
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaToken);
        } else {
            //注销失败
            String msg = "注销失败 ： " + result.errorMessage;
            Logger.log(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, msg);
        }

        // Goes to the callback saved by the latest dereg call.
        authenticatorCallback.onResult(etasResult);
    }
}
