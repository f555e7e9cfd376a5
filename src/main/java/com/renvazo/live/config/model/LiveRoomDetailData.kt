/*
 * Binds BaseDTO's type parameter to LiveRoomDetail as a concrete, non-generic subclass.
 */
package com.renvazo.live.config.model

import com.renvazo.live.common.model.BaseDTO

class LiveRoomDetailData : BaseDTO<LiveRoomDetail>()
