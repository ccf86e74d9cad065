package com.valmeza.etas;

import android.content.Context;

/**
 * What one IFAA operation needs: context, auth type, user and transaction, the server URL, the
 * default-UI titles, and the authenticator of the auth type.
 */
public class IfaaBaseInfo {

    /** Shows the "powered by IFAA" label on the default fingerprint and face screens. */
    public static boolean showPowerByIfaaTv = true;

    /** The auth types; each value is the bit of the type in IFAAManager.getSupportBIOTypes. */
    public enum IFAAAuthTypeEnum {
        AUTHTYPE_FINGERPRINT(0x01, "指纹"),
        AUTHTYPE_FACE(0x04, "人脸"),
        AUTHTYPE_PIN(0x40000000, "PIN码"),
        AUTHTYPE_GESTURE(0x80000000, "手势");

        private final int value;
        private final String name;

        IFAAAuthTypeEnum(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    private final Context context;
    private IFAAAuthTypeEnum authType = IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT;
    private String userID;
    private String transactionID;
    private String transactionType;
    private String transactionPayload;
    private String url;
    private boolean usingDefaultAuthUI;
    private String reasionTitle;
    private String fallbackTitle;
    private boolean supportTemplateUpdater;

    public IfaaBaseInfo(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public IFAAAuthTypeEnum getAuthType() {
        return authType;
    }

    public void setAuthType(IFAAAuthTypeEnum authType) {
        this.authType = authType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionPayload() {
        return transactionPayload;
    }

    public void setTransactionPayload(String transactionPayload) {
        this.transactionPayload = transactionPayload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Version of the request envelope. */
    public String getRequestVersion() {
        return "1.0";
    }

    /** Version of the IFAA protocol inside the envelope. */
    public String getIfaaVersion() {
        return "2.0";
    }

    public boolean getSupportTemplateUpdater() {
        return supportTemplateUpdater;
    }

    public void setSupportTemplateUpdater(boolean supportTemplateUpdater) {
        this.supportTemplateUpdater = supportTemplateUpdater;
    }

    /** Lets the SDK show its own fingerprint and face screens, titled with the app's name and the reason. */
    public void usingDefaultAuthUI(String appName, String reasionTitle) {
        this.usingDefaultAuthUI = true;
        this.reasionTitle = appName == null ? reasionTitle : appName + " " + reasionTitle;
    }

    public boolean getUsingDefaultAuthUI() {
        return usingDefaultAuthUI;
    }

    public String getReasionTitle() {
        return reasionTitle;
    }

    public String getFallbackTitle() {
        return fallbackTitle;
    }

    public void setFallbackTitle(String fallbackTitle) {
        this.fallbackTitle = fallbackTitle;
    }

    /** The device authenticator of this auth type. */
    public IfaaAuthenticator getAuthenticator() {
        return new IfaaAuthenticator(context, userID, authType);
    }
}
