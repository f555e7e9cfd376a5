/*
 * Clears the address's houseFlag, and does nothing when the address is null.
 */
package com.renvazo.shopping.checkout.ui

import com.renvazo.base.address.model.Address

internal class HouseFlagClearAction(private val address: Address?) : Function0<Unit> {
    override fun invoke() {
        address?.houseFlag = false
    }
}
