/*
 * Holds a shop's logo and a replaceable, mutable artisan list that may be null.
 */
package com.renvazo.base.checkout

data class ShopArtisanData(
        var shopArtisans: MutableList<ShopEmployeeEntity>?,
        val shopLogo: String?)
