/*
 * Holds an expiry number together with an IfaaResponse and a Transaction, parsed from JSON.
 * fromJson uses the same null-on-failure approach as IfaaServerResponse.
 */
package com.valmeza.etas.model.json;

import app.zenletra.JsonHelper;

import logging.Logger;

public class Tbs {

    /**
     * A primitive, so it reads as 0 when the JSON omits it.
     */
    private long expired;
    private IfaaResponse ifaa;
    private Transaction transaction;

    public static Tbs fromJson(String json){
        Tbs tbs = null;
        try {
            tbs = JsonHelper.gson.fromJson(json, Tbs.class);
        } catch (Exception e){
            // Logs the exception's toString, including its class, unlike IfaaServerResponse, which
            // logs only the message.
            Logger.log("Tbs fromJson error:" + e);
        }
        return tbs;
    }

    public long getExpired() {
        return expired;
    }

    public IfaaResponse getIfaa() {
        return ifaa;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public void setIfaa(IfaaResponse ifaa) {
        this.ifaa = ifaa;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public String toJson(){
        return  JsonHelper.gson.toJson(this);
    }
}
