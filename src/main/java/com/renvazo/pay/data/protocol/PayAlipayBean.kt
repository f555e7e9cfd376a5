/*
 * Carries the single nullable params string of an Alipay payload.
 */
package com.renvazo.pay.data.protocol

class PayAlipayBean {

    var params: String? = null
}
