package com.renvazo.util

import com.renvazo.rx.RxException

/**
 * 判断错误码是否属于需要联系店铺的错误
 */
fun  isContactShop(error: RxException):Boolean {

    // These are the only three API codes that count as a contact-the-shop error. They are compared
    // as strings.
    return error.apiCode == "10200"||error.apiCode == "10201"
            ||error.apiCode == "10202"

}
