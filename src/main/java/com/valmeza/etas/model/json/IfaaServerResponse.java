/*
 * Reply envelope from the server, mirroring the request's fields with syncResponse in place of
 * syncRequest. fromJson parses text into it and never throws. Any parse exception is logged and
 * turned into a null return, which callers such as EtasTemplateUpdater check before reading the
 * ifaa block.
 */
package com.valmeza.etas.model.json;

import app.zenletra.JsonHelper;

import logging.Logger;

public class IfaaServerResponse {
    //协议版本号 String
    private String version;
    //协议动作 String
    private String action;
    //交易信息 Transaction对象
    private Transaction transaction;
    //ifaa数据结构 IfaaResponse对象
    private IfaaResponse ifaa;
    //同步返回字段 String
    private String syncResponse;

    /**
     * Returns null when Gson throws, and also for null or empty input, since Gson yields null for
     * those without throwing.
     */
    public static IfaaServerResponse fromJson(String json) {
        IfaaServerResponse ifaaServerResponse = null;
        try {
            ifaaServerResponse = JsonHelper.gson.fromJson(json, IfaaServerResponse.class);
        } catch (Exception e) {
            // Only the exception message is logged; the bad input itself is not.
            Logger.log("IfaaServerResponse fromJson error:" + e.getMessage());
        }
        return ifaaServerResponse;
    }

    public String getAction() {
        return action;
    }

    /**
     * Null when the reply has no ifaa object, a case callers must handle separately from a parse
     * failure.
     */
    public IfaaResponse getIfaa() {
        return ifaa;
    }

    public String getSyncResponse() {
        return syncResponse;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIfaa(IfaaResponse ifaa) {
        this.ifaa = ifaa;
    }

    public void setSyncResponse(String syncResponse) {
        this.syncResponse = syncResponse;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toJson() {
        return JsonHelper.gson.toJson(this);
    }
}
