/*
 * Response body of preSubmit; advertiseInfo says whether to advertise a prepaid card, and which
 * card.
 */
package com.renvazo.order.domain;

/**
 * 提前支付卡状态
 */
public class PreSubmitData {
    public PrePayCardEntity advertiseInfo;
}
