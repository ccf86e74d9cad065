/*
 * Checks whether a user is registered for fingerprint authentication by asking the server first
 * and then the local authenticator. start builds a "request/cap" JSON request from baseInfo and
 * the stored token, then sends it asynchronously with this object as the callback. onCompeleted
 * checks the HTTP code, the body, the parsed response and its ifaa block, and maps known server
 * error codes to IFAAErrorCodeEnum values. On success it hands the returned token to
 * checkLocalStatus. Each reply ends in one onError or onOK on statusCallback, and tokenStore is
 * saved or cleared depending on the outcome.
 */
package app.fingerprint;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon.IFAAErrorCodeEnum;
import com.valmeza.etas.IfaaCommon.IFAAProcess;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.callback.IfaaStatusCallback;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaClient;

import codes.ErrorClassifier;

import app.zenletra.IfaaCommonUtils;
import app.zenletra.IfaaHttpClient;
import app.zenletra.IfaaTokenStore;
import app.zenletra.KpiReporter;
import app.telemetry.StringUtils;

import java.net.HttpURLConnection;

import logging.Logger;

public final class RegStatusChecker implements IfaaHttpCallback {
	/**
	 * Tag attached to the outgoing request; onCompeleted compares against it and rejects replies
	 * carrying any other process.
	 */
	public static final IFAAProcess regStatusProcess = IFAAProcess.CHECK_REG_STATUS;

	public IfaaBaseInfo baseInfo = null;

	public IfaaStatusCallback statusCallback = null;

	public IfaaRequestBaseInfo requestBaseInfo = null;

	/**
	 * Filled from the parsed reply in onCompeleted, so that checkLocalStatus can pass the same
	 * object to onOK.
	 */
	public IfaaServerResponse serverResponse = null;
	
	public IfaaClient client = null;
	
	/**
	 * Built from baseInfo in the constructor. Its token goes into each request, is overwritten
	 * after a status-2 check, and is cleared on some failures.
	 */
	public IfaaTokenStore tokenStore = null;

	public final KpiReporter logger = new KpiReporter();

	public RegStatusChecker(IfaaBaseInfo ifaaBaseInfo,
			IfaaStatusCallback ifaaStatusCallback, IfaaClient baseClient) {
		// When either argument is null, only an error is logged and baseInfo, tokenStore and the
		// callback stay null. start reads baseInfo and tokenStore directly, so it needs both
		// arguments to have been non-null.
		if (ifaaBaseInfo == null) {
			Logger.error("传入参数错误, ifaaBaseInfo == null");
		} else if (ifaaStatusCallback == null) {
			Logger.error("传入参数错误, ifaaStatusCallback == null");
		} else {
			tokenStore = new IfaaTokenStore(ifaaBaseInfo);
			this.baseInfo = ifaaBaseInfo;
			this.statusCallback = ifaaStatusCallback;
			// A null baseClient falls back to a new IfaaHttpClient; otherwise the caller's client
			// is used as given.
			if (baseClient == null) {
				this.client = new IfaaHttpClient();
			} else {
				this.client = baseClient;
			}
		}

	}


	/**
	 * Asks the server for the user's registration ("request/cap"); the reply comes to onCompeleted.
	 */
	public final void start() {
		IfaaServerRequest serverRequest = new IfaaServerRequest();
		serverRequest.setAction("request/cap");
		serverRequest.setVersion(baseInfo.getRequestVersion());

		Transaction transaction = new Transaction();
		transaction.setId(baseInfo.getTransactionID());
		transaction.setPayload(baseInfo.getTransactionPayload());
		transaction.setType(baseInfo.getTransactionType());
		serverRequest.setTransaction(transaction);

		IfaaRequest ifaaRequest = new IfaaRequest();
		ifaaRequest.setVersion(baseInfo.getIfaaVersion());
		ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
		ifaaRequest.setUserid(baseInfo.getUserID());
		ifaaRequest.setAppid(IfaaCommonUtils.getAppSignature(baseInfo.getContext()));
		// Sends whatever token tokenStore holds. This class overwrites it in checkLocalStatus and
		// sets it to null on some failures.
		ifaaRequest.setToken(tokenStore.getToken());
		serverRequest.setIfaa(ifaaRequest);

		// The JSON is wrapped with regStatusProcess so the asynchronous reply can be matched
		// against that tag in onCompeleted.
		requestBaseInfo = new IfaaRequestBaseInfo(serverRequest.toJson(), regStatusProcess);
		requestBaseInfo.setUrl(baseInfo.getUrl());
		logger.report("注册状态查询 ");
		IfaaCommonUtils.sendRequestAsync(client, requestBaseInfo, this);
	}

