/*
 * Response wrapper whose payload is a single LiveConfig object.
 */
package com.renvazo.live.config.model

import com.renvazo.live.common.model.BaseDTO

class LiveConfigData : BaseDTO<LiveConfig>() {}
