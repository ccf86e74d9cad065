/*
 * Builds the signed authentication response for a parsed request. The constructor gathers token,
 * challenge, device id, configured version, auth type, auth info and security level as byte
 * arrays. buildAuthResponse packs these into a signed-data TLV node, signs its encoding with the
 * Android Keystore key whose alias is the encoded token, and wraps signed data, signature and sign
 * algorithm in an auth-response node. The request must carry a challenge tag and the token's key
 * must already exist, otherwise AuthException is thrown. signAlgorithm and signature are filled
 * only inside buildAuthResponse.
 */
package auth.request;

import android.content.Context;

import crypto.DigestAlgorithm;
import crypto.SignatureAlgorithm;
import crypto.SignatureConverter;

import keystore.AuthConfig;
import app.keystore.KeyStoreUtil;

import app.telemetry.ByteUtils;
import telemetry.DeviceUtils;
import app.telemetry.IfaaUtils;

import app.tlv.TlvNode;

import cursor.ByteCursor;

import cipher.CipherUtil;

import encoding.BytesEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.ArrayList;

import protocol.SecurityLevel;
import protocol.SignAlgorithm;
import protocol.Tag;

import errors.AuthException;

public final class AuthResponseBuilder {

    public final byte[] authType;
    public final byte[] authVersion;
    public final byte[] challenge;
    public byte[] signAlgorithm;
    public byte[] signature;
    public final byte[] token;
    public final byte[] deviceId;
    public final byte[] authInfo;
    public final byte[] securityLevel;

    public AuthResponseBuilder(Context context, RequestMessage requestMessage) throws AuthException {
        this.token = requestMessage.getToken();
        // The challenge comes from the request body's TLV tree; without it there is nothing to
        // sign, so construction fails with code 1001.
        byte[] valueByTag = ((TlvNode) requestMessage.body).getValueByTag(Tag.TAG_CHALLENGE.getValue());
        if (valueByTag == null) {
            throw new AuthException(1001, "Failed to read TAG_CHALLENGE");
        }
        this.challenge = valueByTag;
        this.deviceId = DeviceUtils.getDeviceId(context);
        this.authVersion = ByteUtils.toBytes(AuthConfig.getInstance().AUTH_API_LEVEL);
        int i = AuthConfig.getInstance().authType;
        this.authType = ByteUtils.toBytes(i);
        byte[] authData = AuthConfig.getInstance().getAuthInfo();
        // These auth types send a SHA-256 digest of challenge and auth info instead of the raw auth info
        if (i == 1073741824 || i == Integer.MIN_VALUE) {
            // For example, a 32-byte challenge and 16-byte auth info give a 48-byte buffer,
            // challenge first, whose SHA-256 digest replaces the auth info with 32 bytes.
            ByteBuffer allocate = ByteBuffer.allocate(valueByTag.length + authData.length);
            allocate.order(ByteOrder.LITTLE_ENDIAN);
            allocate.put(valueByTag);
            allocate.put(authData);
            byte[] array = allocate.array();
            try {
                authData = IfaaUtils.digest(DigestAlgorithm.SHA256.getAlgorithm(), array);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // A missing digest algorithm is wrapped so callers only ever see AuthException
                // from the constructor.
                throw new AuthException(e);
            }
        }
        this.authInfo = authData;
        // The security level is the per-device keystore level whatever the auth type.
        this.securityLevel = ByteUtils.toBytes(SecurityLevel.SECURITY_LEVEL_KEYSTORE_PER_DEVICE.getValue());
    }

