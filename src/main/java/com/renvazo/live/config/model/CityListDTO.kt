/*
 * Response wrapper whose payload is the list of city tags from getCityList.
 */
package com.renvazo.live.config.model

import com.renvazo.live.common.model.BaseDTO

class CityListDTO : BaseDTO<List<CityTagEntity>>()
