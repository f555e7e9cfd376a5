package com.netease.neliveplayer.proxy.crypto;

/**
 * Decryptor类提供解密功能
 */
public class Decryptor {
    /**
     * 对数据进行解密
     *
     * @param src   需要解密的数据
     * @param key   加密的密钥
     * @param time  轮转的密钥
     */
    public byte[] decrypt(byte[] src, byte[] key, long time) throws Exception {
        byte[] newKey = AesUtil.padKey(key, 128);
        byte[] decrypt = AesUtil.decrypt(src, newKey);
        ByteCipher.xorBytes(decrypt, newKey);
        ByteCipher.rotateBytes(decrypt, time, false);
        return decrypt;
    }
}
