/*
 * Plain holder of the four request values; setters store without checks and any unset field stays
 * null, so the JSON body carries only what the caller set.
 */
package com.meltera.doraemonlibrary.dto;

/**
 * The signed body DoraemonServiceImpl.getAccessToken posts as JSON (fastjson reads the getters).
 */
public class FetchAccessTokenRequest {
    private String userId;
    private String applicationExternalId;
    /**
     * Already JSON text held as a String, so serializing this object writes it as one escaped
     * string value, not a nested object.
     */
    private String mobileExtendParamsJson;
    /**
     * Set by the caller alongside the text above; this class neither computes nor checks it.
     */
    private String mobileExtendParamsJsonSign;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApplicationExternalId() {
        return applicationExternalId;
    }

    public void setApplicationExternalId(String applicationExternalId) {
        this.applicationExternalId = applicationExternalId;
    }

    public String getMobileExtendParamsJson() {
        return mobileExtendParamsJson;
    }

    public void setMobileExtendParamsJson(String mobileExtendParamsJson) {
        this.mobileExtendParamsJson = mobileExtendParamsJson;
    }

    public String getMobileExtendParamsJsonSign() {
        return mobileExtendParamsJsonSign;
    }

    public void setMobileExtendParamsJsonSign(String mobileExtendParamsJsonSign) {
        this.mobileExtendParamsJsonSign = mobileExtendParamsJsonSign;
    }
}
