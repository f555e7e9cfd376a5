/*
 * Holds one instalment option: its count and fee rate.
 */
package com.renvazo.pay.data.protocol

class HbfqConfig {

    var fqNum: Int = 0//分期数
    var rate: Float = 0.toFloat()//费率
}
