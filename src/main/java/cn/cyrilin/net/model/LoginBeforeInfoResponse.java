/*
 * Extends BaseResponseV3; data is a non-static inner class with registered and havePassword flags.
 */
package cn.cyrilin.net.model;

/**
 * 用户登录前的信息
 */
public class LoginBeforeInfoResponse extends BaseResponseV3 {
    public LoginBeforeInfoData data;

    public class LoginBeforeInfoData {
        public boolean registered;
        public boolean havePassword;
    }
}
