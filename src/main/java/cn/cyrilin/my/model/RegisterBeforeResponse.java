/*
 * Pre-registration check reply: whether the account is registered and whether it has a password
 * set.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class RegisterBeforeResponse extends BaseResponseV3 {
    public RegisterBeforeInfo data;

    public class  RegisterBeforeInfo{
        public boolean registered;
        public boolean havePassword;
    }

}
