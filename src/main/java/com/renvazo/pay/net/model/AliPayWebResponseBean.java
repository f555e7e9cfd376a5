/*
 * Web Alipay response: the shared status fields plus the payment url in params.
 */
package com.renvazo.pay.net.model;

import com.renvazo.pay.domain.PayAlipayWebBean;

public class AliPayWebResponseBean extends BaseResponseBean {

    public PayAlipayWebBean params;
}
