/*
 * Init-response shape whose params fill the PayReq sent through IWXAPI.
 */
package cn.cyrilin.pay.bean.response;

import cn.cyrilin.pay.bean.PayWechatpayBean;

public class WechatPayResponseBean extends BaseResponseBean {
    public PayWechatpayBean params;
    
}
