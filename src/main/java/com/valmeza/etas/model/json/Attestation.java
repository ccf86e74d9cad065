package com.valmeza.etas.model.json;

/** Server attestation; tbs is Base64 JSON of a Tbs. */
public class Attestation {
    private String tbs;

    public String getTbs() {
        return tbs;
    }

    public void setTbs(String tbs) {
        this.tbs = tbs;
    }
}
