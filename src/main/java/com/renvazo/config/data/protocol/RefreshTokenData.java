package com.renvazo.config.data.protocol;

/**
 * Answer of POST /user/refreshToken: the new sign-in token and the refresh token to use next
 * time (AppConfigKit stores both in Settings).
 */
public class RefreshTokenData {
    private String token;
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
