/*
 * Response whose data uses two flags to tell whether an account is registered and whether it has a
 * password.
 */
package com.renvazo.profile.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class LoginBeforeInfoResponse extends BaseResponseV3 {

    public LoginBeforeInfoData data;

    public class LoginBeforeInfoData {
        public boolean registered;
        public boolean havePassword;
    }

}
