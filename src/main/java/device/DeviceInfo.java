package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

/**
 * Describes the device to the IFAA server: the text the first request of each flow carries (in
 * Base64) as its ifaa.message.
 */
public final class DeviceInfo {

    public static String collect(Context context) {
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("sdk", Build.VERSION.SDK_INT).put("package", context.getPackageName()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signum 1 reads both byte arrays as unsigned, so a modulus whose first byte is 0x80 or above stays positive. */
    public static PublicKey generateRSAPublicKey(byte[] modulus, byte[] exponent) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent)));
    }

    /**
     * Clears the failure record the gesture and PIN screens keep under "USR_FR_" + recordType +
     * account + suffix (a null account or suffix adds the text "null"); commit writes synchronously.
     */
    public static void onAuthSuccess(Context context, int recordType, String account, String suffix) {
        SharedPreferences.Editor editor = context.getSharedPreferences("passwordFailureRecord", 0).edit();
        editor.remove("USR_FR_" + recordType + account + suffix);
        editor.commit();
    }

    /** Throws for an unknown algorithm or an unusable key; false when the signature does not match. */
    public static boolean verifyRsaSignature(PublicKey publicKey, byte[] data, byte[] signature, String algorithm) throws GeneralSecurityException {
        Signature sig = Signature.getInstance(algorithm);
        sig.initVerify(publicKey);
        sig.update(data);
        return sig.verify(signature);
    }
}
