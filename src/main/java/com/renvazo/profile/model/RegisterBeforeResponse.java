/*
 * Response whose data holds two flags, havePassword and registered, in the inner
 * RegisterBeforeInfo class.
 */
package com.renvazo.profile.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class RegisterBeforeResponse extends BaseResponseV3 {

    public RegisterBeforeInfo data;

    public class RegisterBeforeInfo {
        public boolean havePassword;
        public boolean registered;
    }

}
