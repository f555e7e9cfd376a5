/*
 * Promotion price and status string that ComboProduct reads to pick its displayed prices.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ComboProductPromotion(val price: String, val status: String) : Serializable
