package app.keystore;

import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import app.auth.AuthException;
import app.codec.BytesEncoder;
import device.DeviceInfo;
import app.crypto.EcKeyConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 一些安全存储的工具
 */
public abstract class KeyStoreUtil {


    /**
     * 存放keystore锁
     */
    public static final Object LOCK = new Object();

    /**
     * AES加解密
     *
     * @param opmode     模式
     * @param iv         iv
     * @param cryptBytes 被加解密的数据
     * @return 加解密结果
     */
    public static byte[] aesCrypt(byte[] iv, byte[] cryptBytes, int opmode)
            throws InvalidAlgorithmParameterException, NoSuchPaddingException, IOException, NoSuchAlgorithmException, CertificateException,
            KeyStoreException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnrecoverableKeyException {

        SecretKey secretKey;
        Cipher cipher;
        synchronized (LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            secretKey = (SecretKey) keyStore.getKey("ifaa.device.store.key", null);
        }
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        if (iv.length > 0) {
            cipher.init(opmode, secretKey, new IvParameterSpec(iv));
        } else {
            cipher.init(opmode, secretKey);
        }

        return cipher.doFinal(cryptBytes);
    }

    /**
     * 删除指定名称的密钥
     *
     * @param alias alias
     */
    public static void deleteKeyEntry(String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        synchronized (LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(alias);
        }
    }

    /**
     * 用RSA算法加密数据
     *
     * @param transformation RSA算法
     * @param context        原始数据
     * @return 加密结果
     */
    public static byte[] rsaEncrypt(String transformation, byte[] context) throws NoSuchAlgorithmException, AuthException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
            java.security.GeneralSecurityException {
        synchronized (LOCK) {

            final byte[] rsaModulus = BytesEncoder.hexToBytes("00E867232CC350608F6F524EEC3B674B1B7A0A772E503CC0E20320205AD0DB7F74FB435BA42A470D95CD931FF8B11EB0E706B27B2DC33C527D28AF5E1AF9373C68BA8ED7D188802B97CFECDE400F3CA3CA3364172060B68895E393E2EB00BB4042EA07E2A8960EC8EF7DEE0D607E67D0CBD1AC0A87B0A8347BC67388DD3B71F10500C9C76B1A75E543A15E5031591A942AE46675EFC96C71FCCB81DF25C2C0EEF63466758D0485A1F0A2D9ECBC64B2051C6650207A093426318CDE6760C1B46BF70D5785112F818AAC9DEDFEC36827D9921DF0F46E337CD7F8DDF42B61A7E31AD75E7241CD9EA0A7A0FBD041E92DAAF528C456CA051FB295B49F5E1DB9476F7245");
            final PublicKey rsaPublicKey = DeviceInfo.generateRSAPublicKey(rsaModulus,
                    RSAKeyGenParameterSpec.F4.toByteArray());

            if (!transformation.contains("RSA")) {
                throw new AuthException("Key algorithm is not supported.");
            }

            Cipher pkCipher = Cipher.getInstance(transformation);
            pkCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            return pkCipher.doFinal(context);
        }

    }

