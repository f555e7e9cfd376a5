/*
 * Shows the error's API message as a toast; a null error passes null.
 */
package com.renvazo.order.widget.performance

import com.renvazo.base.toast.ToastUtil
import com.renvazo.rx.RxException

internal object ShopAddressLoadError : Function1<RxException?, Unit> {
    override operator fun invoke(it: RxException?) {
        ToastUtil.show(it?.apiMessage)
    }
}
