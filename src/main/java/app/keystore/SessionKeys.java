package app.keystore;

import android.util.Base64;

import app.crypto.CipherMode;
import app.crypto.MacAlgorithm;
import app.zenletra.IfaaCommonUtils;
import app.telemetry.ByteUtils;

import com.valmeza.etas.model.json.IfaaRandom;
import com.valmeza.etas.model.json.KeyExchange;
import com.valmeza.etas.model.json.SessionKey;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SessionKeys {
    public final IfaaRandom random = new IfaaRandom();
    public final byte[]     seed;

    public SessionKeys() {
        // reads the shared keystore lock without locking it
        Object lock = KeyStoreUtil.LOCK;
        SecureRandom kr = new SecureRandom();
        byte[] seedBuffer = new byte[32];
        kr.nextBytes(seedBuffer);
        this.seed = seedBuffer;
    }

    public static byte[] unwrapPayload(SessionKey sessionKey, byte[] data) {
        try {
            byte[] decrypted = IfaaCommonUtils.aesCrypt(
                    sessionKey.getMasterSecret(),
                    sessionKey.getMasterIv(),
                    data,
                    CipherMode.CBC.getAlgorithm(),
                    Cipher.DECRYPT_MODE);

            int i = 4;

            if(decrypted.length < i) return null;
            byte[] bLength = new byte[i];
            System.arraycopy(decrypted, 0, bLength, 0, bLength.length);
            int length = ByteUtils.bytesToInt(bLength);

            if(decrypted.length < i + length) return null;
            byte[] message = new byte[length];
            System.arraycopy(decrypted, i, message, 0, message.length);

            if(decrypted.length < i + length + i) return null;

            byte[] bHmacLength = new byte[i];
            int hmacIndex = i + length;
            System.arraycopy(decrypted, hmacIndex, bHmacLength, 0, bHmacLength.length);
            int hmacLength = ByteUtils.bytesToInt(bHmacLength);

            if(decrypted.length < i + length + i + hmacLength) return null;

            byte[] hmac = new byte[hmacLength];
            System.arraycopy(decrypted, hmacIndex + i, hmac, 0, hmacLength);

            byte[] macKey = sessionKey.getMacSecret();
            String alg = MacAlgorithm.HmacSHA256.getAlgorithm();

            final SecretKeySpec keySpec = new SecretKeySpec(macKey, alg);
            final Mac sha256Hmac = Mac.getInstance(alg);
            sha256Hmac.init(keySpec);

            byte[] sourceHmac = sha256Hmac.doFinal(message);

            if(hmacLength == sourceHmac.length && Arrays.equals(sourceHmac, hmac)) return message;

        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    public final SessionKey deriveSessionKey(KeyExchange exchange)
            throws InvalidKeyException, NoSuchAlgorithmException {

        byte[] localRandom = random.getRandom();

        byte[] remoteRandom = exchange.getRandom().getRandom();

        byte[] remoteIv = Base64.decode(exchange.getMasterIv(), Base64.NO_WRAP);

        // 需要生成key的长度：key + mac-key
        int keySize = 32 + MacAlgorithm.HmacSHA256.getSize();

        byte[] label = "key expansion".getBytes();
        byte[] originSeed = new byte[label.length + remoteRandom.length + localRandom.length];
        int index = 0;
        System.arraycopy(label, 0, originSeed, index, label.length);
        index += label.length;
        System.arraycopy(remoteRandom, 0, originSeed, index, remoteRandom.length);
        index += remoteRandom.length;
        System.arraycopy(localRandom, 0, originSeed, index, localRandom.length);

        int count = keySize / MacAlgorithm.HmacSHA256.getSize();
        int mod = keySize % MacAlgorithm.HmacSHA256.getSize();
        int max = mod == 0 ? count : count + 1;
        byte[] out = new byte[keySize];
        byte[] seedCount = new byte[originSeed.length];
        System.arraycopy(originSeed, 0, seedCount, 0, originSeed.length);
        int offset = 0;

        for (int i = 0; i < max; ++i) {
            String algorithm = MacAlgorithm.HmacSHA256.getAlgorithm();
            // 摘要算法
            final SecretKeySpec keySpec = new SecretKeySpec(seed, algorithm);
            final Mac sha256Hmac = Mac.getInstance(algorithm);
            sha256Hmac.init(keySpec);

            byte[] seedCountCrypt = sha256Hmac.doFinal(seedCount);
            int copyLength = (i < (max - 1)) ? seedCountCrypt.length : (mod > 0) ? mod : MacAlgorithm.HmacSHA256.getSize();
            System.arraycopy(seedCountCrypt, 0, out, offset, copyLength);
            offset += copyLength;

            seedCount = new byte[seedCountCrypt.length + originSeed.length];
            int index1 = 0;
            System.arraycopy(seedCountCrypt, 0, seedCount, index1, seedCountCrypt.length);
            index1 += seedCountCrypt.length;
            System.arraycopy(originSeed, 0, seedCount, index1, originSeed.length);
        }

        byte[] key = new byte[32];
        System.arraycopy(out, 0, key, 0, key.length);
        byte[] macKey = new byte[MacAlgorithm.HmacSHA256.getSize()];
        System.arraycopy(out, 32, macKey, 0, macKey.length);

        final SessionKey sessionKey = new SessionKey();
        sessionKey.setMasterSecret(key);
        sessionKey.setMasterIv(remoteIv);
        sessionKey.setMacSecret(macKey);
        return sessionKey;
    }
}
