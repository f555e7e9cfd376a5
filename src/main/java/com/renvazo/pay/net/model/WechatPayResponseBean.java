/*
 * WeChat Pay response: the shared status fields plus the order fields in params.
 */
package com.renvazo.pay.net.model;

import com.renvazo.pay.domain.PayWechatpayBean;

public class WechatPayResponseBean extends BaseResponseBean {

    public PayWechatpayBean params;
}
