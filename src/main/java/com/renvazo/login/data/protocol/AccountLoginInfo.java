/*
 * Login result shared by the quick, flash, account and OAuth login endpoints, holding identity,
 * tokens and profile data.
 */
package com.renvazo.login.data.protocol;

import java.io.Serializable;

public class AccountLoginInfo implements Serializable {
    /**
     * A fixed serial id keeps serialized instances readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = -375588180537725935L;
    //用户ID
    public String userId;
    //用户token
    public String token;
    //用户refreshToken
    public String refreshToken;
    //用户昵称
    public String nick;
    //手机号
    public String mobile;
    //头像
    public String headerUrl;
    //推送状态
    public int pushStatus;
    //OpenId
    public String openid;
}
