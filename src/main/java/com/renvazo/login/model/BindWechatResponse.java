/*
 * Response body for the WeChat binding call, whose data carries the bound nickname and unionid.
 */
package com.renvazo.login.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class BindWechatResponse extends BaseResponseV3 {

    public BindWechatEntity data;
    public class BindWechatEntity{
        public String nick;
        public String unionid;
    }
}
