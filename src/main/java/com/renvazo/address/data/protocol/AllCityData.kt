/*
 * Holds hot cities and provinces, each province listing its own cities.
 */
package com.renvazo.address.data.protocol

class AllCityData {
    var hotCities //热门城市
            : List<CityEntity>? = null
    var provinces //省份列表
            : List<ProvincesEntity>? = null

}
