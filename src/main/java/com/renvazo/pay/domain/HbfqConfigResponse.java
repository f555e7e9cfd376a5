/*
 * Response wrapper whose data field holds the installment options sent back for getHbfqRateConfig.
 */
package com.renvazo.pay.domain;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class HbfqConfigResponse extends BaseResponseV3 {

    public List<HbfqConfig> data;
}
