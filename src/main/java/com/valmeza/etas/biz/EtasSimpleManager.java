/*
 * Wraps status, registration and authentication helpers around one base info with fixed user and
 * transaction ids, so an app can drive the flow in three calls. sAuthInit checks support,
 * enrollment and camera permission, then asks EtasStatus for the state and returns a status,
 * authentication or registration request. sAuth routes the server's reply to EtasRegister or
 * EtasAuthentication by its action. sAuthFinish routes the final response to regFinish or
 * authFinish. Request JSON from sAuthInit has its appid replaced by resetAppId, and sAuth wraps
 * the caller's callback in ResetAppIdCallback with this manager.
 */
package com.valmeza.etas.biz;

import android.Manifest;
import android.content.Context;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;

import auth.ResetAppIdCallback;

import app.zenletra.JsonHelper;
import app.zenletra.IfaaCommonUtils;

import logging.Logger;

/**
 * 功能：IFAA 简易流程
 */
public class EtasSimpleManager {
    /**
     * Shared by all three helpers, so settings made in the constructor apply to every step.
     */
    private IfaaBaseInfo mBaseInfo;
    private EtasStatus etasStatus;//查询IFAA注册信息
    private EtasRegister etasRegister;//注册功能
    private EtasAuthentication etasAuthentication;//认证功能

    /**
     * Keeps the application context rather than the one passed in, and builds the helpers only
     * after the base info is filled in.
     */
    public EtasSimpleManager(Context context, IfaaBaseInfo.IFAAAuthTypeEnum authType, String appName, String iFAADesc) {
        mBaseInfo = new IfaaBaseInfo(context.getApplicationContext());
        mBaseInfo.setAuthType(authType);
        mBaseInfo.usingDefaultAuthUI(appName, iFAADesc);

        // 构建出来之后，保持不变。简易模式直接指定
        mBaseInfo.setUserID("sIFAA-Android");
        mBaseInfo.setTransactionID("sIFAA-Android");
        mBaseInfo.setTransactionType("sIFAA-Android");

        etasRegister = new EtasRegister(mBaseInfo);
        etasAuthentication = new EtasAuthentication(mBaseInfo);
        etasStatus = new EtasStatus(mBaseInfo);
    }

    /**
     * 用来贯穿简易的认证或者注册流程
     * 填充appid
     */
    public final EtasResult resetAppId(EtasResult regResult) {

        // The message must be an IfaaServerRequest JSON with a non-null ifaa section. The appid,
        // normally the app signature, is overwritten with a fixed value. regResult is changed in
        // place and also returned.
        // Only a success carries request JSON; any other result keeps its text.
        if (regResult.getCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            return regResult;
        }
        String msg = regResult.getMsg();
        IfaaServerRequest request = JsonHelper.gson.fromJson(msg, IfaaServerRequest.class);
        request.getIfaa().setAppid("com.esaninfo.simpleIFAA");
        regResult.setMsg(JsonHelper.gson.toJson(request));

        return regResult;
    }

    /**
     * Handles the server's reply to a request from sAuthInit. A sync response, when present, goes
     * to EtasStatus first along with the ifaa token, so the reply then needs a non-null ifaa
     * section. Then the action picks register or auth; any other action leaves the callback
     * uncalled.
     */
    public void sAuth(String s, final EtasAuthenticatorCallback etasAuthenticatorCallback) {
        if (s == null) {
            Logger.log("返回数据 ifaaMsg 为空");
            etasAuthenticatorCallback.onResult(new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 ifaaMsg 为空"));
        } else {

            IfaaServerResponse response = IfaaServerResponse.fromJson(s);

            if (null == response) {
                String msg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + s;
                Logger.log(msg);
                etasAuthenticatorCallback
                        .onResult(new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg));
            } else {
                if (!IfaaCommonUtils.isBlank(response.getSyncResponse())) {
                    etasStatus.checkSyncResponse(response.getSyncResponse(), response.getIfaa().getToken());
                }

                if ("request/register".equals(response.getAction())) {
                    // 注册
                    etasRegister.register(s, new ResetAppIdCallback(this,etasAuthenticatorCallback));
                } else if ("request/auth".equals(response.getAction())) {
                    // 认证
                    etasAuthentication.auth(s, new ResetAppIdCallback(this,etasAuthenticatorCallback));
                }
            }
        }
    }

    /**
     * Routes the server's final response by its action. Any action other than response/register or
     * response/auth returns null, so callers must handle a null result.
     */
    public EtasResult sAuthFinish(String ifaaMsg) {

        if (ifaaMsg == null) {
            Logger.log("返回数据 ifaaMsg 为空");
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 ifaaMsg 为空");
        }

        IfaaServerResponse response = IfaaServerResponse.fromJson(ifaaMsg);

        if (null == response) {
            String msg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
            Logger.log(msg);
            return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
        }
        if ("response/register".equals(response.getAction())) {
            return etasRegister.regFinish(ifaaMsg);

        } else if ("response/auth".equals(response.getAction())) {
            return etasAuthentication.authFinish(ifaaMsg);
        }

        return null;
    }


    public EtasResult sAuthInit() {
        EtasResult etasResult;
        // Checks run in order: support, enrollment, camera permission for face, then status. The
        // first failure becomes the result.
        if (!ETASManager.isSupportIFAA(mBaseInfo.getContext(), mBaseInfo.getAuthType())) {
            String msg = "终端不支持 IFAA";
            Logger.log(msg);
            etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, msg);
        } else {
            // 检测已经录入和录入指纹.人脸
            if (!mBaseInfo.getAuthenticator().hasEnrolled()) {
                // For auth types other than fingerprint and face, msg stays null and is logged and
                // returned as is.
                String msg = null;
                if (mBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    msg = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
                } else if (mBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    msg = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
                }

                Logger.log(msg);
                etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, msg);
            } else {

                if (IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE == mBaseInfo.getAuthType()
                        && !IfaaCommonUtils.hasPermission(mBaseInfo.getContext().getApplicationContext(), Manifest.permission.CAMERA)) {
                    //如果未获得android.permission.CAMERA权限
                    String msg = "尚未获得 android.permission.CAMERA 权限";
                    Logger.log(msg);
                    etasResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PERMISSION_DENIED, msg);
                } else {

                    // SUCCESS from checkStatusInit carries a status request. STATUS_REGISTERED
                    // switches to an authentication request, and any other code leads to a
                    // registration request. resetAppId edits the result in place, so its return
                    // value is not needed, and it leaves non-success results untouched.
                    etasResult = etasStatus.checkStatusInit();

                    // 填充 AppId
                    if (IfaaCommon.IFAAErrorCodeEnum.SUCCESS.getValue() == etasResult.getCode().getValue()) {
                        resetAppId(etasResult);

                    } else if (IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED.getValue() == etasResult.getCode().getValue()) {
                        // 认证
                        etasResult = etasAuthentication.authInit();
                        resetAppId(etasResult);
                    } else {
                        // 注册初始化
                        etasResult = etasRegister.regInit();
                        resetAppId(etasResult);
                    }
                }
            }
        }

        return etasResult;
    }

}
