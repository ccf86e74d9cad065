package password;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.auth.AuthException;

/**
 * A PIN or gesture kept as a salted digest: HMAC-SHA256 keyed with the device's key material over
 * salt and password. Its auth info (what is stored and handed to the authenticator) is
 * [salt length][salt][digest].
 */
public class PasswordCipher {
    private static final int SALT_LENGTH = 16;

    public byte[] salt;
    public byte[] digest;

    public PasswordCipher() {
    }

    /** Digest of the password with the stored salt, or with a new salt when nothing is stored. */
    public PasswordCipher(byte[] keyMaterial, byte[] password, PasswordCipher stored) throws AuthException {
        if (stored != null && stored.salt != null) {
            salt = stored.salt;
        } else {
            salt = new byte[SALT_LENGTH];
            new SecureRandom().nextBytes(salt);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyMaterial, "HmacSHA256"));
            mac.update(salt);
            digest = mac.doFinal(password);
        } catch (Exception e) {
            throw new AuthException(e);
        }
    }

    /** Reads auth info; false when it is malformed. */
    public boolean parse(byte[] authInfo) {
        if (authInfo == null || authInfo.length < 1 || authInfo.length != 1 + (authInfo[0] & 0xFF) + 32) {
            return false;
        }
        salt = Arrays.copyOfRange(authInfo, 1, 1 + (authInfo[0] & 0xFF));
        digest = Arrays.copyOfRange(authInfo, 1 + salt.length, authInfo.length);
        return true;
    }

    public byte[] toAuthInfo() {
        byte[] authInfo = new byte[1 + salt.length + digest.length];
        authInfo[0] = (byte) salt.length;
        System.arraycopy(salt, 0, authInfo, 1, salt.length);
        System.arraycopy(digest, 0, authInfo, 1 + salt.length, digest.length);
        return authInfo;
    }

}
