/*
 * Pairs a prepaid card template with a flag saying whether to advertise it.
 */
package com.renvazo.order.data.protocol

import com.renvazo.base.product.model.PrePayCardMiniEntity

class PrePayCardEntity {
    var storeCardTemplateVo: PrePayCardMiniEntity? = null
    var needAdvertise: Boolean = false
}
