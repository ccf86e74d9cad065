package device

import android.content.Context

import java.math.BigInteger
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.RSAPublicKeySpec

/**
 * The IFAA SDK's device helpers: RSA key and signature checks, and the password failure record
 * the gesture and PIN screens keep per user.
 */
object DeviceInfo {
    @JvmStatic
    fun generateRSAPublicKey(modulus: ByteArray, exponent: ByteArray): PublicKey {
        // Signum 1 reads both byte arrays as unsigned, so a modulus whose first byte is 0x80 or
        // above stays positive.
        return KeyFactory.getInstance("RSA").generatePublic(
            RSAPublicKeySpec(
                BigInteger(1, modulus),
                BigInteger(1, exponent)
            )
        )
    }

    @JvmStatic
    fun onAuthSuccess(context: Context, recordType: Int, account: String?, suffix: String?) {
        val editor = context.getSharedPreferences("passwordFailureRecord", 0).edit()
        // The key joins "USR_FR_", recordType, account and suffix; a null account or suffix adds
        // the text "null". commit writes synchronously.
        editor.remove("USR_FR_" + recordType + account + suffix)
        editor.commit()
    }

    @JvmStatic
    fun verifyRsaSignature(publicKey: PublicKey, data: ByteArray, signature: ByteArray, algorithm: String): Boolean {
        // This throws for an unknown algorithm or an unusable key, and returns false when the
        // signature does not match.
        val sig = Signature.getInstance(algorithm)
        sig.initVerify(publicKey)
        sig.update(data)
        return sig.verify(signature)
    }
}
