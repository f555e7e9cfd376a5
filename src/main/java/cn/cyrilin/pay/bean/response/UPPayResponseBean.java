/*
 * Init-response shape whose params give the trade number and mode for UPPayAssistEx.
 */
package cn.cyrilin.pay.bean.response;

import cn.cyrilin.pay.bean.PayUppayBean;

public class UPPayResponseBean extends BaseResponseBean {
    public PayUppayBean params;
}
