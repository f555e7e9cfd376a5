/*
 * Holds an upload credential whose token is parsed again on each read: the operator and signature
 * getters prefer pieces of the token and fall back to their own fields only when the token lacks
 * the expected separators.
 */
package com.renvazo.factory.data.protocol;

import cn.cyrilin.base.utils.StringUtil;

public class UpTokenData {

    private long expiration;
    private String policy;//上传策略
    private String token;
    private String operator;//上传身份
    private String signature;//签名

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSignature() {
        if (StringUtil.isEmpty(getToken())) {
            return "";
        }
        //拆分token获取
        String token = getToken();
        if (token.contains(":")) {
            return token.split(":")[1];
        }
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOperator() {
        if (StringUtil.isEmpty(getToken())) {
            return "";
        }

        String token = getToken();
        if (token.contains(":")) {
            // For token "X op:sig", the part before the first colon is "X op", and its second
            // space-separated word "op" is returned; the signature getter returns "sig" from the
            // same token.
            String str = token.split(":")[0];
            if (str.contains(" ")) {
                return str.split(" ")[1];
            }
        }
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public boolean isValid() {
        // Expiration is in epoch seconds, and the token counts as valid only if more than 300
        // seconds remain, so an expiration of exactly now plus 300 gives false.
        long currentTime = System.currentTimeMillis() / 1000;
        //超过5分钟
        return getExpiration() - currentTime > 5 * 60;
    }
}
