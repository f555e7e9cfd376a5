/*
 * Holds seven nullable strings of a WeChat pay payload, including its sign and trade number.
 */
package com.renvazo.pay.data.protocol

class PayWechatpayBean {

    var nonce: String? = null
    var partner: String? = null
    var out_trade_no: String? = null
    var app_id: String? = null
    var package_value: String? = null
    var time_stamp: String? = null
    var sign: String? = null
}
