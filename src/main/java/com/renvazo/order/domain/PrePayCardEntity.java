/*
 * Prepaid card advert data: a flag for whether to advertise, and the card template.
 */
package com.renvazo.order.domain;

import com.renvazo.base.product.model.PrePayCardMiniEntity;

public class PrePayCardEntity {
    public boolean needAdvertise;
    public PrePayCardMiniEntity storeCardTemplateVo;
}
