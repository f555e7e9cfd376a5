/*
 * Web payment response: the shared status fields plus the three payment URLs in params.
 */
package com.renvazo.pay.net.model;

public class VipPayResponseBean extends BaseResponseBean {

    public PayVipBean params;
}
