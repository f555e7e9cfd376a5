/*
 * Immutable pair of a numeric tag type and its text, compared by value.
 */
package com.renvazo.shopping.checkout.api.model

data class ProductTag(val type: Int, val tag: String)
