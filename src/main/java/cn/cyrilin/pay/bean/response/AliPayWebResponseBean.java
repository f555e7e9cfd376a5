/*
 * Init-response shape whose params supply the URL handed to onSucceed.
 */
package cn.cyrilin.pay.bean.response;

import cn.cyrilin.pay.bean.PayAlipayWebBean;

public class AliPayWebResponseBean extends BaseResponseBean {
    public PayAlipayWebBean params;
    
}
