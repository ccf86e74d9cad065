package codes;

import app.fingerprint.IfaaErrorCode;

/** Reads the IFAA server's result codes. */
public final class ErrorClassifier {
    private ErrorClassifier() {
    }

    public static boolean isSuccess(int code) {
        return code == IfaaErrorCode.IFAA_ERR_SUCCESS.getValue();
    }
}
