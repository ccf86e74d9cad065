/*
 * Stand-in for the IFAA device of the phone's ROM (org.ifaa.android.manager.IFAAManager), not the
 * vendor's code. It plays the secure element: for each registered user it generates an EC P-256
 * key pair, keeps it in the app's private preferences, and signs the
 * server's challenges with it, so that the server can verify them with the public key it got at
 * registration. The biometric check itself is the caller's (the SDK's authenticator) business.
 *
 * Commands and answers are UTF-8 JSON (the IFAA server sends them Base64 in ifaa.message):
 *   {"op":"register","userid":U,"challenge":C}
 *       -> {"challenge":C,"publicKey":P,"templateId":T,"signature":S}   (a new key pair for U)
 *   {"op":"auth","userid":U,"token":K,"challenge":C} -> {"challenge":C,"templateId":T,"signature":S}
 *   {"op":"unregister","userid":U,"token":K} -> {"result":0}           (U's key is deleted)
 * C is Base64 of the challenge bytes, P Base64 of the X.509 public key, T the id of the device's
 * enrolled template of this auth type, S Base64 of SHA256withECDSA over the challenge bytes
 * followed by the UTF-8 bytes of T. A failed command answers {"error":text}.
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

    /** The auth type this manager serves; keys and templates are kept per type. */
    private final int authType;

    public IFAAManager(int authType) {
        this.authType = authType;
    }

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
        return kept(context, "deviceid");
    }

    /** Whether the key of this user is kept. */
    public synchronized boolean hasKey(Context context, String userId) {
        return store(context).contains("key_" + authType + "_" + userId);
    }

    public synchronized byte[] processCmd(Context context, byte[] command) {
        try {
            JSONObject request = new JSONObject(new String(command, StandardCharsets.UTF_8));
            String op = request.getString("op");
            String keyName = "key_" + authType + "_" + request.getString("userid");
            JSONObject answer = new JSONObject();
            SharedPreferences store = store(context);
            if ("register".equals(op) || "auth".equals(op)) {
                String challenge = request.getString("challenge");
                PrivateKey privateKey;
                if ("register".equals(op)) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                    generator.initialize(new ECGenParameterSpec("secp256r1"));
                    KeyPair pair = generator.generateKeyPair();
                    store.edit().putString(keyName, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP)).commit();
                    answer.put("publicKey", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
                    privateKey = pair.getPrivate();
                } else {
                    String key = store.getString(keyName, null);
                    if (key == null) {
                        return error("no key for this user");
                    }
                    privateKey = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
                }
                String templateId = kept(context, "template_" + authType);
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(privateKey);
                signature.update(Base64.decode(challenge, Base64.DEFAULT));
                signature.update(templateId.getBytes(StandardCharsets.UTF_8));
                answer.put("challenge", challenge).put("templateId", templateId)
                        .put("signature", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
            } else if ("unregister".equals(op)) {
                store.edit().remove(keyName).commit();
                answer.put("result", 0);
            } else {
                return error("unknown command " + op);
            }
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return error(String.valueOf(e));
        }
    }

    private static byte[] error(String text) {
        return ("{\"error\":" + JSONObject.quote(text) + "}").getBytes(StandardCharsets.UTF_8);
    }

    /** A random id made on first use and kept under this name. */
    private static String kept(Context context, String name) {
        SharedPreferences store = store(context);
        String value = store.getString(name, null);
        if (value == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            value = builder.toString();
            store.edit().putString(name, value).commit();
        }
        return value;
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }
}
