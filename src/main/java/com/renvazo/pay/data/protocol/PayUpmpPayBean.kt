/*
 * Holds an out_trade_no and mode pair, both nullable strings.
 */
package com.renvazo.pay.data.protocol

class PayUpmpPayBean {

    var out_trade_no: String? = null
    var mode: String? = null
}
