package com.valmeza.etas;

/** Outcome of an SDK call: a code and a message (request JSON on success). */
public class EtasResult {
    private IfaaCommon.IFAAErrorCodeEnum code;
    private String msg;

    public EtasResult(IfaaCommon.IFAAErrorCodeEnum code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public IfaaCommon.IFAAErrorCodeEnum getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "EtasResult{code=" + code + ", msg=" + msg + "}";
    }
}
