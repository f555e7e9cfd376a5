/*
 * No-op completion callback for shop address loading.
 */
package com.renvazo.order.widget.performance

internal object ShopAddressLoadComplete : Function0<Unit> {
    override operator fun invoke() {}
}
