/*
 * Pairs a province name with the list of its cities.
 */
package com.renvazo.address.data.protocol

class ProvincesEntity {
    var province //省份名字
            : String? = null
    var cities //省份下所有城市

            : List<CityEntity>? = null
}
