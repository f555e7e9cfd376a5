/*
 * Bank payment response: the shared status fields plus the PayCmbBean order in params.
 */
package com.renvazo.pay.net.model;

import com.renvazo.pay.domain.PayCmbBean;

public class CmbPayResponseBean extends BaseResponseBean {

    public PayCmbBean params;
}
