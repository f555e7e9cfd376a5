/*
 * Specializes the generic BaseDTO with LiveProductListData as its payload type.
 */
package com.renvazo.live.product.model

import com.renvazo.live.common.model.BaseDTO

class LiveProductListDTO : BaseDTO<LiveProductListData>()
