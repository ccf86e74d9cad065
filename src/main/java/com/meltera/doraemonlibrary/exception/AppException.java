package com.meltera.doraemonlibrary.exception;

/**
 * A failed identity-server call: the server's code and message, and its serviceInvokeResp as
 * JSON text (null when the server sent none).
 */
public class AppException extends Exception {
    private final String code;
    private final String details;

    public AppException(String code, String message, String details, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.details = details;
    }

    public String getCode() {
        return code;
    }

    public String getDetails() {
        return details;
    }
}
