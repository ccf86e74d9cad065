/*
 * Builds the "request/cap" status query sent to the server, decides whether device keys or the
 * user key must be synchronised again, and, once the server replies, decodes the sync payload and
 * imports the recovered keys. A flow starts with checkStatusInit, which resets and then sets
 * isSyncUser, isSyncDevice and masterSecret. checkSyncResponse and parseResult read that state to
 * decide whether a sync response is required and to derive the session key that decrypts it. Sync
 * data travels in both directions as JSON wrapped in Base64. checkLocalStatus maps the
 * authenticator's local status for a token to a result and keeps the cached token in step with it.
 */
package com.valmeza.etas.biz;

import android.content.Context;
import android.util.Base64;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;
import com.valmeza.etas.IfaaCommon.EtasCipherSuite;
import com.valmeza.etas.IfaaCommon.IFAAErrorCodeEnum;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.KeyExchange;
import com.valmeza.etas.model.json.SessionKey;
import com.valmeza.etas.model.json.SyncRequest;
import com.valmeza.etas.model.json.SyncResponse;
import com.valmeza.etas.model.json.Transaction;

import app.telemetry.StringUtils;
import app.telemetry.ReportUtil;

import device.DeviceInfo;

import org.ifaa.android.manager.IFAAManager;

import app.zenletra.IfaaCommonUtils;
import app.zenletra.IfaaTokenStore;
import app.zenletra.JsonHelper;

import app.keystore.IfaaContextHolder;
import app.keystore.KeyStoreUtil;
import app.keystore.SessionKeys;
import app.keystore.AuthInfoImporter;

import app.codec.BytesEncoder;

import app.auth.AuthException;

import app.fingerprint.IfaaErrorCode;

import codes.ErrorClassifier;

import crypto.RsaPadding;

import cipher.CipherUtil;

import logging.Logger;

/**
 * IFAA校验是否注册业务实现类
 */
public class EtasStatus {

    /**
     * Set only by the constructor, and left null when the constructor receives null.
     * checkStatusInit and checkLocalStatus dereference it at once, so with a null value they throw
     * NullPointerException.
     */
    private IfaaBaseInfo ifaaBaseInfo = null;
    /**
     * Token cache built from the base info. checkLocalStatus writes a usable token into it,
     * checkStatusInit reads it, and both checkStatusInit and parseResult clear it by saving null.
     */
    private IfaaTokenStore ifaaSharedPreferences = null;

    /**
     * Client key material created in checkStatusInit only when a sync is requested; otherwise it
     * stays null. Its seed is RSA-encrypted into the outgoing key exchange, and the same instance
     * later derives the session key from the server's key exchange and unwraps each encrypted key.
     * The response handlers must therefore run on the same EtasStatus object that built the
     * request.
     */
    private SessionKeys masterSecret = null;

    /**
     * Set when the keystore lacks either the signature-key alias or the hardware-key alias. In
     * that case both response handlers also require and import a hardware key.
     */
    private boolean isSyncDevice = false;
    /**
     * Set when the cached token is empty or fails CipherUtil.isValid. In that case the handlers
     * import the user key under an alias derived from the token.
     */
    private boolean isSyncUser = false;

