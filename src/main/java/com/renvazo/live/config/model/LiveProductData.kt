/*
 * Response wrapper whose payload is a single LiveProduct object.
 */
package com.renvazo.live.config.model

import com.renvazo.live.common.model.BaseDTO

class LiveProductData : BaseDTO<LiveProduct>()
