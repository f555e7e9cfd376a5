/*
 * Holds one nullable url string as its only field.
 */
package com.renvazo.pay.data.protocol

class PayAlipayWebBean {

    var url: String? = null
}
