/*
 * Response wrapper whose payload is a single plain string.
 */
package com.renvazo.live.config.model

import com.renvazo.live.common.model.BaseDTO

class FollowData : BaseDTO<String>() {

}
