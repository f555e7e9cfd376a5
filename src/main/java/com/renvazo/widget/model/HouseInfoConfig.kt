/*
 * Groups the tag lists for house area, house type and pet type; isEmpty is true only when all
 * three lists are empty.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.EmptyUtils

import java.io.Serializable

class HouseInfoConfig : Serializable {
    //房屋面积
    var houseArea: MutableList<HouseInfo>? = null

    //房屋类型
    var houseType: MutableList<HouseInfo>? = null

    //宠物类型
    var petType: MutableList<HouseInfo>? = null

    fun isEmpty(): Boolean {
        return EmptyUtils.isEmpty(houseArea) && EmptyUtils.isEmpty(houseType) && EmptyUtils.isEmpty(petType)
    }
}
