/*
 * Sends a "request/addtemplateid" template update for the user and reports the result to an
 * IfaaTemplateUpdaterCallback. start is overridden to build the request from baseInfo and the
 * caller's message and send it asynchronously, tagged MUITLFINGERS_AUTH_SENDRESP. It does not call
 * Thread.start, and run only calls Thread.run. onCompeleted checks the HTTP status, the body and
 * the parsed JSON, then requires that tag, maps known server codes to error enums with fixed local
 * messages, and passes the whole parsed response to onOK on success.
 */
package app.fingerprint;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon.IFAAErrorCodeEnum;
import com.valmeza.etas.IfaaCommon.IFAAProcess;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.callback.IfaaTemplateUpdaterCallback;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaClient;

import codes.ErrorClassifier;

import app.zenletra.IfaaCommonUtils;
import app.zenletra.IfaaHttpClient;
import app.zenletra.KpiReporter;

import java.net.HttpURLConnection;

import logging.Logger;

public final class TemplateUpdateTask extends Thread implements
		IfaaHttpCallback {

	public IfaaBaseInfo baseInfo = null;

	public IfaaTemplateUpdaterCallback updaterCallback = null;

	/**
	 * Caller-supplied text placed as-is in the request's ifaa message. The constructor does not
	 * check it, so it may be null.
	 */
	public String message = null;
	
	public IfaaClient client = null;

	public final KpiReporter logger = new KpiReporter();

	public TemplateUpdateTask(IfaaBaseInfo ifaaBaseInfo,
			IfaaTemplateUpdaterCallback ifaaTemplateUpdaterCallback,
			String message, IfaaClient baseClient) {
		// With a null argument only an error is logged, leaving baseInfo, updaterCallback and
		// client null.
		if (ifaaBaseInfo == null) {
			Logger.error("传入参数错误, ifaaBaseInfo == null");
		} else if (ifaaTemplateUpdaterCallback == null) {
			Logger.error("传入参数错误, ifaaTemplateUpdaterCallback == null");
		} else {
			this.baseInfo = ifaaBaseInfo;
			this.updaterCallback = ifaaTemplateUpdaterCallback;
			this.message = message;
			if (baseClient == null) {
				this.client = new IfaaHttpClient();
			} else {
				this.client = baseClient;
			}
		}
	}

	@Override
	public final void run() {
		// Only defers to Thread.run. The request is sent from start, on the thread that calls it.
		super.run();
	}

	@Override
	public final void onCompeleted(int httpCode, final String info,
			final IFAAProcess ifaaProcess) {

		// The HTTP, empty-body and parse checks come before the process-tag check. So a failed
		// reply with the wrong tag still reports NETWORK_ERROR or SERVER_ERROR rather than
		// CLIENT_ERROR.
		if (httpCode != HttpURLConnection.HTTP_OK) {
			Logger.error(ifaaProcess + " 错误，错误信息如下 ： \n" + info);
			updaterCallback
					.onError(IFAAErrorCodeEnum.NETWORK_ERROR, info);
			return;
		}

		if (info == null) {
			Logger.error("返回数据 info 为空");
			updaterCallback.onError(IFAAErrorCodeEnum.SERVER_ERROR,
					"返回数据 info 为空");
			return;
		}

		IfaaServerResponse serverResponse = IfaaServerResponse
				.fromJson(info);

		if (serverResponse == null) {
			Logger.error("服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info);
			updaterCallback
					.onError(IFAAErrorCodeEnum.SERVER_ERROR,
							"服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info);
			return;
		}

		if (ifaaProcess == IFAAProcess.MUITLFINGERS_AUTH_SENDRESP) {
			IfaaResponse ifaaResponse = serverResponse.getIfaa();
			if (ifaaResponse == null) {
				Logger.error("ifaaServerResponse.ifaa == null ");
				updaterCallback.onError(IFAAErrorCodeEnum.SERVER_ERROR,
						"ifaaServerResponse.ifaa == null ");
				return;
			}

			// Known codes report fixed local messages instead of the server's message. The APPID
			// case appends the app signature computed from baseInfo's context.
			if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED
					.getValue()) {
				Logger.error("请联系管理员，IFAA 已被风险策略禁用");
				updaterCallback.onError(IFAAErrorCodeEnum.POLICY_REJECTED,
						"请联系管理员，IFAA 已被风险策略禁用");
			} else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED
					.getValue()) {
				Logger.error("联系管理员，此用户已经被IFAA禁用");
				updaterCallback.onError(IFAAErrorCodeEnum.USER_REJECTED,
						"联系管理员，此用户已经被IFAA禁用");
			} else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND
					.getValue()) {
				String appIdMessage = "应用白名单中未设置.应用标识:"
						+ IfaaCommonUtils.getAppSignature(baseInfo
								.getContext());
				Logger.error(appIdMessage);
				updaterCallback.onError(
						IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND,
						appIdMessage);
			} else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND
					.getValue()) {
				Logger.error("设备型号不存在");
				updaterCallback.onError(
						IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, "设备型号不存在");
			} else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL
					.getValue()) {
				Logger.error("未获取到签名数据");
				updaterCallback.onError(IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL,
						"未获取到签名数据");
			} else {
				// On success the full parsed serverResponse goes to onOK. Any other unlisted code
				// reports SERVER_ERROR with the server's message.
				if (ErrorClassifier.isSuccess(ifaaResponse.getCode())) {
					updaterCallback.onOK(serverResponse);
				} else {
					Logger.error("指位更新失败： " + ifaaResponse.getMessage());
					updaterCallback.onError(IFAAErrorCodeEnum.SERVER_ERROR,
							ifaaResponse.getMessage());
				}
			}
		} else {

			Logger.error("错误 ： 传入的 ifaaProcess 有误， ifaaProcess = "
					+ ifaaProcess);
			updaterCallback.onError(IFAAErrorCodeEnum.CLIENT_ERROR,
					"错误 ： 传入的 ifaaProcess 有误， ifaaProcess = " + ifaaProcess);
		}

	}

	@Override
	public final synchronized void start() {

		IfaaServerRequest serverRequest = new IfaaServerRequest();
		serverRequest.setAction("request/addtemplateid");
		serverRequest.setVersion(baseInfo.getRequestVersion());

		Transaction transaction = new Transaction();
		transaction.setId(baseInfo.getTransactionID());
		transaction.setPayload(baseInfo.getTransactionPayload());
		transaction.setType(baseInfo.getTransactionType());

		serverRequest.setTransaction(transaction);

		IfaaRequest ifaaRequest = new IfaaRequest();
		ifaaRequest.setUserid(baseInfo.getUserID());
		// The app id is computed from the application context taken from baseInfo's context.
		ifaaRequest.setAppid(IfaaCommonUtils
				.getAppSignature(baseInfo.getContext()
						.getApplicationContext()));
		ifaaRequest.setMessage(message);

		serverRequest.setIfaa(ifaaRequest);

		String jsonStr = serverRequest.toJson();
		IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(
				jsonStr, IFAAProcess.MUITLFINGERS_AUTH_SENDRESP);
		ifaaRequestBaseInfo.setUrl(baseInfo.getUrl());
		
		logger.report("指位更新请求 ");

		IfaaCommonUtils.sendRequestAsync(client, ifaaRequestBaseInfo, this);
	}

}
