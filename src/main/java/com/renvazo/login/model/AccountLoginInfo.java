package com.renvazo.login.model;

import java.io.Serializable;

/**
 * Serializable, so the login result can be passed in an Intent or Bundle.
 */
public class AccountLoginInfo implements Serializable{

    public String mobile;//	String	手机号
    public String nick;//	String	微信昵称
    public String userId;//	String	客户Id
    public String token;//	String	token
    public String refreshToken;//	String	访问刷新
    public String openid;//	String	微信open id
    public String headerUrl;//	String	客户微信头像
    /**
     * Only the value 1 is documented, meaning online.
     */
    public int pushStatus;//	int	1：上线
}
