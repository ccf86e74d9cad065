/*
 * Turns an authentication type and an error code into a Chinese message for the user. The type
 * becomes a word for face, gesture or fingerprint, or an empty string for any other type, null
 * included. Most codes splice that word into a fixed sentence, SUCCESS and STATUS_NOT_ENROLLED
 * return fixed text, and any code not matched falls back to the type word followed by the
 * constant's name.
 */
package app.support;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;

public abstract class AuthErrorMessages {
    public static String describeError(IfaaBaseInfo.IFAAAuthTypeEnum iFAAAuthTypeEnum, IfaaCommon.IFAAErrorCodeEnum iFAAErrorCodeEnum) {
        String str;
        if (iFAAAuthTypeEnum == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
            str = "人脸";
        } else {
            str = iFAAAuthTypeEnum == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE ? "手势" : iFAAAuthTypeEnum == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT ? "指纹" : "";
        }
        // The fallback is built before any code is checked, so a null error code throws
        // NullPointerException here; for example, fingerprint with an unmatched constant X yields
        // "指纹X".
        String str2 = str + iFAAErrorCodeEnum.name();
        if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            return "成功";
        }
        if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT) {
            return "设备不支持" + str;
        } else if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED) {
            // The type word is left out here, since the message covers the system passcode and
            // biometrics in general.
            return "设备系统未设置密码或未开启生物识别功能";
        } else {
            if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED) {
                return "设备未注册" + str;
            } else if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.STATUS_DELETED) {
                return "设备" + str + "已经删除";
            } else {
                if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED) {
                    return "设备已经注册" + str;
                } else if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.WRONG_AUTHDATAINDEX) {
                    return "设备" + str + "索引错误";
                } else {
                    if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.PERMISSION_DENIED) {
                        return str + "需要授权";
                    } else if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_DISABLE) {
                        return str + "已禁用";
                    } else {
                        if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_NOT_FOUND) {
                            return str + "设备不存在";
                        } else if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND) {
                            return str + "秘钥不存在";
                        } else if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED) {
                            return str + "认证操作已取消";
                        } else {
                            if (iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL) {
                                return str + "验证失败";
                            }
                            // The last specific case is the temporary lock after repeated failed
                            // checks; every other code returns the fallback built above.
                            return iFAAErrorCodeEnum == IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK ? "连续多次校验失败，" + str + "校验被暂时锁定" : str2;
                        }
                    }
                }
            }
        }
    }
}
