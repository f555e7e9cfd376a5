/*
 * Fixes BaseDTO's type argument to a list of LiveTagEntity entries as a named class.
 */
package com.renvazo.live.config.model

import com.renvazo.live.common.model.BaseDTO

class TagListDTO : BaseDTO<List<LiveTagEntity>>()
