/*
 * Opens the address reset page: switchLocation asks the router for the reserve address, puts it in
 * the bundle under "address" when one is returned, and opens the page either way.
 */
package com.renvazo.search.collection.common

import android.content.Context
import android.os.Bundle
import cn.cyrilin.base.utils.Utils
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.address.model.Address

object CollectionHelper {
    fun switchLocation(context: Context) {
        val bundle = Bundle()
        val addressInfo = HRouter.action(Utils.action("action/address/getReserveAddress/display")) as Address?
        addressInfo?.let { bundle.putSerializable("address", it) }
        HRouter.open(context, Utils.open("app/address/reset"), bundle)
    }
}
