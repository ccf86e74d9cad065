/*
 * Stand-in for the IFAA device of the phone's ROM (org.ifaa.android.manager.IFAAManager), not the
 * vendor's code. It plays the secure element: for each registered user it generates an EC P-256
 * key pair, keeps it in the app's private preferences under a token it makes up, and signs the
 * server's challenges with it, so that the server can verify them with the public key it got at
 * registration. The biometric check itself is the caller's (the SDK's authenticator) business.
 *
 * Commands and answers are UTF-8 JSON (the server sends them Base64 in ifaa.message):
 *   {"cmd":"register","userid":U,"challenge":C}
 *       -> {"cmd":"register","token":T,"userid":U,"deviceid":D,"challenge":C,"publicKey":P,"signature":S}
 *   {"cmd":"auth","token":T,"challenge":C}
 *       -> {"cmd":"auth","token":T,"deviceid":D,"challenge":C,"signature":S}
 *   {"cmd":"unregister","token":T}     -> {"cmd":"unregister","token":T,"result":0}
 * P is Base64 of the X.509 public key; S is Base64 of SHA256withECDSA over the UTF-8 bytes of
 * cmd + "|" + T + "|" + C. A failed command answers {"cmd":...,"error":text}.
 */
package org.ifaa.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

public class IFAAManager {
    /** Auth types whose authenticator this device holds (fingerprint, face, PIN, gesture). */
    public static int supportBIOTypes = 0x01 | 0x04 | 0x40000000 | 0x80000000;

    private static final String STORE = "org.ifaa.device";

    public int getSupportBIOTypes(Context context) {
        return supportBIOTypes;
    }

    public int getVersion() {
        return 1;
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /** The device's id, made once and kept. */
    public synchronized String getDeviceId(Context context) {
        SharedPreferences store = store(context);
        String deviceId = store.getString("deviceid", null);
        if (deviceId == null) {
            deviceId = hex(random(16));
            store.edit().putString("deviceid", deviceId).commit();
        }
        return deviceId;
    }

    /** Whether a key is kept for this token. */
    public synchronized boolean hasKey(Context context, String token) {
        return store(context).contains("key_" + token);
    }

    public synchronized byte[] processCmd(Context context, byte[] command) {
        String cmd = "";
        try {
            JSONObject request = new JSONObject(new String(command, StandardCharsets.UTF_8));
            cmd = request.getString("cmd");
            JSONObject answer = new JSONObject().put("cmd", cmd);
            SharedPreferences store = store(context);
            if ("register".equals(cmd)) {
                String challenge = request.getString("challenge");
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                KeyPair pair = generator.generateKeyPair();
                String token = hex(random(16));
                store.edit().putString("key_" + token, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP)).commit();
                answer.put("token", token).put("userid", request.optString("userid")).put("deviceid", getDeviceId(context))
                        .put("challenge", challenge)
                        .put("publicKey", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                        .put("signature", sign(pair.getPrivate(), cmd + "|" + token + "|" + challenge));
            } else if ("auth".equals(cmd)) {
                String token = request.getString("token");
                String challenge = request.getString("challenge");
                String key = store.getString("key_" + token, null);
                if (key == null) {
                    return answer.put("error", "no key for token").toString().getBytes(StandardCharsets.UTF_8);
                }
                PrivateKey privateKey = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
                answer.put("token", token).put("deviceid", getDeviceId(context)).put("challenge", challenge)
                        .put("signature", sign(privateKey, cmd + "|" + token + "|" + challenge));
            } else if ("unregister".equals(cmd)) {
                String token = request.getString("token");
                store.edit().remove("key_" + token).commit();
                answer.put("token", token).put("result", 0);
            } else {
                answer.put("error", "unknown command");
            }
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return ("{\"cmd\":" + JSONObject.quote(cmd) + ",\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static String sign(PrivateKey key, String content) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
