/*
 * Plain bean of a transaction's id, payload and type. IfaaBaseInfo keeps the same three values as
 * transactionID, transactionPayload and transactionType.
 */
package com.valmeza.etas.model.json;

/** The transaction an IFAA request belongs to. */
public class Transaction {
    private String id;
    private String payload;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
