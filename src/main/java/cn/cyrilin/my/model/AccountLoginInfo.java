/*
 * Serializable holder for the user id, profile, tokens and push state returned by login.
 */
package cn.cyrilin.my.model;

import java.io.Serializable;

public class AccountLoginInfo implements Serializable {
    public String userId;
    public String nick;
    public String headerUrl;
    public String token;
    public String refreshToken;
    public int pushStatus;
    public String openid;
}