    public final byte[] buildAuthResponse() throws AuthException {
        ArrayList arrayList = new ArrayList(10);
        TlvNode tlvNode = new TlvNode(Tag.TAG_AUTH_VERSION.getValue());
        tlvNode.value = this.authVersion;
        arrayList.add(tlvNode);

        TlvNode tlvNode2 = new TlvNode(Tag.TAG_TOKEN.getValue());
        tlvNode2.value = this.token;
        arrayList.add(tlvNode2);

        TlvNode tlvNode3 = new TlvNode(Tag.TAG_CHALLENGE.getValue());
        tlvNode3.value = this.challenge;
        arrayList.add(tlvNode3);

        TlvNode tlvNode4 = new TlvNode(Tag.TAG_DEVICE_ID.getValue());
        tlvNode4.value = this.deviceId;
        arrayList.add(tlvNode4);

        TlvNode tlvNode5 = new TlvNode(Tag.TAG_AUTH_TYPE.getValue());
        tlvNode5.value = this.authType;
        arrayList.add(tlvNode5);

        TlvNode tlvNode6 = new TlvNode(Tag.TAG_AUTHINFO.getValue());
        tlvNode6.value = this.authInfo;
        arrayList.add(tlvNode6);

        TlvNode tlvNode7 = new TlvNode(Tag.TAG_LEVEL.getValue());
        tlvNode7.value = this.securityLevel;
        arrayList.add(tlvNode7);

        TlvNode tlvNode8 = new TlvNode(Tag.TAG_SIGNED_DATA.getValue());
        // The signature covers the children in the order added above, so reordering those adds
        // changes the signed bytes.
        tlvNode8.children = arrayList;
        // The node's value must first hold the encoding of its children; the second toBytes then
        // yields the full tagged node, which is what gets signed.
        tlvNode8.value = tlvNode8.toBytes();
        byte[] bytes = tlvNode8.toBytes();
        // Checked before any keystore access, so a token without a key yields 1005 rather than the
        // generic signing error 1006.
        if (!CipherUtil.isKeyInitialized(this.token)) {
            throw new AuthException(1005, "User key not initialized");
        }
        try {
            String keyAlias = BytesEncoder.encode(this.token);
            byte[] signData;
            Key key;
            // Keystore loading and key lookup run under KeyStoreUtil.LOCK so they do not
            // interleave with other code holding that lock.
            synchronized (KeyStoreUtil.LOCK) {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                signData = null;
                keyStore.load(null);
                // A key that is not a PrivateKey fails this cast and, like every exception in this
                // block, becomes AuthException 1006.
                key = (PrivateKey) keyStore.getKey(keyAlias, null);
            }
            String algorithm = key.getAlgorithm();
            // The key's algorithm name decides both the sign algorithm written into the response
            // and the signing scheme used below.
            if (algorithm.contains("EC")) {
                this.signAlgorithm = ByteUtils.toBytes(SignAlgorithm.SIGN_ALG_ECDSA_SHA256_RAW.getValue());
            } else if (algorithm.contains("RSA")) {
                this.signAlgorithm = ByteUtils.toBytes(SignAlgorithm.SIGN_ALG_RSA_SHA256_RAW.getValue());
            }
            String signingAlias = BytesEncoder.encode(this.token);
            if (algorithm.contains("EC")) {
                // The keystore's ECDSA signature is passed through SignatureConverter.toRaw to
                // match the raw ECDSA sign algorithm advertised above.
                signData = SignatureConverter.toRaw(KeyStoreUtil.signData(signingAlias, "SHA256withECDSA", bytes));
            } else if (algorithm.contains("RSA")) {
                signData = KeyStoreUtil.signData(signingAlias, SignatureAlgorithm.SHA256_PKCS1_1_5.getAlgorithm(), bytes);
            }
            this.signature = signData;
        } catch (Exception e) {
            throw new AuthException(1006, e);
        }
        TlvNode tlvNode9 = new TlvNode(Tag.TAG_SIGN_ALGORITHM.getValue());
        tlvNode9.value = this.signAlgorithm;
        TlvNode tlvNode10 = new TlvNode(Tag.TAG_SIGNATURE.getValue());
        tlvNode10.value = this.signature;

        // Children are added as signed data, signature, then sign algorithm, so the signature node
        // comes before the algorithm node in the output.
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(tlvNode8);
        arrayList2.add(tlvNode10);
        arrayList2.add(tlvNode9);
        TlvNode tlvNode11 = new TlvNode(Tag.TAG_AUTH_RESPONSE.getValue());

        tlvNode11.children = arrayList2;
        tlvNode11.value = tlvNode11.toBytes();
        // The return value is discarded; the output buffer is sized from the length field read on
        // the next line.
        tlvNode11.encodedSize();
        byte[] response = new byte[tlvNode11.length + 4];
        // writeTo fills the response through a cursor starting at offset zero.
        tlvNode11.writeTo(new ByteCursor(response));
        return response;
    }
}