    /**
     * 构造函数
     *
     * @param ifaaBaseInfo IFAA 基础信息
     */
    public EtasStatus(IfaaBaseInfo ifaaBaseInfo) {
        // A missing ETASManager initialisation is only logged; construction carries on regardless.
        if (!ETASManager.isInit) {
            //判断是否进行了IFAA初始化服务,未初始化将导致未知问题发生
            Logger.error("请在Application中调用ETASManager.IFAAInit(context);进行IFAA初始化，否则将会出现不可预测的异常");
        }
        // With null input the method returns before either field is assigned, so the object is
        // left unusable rather than rejected with an exception.
        if (ifaaBaseInfo == null) {
            Logger.error("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        ifaaSharedPreferences = new IfaaTokenStore(ifaaBaseInfo);
        this.ifaaBaseInfo = ifaaBaseInfo;
    }

    /**
     * 初始化服务器请求参数
     *
     * @return 请求参数
     */
    public EtasResult checkStatusInit() {

        EtasResult initResult;

        //初始化时获取一次deviceID
        String deviceId = this.ifaaBaseInfo.getAuthenticator().getDeviceId();
        // An empty device id aborts before any request is built. The sync flags and masterSecret
        // are reset only further down, so in this case they keep whatever values an earlier call
        // left.
        if (StringUtils.isEmpty(deviceId)) {
            String errorMessage = "TEE 错误:deviceId == null";

            initResult = new EtasResult(IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, errorMessage);
            Logger.error(errorMessage);
            return initResult;
        }

        //从缓存中读取 local token
        String localToken = this.ifaaSharedPreferences.getToken();

        /** 构造请求参数 */
        IfaaServerRequest request = new IfaaServerRequest();
        // The outer envelope carries the action name and request version. The nested IfaaRequest
        // carries the identity of the device, user and app.
        request.setAction("request/cap");
        request.setVersion(this.ifaaBaseInfo.getRequestVersion());

        IfaaRequest ifaa = new IfaaRequest();
        ifaa.setVersion(this.ifaaBaseInfo.getIfaaVersion());
        ifaa.setAuthType(this.ifaaBaseInfo.getAuthType().getValue());
        ifaa.setDeviceid(ifaaBaseInfo.getAuthenticator().getDeviceId());
        ifaa.setUserid(this.ifaaBaseInfo.getUserID());
        // The app id sent to the server is the app signature computed from the context, not a
        // configured string.
        ifaa.setAppid(IfaaCommonUtils.getAppSignature(this.ifaaBaseInfo.getContext()));
        String deviceInfo = DeviceInfo.collect(this.ifaaBaseInfo.getContext());
        // The collected device info is sent Base64-encoded with DEFAULT flags, which on Android
        // wraps the output with line breaks.
        ifaa.setMessage(Base64.encodeToString(deviceInfo.getBytes(), Base64.DEFAULT));

        request.setIfaa(ifaa);

        Transaction transaction = new Transaction();
        transaction.setId(this.ifaaBaseInfo.getTransactionID());
        transaction.setPayload(this.ifaaBaseInfo.getTransactionPayload());
        transaction.setType(this.ifaaBaseInfo.getTransactionType());

        request.setTransaction(transaction);

        // The state is reset on every call so that sync decisions from a previous round cannot
        // reach this round's response handlers.
        this.isSyncUser = false;
        this.isSyncDevice = false;
        this.masterSecret = null;

        // A sync is considered only when no IFAAManager is available, or when the manager's
        // supported-type bitmask has no bit in common with the auth type value. For example, mask
        // 0b01 and type 0b10 give 0, so a sync is considered; mask 0b11 and type 0b10 give 0b10,
        // so the flags stay false and no syncRequest is sent.
        IFAAManager manager = CipherUtil.getIfaaManager(this.ifaaBaseInfo.getContext());

        //判断是否需要重新同步秘钥
        if (manager == null
                || (manager.getSupportBIOTypes(this.ifaaBaseInfo.getContext()) & this.ifaaBaseInfo.getAuthType().getValue()) == 0) {
            // The user key needs syncing when there is no cached token, or when the cached token's
            // bytes fail the validity check.
            if (CipherUtil.isEmpty(localToken)
                    || !CipherUtil.isValid(localToken.getBytes())) {
                this.isSyncUser = true;
            }

            IfaaContextHolder tempIfaaContext;
            // The shared holder is created lazily under the class lock, so concurrent callers end
            // up with a single instance. The reference is captured inside the lock and then used
            // outside it.
            synchronized (IfaaContextHolder.class) {
                if (IfaaContextHolder.instance == null) {
                    IfaaContextHolder.instance = new IfaaContextHolder();
                }
                tempIfaaContext = IfaaContextHolder.instance;
            }
            Context context = this.ifaaBaseInfo.getContext();
            // The holder's context is replaced with the application context on each call, but only
            // when both the context and its application context are non-null.
            if (context != null && context.getApplicationContext() != null) {
                tempIfaaContext.context = context.getApplicationContext();
            }

            // Any exception from the alias lookup leaves the flag false. A lookup failure
            // therefore counts as a missing key and triggers a device sync.
            boolean signatureKeyExist = false;
            try {
                signatureKeyExist = KeyStoreUtil.containsKeyEntry("ifaa.device.signature.key");
            } catch (Exception exception) {
            }

            boolean hardwareKeyExist = false;
            try {
                hardwareKeyExist = KeyStoreUtil.containsKeyEntry("ifaa.device.hw.key");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Either key missing is enough; the server must then resend both the signature key and
            // the hardware key.
            if (!signatureKeyExist || !hardwareKeyExist) {
                this.isSyncDevice = true;
            }

            if (this.isSyncUser || this.isSyncDevice) {
                // A fresh SessionKeys object is created for every sync request. Its seed and
                // random are what the server's key exchange has to match when the reply is
                // decrypted.
                this.masterSecret = new SessionKeys();

                byte[] materialSignature = null;
                KeyExchange keyExchange = new KeyExchange();
                try {
                    // The seed is encrypted with RSA PKCS#1 v1.5 through KeyStoreUtil. If this
                    // throws, neither the random nor the master secret is set on keyExchange, yet
                    // the sync request is still built and sent.
                    materialSignature = KeyStoreUtil.rsaEncrypt(RsaPadding.PKCS1_1_5.getAlgorithm(), this.masterSecret.seed);
                    keyExchange.setRandom(this.masterSecret.random);
                    keyExchange.setMasterSecret(Base64.encodeToString(materialSignature, Base64.DEFAULT));
                } catch (Exception exception) {
                    exception.getMessage();
                }

                SyncRequest syncRequest = new SyncRequest();
                syncRequest.setSyncDevice(this.isSyncDevice);
                syncRequest.setKeyExchange(keyExchange);
                // Both cipher suites are offered, ECDSA first and RSA second.
                syncRequest.setCipherSuites(new int[]{EtasCipherSuite.ECDSA_AES256_SHA256.getValue(), EtasCipherSuite.RSA_AES256_SHA256.getValue()});

                // The sync request is serialised with Gson and then Base64-encoded. It is carried
                // as a string inside the outer request, not as a nested JSON object.
                String reqSync = JsonHelper.gson.toJson(syncRequest);
                reqSync = Base64.encodeToString(reqSync.getBytes(), Base64.DEFAULT);
                request.setSyncRequest(reqSync);
            }
        }

        // The request is serialised before the token check, so both the "registered" result and
        // the "success" result carry the same JSON.
        String requestString = request.toJson();

        //判断本地Token的状态
        if (localToken != null) {
            // Only status 2 reports STATUS_REGISTERED. Any other status clears the cached token
            // and returns SUCCESS, so the caller still sends the request with the JSON as payload.
            if (2 == this.ifaaBaseInfo.getAuthenticator().checkUserStatus(localToken)) {
                initResult = new EtasResult(IFAAErrorCodeEnum.STATUS_REGISTERED, requestString);
            } else {
                this.ifaaSharedPreferences.saveToken(null);
                initResult = new EtasResult(IFAAErrorCodeEnum.SUCCESS, requestString);
            }
        } else {
            // Without a cached token there is nothing to check, and the request is returned as a
            // plain SUCCESS.
            initResult = new EtasResult(IFAAErrorCodeEnum.SUCCESS, requestString);
        }

        return initResult;
    }

    /**
     * 校验本地状态是否正常
     *
     * @param commandId token
     * @return 返回结果
     */
    public EtasResult checkLocalStatus(String commandId) {

        EtasResult result;

        // 2: 已注册且可用; 0: 尚未注册; -1/1: 已注册但数据已被删除
        int iRet = this.ifaaBaseInfo.getAuthenticator().checkUserStatus(commandId);
        // Each status code is mapped to a result. The messages are built from the auth type's
        // display name.
        switch (iRet) {
            case 0:
                String message = "本地" + this.ifaaBaseInfo.getAuthType().getName() + "尚未注册";
                result = new EtasResult(IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, message);
                break;
            case -1:
            case 1:
                message = "本地" + this.ifaaBaseInfo.getAuthType().getName() + "已经注册，但是注册的" + this.ifaaBaseInfo.getAuthType().getName() + "数据已经被删除";
                result = new EtasResult(IFAAErrorCodeEnum.STATUS_DELETED, message);
                break;
            case 2:
                // Only a usable token is cached here, and it also becomes the payload of the
                // SUCCESS result.
                ifaaSharedPreferences.saveToken(commandId);
                result = new EtasResult(IFAAErrorCodeEnum.SUCCESS, commandId);
                break;
            default:
                // Any status outside -1, 0, 1 and 2 is reported as a client-side error.
                result = new EtasResult(IFAAErrorCodeEnum.CLIENT_ERROR, "错误 ： 本地注册状态异常");
                break;
        }

        //处理保存本地的Token
        switch (iRet) {
            // This second pass handles the cached token. The statuses -1, 1 and 2 leave it as it
            // is. Status 0 and any unknown code clear it, even when the cache held a different
            // token.
            case -1:
            case 1:
            case 2:
                break;
            default:
                ifaaSharedPreferences.saveToken(null);
                break;
        }

        return result;

    }

    /**
     * 校验同步相应
     *
     * @param syncResponse syncResponse
     * @param token        token
     * @return 返回结果
     */
    public EtasResult checkSyncResponse(String syncResponse, String token) {

        // The device-key block runs only when a device sync was requested and a reply is present.
        // Because isSyncDevice also makes the block below run, the same payload is decoded a
        // second time there.
        if (this.isSyncDevice && !CipherUtil.isEmpty(syncResponse)) {

            // The payload is Base64-decoded, turned into a String with the platform charset and
            // parsed by Gson. Neither step is wrapped in a try, so malformed input throws instead
            // of returning a result.
            String signatureString = new String(Base64.decode(syncResponse, Base64.DEFAULT));
            SyncResponse syncResp = JsonHelper.gson.fromJson(signatureString, SyncResponse.class);
            // This block needs both the signature key and the hardware key. A missing key
            // exchange, server random or IV is checked next, before any decryption is attempted.
            if (syncResp == null || CipherUtil.isEmpty(syncResp.getEncIfaaKey()) || CipherUtil.isEmpty(syncResp.getEncHwkey())) {

                final String errorMessage = "system error,synchronous response parameter is empty.";
                Logger.error(errorMessage);
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }

            KeyExchange resKeyExchange = syncResp.getKeyExchange();
            if (resKeyExchange == null) {
                final String errorMessage = "keyExchange is null";
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }

            if (resKeyExchange.getRandom() == null) {
                final String errorMessage = "server Random is null";
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }

            if (resKeyExchange.getMasterIv() == null) {
                final String errorMessage = "server iv is null";
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }

            SessionKey sessionKey;
            try {
                // The session key comes from the client's masterSecret combined with the server's
                // random and IV. Any failure is returned as SERVER_ERROR carrying the exception
                // message.
                sessionKey = this.masterSecret.deriveSessionKey(resKeyExchange);
            } catch (Exception exception) {
                String errorMessage = exception.getMessage();
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }
            byte[] signatureKey = Base64.decode(syncResp.getEncIfaaKey(), Base64.DEFAULT);
            // A null or empty result from the unwrap is treated as a decryption failure.
            signatureKey = this.masterSecret.unwrapPayload(sessionKey, signatureKey);
            if (signatureKey == null || signatureKey.length < 1) {
                String errorMessage = "system error,decrypt device key failed.";
                Logger.error(errorMessage);
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }
            // The signature key is stored before the hardware key is touched. If storing it fails,
            // the hardware key is neither decrypted nor stored.
            boolean ifSignatureKeyImport = ReportUtil.storeSignatureKey(signatureKey);
            if (!ifSignatureKeyImport) {
                String errorMessage = "system error,import device key failed.";
                Logger.error(errorMessage);
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }

            byte[] hardwareKey = Base64.decode(syncResp.getEncHwkey(), Base64.DEFAULT);
            hardwareKey = this.masterSecret.unwrapPayload(sessionKey, hardwareKey);
            if (hardwareKey == null || hardwareKey.length < 1) {
                String errorMessage = "system error,decrypt hardware key failed.";
                Logger.error(errorMessage);
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }
            boolean ifHardwareKeyImport = ReportUtil.storeHmacKey(hardwareKey);
            if (!ifHardwareKeyImport) {
                String errorMessage = "system error,import hardware key  failed.";
                Logger.error(errorMessage);
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            }
        }

        // The flag starts true and becomes false only when the keystore import throws
        // AuthException.
        boolean ifAuthKeyImport = true;
        // This block runs for any sync, whether user, device or both. Like the rest of this
        // method, it returns null to mean no error, and returns an EtasResult only on failure;
        // callers must treat null as success.
        if (this.isSyncUser | this.isSyncDevice) {
            //Extract sync response
            if (CipherUtil.isEmpty(syncResponse)) {
                String errorMessage = "system error,syncResponse is null.";
                Logger.error(errorMessage);
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            } else {
                String signatureString = new String(Base64.decode(syncResponse, Base64.DEFAULT));
                SyncResponse syncResp = JsonHelper.gson.fromJson(signatureString, SyncResponse.class);
                // Here the auth info is required instead of the hardware key. The hardware key is
                // checked later, and only when a device sync was requested.
                if (syncResp == null || CipherUtil.isEmpty(syncResp.getEncIfaaKey()) || CipherUtil.isEmpty(syncResp.getEncAuthInfo())) {

                    final String errorMessage = "system error,synchronous response parameter is empty.";
                    Logger.error(errorMessage);
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                KeyExchange resKeyExchange = syncResp.getKeyExchange();
                if (resKeyExchange == null) {
                    final String errorMessage = "keyExchange is null";
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                if (resKeyExchange.getRandom() == null) {
                    final String errorMessage = "server Random is null";
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                if (resKeyExchange.getMasterIv() == null) {
                    final String errorMessage = "server iv is null";
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                SessionKey sessionKey;
                try {
                    sessionKey = this.masterSecret.deriveSessionKey(resKeyExchange);
                } catch (Exception exception) {
                    String errorMessage = exception.getMessage();
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                // The user key is decrypted from the same encIfaaKey field that the device block
                // above treats as the signature key.
                byte[] realKey = Base64.decode(syncResp.getEncIfaaKey(), Base64.DEFAULT);
                realKey = this.masterSecret.unwrapPayload(sessionKey, realKey);
                if (realKey == null || realKey.length < 1) {
                    String errorMessage = "system error,decrypt user key failed.";
                    Logger.error(errorMessage);
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }
                // The auth info must decrypt to a non-empty value even when the auth type will not
                // use it later.
                byte[] authInfo = Base64.decode(syncResp.getEncAuthInfo(), Base64.DEFAULT);
                authInfo = this.masterSecret.unwrapPayload(sessionKey, authInfo);
                if (authInfo == null || authInfo.length < 1) {
                    String errorMessage = "system error,decrypt authInfo failed.";
                    Logger.error(errorMessage);
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                // In this block the hardware key is imported before the signature key, which is
                // the reverse of the order used in the block above.
                if (this.isSyncDevice) {
                    if (CipherUtil.isEmpty(syncResp.getEncHwkey())) {
                        String errorMessage = "system error,synchronous hwKey is empty.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                    byte[] hardwareKey = Base64.decode(syncResp.getEncHwkey(), Base64.DEFAULT);
                    hardwareKey = this.masterSecret.unwrapPayload(sessionKey, hardwareKey);
                    if (hardwareKey == null || hardwareKey.length < 1) {
                        String errorMessage = "system error,decrypt hardware key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }

                    boolean ifHardwareKeyImport = ReportUtil.storeHmacKey(hardwareKey);
                    if (!ifHardwareKeyImport) {
                        String errorMessage = "system error,import hardware key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                }

                // The key is first stored as the signature key. Only if that succeeds is it also
                // imported into the keystore as the user key.
                boolean ifSignatureKeyImport = ReportUtil.storeSignatureKey(realKey);
                if (!ifSignatureKeyImport) {
                    String errorMessage = "system error,import device key failed.";
                    Logger.error(errorMessage);
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                } else {
                    // The alias is the encoded token bytes, so the token argument must be non-null
                    // whenever a sync was requested; a null token throws NullPointerException
                    // here.
                    String alias = BytesEncoder.encode(token.getBytes());
                    try {
                        // Only AuthException is caught; any other runtime exception from the
                        // import propagates to the caller.
                        KeyStoreUtil.importKey(alias, realKey);
                    } catch (AuthException exception) {
                        ifAuthKeyImport = false;
                        exception.printStackTrace();
                    }
                    if (!ifAuthKeyImport) {
                        String errorMessage = "system error,import user key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                    // The auth info is imported only for the PIN and gesture auth types. For other
                    // types it is decrypted and checked, but then not used.
                    if (this.ifaaBaseInfo.getAuthType().getValue() == IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue()
                            || this.ifaaBaseInfo.getAuthType().getValue() == IFAAAuthTypeEnum.AUTHTYPE_GESTURE.getValue()) {
                        // The importer is scoped by context, auth type value, transaction type and
                        // user id, so the same auth info is kept separately for each combination.
                        AuthInfoImporter localSp = new AuthInfoImporter(this.ifaaBaseInfo.getContext(),
                                this.ifaaBaseInfo.getAuthType().getValue(),
                                this.ifaaBaseInfo.getTransactionType(),
                                this.ifaaBaseInfo.getUserID());
                        boolean ifAuthInfoImport = false;
                        try {
                            ifAuthInfoImport = localSp.importAuthInfo(authInfo);
                        } catch (Exception exception) {
                            ifAuthInfoImport = false;
                            exception.printStackTrace();
                        }

                        if (!ifAuthInfoImport) {
                            String errorMessage = "system error,import authInfo failed.";
                            Logger.error(errorMessage);
                            return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                        }

                    }
                }
                // Reaching here means every import succeeded; null signals success to the caller.
                return null;
            }
        }
        // When no sync was requested there is nothing to import, and null is returned just as it
        // is on success.
        return null;
    }

    /**
     * 解析服务器返回结果
     *
     * @param resultJson 服务器返回结果
     * @return 服务器返回结果
     */
    public EtasResult parseResult(String resultJson) {
        EtasResult result;

        // A reply that cannot be parsed is reported as SERVER_ERROR, with the raw reply included
        // in the message and the log.
        IfaaServerResponse ifaaServerResponse = IfaaServerResponse.fromJson(resultJson);

        if (ifaaServerResponse == null) {
            String message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + resultJson;
            result = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
            Logger.error(message);
            return result;
        }

        IfaaResponse ifaa = ifaaServerResponse.getIfaa();

        if (ifaa == null) {
            String message = "ifaaServerResponse.ifaa == null ";
            result = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
            Logger.error(message);
            return result;
        }
        ifaa.getCode();
        // These specific server codes are tested before the generic success check. Each one maps
        // directly to its own client result carrying the server's message, and none of them
        // touches the keys or the cached token.
        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_POLICY_REJECTED.getValue()) {
            String message = ifaa.getMessage();
            Logger.error(message);
            return new EtasResult(IFAAErrorCodeEnum.POLICY_REJECTED, message);
        }

        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_USER_REJECTED.getValue()) {
            String message = ifaa.getMessage();
            Logger.error(message);
            return new EtasResult(IFAAErrorCodeEnum.USER_REJECTED, message);
        }

        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
            String message = ifaa.getMessage();
            Logger.error(message);
            return new EtasResult(IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, message);
        }

        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
            String message = ifaa.getMessage();
            Logger.error(message);
            return new EtasResult(IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, message);
        }

        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
            String message = ifaa.getMessage();
            Logger.error(message);
            return new EtasResult(IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, message);
        }

        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
            String message = ifaa.getMessage();
            Logger.error(message);
            return new EtasResult(IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, message);
        }

        if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
            String message = ifaa.getMessage();
            Logger.error(message);
            return new EtasResult(IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, message);
        }

        // Any other non-success code becomes STATUS_NOT_REGISTERED with the server's message.
        // Token-not-found is the exception: it first tries to install the device keys and then
        // replaces the message.
        if (!ErrorClassifier.isSuccess(ifaa.getCode())) {

            String message = ifaa.getMessage();
            Logger.error("错误，错误信息为 ： " + message);
            if (ifaa.getCode() == IfaaErrorCode.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {

                // When a device sync was requested, a token-not-found reply must include a sync
                // response.
                if (this.isSyncDevice) {

                    if (CipherUtil.isEmpty(ifaaServerResponse.getSyncResponse())) {
                        String errorMessage = "system error,syncResponse is null.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                }

                boolean ifSignatureKeyImport = false;
                // An unregistered user can still receive device keys. A non-empty sync response
                // installs the signature key and the HMAC key. No user key or auth info is
                // imported here, because there is no token to derive an alias from.
                if (CipherUtil.isNotEmpty(ifaaServerResponse.getSyncResponse())) {

                    String signatureString = new String(Base64.decode(ifaaServerResponse.getSyncResponse(), Base64.DEFAULT));
                    SyncResponse syncResponse = JsonHelper.gson.fromJson(signatureString, SyncResponse.class);
                    if (syncResponse == null || CipherUtil.isEmpty(syncResponse.getEncIfaaKey()) || CipherUtil.isEmpty(syncResponse.getEncHwkey())) {

                        final String errorMessage = "system error,synchronous response parameter is empty.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }

                    KeyExchange resKeyExchange = syncResponse.getKeyExchange();
                    if (resKeyExchange == null) {
                        final String errorMessage = "keyExchange is null";
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }

                    if (resKeyExchange.getRandom() == null) {
                        final String errorMessage = "server Random is null";
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }

                    if (resKeyExchange.getMasterIv() == null) {
                        final String errorMessage = "server iv is null";
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }

                    SessionKey sessionKey;
                    try {
                        sessionKey = this.masterSecret.deriveSessionKey(resKeyExchange);
                    } catch (Exception exception) {
                        String errorMessage = exception.getMessage();
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                    byte[] signatureKey = Base64.decode(syncResponse.getEncIfaaKey(), Base64.DEFAULT);
                    signatureKey = this.masterSecret.unwrapPayload(sessionKey, signatureKey);
                    if (signatureKey == null || signatureKey.length < 1) {
                        String errorMessage = "system error,decrypt device key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                    ifSignatureKeyImport = ReportUtil.storeSignatureKey(signatureKey);
                    if (!ifSignatureKeyImport) {
                        String errorMessage = "system error,import device key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }

                    byte[] hardwareKey = Base64.decode(syncResponse.getEncHwkey(), Base64.DEFAULT);
                    hardwareKey = this.masterSecret.unwrapPayload(sessionKey, hardwareKey);
                    if (hardwareKey == null || hardwareKey.length < 1) {
                        String errorMessage = "system error,decrypt hardware key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                    boolean ifHardwareKeyImport = ReportUtil.storeHmacKey(hardwareKey);
                    if (!ifHardwareKeyImport) {
                        String errorMessage = "system error,import hardware key  failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                }
                // After a token-not-found reply the cached token is cleared, so the next
                // checkStatusInit call treats the user as needing a sync.
                message = "您的设备尚未注册 :(";
                result = new EtasResult(IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, message);
                this.ifaaSharedPreferences.saveToken(null);
            } else {
                // Other failure codes return the server's message and leave the cached token
                // untouched.
                result = new EtasResult(IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, message);
            }
            return result;
        }

        // A successful reply must carry a token. It is the alias source for the user key and the
        // payload of the result.
        String token = ifaa.getToken();
        if (StringUtils.isEmpty(token)) {
            String message = "token 字段为空，参数异常";
            Logger.error(message);
            result = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
            return result;
        }

        boolean ifAuthKeyImport = true;
        // This repeats checkSyncResponse's user-sync import, but takes the token from the server
        // reply and returns a SUCCESS result instead of null. The hardware key is again imported
        // before the signature key.
        if (this.isSyncUser | this.isSyncDevice) {
            //Extract sync response
            if (CipherUtil.isEmpty(ifaaServerResponse.getSyncResponse())) {
                String errorMessage = "system error,syncResponse is null.";
                Logger.error(errorMessage);
                return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
            } else {
                String signatureString = new String(Base64.decode(ifaaServerResponse.getSyncResponse(), Base64.DEFAULT));
                SyncResponse syncResponse = JsonHelper.gson.fromJson(signatureString, SyncResponse.class);
                if (syncResponse == null || CipherUtil.isEmpty(syncResponse.getEncIfaaKey()) || CipherUtil.isEmpty(syncResponse.getEncAuthInfo())) {

                    final String errorMessage = "system error,synchronous response parameter is empty.";
                    Logger.error(errorMessage);
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                KeyExchange resKeyExchange = syncResponse.getKeyExchange();
                if (resKeyExchange == null) {
                    final String errorMessage = "keyExchange is null";
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                if (resKeyExchange.getRandom() == null) {
                    final String errorMessage = "server Random is null";
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                if (resKeyExchange.getMasterIv() == null) {
                    final String errorMessage = "server iv is null";
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                SessionKey sessionKey;
                try {
                    sessionKey = this.masterSecret.deriveSessionKey(resKeyExchange);
                } catch (Exception exception) {
                    String errorMessage = exception.getMessage();
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                byte[] realKey = Base64.decode(syncResponse.getEncIfaaKey(), Base64.DEFAULT);
                realKey = this.masterSecret.unwrapPayload(sessionKey, realKey);
                if (realKey == null || realKey.length < 1) {
                    String errorMessage = "system error,decrypt user key failed.";
                    Logger.error(errorMessage);
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }
                byte[] authInfo = Base64.decode(syncResponse.getEncAuthInfo(), Base64.DEFAULT);
                authInfo = this.masterSecret.unwrapPayload(sessionKey, authInfo);
                if (authInfo == null || authInfo.length < 1) {
                    String errorMessage = "system error,decrypt authInfo failed.";
                    Logger.error(errorMessage);
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                }

                if (this.isSyncDevice) {
                    if (CipherUtil.isEmpty(syncResponse.getEncHwkey())) {
                        String errorMessage = "system error,synchronous hwKey is empty.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                    byte[] hardwareKey = Base64.decode(syncResponse.getEncHwkey(), Base64.DEFAULT);
                    hardwareKey = this.masterSecret.unwrapPayload(sessionKey, hardwareKey);
                    if (hardwareKey == null || hardwareKey.length < 1) {
                        String errorMessage = "system error,decrypt hardware key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }

                    boolean ifHardwareKeyImport = ReportUtil.storeHmacKey(hardwareKey);
                    if (!ifHardwareKeyImport) {
                        String errorMessage = "system error,import hardware key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                }

                boolean ifSignatureKeyImport = ReportUtil.storeSignatureKey(realKey);
                if (!ifSignatureKeyImport) {
                    String errorMessage = "system error,import device key failed.";
                    Logger.error(errorMessage);
                    return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                } else {
                    // The alias is derived from the server-issued token, which was checked above
                    // to be non-empty.
                    String alias = BytesEncoder.encode(token.getBytes());
                    try {
                        KeyStoreUtil.importKey(alias, realKey);
                    } catch (AuthException exception) {
                        ifAuthKeyImport = false;
                        exception.printStackTrace();
                    }
                    if (!ifAuthKeyImport) {
                        String errorMessage = "system error,import user key failed.";
                        Logger.error(errorMessage);
                        return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                    }
                    if (this.ifaaBaseInfo.getAuthType().getValue() == IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue()
                            || this.ifaaBaseInfo.getAuthType().getValue() == IFAAAuthTypeEnum.AUTHTYPE_GESTURE.getValue()) {
                        AuthInfoImporter localSp = new AuthInfoImporter(this.ifaaBaseInfo.getContext(),
                                this.ifaaBaseInfo.getAuthType().getValue(),
                                this.ifaaBaseInfo.getTransactionType(),
                                this.ifaaBaseInfo.getUserID());
                        boolean ifAuthInfoImport = false;
                        try {
                            ifAuthInfoImport = localSp.importAuthInfo(authInfo);
                        } catch (Exception exception) {
                            ifAuthInfoImport = false;
                            exception.printStackTrace();
                        }

                        if (!ifAuthInfoImport) {
                            String errorMessage = "system error,import authInfo failed.";
                            Logger.error(errorMessage);
                            return new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, errorMessage);
                        }

                    }
                }
            }
        }
        // The token is returned to the caller but is not written to the token store here;
        // checkLocalStatus is what caches it once its local status is usable.
        result = new EtasResult(IFAAErrorCodeEnum.SUCCESS, token);

        return result;
    }

}
