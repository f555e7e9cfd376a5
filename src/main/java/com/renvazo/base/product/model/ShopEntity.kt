package com.renvazo.base.product.model

import com.renvazo.base.search.model.ImageTagEntity
import java.io.Serializable

/**
 * Holds one shop's details as a Serializable data class, so equals, hashCode and copy use every
 * constructor field. Only longitude, latitude, distanceDesc and distance must be non-null. Java
 * serialization succeeds only if studio, relationShop and the userLevels list are serializable at
 * runtime.
 */
data class ShopEntity(val id: String?,
                      val imUserId: String?,
                      val imUserType: String?,
                      val logo: String?,
                      val longitude: String,
                      val latitude: String,
                      val name: String?,
                      val phone: String?,
                      val type: Int?,
                      val satisfactionPercent: String?,
                      val storeAddress: String?,
                      val studio: StudioEntity?,
                      val distanceDesc: String,
                      val distance: String,
                      val businessHours: String?,
                      val artisanGlory: Int? = 0,
                      val artisanLevel: Int? = 0,
                      val artisanLevelValue: String? = "",
                      val artisanTypeDesc: String? = "",
                      val star: Float = 0F,
                      val businessScope: String? ="",
                      val technologyScore:Float = 0F,
                      val serviceScore:Float = 0F,
                      val businessScore:Float = 0F,
                      val shopRankDesc:String? = "",
                      val userLevels: List<ImageTagEntity>?,
                      val relationShop: RelationShop?) : Serializable{

    companion object{
       /**
        * A fixed serialVersionUID lets stored or passed instances still deserialize after
        * compatible edits to this class; changing it makes older serialized forms fail to load.
        */
       private const val serialVersionUID = - 90009960L
    }


    /**
     * Returns true only when userLevels holds at least one entry; both null and an empty list give
     * false.
     */
    fun isNucleicIcon():Boolean{
         return (userLevels != null && userLevels.isNotEmpty())
     }
}
