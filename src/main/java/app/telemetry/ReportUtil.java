package app.telemetry;

import app.keystore.KeyStoreUtil;

/** Stores the device keys a key sync delivers in the AndroidKeyStore. */
public final class ReportUtil {
    private ReportUtil() {
    }

    /** The device's signature key (PKCS#8), under "ifaa.device.signature.key". */
    public static boolean storeSignatureKey(byte[] key) {
        try {
            KeyStoreUtil.importKey("ifaa.device.signature.key", key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The device's HMAC key, under "ifaa.device.hw.key". */
    public static boolean storeHmacKey(byte[] key) {
        try {
            KeyStoreUtil.storeSecretKey("HmacSHA256", key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
