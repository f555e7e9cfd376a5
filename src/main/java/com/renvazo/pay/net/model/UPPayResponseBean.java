/*
 * UnionPay response: the shared status fields plus mode and trade number in params.
 */
package com.renvazo.pay.net.model;

import com.renvazo.pay.domain.PayUppayBean;

public class UPPayResponseBean extends BaseResponseBean {

    public PayUppayBean params;
}
