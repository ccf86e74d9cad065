package com.valmeza.etas.model.json;

/** One side of the key exchange: its random, and the client's encrypted seed or the server's IV. */
public class KeyExchange {
    private IfaaRandom random;
    private String masterSecret;
    private String masterIv;

    public IfaaRandom getRandom() {
        return random;
    }

    public void setRandom(IfaaRandom random) {
        this.random = random;
    }

    public String getMasterSecret() {
        return masterSecret;
    }

    public void setMasterSecret(String masterSecret) {
        this.masterSecret = masterSecret;
    }

    public String getMasterIv() {
        return masterIv;
    }

    public void setMasterIv(String masterIv) {
        this.masterIv = masterIv;
    }
}
