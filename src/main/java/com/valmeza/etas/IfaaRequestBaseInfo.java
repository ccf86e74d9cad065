package com.valmeza.etas;

/** One request for an IfaaClient: the JSON to send, where to, and which round trip it is. */
public class IfaaRequestBaseInfo {
    private final String sentData;
    private final IfaaCommon.IFAAProcess ifaaProcess;
    private String url;

    public IfaaRequestBaseInfo(String sentData, IfaaCommon.IFAAProcess ifaaProcess) {
        this.sentData = sentData;
        this.ifaaProcess = ifaaProcess;
    }

    public String getSentData() {
        return sentData;
    }

    public IfaaCommon.IFAAProcess getIfaaProcess() {
        return ifaaProcess;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
