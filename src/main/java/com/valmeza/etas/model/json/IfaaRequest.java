/*
 * Plain mutable bean for the "ifaa" part of a request. Every field is null, 0 or false until its
 * setter runs, and no setter checks what it is given.
 */
package com.valmeza.etas.model.json;

/** The "ifaa" part of a request to the IFAA server. */
public class IfaaRequest {
    private String version;
    private String token;
    private String userid;
    private String appid;
    /**
     * An int, so it can hold an auth type's bit value as IFAAAuthTypeEnum.getValue gives it, such
     * as 0x01 for fingerprint or 0x04 for face; gesture's 0x80000000 reads as a negative number in
     * a Java int.
     */
    private int authType;
    private String deviceid;
    /**
     * Text sent as is, in Base64 where the caller has encoded it, such as the device description
     * on the first request of a flow.
     */
    private String message;
    /**
     * Defaults to false, so a request built without calling the setter does not ask for template
     * updates.
     */
    private boolean supportTemplateUpdater;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getSupportTemplateUpdater() {
        return supportTemplateUpdater;
    }

    public void setSupportTemplateUpdater(boolean supportTemplateUpdater) {
        this.supportTemplateUpdater = supportTemplateUpdater;
    }
}
