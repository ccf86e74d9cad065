/*
 * Builds the JSON request for a "request/addtemplateid" exchange and turns the server's JSON reply
 * into an EtasResult. All request fields and the Context come from the IfaaBaseInfo given to the
 * constructor, so both public methods depend on it being set. templateUpdaInit wraps the caller's
 * message with transaction, user, app, auth and device data and always reports SUCCESS.
 * templateUpdaFinish maps known server error codes to IFAAErrorCodeEnum values carrying the
 * server's message. On success it returns a token read from SharedPreferences rather than anything
 * taken from the reply itself.
 */
package com.valmeza.etas.biz;

import android.content.SharedPreferences;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;

import codes.ErrorClassifier;

import app.fingerprint.IfaaErrorCode;

import app.zenletra.IfaaCommonUtils;
import app.zenletra.IfaaTokenStore;
import app.zenletra.KpiReporter;

import logging.Logger;

public class EtasTemplateUpdater {

    /**
     * Supplies every request field and the Context for preferences; a null argument to the
     * constructor leaves it unset.
     */
    private IfaaBaseInfo ifaaBaseInfo;
    //----kpi----//
    // 业务服务器kpi上报数据
    private KpiReporter kpiBizServer = new KpiReporter();

    /**
     * On a null argument the constructor only logs and returns, so the field stays null and later
     * calls read through it.
     */
    public EtasTemplateUpdater(IfaaBaseInfo ifaaBaseInfo) {
        //1.args check
        if (ifaaBaseInfo == null){
            Logger.log("传入参数错误, ifaaBaseInfo == null");
            return;
        }

        this.ifaaBaseInfo = ifaaBaseInfo;
    }

    /**
     * 构造指位更新请求数据
     * @param message 前置返回数据
     * @return 待上送服务器的JSON data
     */
    public EtasResult templateUpdaInit(String message){

        //1.构造请求
        IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
        // The action string tells the server which operation the envelope carries.
        ifaaServerRequest.setAction("request/addtemplateid");
        ifaaServerRequest.setVersion(ifaaBaseInfo.getRequestVersion());
        //2.transaction
        Transaction transaction = new Transaction();
        transaction.setId(ifaaBaseInfo.getTransactionID());
        transaction.setPayload(ifaaBaseInfo.getTransactionPayload());
        transaction.setType(ifaaBaseInfo.getTransactionType());
        ifaaServerRequest.setTransaction(transaction);
        //3.构造ifaa域
        IfaaRequest ifaaRequest = new IfaaRequest();
        ifaaRequest.setUserid(ifaaBaseInfo.getUserID());
        // The app id is the app signature, computed here from the application context.
        ifaaRequest.setAppid(IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext().getApplicationContext()));
        ifaaRequest.setAuthType(ifaaBaseInfo.getAuthType().getValue());
        ifaaRequest.setDeviceid(ifaaBaseInfo.getAuthenticator().getDeviceId());
        // The caller's message is passed through unchanged, with no parsing or validation.
        ifaaRequest.setMessage(message);
        ifaaRequest.setSupportTemplateUpdater(ifaaBaseInfo.getSupportTemplateUpdater());
        ifaaServerRequest.setIfaa(ifaaRequest);

        // Serialized with the shared Gson instance, so the JSON keys follow the field names of
        // IfaaServerRequest and its nested objects.
        String jsonData = ifaaServerRequest.toJson();
        // Nothing in this method reports a failure; the result is SUCCESS with the JSON as its
        // payload.
        return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS,jsonData);
    }

    /**
     * 解析服务器返回数据，成功时返回保存的IfaaToken
     * @param info 服务器返回的json数据
     * @return EtasResult
     */
    public EtasResult templateUpdaFinish(String info) {
        //1.参数检查
        if (info == null) {
            // A null reply is reported as SERVER_ERROR, the same code used for unparseable replies
            // and for a missing ifaa block.
            String errorMsg = "返回数据 info 为空";
            Logger.log(errorMsg);
            kpiBizServer.getClass();
            System.currentTimeMillis();
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,errorMsg);
        }
        //2.初始化serverResponse
        IfaaServerResponse ifaaServerResponse = IfaaServerResponse.fromJson(info);
        if (ifaaServerResponse == null) {
            // The raw reply is appended to the message so that the malformed text shows up in the
            // log.
            String errorMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
            Logger.log(errorMsg);
            kpiBizServer.getClass();
            System.currentTimeMillis();
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,errorMsg);
        }
        // 判断响应
        IfaaResponse ifaaResponse = ifaaServerResponse.getIfaa();
        if (ifaaResponse == null) {
            String errorMsg = "ifaaServerResponse.ifaa == null ";
            Logger.log(errorMsg);
            kpiBizServer.getClass();
            System.currentTimeMillis();
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,errorMsg);
        }
        // The specific error codes are tested one by one before ErrorClassifier.isSuccess, so any
        // code that matches one of them never reaches the success branch. For example, a code
        // equal to IFAA_ERR_SIGNATURE_FAIL's value yields ERR_SIGNATURE_FAIL with the server's
        // message.
        int serverCode = ifaaResponse.getCode();
        kpiBizServer.getClass();
        System.currentTimeMillis();
        if (serverCode == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
            String errorMsg = ifaaResponse.getMessage();
            Logger.log(errorMsg);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, errorMsg);
        } else if (serverCode == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
            String errorMsg = ifaaResponse.getMessage();
            Logger.log(errorMsg);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, errorMsg);
        } else if (serverCode == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
            String errorMsg = ifaaResponse.getMessage();
            Logger.log(errorMsg);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, errorMsg);
        } else if (serverCode == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
            String errorMsg = ifaaResponse.getMessage();
            Logger.log(errorMsg);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, errorMsg);
        } else if (serverCode == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
            String errorMsg = ifaaResponse.getMessage();
            Logger.log(errorMsg);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, errorMsg);
        } else if (serverCode == IfaaErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
            String errorMsg = ifaaResponse.getMessage();
            Logger.log(errorMsg);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, errorMsg);
        } else if (serverCode == IfaaErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
            String errorMsg = ifaaResponse.getMessage();
            Logger.log(errorMsg);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, errorMsg);
        } else if (ErrorClassifier.isSuccess(serverCode)) {
            //成功
            //从SharedPreferences读取保存的IfaaToken
            String prefsName = IfaaTokenStore.class.getPackage().getName();
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = ifaaBaseInfo.getContext().getSharedPreferences(prefsName, 0);
            // The key joins a prefix, the app signature (taken from the context, not the
            // application context), the user id, the transaction type and the auth type as a
            // string, not its getValue(). If no entry matches, the token is null but the result is
            // still SUCCESS.
            String ifaaToken = sharedPreferences.getString("KEY_IFAA_TOKEN_"
                    + IfaaCommonUtils.getAppSignature(ifaaBaseInfo.getContext())
                    + ifaaBaseInfo.getUserID() + ifaaBaseInfo.getTransactionType()
                    + ifaaBaseInfo.getAuthType(), null);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaToken);
        } else {
            // Any code that is neither one of the listed errors nor a success ends here as
            // SERVER_ERROR.
            String errorMsg = ifaaResponse.getMessage();
            Logger.log("指位更新失败： " + ifaaResponse.getMessage());
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,errorMsg);
        }
    }
}
