/*
 * Init-response shape whose params carry the order info for BaiduPay.doPay.
 */
package cn.cyrilin.pay.bean.response;

import cn.cyrilin.pay.bean.PayBaiduBean;

public class BaiduPayResponseBean extends BaseResponseBean {
    public PayBaiduBean params;
    
}
