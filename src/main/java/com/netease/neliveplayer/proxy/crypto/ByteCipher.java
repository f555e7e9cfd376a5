/*
 * Byte helpers for the key-recovery path: Base64 decoding, an in-place XOR with a repeating key,
 * and an in-place rotation built from three sub-array reversals. xorBytes and rotateBytes both
 * change the array passed in.
 */
package com.netease.neliveplayer.proxy.crypto;

import android.util.Base64;

import com.netease.neliveplayer.proxy.log.PlayerLog;

/**
 * ByteCipher 类提供密钥加解密功能
 */
public class ByteCipher {
    /**
     * 对[start, end] 的数据进行反转。
     *
     * @param data  byte数组
     * @param start 反转开始坐标
     * @param end   反转结束坐标
     */
    private static void reverse(byte[] data, int start, int end) {
        byte c;
        for (; start < end; start++, end--) {
            c = data[start];
            data[start] = data[end];
            data[end] = c;
        }
    }

    public static byte[] decodeBase64(String toDecode) throws Exception {
        return Base64.decode(toDecode, Base64.DEFAULT);
    }

    /**
     * 对数据进行xor解密
     *
     * @param src xor的数据
     * @param key xor解密密钥
     */
    public static void xorBytes(byte[] src, byte[] key) {
        PlayerLog.logDebug("NEEncrypt", "xor-srcLen = " + src.length);
        if (key.length == 0) {
            return;
        }
        for (int i = 0; i < src.length; i++) {
            // The key repeats over the data: with a 16-byte key, src[17] is XORed with key[1].
            int k = key[i % key.length];
            src[i] = (byte) ((src[i] ^ k) & 0xFF);
        }
    }

    /**
     * 对数据进行轮转解密
     *
     * @param src  需要轮转的数据
     * @param time 轮转密钥
     */
    public static void rotateBytes(byte[] src, long time, boolean isReverse) {
        PlayerLog.logDebug("NEEncrypt", "shift-srcLen = " + src.length);
        if (src.length == 0) {
            return;
        }
        if (time <= 0) {
            return;
        }
        // Example: length 10 and time 23 give shift 3, which becomes 7 when isReverse is false.
        // Reversing [0..6], then [7..9], then the whole array moves the last three bytes to the
        // front.
        int shift = (int) (time % src.length);
        if (!isReverse) {
            shift = src.length - shift;
        }
        if (shift == 0) {
            return;
        }
        reverse(src, 0, shift - 1);
        reverse(src, shift, src.length - 1);
        reverse(src, 0, src.length - 1);
    }

}
