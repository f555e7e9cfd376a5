/*
 * Supports the key-recovery path with two steps: padKey fits a raw key to 16, 24 or 32 bytes, and
 * decrypt runs AES/ECB/PKCS5Padding through the shared aesCipher routine. selectKeyBits rounds the
 * requested bit size down to 128, 192 or 256. padKey then cuts longer keys or extends shorter ones
 * with digit characters.
 */
package com.netease.neliveplayer.proxy.crypto;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesUtil类提供aes加解密功能
 */
public class AesUtil {

    /**
     * 将密钥截断或填充到所需长度
     *
     * @param key     原始密钥
     * @param bitSize 期望的密钥位长度
     */
    public static byte[] padKey(byte[] key, long bitSize) {
        long keyBits = selectKeyBits(bitSize);
        long requiredKeyLen = keyBits / 8;

        if (requiredKeyLen == key.length) {
            // Returns a copy even when no change is needed, so callers can alter the result
            // without touching the input array.
            return key.clone();
        }

        if (requiredKeyLen < key.length) {
            return Arrays.copyOfRange(key, 0, (int) requiredKeyLen);
        }
        byte[] newKey = new byte[(int) requiredKeyLen];
        for (int i = 0; i < key.length; i++) {
            newKey[i] = key[i];
        }
        // 不足部分用数字字符'0'-'9'循环填充
        for (int i = key.length; i < newKey.length; i++) {
            // Example: with a 10-byte key and 16 required bytes, indexes 10 to 15 receive '0'
            // through '5', and the digits restart at '0' after every ten padded bytes.
            newKey[i] = (byte) (((i - key.length) % 10 + 0x30) & 0xFF);
        }
        return newKey;
    }

    /**
     * 内部通用aes加解密函数
     *
     * @param data   加解密数据
     * @param key    密钥
     * @param iv     初始向量，非ECB模式时必需
     * @param mode   加密变换，为null时使用AES/ECB/PKCS5Padding
     * @param opmode 加密或解密模式
     */
    private static byte[] aesCipher(byte[] data, byte[] key, byte[] iv, String mode, int opmode) throws Exception {
        String cipherTransformation = mode;
        if (mode == null) {
            cipherTransformation = "AES/ECB/PKCS5Padding";
        }
        String upper = cipherTransformation.toUpperCase();
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        SecretKeySpec keySpec1 = new SecretKeySpec(key, "AES");
        // ECB takes no IV, so any iv argument is ignored here. Every other mode needs one and
        // throws an Exception when it is null.
        if (upper.contains("ECB")) {
            cipher.init(opmode, keySpec1);
        } else {
            if (iv == null) {
                throw new Exception(cipherTransformation + " requires iv");
            } else {
                IvParameterSpec paramsSpec = new IvParameterSpec(iv);
                cipher.init(opmode, keySpec1, paramsSpec);
            }
        }
        // doFinal processes the whole buffer at once. When decrypting with PKCS5 padding, it
        // throws if the input length is not a multiple of 16 or the padding bytes are wrong.
        return cipher.doFinal(data);
    }

    /**
     * aes ecb 解密
     *
     * @param encryptData 待解密数据
     * @param key         密钥
     * @return 返回解密后内容
     */
    public static byte[] decrypt(byte[] encryptData, byte[] key) throws Exception {
        return aesCipher(encryptData, key, null, null, Cipher.DECRYPT_MODE);
    }

    /**
     * 根据长度选择合适的密钥位长度
     *
     * @param bitLen 希望的密钥位长度
     * @return 实际的密钥位长度
     */
    private static long selectKeyBits(long bitLen) {
        long keyLen = 128;
        // Any value below 192, including zero and negatives, gives 128. For example, 200 selects
        // 192 and 300 selects 256.
        if (bitLen >= 256) {
            keyLen = 256;
        } else if (bitLen >= 192) {
            keyLen = 192;
        } else {
            keyLen = 128;
        }
        return keyLen;
    }
}
