/*
 * Extends BaseResponseV3; data is a static RefreshTokenVo with token, refreshToken and a long
 * tokenExpiration.
 */
package cn.cyrilin.net.model;

public class RefreshTokenResponse extends BaseResponseV3 {
    public RefreshTokenVo data;
    public static class RefreshTokenVo {
        public String token;
        public String refreshToken;
        public long tokenExpiration;
    }

}
