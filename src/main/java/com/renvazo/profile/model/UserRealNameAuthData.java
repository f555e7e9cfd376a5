/*
 * Personal details for identity verification, with int flags for verification state and
 * payment-password state.
 */
package com.renvazo.profile.model;

/**
 * 实名认证的个人信息
 */
public class UserRealNameAuthData {

    public String userName;
    public String realName;
    public String cardNo;
    // 实名认证标记
    public int certificationFlag;
    // 支付密码标记
    public int passwordFlag;

}
