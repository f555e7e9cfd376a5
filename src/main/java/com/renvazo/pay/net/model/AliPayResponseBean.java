/*
 * Alipay payment response: the shared status fields plus the order in params.
 */
package com.renvazo.pay.net.model;

import com.renvazo.pay.domain.PayAlipayBean;

public class AliPayResponseBean extends BaseResponseBean {

    public PayAlipayBean params;
}
