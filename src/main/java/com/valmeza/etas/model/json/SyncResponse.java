package com.valmeza.etas.model.json;

/** Key-sync reply (Base64 JSON in the reply's syncResponse): wrapped keys and the server's half of the key exchange. */
public class SyncResponse {
    private String encIfaaKey;
    private String encHwkey;
    private String encAuthInfo;
    private KeyExchange keyExchange;

    public String getEncIfaaKey() {
        return encIfaaKey;
    }

    public void setEncIfaaKey(String encIfaaKey) {
        this.encIfaaKey = encIfaaKey;
    }

    public String getEncHwkey() {
        return encHwkey;
    }

    public void setEncHwkey(String encHwkey) {
        this.encHwkey = encHwkey;
    }

    public String getEncAuthInfo() {
        return encAuthInfo;
    }

    public void setEncAuthInfo(String encAuthInfo) {
        this.encAuthInfo = encAuthInfo;
    }

    public KeyExchange getKeyExchange() {
        return keyExchange;
    }

    public void setKeyExchange(KeyExchange keyExchange) {
        this.keyExchange = keyExchange;
    }
}
