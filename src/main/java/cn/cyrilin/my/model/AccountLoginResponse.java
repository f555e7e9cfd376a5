/*
 * Wraps the login payload as the data field of a BaseResponseV3 reply.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class AccountLoginResponse extends BaseResponseV3 {
    public AccountLoginInfo data;
}
