/*
 * Init-response shape whose params feed the blocking PayTask payment call.
 */
package cn.cyrilin.pay.bean.response;

import cn.cyrilin.pay.bean.PayAlipayBean;

public class AliPayResponseBean extends BaseResponseBean {
    public PayAlipayBean params;
    
}
