/*
 * Wraps a pay response whose channel-specific payload has type N.
 */
package com.renvazo.pay.data.protocol

class BasePayBean<N> {

    var pay_type: String? = null
    var params: N? = null
    var result: String? = null
    var error: String? = null
    var server_time: String? = null

    /**
     * Matches "ok" ignoring case; result must be non-null before calling.
     */
    fun isOk() = result!!.equals("ok", true)

}