    /**
     * 根据公钥算法返回内置的x509格式证书
     */
    public static X509Certificate buildCertificate(PublicKey publicKey) throws CertificateException {
        byte[] rsaKey = new byte[]{
                (byte) 0x30,
                (byte) 0x82,
                (byte) 0x02,
                (byte) 0x97,
                (byte) 0x30,
                (byte) 0x82,
                (byte) 0x01,
                (byte) 0x7F,
                (byte) 0xA0,
                (byte) 0x03,
                (byte) 0x02,
                (byte) 0x01,
                (byte) 0x02,
                (byte) 0x02,
                (byte) 0x01,
                (byte) 0x01,
                (byte) 0x30,
                (byte) 0x0D,
                (byte) 0x06,
                (byte) 0x09,
                (byte) 0x2A,
                (byte) 0x86,
                (byte) 0x48,
                (byte) 0x86,
                (byte) 0xF7,
                (byte) 0x0D,
                (byte) 0x01,
                (byte) 0x01,
                (byte) 0x0D,
                (byte) 0x05,
                (byte) 0x00,
                (byte) 0x30,
                (byte) 0x0F,
                (byte) 0x31,
                (byte) 0x0D,
                (byte) 0x30,
                (byte) 0x0B,
                (byte) 0x06,
                (byte) 0x03,
                (byte) 0x55,
                (byte) 0x04,
                (byte) 0x03,
                (byte) 0x13,
                (byte) 0x04,
                (byte) 0x66,
                (byte) 0x61,
                (byte) 0x6B,
                (byte) 0x65,
                (byte) 0x30,
                (byte) 0x1E,
                (byte) 0x17,
                (byte) 0x0D,
                (byte) 0x37,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x31,
                (byte) 0x30,
                (byte) 0x31,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x5A,
                (byte) 0x17,
                (byte) 0x0D,
                (byte) 0x34,
                (byte) 0x38,
                (byte) 0x30,
                (byte) 0x31,
                (byte) 0x30,
                (byte) 0x31,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x30,
                (byte) 0x5A,
                (byte) 0x30,
                (byte) 0x0F,
                (byte) 0x31,
                (byte) 0x0D,
                (byte) 0x30,
                (byte) 0x0B,
                (byte) 0x06,
                (byte) 0x03,
                (byte) 0x55,
                (byte) 0x04,
                (byte) 0x03,
                (byte) 0x13,
                (byte) 0x04,
                (byte) 0x66,
                (byte) 0x61,
                (byte) 0x6B,
                (byte) 0x65,
                (byte) 0x30,
                (byte) 0x82,
                (byte) 0x01,
                (byte) 0x22,
                (byte) 0x30,
                (byte) 0x0D,
                (byte) 0x06,
                (byte) 0x09,
                (byte) 0x2A,
                (byte) 0x86,
                (byte) 0x48,
                (byte) 0x86,
                (byte) 0xF7,
                (byte) 0x0D,
                (byte) 0x01,
                (byte) 0x01,
                (byte) 0x01,
                (byte) 0x05,
                (byte) 0x00,
                (byte) 0x03,
                (byte) 0x82,
                (byte) 0x01,
                (byte) 0x0F,
                (byte) 0x00,
                (byte) 0x30,
                (byte) 0x82,
                (byte) 0x01,
                (byte) 0x0A,
                (byte) 0x02,
                (byte) 0x82,
                (byte) 0x01,
                (byte) 0x01,
                (byte) 0x00,
                (byte) 0xE5,
                (byte) 0x7F,
                (byte) 0xC7,
                (byte) 0xA1,
                (byte) 0x21,
                (byte) 0xAC,
                (byte) 0x80,
                (byte) 0xD1,
                (byte) 0x9B,
                (byte) 0x84,
                (byte) 0xED,
                (byte) 0x6E,
                (byte) 0x48,
                (byte) 0x6E,
                (byte) 0x37,
                (byte) 0x7F,
                (byte) 0x34,
                (byte) 0x8E,
                (byte) 0xCA,
                (byte) 0x78,
                (byte) 0x98,
                (byte) 0x13,
                (byte) 0x8A,
                (byte) 0x6F,
                (byte) 0xE1,
                (byte) 0xCF,
                (byte) 0x83,
                (byte) 0x68,
                (byte) 0xEF,
                (byte) 0xF3,
                (byte) 0xCC,
                (byte) 0x0B,
                (byte) 0xFA,
                (byte) 0x36,
                (byte) 0xA2,
                (byte) 0xFD,
                (byte) 0x80,
                (byte) 0xC3,
                (byte) 0xB1,
                (byte) 0x38,
                (byte) 0xB2,
                (byte) 0xAC,
                (byte) 0x10,
                (byte) 0xC4,
                (byte) 0x4A,
                (byte) 0x19,
                (byte) 0xDE,
                (byte) 0xA5,
                (byte) 0xEE,
                (byte) 0x57,
                (byte) 0x1B,
                (byte) 0x04,
                (byte) 0x41,
                (byte) 0xC8,
                (byte) 0xA9,
                (byte) 0x4C,
                (byte) 0x02,
                (byte) 0x4E,
                (byte) 0x88,
                (byte) 0xC9,
                (byte) 0x9F,
                (byte) 0x14,
                (byte) 0xB4,
                (byte) 0x7A,
                (byte) 0xCB,
                (byte) 0xD8,
                (byte) 0x31,
                (byte) 0x8A,
                (byte) 0xC3,
                (byte) 0x25,
                (byte) 0x8E,
                (byte) 0x28,
                (byte) 0x0F,
                (byte) 0xA5,
                (byte) 0x51,
                (byte) 0xF8,
                (byte) 0x96,
                (byte) 0x02,
                (byte) 0x29,
                (byte) 0x5C,
                (byte) 0xEA,
                (byte) 0x58,
                (byte) 0xAE,
                (byte) 0x1E,
                (byte) 0xED,
                (byte) 0x59,
                (byte) 0xF6,
                (byte) 0x91,
                (byte) 0xED,
                (byte) 0xDF,
                (byte) 0xD5,
                (byte) 0x6B,
                (byte) 0x18,
                (byte) 0x26,
                (byte) 0xD9,
                (byte) 0x9A,
                (byte) 0x4C,
                (byte) 0x2A,
                (byte) 0x15,
                (byte) 0x1F,
                (byte) 0x11,
                (byte) 0xD5,
                (byte) 0x83,
                (byte) 0xAA,
                (byte) 0x7A,
                (byte) 0x1D,
                (byte) 0xA1,
                (byte) 0x59,
                (byte) 0x2A,
                (byte) 0xC5,
                (byte) 0x6D,
                (byte) 0xC7,
                (byte) 0x4C,
                (byte) 0x11,
                (byte) 0xFC,
                (byte) 0xE8,
                (byte) 0xB6,
                (byte) 0xF3,
                (byte) 0x47,
                (byte) 0xD2,
                (byte) 0xEA,
                (byte) 0xA8,
                (byte) 0x65,
                (byte) 0x3E,
                (byte) 0xAD,
                (byte) 0x99,
                (byte) 0xC1,
                (byte) 0xBF,
                (byte) 0xE4,
                (byte) 0x25,
                (byte) 0xF3,
                (byte) 0x5A,
                (byte) 0x93,
                (byte) 0x7E,
                (byte) 0x0A,
                (byte) 0xE1,
                (byte) 0x3F,
                (byte) 0x24,
                (byte) 0xD6,
                (byte) 0x69,
                (byte) 0x64,
                (byte) 0x3F,
                (byte) 0x30,
                (byte) 0x9A,
                (byte) 0x72,
                (byte) 0x61,
                (byte) 0x31,
                (byte) 0x17,
                (byte) 0x98,
                (byte) 0xD3,
                (byte) 0xF6,
                (byte) 0x17,
                (byte) 0xB2,
                (byte) 0xDD,
                (byte) 0x8B,
                (byte) 0x3D,
                (byte) 0x2A,
                (byte) 0xB8,
                (byte) 0xAF,
                (byte) 0x9F,
                (byte) 0xA6,
                (byte) 0xF4,
                (byte) 0x06,
                (byte) 0x49,
                (byte) 0x72,
                (byte) 0xE5,
                (byte) 0x4C,
                (byte) 0x29,
                (byte) 0xA8,
                (byte) 0xF0,
                (byte) 0xEA,
                (byte) 0x53,
                (byte) 0x4C,
                (byte) 0xA6,
                (byte) 0x12,
                (byte) 0x66,
                (byte) 0xE8,
                (byte) 0xCB,
                (byte) 0x1C,
                (byte) 0x0E,
                (byte) 0xDC,
                (byte) 0x91,
                (byte) 0x0A,
                (byte) 0x18,
                (byte) 0x2C,
                (byte) 0x99,
                (byte) 0xB2,
                (byte) 0xD5,
                (byte) 0x75,
                (byte) 0xCB,
                (byte) 0x9D,
                (byte) 0x30,
                (byte) 0xB0,
                (byte) 0x6D,
                (byte) 0xCD,
                (byte) 0xA8,
                (byte) 0xBC,
                (byte) 0x70,
                (byte) 0xAA,
                (byte) 0x9C,
                (byte) 0xCD,
                (byte) 0x8B,
                (byte) 0x2C,
                (byte) 0x00,
                (byte) 0xEA,
                (byte) 0xA6,
                (byte) 0x98,
                (byte) 0x18,
                (byte) 0xFE,
                (byte) 0xB3,
                (byte) 0x13,
                (byte) 0xC2,
                (byte) 0x84,
                (byte) 0x21,
                (byte) 0x52,
                (byte) 0xAD,
                (byte) 0x51,
                (byte) 0x9B,
                (byte) 0xEA,
                (byte) 0xC6,
                (byte) 0xD6,
                (byte) 0xA3,
                (byte) 0x23,
                (byte) 0xF1,
                (byte) 0xDA,
                (byte) 0x03,
                (byte) 0xFD,
                (byte) 0xDA,
                (byte) 0xB1,
                (byte) 0x7B,
                (byte) 0x2A,
                (byte) 0x18,
                (byte) 0xEE,
                (byte) 0x92,
                (byte) 0x1B,
                (byte) 0xFA,
                (byte) 0x07,
                (byte) 0x1A,
                (byte) 0xE3,
                (byte) 0xAC,
                (byte) 0xBC,
                (byte) 0xC4,
                (byte) 0xBD,
                (byte) 0x9A,
                (byte) 0x3A,
                (byte) 0xC8,
                (byte) 0x49,
                (byte) 0xF4,
                (byte) 0xF6,
                (byte) 0xEA,
                (byte) 0xAF,
                (byte) 0x4C,
                (byte) 0x10,
                (byte) 0xBA,
                (byte) 0x4E,
                (byte) 0xC7,
                (byte) 0x02,
                (byte) 0x03,
                (byte) 0x01,
                (byte) 0x00,
                (byte) 0x01,
                (byte) 0x30,
                (byte) 0x0D,
                (byte) 0x06,
                (byte) 0x09,
                (byte) 0x2A,
                (byte) 0x86,
                (byte) 0x48,
                (byte) 0x86,
                (byte) 0xF7,
                (byte) 0x0D,
                (byte) 0x01,
                (byte) 0x01,
                (byte) 0x0D,
                (byte) 0x05,
                (byte) 0x00,
                (byte) 0x03,
                (byte) 0x82,
                (byte) 0x01,
                (byte) 0x01,
                (byte) 0x00,
                (byte) 0xBC,
                (byte) 0x6B,
                (byte) 0xC3,
                (byte) 0xCD,
                (byte) 0xEA,
                (byte) 0x82,
                (byte) 0x86,
                (byte) 0x16,
                (byte) 0x5F,
                (byte) 0x61,
                (byte) 0xC6,
                (byte) 0xA9,
                (byte) 0x02,
                (byte) 0x27,
                (byte) 0x7F,
                (byte) 0xEE,
                (byte) 0xB2,
                (byte) 0x84,
                (byte) 0xC0,
                (byte) 0x46,
                (byte) 0x31,
                (byte) 0xC4,
                (byte) 0xFB,
                (byte) 0x80,
                (byte) 0xC1,
                (byte) 0x6E,
                (byte) 0x54,
                (byte) 0xB7,
                (byte) 0xF9,
                (byte) 0x7E,
                (byte) 0x7E,
                (byte) 0xEA,
                (byte) 0x1E,
                (byte) 0x94,
                (byte) 0xAD,
                (byte) 0x1C,
                (byte) 0xB7,
                (byte) 0xA6,
                (byte) 0x53,
                (byte) 0xD2,
                (byte) 0x78,
                (byte) 0x3E,
                (byte) 0xA6,
                (byte) 0xF4,
                (byte) 0xAF,
                (byte) 0xCF,
                (byte) 0x8F,
                (byte) 0x58,
                (byte) 0x5A,
                (byte) 0xA0,
                (byte) 0xEE,
                (byte) 0x2A,
                (byte) 0x06,
                (byte) 0x1B,
                (byte) 0xB5,
                (byte) 0xE0,
                (byte) 0x4B,
                (byte) 0xAE,
                (byte) 0xFA,
                (byte) 0x0A,
                (byte) 0xAE,
                (byte) 0x25,
                (byte) 0xA6,
                (byte) 0xA3,
                (byte) 0xD5,
                (byte) 0x3E,
                (byte) 0xDC,
                (byte) 0x0B,
                (byte) 0x4D,
                (byte) 0x5F,
                (byte) 0x7D,
                (byte) 0x56,
                (byte) 0x77,
                (byte) 0x61,
                (byte) 0x61,
                (byte) 0xA3,
                (byte) 0xD6,
                (byte) 0x6B,
                (byte) 0x8A,
                (byte) 0x87,
                (byte) 0x7A,
                (byte) 0x30,
                (byte) 0x9B,
                (byte) 0xCB,
                (byte) 0xED,
                (byte) 0x38,
                (byte) 0x25,
                (byte) 0xAE,
                (byte) 0x7C,
                (byte) 0xB3,
                (byte) 0xA0,
                (byte) 0xED,
                (byte) 0xF7,
                (byte) 0xA0,
                (byte) 0xFC,
                (byte) 0x77,
                (byte) 0xAF,
                (byte) 0x50,
                (byte) 0xEA,
                (byte) 0xE1,
                (byte) 0x27,
                (byte) 0xD9,
                (byte) 0x81,
                (byte) 0xDC,
                (byte) 0xD8,
                (byte) 0x52,
                (byte) 0xC4,
                (byte) 0xA7,
                (byte) 0xE2,
                (byte) 0x41,
                (byte) 0x1F,
                (byte) 0x38,
                (byte) 0xD6,
                (byte) 0xA9,
                (byte) 0x71,
                (byte) 0xBC,
                (byte) 0x37,
                (byte) 0x7A,
                (byte) 0xDD,
                (byte) 0x3A,
                (byte) 0xF0,
                (byte) 0x0D,
                (byte) 0xD0,
                (byte) 0x9D,
                (byte) 0x24,
                (byte) 0x21,
                (byte) 0x38,
                (byte) 0x01,
                (byte) 0x0C,
                (byte) 0xEB,
                (byte) 0x82,
                (byte) 0xD6,
                (byte) 0x73,
                (byte) 0x06,
                (byte) 0x0B,
                (byte) 0xC3,
                (byte) 0x6D,
                (byte) 0x84,
                (byte) 0xB1,
                (byte) 0x50,
                (byte) 0x22,
                (byte) 0xB8,
                (byte) 0xE5,
                (byte) 0x51,
                (byte) 0x25,
                (byte) 0x9A,
                (byte) 0x72,
                (byte) 0x17,
                (byte) 0x7B,
                (byte) 0xD2,
                (byte) 0x5D,
                (byte) 0x50,
                (byte) 0x1F,
                (byte) 0x4B,
                (byte) 0xCC,
                (byte) 0xF6,
                (byte) 0xB7,
                (byte) 0x9A,
                (byte) 0xCE,
                (byte) 0x00,
                (byte) 0xF2,
                (byte) 0x67,
                (byte) 0x84,
                (byte) 0xC5,
                (byte) 0xE0,
                (byte) 0x3D,
                (byte) 0xCC,
                (byte) 0xF7,
                (byte) 0x68,
                (byte) 0x1E,
                (byte) 0x07,
                (byte) 0x0D,
                (byte) 0x08,
                (byte) 0x6A,
                (byte) 0x47,
                (byte) 0xBD,
                (byte) 0x5D,
                (byte) 0xE8,
                (byte) 0xAE,
                (byte) 0x40,
                (byte) 0x40,
                (byte) 0x57,
                (byte) 0xF4,
                (byte) 0x57,
                (byte) 0x73,
                (byte) 0xDA,
                (byte) 0x38,
                (byte) 0x32,
                (byte) 0x94,
                (byte) 0x15,
                (byte) 0x1B,
                (byte) 0x4D,
                (byte) 0xBD,
                (byte) 0xBE,
                (byte) 0x4B,
                (byte) 0x06,
                (byte) 0xE1,
                (byte) 0x4C,
                (byte) 0xE8,
                (byte) 0xA3,
                (byte) 0x1E,
                (byte) 0x0E,
                (byte) 0xBE,
                (byte) 0x65,
                (byte) 0x44,
                (byte) 0x96,
                (byte) 0x42,
                (byte) 0x57,
                (byte) 0xC2,
                (byte) 0x4E,
                (byte) 0x2C,
                (byte) 0xFA,
                (byte) 0x68,
                (byte) 0xEB,
                (byte) 0x45,
                (byte) 0x11,
                (byte) 0xFD,
                (byte) 0x5D,
                (byte) 0x9E,
                (byte) 0x46,
                (byte) 0xD4,
                (byte) 0xF0,
                (byte) 0x9E,
                (byte) 0x14,
                (byte) 0x76,
                (byte) 0x34,
                (byte) 0x6B,
                (byte) 0xFF,
                (byte) 0xB5,
                (byte) 0x83,
                (byte) 0x97,
                (byte) 0x4F,
                (byte) 0xA0,
                (byte) 0x3B,
                (byte) 0xB1,
                (byte) 0xD3,
                (byte) 0x44,
                (byte) 0x4D,
                (byte) 0xDA,
                (byte) 0x60,
                (byte) 0x74,
                (byte) 0xA7,
                (byte) 0x44,
                (byte) 0x5E,
                (byte) 0xEC,
                (byte) 0x7F,
                (byte) 0x72,
                (byte) 0x84,
                (byte) 0x44,
                (byte) 0x60,
                (byte) 0x83,
                (byte) 0xD6,
                (byte) 0x5E,
                (byte) 0x15,
                (byte) 0x93,
                (byte) 0xA3
        };

        byte[] ecKey = new byte[]{
                0x30,
                (byte) 0x82,
                0x01,
                0x0A,
                0x30,
                (byte) 0x81,
                (byte) 0xB1,
                (byte) 0xA0,
                0x03,
                0x02,
                0x01,
                0x02,
                0x02,
                0x01,
                0x01,
                0x30,
                0x0A,
                0x06,
                0x08,
                0x2A,
                (byte) 0x86,
                0x48,
                (byte) 0xCE,
                0x3D,
                0x04,
                0x03,
                0x02,
                0x30,
                0x0F,
                0x31,
                0x0D,
                0x30,
                0x0B,
                0x06,
                0x03,
                0x55,
                0x04,
                0x03,
                0x13,
                0x04,
                0x66,
                0x61,
                (byte) 0x6B,
                0x65,
                0x30,
                0x1E,
                0x17,
                0x0D,
                0x37,
                0x30,
                0x30,
                0x31,
                0x30,
                0x31,
                0x30,
                0x30,
                0x30,
                0x30,
                0x30,
                0x30,
                0x5A,
                0x17,
                0x0D,
                0x34,
                0x38,
                0x30,
                0x31,
                0x30,
                0x31,
                0x30,
                0x30,
                0x30,
                0x30,
                0x30,
                0x30,
                0x5A,
                0x30,
                0x0F,
                0x31,
                0x0D,
                0x30,
                0x0B,
                0x06,
                0x03,
                0x55,
                0x04,
                0x03,
                0x13,
                0x04,
                0x66,
                0x61,
                (byte) 0x6B,
                0x65,
                0x30,
                0x59,
                0x30,
                0x13,
                0x06,
                0x07,
                0x2A,
                (byte) 0x86,
                0x48,
                (byte) 0xCE,
                0x3D,
                0x02,
                0x01,
                0x06,
                0x08,
                0x2A,
                (byte) 0x86,
                0x48,
                (byte) 0xCE,
                0x3D,
                0x03,
                0x01,
                0x07,
                0x03,
                0x42,
                0x00,
                0x04,
                (byte) 0xB8,
                0x72,
                0x44,
                0x3B,
                0x07,
                0x17,
                (byte) 0xD0,
                (byte) 0xBC,
                0x55,
                0x3D,
                0x5D,
                0x61,
                0x58,
                (byte) 0x84,
                0x24,
                0x21,
                0x07,
                (byte) 0xAA,
                (byte) 0x99,
                (byte) 0xA8,
                0x1C,
                0x61,
                (byte) 0xC5,
                0x75,
                0x4A,
                (byte) 0xF2,
                0x5D,
                (byte) 0xDF,
                0x2F,
                (byte) 0xE6,
                (byte) 0xF2,
                0x6B,
                0x44,
                (byte) 0xD8,
                (byte) 0xC3,
                0x1C,
                0x04,
                0x53,
                (byte) 0xC7,
                (byte) 0xB9,
                (byte) 0xD5,
                (byte) 0xD0,
                0x68,
                (byte) 0xA8,
                (byte) 0x85,
                0x59,
                (byte) 0xE1,
                (byte) 0xC4,
                (byte) 0xC7,
                0x6E,
                0x1E,
                (byte) 0x9B,
                (byte) 0x8B,
                0x28,
                0x4F,
                (byte) 0xB0,
                0x04,
                (byte) 0xAD,
                (byte) 0x9A,
                0x4A,
                (byte) 0xD9,
                (byte) 0xAF,
                (byte) 0xB3,
                (byte) 0xF0,
                0x30,
                0x0A,
                0x06,
                0x08,
                0x2A,
                (byte) 0x86,
                0x48,
                (byte) 0xCE,
                0x3D,
                0x04,
                0x03,
                0x02,
                0x03,
                0x48,
                0x00,
                0x30,
                0x45,
                0x02,
                0x20,
                0x39,
                0x5D,
                (byte) 0x9B,
                0x12,
                (byte) 0xD0,
                (byte) 0x9B,
                (byte) 0x97,
                0x20,
                (byte) 0xD4,
                (byte) 0xD6,
                (byte) 0xEA,
                (byte) 0xA9,
                (byte) 0xE9,
                0x2A,
                0x6F,
                0x59,
                0x01,
                0x2D,
                0x57,
                (byte) 0xA9,
                0x4A,
                0x03,
                (byte) 0xBC,
                0x65,
                (byte) 0xBD,
                0x3F,
                (byte) 0xA5,
                0x12,
                0x7E,
                0x39,
                0x71,
                0x15,
                0x02,
                0x21,
                0x00,
                (byte) 0xD7,
                (byte) 0xD6,
                (byte) 0xD5,
                0x41,
                0x69,
                0x6A,
                (byte) 0x9F,
                (byte) 0xF9,
                (byte) 0x8C,
                (byte) 0x99,
                (byte) 0xE4,
                0x76,
                0x2B,
                (byte) 0xB5,
                (byte) 0xA4,
                (byte) 0xAF,
                0x26,
                (byte) 0xBE,
                (byte) 0x98,
                (byte) 0x9B,
                (byte) 0xA4,
                0x45,
                0x1F,
                0x6F,
                (byte) 0x9A,
                0x55,
                (byte) 0xD9,
                (byte) 0xBE,
                (byte) 0xD7,
                0x6F,
                (byte) 0x8F,
                0x46};
        byte[] certBytes = null;
        if (publicKey.getAlgorithm().contains("RSA")) {
            certBytes = rsaKey;
        } else if (publicKey.getAlgorithm().contains("EC")) {
            certBytes = ecKey;
        }

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certBytes));
    }

    /**
     * 根据私钥生成公钥
     *
     * @param privateKey 私钥
     * @return 公钥
     */
    public static PublicKey derivePublicKey(PrivateKey privateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        PublicKey publicKey = null;
        synchronized (LOCK) {
            if (privateKey.getAlgorithm().contains("RSA")) {
                RSAPrivateKey rsaPrivateKey = (RSAPrivateKey) privateKey;
                RSAPublicKeySpec modulusPublicKeySpec = new RSAPublicKeySpec(rsaPrivateKey.getModulus(),
                        RSAKeyGenParameterSpec.F4);
                KeyFactory keyFactory = KeyFactory.getInstance(rsaPrivateKey.getAlgorithm());
                publicKey = keyFactory.generatePublic(modulusPublicKeySpec);
            } else if (privateKey.getAlgorithm().contains("EC")) {
                ECPrivateKey ecPrivateKey = (ECPrivateKey) privateKey;
                return EcKeyConverter.toPublicKey(ecPrivateKey);
            }
        }
        return publicKey;
    }


    /**
     * 将私钥放入存储
     *
     * @param keyName 存储名称
     * @param algo    算法
     * @param rawKey  密钥
     */
    public static void importPrivateKey(String keyName, String algo, byte[] rawKey)
            throws InvalidKeySpecException, NoSuchAlgorithmException, IOException, KeyStoreException,
            CertificateException {
        synchronized (LOCK) {
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(rawKey);
            KeyFactory kf = KeyFactory.getInstance(algo);
            PrivateKey privateKey = kf.generatePrivate(pKCS8EncodedKeySpec);
            PublicKey publicKey = derivePublicKey(privateKey);
            Certificate[] certs = new Certificate[1];
            certs[0] = buildCertificate(publicKey);
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.PrivateKeyEntry privateKeyEntry = new KeyStore.PrivateKeyEntry(privateKey, certs);
            KeyProtection.Builder builder = new KeyProtection.Builder(KeyProperties.PURPOSE_SIGN).setDigests(
                    KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512);
            if (publicKey.getAlgorithm().contains("RSA")) {
                builder.setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1);
            }
            keyStore.setEntry(keyName, privateKeyEntry, builder.build());
        }
    }

    /**
     * 往密钥库内面存入一个密钥
     *
     * @param keyName 名称
     * @param rawKey  密钥
     */
    public static void importKey(String keyName, byte[] rawKey) throws AuthException {
        try {
            // remove any existing entry with this name first
            deleteKeyEntry(keyName);
            importPrivateKey(keyName, KeyProperties.KEY_ALGORITHM_EC, rawKey);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            throw new AuthException(e);
        } catch (InvalidKeySpecException e) {
            // EC 格式无法解析，尝试使用RSA解析
            try {
                importPrivateKey(keyName, KeyProperties.KEY_ALGORITHM_RSA, rawKey);
            } catch (Exception err) {
                throw new AuthException(e);
            }
        }
    }

    /**
     * 将密钥存入安全存储
     *
     * @param algo   算法
     * @param secret 密钥
     */
    public static void storeSecretKey(String algo, byte[] secret)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        synchronized (LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = new SecretKeySpec(secret, algo);

            KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(secretKey);

            KeyProtection keyProtection = new KeyProtection.Builder(KeyProperties.PURPOSE_SIGN).build();

            keyStore.setEntry("ifaa.device.hw.key", secretKeyEntry, keyProtection);
        }
    }

    /**
     * 判断是否存在某个key
     *
     * @param keyName keyname
     * @return 是否存在
     */
    public static boolean containsKeyEntry(String keyName)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        synchronized (LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.isKeyEntry(keyName);
        }
    }

    /**
     * 判断系统中是否存在AndroidKeyStore提供者
     *
     * @return 当前安全存储是否可用
     */
    public static boolean isKeyStoreAvailable() {
        Provider[] providers = Security.getProviders();
        if (providers == null) {
            return false;
        }
        for (final Provider p : providers) {
            String provider = p.getName();
            if (provider == null) {
                continue;
            }
            if (provider.startsWith("AndroidKeyStore")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 签名数据
     *
     * @param keyName 存储中的密钥名称
     * @param signAlg 签名算法
     * @param data    被签名数据
     * @return 签名结果
     */
    public static byte[] signData(String keyName, String signAlg, byte[] data)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, InvalidKeyException, SignatureException,
            UnrecoverableKeyException, CertificateException {
        synchronized (LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyName, null);
            Signature signature = Signature.getInstance(signAlg);
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        }
    }
}
