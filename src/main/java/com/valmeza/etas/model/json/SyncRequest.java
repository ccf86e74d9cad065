/*
 * Plain mutable bean for the key-sync request; each field is false or null until set.
 */
package com.valmeza.etas.model.json;

/** Key-sync request (Base64 JSON in the request's syncRequest). */
public class SyncRequest {
    private boolean syncDevice;
    private KeyExchange keyExchange;
    /**
     * Kept as plain ints rather than enum constants; the array is stored and returned without
     * copying, and is null until set.
     */
    private int[] cipherSuites;

    public boolean getSyncDevice() {
        return syncDevice;
    }

    public void setSyncDevice(boolean syncDevice) {
        this.syncDevice = syncDevice;
    }

    public KeyExchange getKeyExchange() {
        return keyExchange;
    }

    public void setKeyExchange(KeyExchange keyExchange) {
        this.keyExchange = keyExchange;
    }

    public int[] getCipherSuites() {
        return cipherSuites;
    }

    public void setCipherSuites(int[] cipherSuites) {
        this.cipherSuites = cipherSuites;
    }
}
