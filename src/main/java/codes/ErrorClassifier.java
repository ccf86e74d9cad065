package codes;

import app.fingerprint.IfaaErrorCode;

/**
 * Reads the code in an IFAA server response.
 */
public final class ErrorClassifier {

    public static boolean isSuccess(int code) {
        return code == IfaaErrorCode.IFAA_ERR_SUCCESS.getValue();
    }
}
