/*
 * Request envelope sent to the server, holding version, action, transaction, ifaa block and sync
 * flag. toJson serializes it through the shared JsonHelper.gson instance.
 */
package com.valmeza.etas.model.json;

import app.zenletra.JsonHelper;

public class IfaaServerRequest {
    //协议版本号
    private String version;
    //协议动作
    private String action;
    //交易信息
    private Transaction transaction;
    //ifaa数据结构
    private IfaaRequest ifaa;
    //同步/异步处理标志
    private String syncRequest;

    //getter
    public String getAction() {
        return action;
    }

    public IfaaRequest getIfaa() {
        return ifaa;
    }

    public String getSyncRequest() {
        return syncRequest;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getVersion() {
        return version;
    }

    //setter
    public void setAction(String action) {
        this.action = action;
    }

    public void setIfaa(IfaaRequest ifaa) {
        this.ifaa = ifaa;
    }

    public void setSyncRequest(String syncRequest) {
        this.syncRequest = syncRequest;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toJson(){
        // The same shared Gson instance as the response classes, so serialization settings stay
        // consistent across them.
        return  JsonHelper.gson.toJson(this);
    }

}
