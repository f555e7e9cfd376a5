/*
 * Reports whether the error's apiCode is one of three fixed codes.
 */
package com.renvazo.util

import com.renvazo.rx.RxException

/**
 * 判断错误码是否属于需要联系店铺的错误
 */
fun RxException.isContactShop(): Boolean {

    return apiCode == "10200"||apiCode == "10201"
            ||apiCode == "10202"

}
