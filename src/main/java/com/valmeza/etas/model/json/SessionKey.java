/*
 * Holds the three derived byte arrays of one key sync as they were given. The getters return the
 * stored arrays themselves, not copies, so a caller that changes one changes the key held here.
 */
package com.valmeza.etas.model.json;

/** Keys derived for one key sync: AES key, IV and HMAC key. */
public class SessionKey {
    private byte[] masterSecret;
    private byte[] masterIv;
    private byte[] macSecret;

    public byte[] getMasterSecret() {
        return masterSecret;
    }

    public void setMasterSecret(byte[] masterSecret) {
        this.masterSecret = masterSecret;
    }

    public byte[] getMasterIv() {
        return masterIv;
    }

    public void setMasterIv(byte[] masterIv) {
        this.masterIv = masterIv;
    }

    public byte[] getMacSecret() {
        return macSecret;
    }

    public void setMacSecret(byte[] macSecret) {
        this.macSecret = macSecret;
    }
}
