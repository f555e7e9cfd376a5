/*
 * Mutable holder for the four strings sent in a key request; each must be non-empty.
 */
package com.netease.neliveplayer.proxy.crypto;

/**
 * 获取解密密钥所需的参数
 */
public class DecryptParams {
    public String accid;//    账号标识。
    public String token; //   	账号标识对应token值。
    public String appKey;//    	通过鉴权的已认证appkey。
    public String transferToken;// 包含了解密所需参数信息
}
