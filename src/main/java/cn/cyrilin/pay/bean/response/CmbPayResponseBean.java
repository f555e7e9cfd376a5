/*
 * Init-response shape whose params are passed to CmbPayActivity.startPay.
 */
package cn.cyrilin.pay.bean.response;

import cn.cyrilin.pay.bean.PayCmbBean;

public class CmbPayResponseBean extends BaseResponseBean {
    public PayCmbBean params;
}
