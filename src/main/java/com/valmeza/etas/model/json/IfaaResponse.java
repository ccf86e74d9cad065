/*
 * Plain mutable bean for the "ifaa" part of a server reply. Nothing here decodes anything: callers
 * must Base64-decode message and the attestation's tbs themselves, and every field is null or 0
 * until set.
 */
package com.valmeza.etas.model.json;

/** The "ifaa" part of the IFAA server's reply; message is Base64 authenticator input on success, else an error text. */
public class IfaaResponse {
    /**
     * A primitive int, so it reads 0 until setCode runs and can never be null.
     */
    private int code;
    private String message;
    private String id;
    private String token;
    /**
     * Nested object, null until set; its tbs is still in encoded form.
     */
    private Attestation attestation;
    private String unRegMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Attestation getAttestation() {
        return attestation;
    }

    public void setAttestation(Attestation attestation) {
        this.attestation = attestation;
    }

    public String getUnRegMsg() {
        return unRegMsg;
    }

    public void setUnRegMsg(String unRegMsg) {
        this.unRegMsg = unRegMsg;
    }
}
