/*
 * Holds Divider, a marker type with no state.
 */
package com.renvazo.shopping.cart.api.model

object CartItem {

    class Divider
}
