/*
 * Baidu payment response: the shared status fields plus the order data in params.
 */
package com.renvazo.pay.net.model;

import com.renvazo.pay.domain.PayBaiduBean;

public class BaiduPayResponseBean extends BaseResponseBean {

    public PayBaiduBean params;
}