	@Override
	public final void onCompeleted(int httpCode, final String info,
			final IFAAProcess ifaaProcess) {

		// A reply tagged with any other process is reported as CLIENT_ERROR without looking at its
		// code or body.
		if (ifaaProcess == regStatusProcess) {
			// Any status other than 200 reports NETWORK_ERROR with the raw body, before parsing is
			// attempted.
			if (httpCode != HttpURLConnection.HTTP_OK) {
				Logger.error(ifaaProcess + " 错误，错误信息如下 ： \n" + info);
				statusCallback
						.onError(IFAAErrorCodeEnum.NETWORK_ERROR, info);
				return;
			}

			if (info == null) {
				Logger.error("返回数据 info 为空");
				statusCallback.onError(IFAAErrorCodeEnum.SERVER_ERROR,
						"返回数据 info 为空");
				return;
			}

			// Kept in the field rather than a local so that checkLocalStatus hands this same
			// parsed response to onOK.
			serverResponse = IfaaServerResponse
					.fromJson(info);
			if (serverResponse == null) {
				Logger.error("服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info);
				statusCallback
						.onError(IFAAErrorCodeEnum.SERVER_ERROR,
								"服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info);
				return;
			}
			
			
			IfaaResponse ifaaResponse = serverResponse.getIfaa();
			if (ifaaResponse == null) {
				Logger.error("ifaaServerResponse.ifaa == null ");
				statusCallback.onError(IFAAErrorCodeEnum.SERVER_ERROR,
						"ifaaServerResponse.ifaa == null ");
				return;
			}

			// Five specific server codes map one-to-one to error enums and forward the server's
			// message. They are tested before the generic success check, so none of them can reach
			// checkLocalStatus.
			if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED
					.getValue()) {
				Logger.error( ifaaResponse.getMessage());
				statusCallback.onError(IFAAErrorCodeEnum.POLICY_REJECTED,
						ifaaResponse.getMessage());
			} else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED
					.getValue()) {
				Logger.error(ifaaResponse.getMessage());
				statusCallback.onError(IFAAErrorCodeEnum.USER_REJECTED,
						ifaaResponse.getMessage());
			} else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND
					.getValue()) {
				Logger.error(ifaaResponse.getMessage());
				statusCallback
						.onError(IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND,
								ifaaResponse.getMessage());
			} else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND
					.getValue()) {
				Logger.error(ifaaResponse.getMessage());
				statusCallback.onError(
						IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND,
						ifaaResponse.getMessage());
			} else if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL
					.getValue()) {
				Logger.error(ifaaResponse.getMessage());
				statusCallback.onError(IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL,
						ifaaResponse.getMessage());
			} else {
				// On success, the token returned by the server is the registration state to verify
				// locally. An empty token ends as SERVER_ERROR without any local check.
				if (ErrorClassifier.isSuccess(ifaaResponse
						.getCode())) {
					// 获取验证状态 start
					String localRegState = ifaaResponse.getToken();

					if (StringUtils.isEmpty(localRegState)) {
						Logger.error("token 字段为空，参数异常");
						statusCallback.onError(
								IFAAErrorCodeEnum.SERVER_ERROR,
								"token 字段为空，参数异常");
						return;
					}
					checkLocalStatus(localRegState);
					// 获取验证状态 end

				} else {
					Logger.error("错误，错误信息为 ： " + ifaaResponse.getMessage());
					// For TOKEN_NOT_FOUND the stored token is also cleared. Other failure codes
					// report STATUS_NOT_REGISTERED with the server's message and leave the stored
					// token unchanged.
					if (ifaaResponse.getCode() == IfaaErrorCode.IFAA_ERR_TOKEN_NOT_FOUND
							.getValue()) {
						statusCallback.onError(
								IFAAErrorCodeEnum.STATUS_NOT_REGISTERED,
								"您的设备尚未注册 :(");
						tokenStore.saveToken(null);
						return;
					} else {
						statusCallback.onError(
								IFAAErrorCodeEnum.STATUS_NOT_REGISTERED,
								ifaaResponse.getMessage());
					}
				}
			}
		} else {
			statusCallback.onError(IFAAErrorCodeEnum.CLIENT_ERROR,
					"错误 ： ifaaProcess != IFAAProcess.CHECK_REG_STATUS");
		}

	}

	/**
	 * Maps the int from checkUserStatus: -1 and 1 report STATUS_DELETED, 0 reports STATUS_NOT_REGISTERED, 2
	 * saves the token and calls onOK, and any other value reports CLIENT_ERROR.
	 */
	public final void checkLocalStatus(String token) {

		// Example: a status of 0 reports STATUS_NOT_REGISTERED and then clears the token, while a
		// status of 1 reports STATUS_DELETED and keeps it.
		int status = baseInfo.getAuthenticator().checkUserStatus(token);
		if (status == -1) {
			statusCallback.onError(IFAAErrorCodeEnum.STATUS_DELETED,
					"本地指纹已经注册，但是注册的指纹模组数据已经被删除");
		} else if (status == 0) {
			statusCallback.onError(IFAAErrorCodeEnum.STATUS_NOT_REGISTERED,
					"本地指纹尚未注册");
		} else if (status == 1) {
			statusCallback.onError(IFAAErrorCodeEnum.STATUS_DELETED,
					"本地指纹已经注册，但是注册的指纹模组数据已经被删除");
		} else if (status == 2) {
			// 状态为 2 时保存 token 并回调结果
			tokenStore.saveToken(token);
			// serverResponse is null only when this method runs without a prior successful
			// onCompeleted. In that case a minimal success response carrying the token is built.
			if (serverResponse == null) {
				serverResponse = new IfaaServerResponse();
				IfaaResponse ifaaResponse = new IfaaResponse();
				ifaaResponse.setCode(IfaaErrorCode.IFAA_ERR_SUCCESS
						.getValue());
				ifaaResponse.setToken(token);
				serverResponse.setIfaa(ifaaResponse);
			}
			statusCallback.onOK(serverResponse);
		} else {
			statusCallback.onError(IFAAErrorCodeEnum.CLIENT_ERROR,
					"错误 ： 本地注册状态异常");
		}

		// For example, a status of 3 first reports CLIENT_ERROR and then clears the token. A
		// status of 2 keeps the token it just saved.
		if (status != 2 && status != 1 && status != -1) {
			// 除 2、1、-1 外其余情况需将客户端存储的 token 删除
			tokenStore.saveToken(null);
		}
	}
}
