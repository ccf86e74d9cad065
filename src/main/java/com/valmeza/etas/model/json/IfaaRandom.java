/*
 * Holds a 32-byte challenge made of a 4-byte timestamp in seconds followed by 28 bytes from
 * SecureRandom. The constructor fills both parts. getRandom joins them into a new array on each
 * call, and the setters replace either part before that join.
 */
package com.valmeza.etas.model.json;

import app.telemetry.ByteUtils;

import java.security.SecureRandom;

import app.keystore.KeyStoreUtil;

import app.codec.BytesEncoder;

/*<p>
 * 挑战因子: 4字节的32uint时间戳 + 28字节的随机数
 * </p>*/

public class IfaaRandom {
    //随机数的长度
    public static int DEFAULT_RANDOM_BYTES_LEN = 28;

    //挑战因子长度
    public static int DEFAULT_RANDOM_LEN = 32;

    //时间戳，单位是秒, gmtUnixTime
    private int gmtUnixTime;

    //随机数的字节数组表示，由SecureRandom生成, 默认长度是 28字节
    private byte [] randomBytes;

    public IfaaRandom() {
        // Milliseconds become whole seconds, truncated to a 32-bit int.
        this.gmtUnixTime = (int) (System.currentTimeMillis() / 1000);
        Object object = KeyStoreUtil.LOCK;
        // The random bytes come from java.security.SecureRandom, sized by DEFAULT_RANDOM_BYTES_LEN
        // at the time of construction.
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[DEFAULT_RANDOM_BYTES_LEN];
        secureRandom.nextBytes(bytes);
        this.randomBytes = bytes;
    }

    public int getGmtUnixTime() {
        return gmtUnixTime;
    }

    public byte[] getRandom() {
        //时间戳， 单位秒
        byte[] farmTime = new byte[4];
        // ByteUtils.putInt determines the byte order of the timestamp inside the 4-byte array.
        ByteUtils.putInt(this.gmtUnixTime, farmTime, 0);
        //存放时间戳和随机数的结果
        byte[] farmTimeRandom = new byte[farmTime.length + this.randomBytes.length];
        System.arraycopy(farmTime, 0, farmTimeRandom, 0, farmTime.length);
        System.arraycopy(this.randomBytes, 0, farmTimeRandom, farmTime.length, this.randomBytes.length);
        return farmTimeRandom;
    }

    public byte[] getRandomBytes() {
        // Returns the stored array itself, so changes made by the caller show up in later
        // getRandom results.
        return randomBytes;
    }

    public void setGmtUnixTime(int gmtUnixTime) {
        this.gmtUnixTime = gmtUnixTime;
    }

    public void setRandomBytes(byte[] randomBytes) {
        this.randomBytes = randomBytes;
    }

    @Override
    public String toString() {
        // Only the random part is encoded with BytesEncoder; the timestamp is printed as a decimal
        // number.
        return "{" +
                "gmtUnixTime=" + gmtUnixTime +
                ", randomBytes=" + BytesEncoder.encode(this.randomBytes) +
                '}';
    }
}
