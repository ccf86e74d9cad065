/*
 * Supports request signing: one method joins three fields of a JSON payload into an identity
 * string, and the other computes an HMAC-SHA256 of a message and returns it as lower-case hex.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class AuthSignUtils {
    /**
     * Needs an object under "ifaa"; if it is missing, the call throws NullPointerException.
     * Missing inner keys come back as null and appear as "null" in the joined text, for example
     * "D$$U$$T" for device-id D, userid U and auth-type T.
     */
    public static String buildIdentityString(String str) {
        JSONObject parseObject = JSONObject.parseObject(str);
        JSONObject jSONObject = (JSONObject) parseObject.get("ifaa");
        return ((jSONObject.getString("device-id") + "$$") + jSONObject.getString("userid") + "$$") + jSONObject.getString("auth-type");
    }

    public static String hmacSha256Hex(String str, String str2) {
        try {
            // The key bytes use the platform default charset, while the message is encoded as
            // UTF-8.
            SecretKeySpec secretKeySpec = new SecretKeySpec(str.getBytes(), "HmacSHA256");
            Mac instance = Mac.getInstance("HmacSHA256");
            instance.init(secretKeySpec);
            byte[] doFinal = instance.doFinal(str2.getBytes("UTF-8"));
            // Lower-case hex digits '0'-'9', 'a'-'f'
            byte[] hexDigits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
            byte[] hexChars = new byte[(doFinal.length * 2)];
            for (int i = 0; i < doFinal.length; i++) {
                // Masking with 255 keeps negative bytes from sign-extending, so byte -1 becomes
                // 255 and is written "ff".
                int value = doFinal[i] & 255;
                int offset = i * 2;
                hexChars[offset] = hexDigits[value >>> 4];
                hexChars[offset + 1] = hexDigits[value & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            // Checked errors from the crypto setup or the encoding are rethrown unchecked, so
            // callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
