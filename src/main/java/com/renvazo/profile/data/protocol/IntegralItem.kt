package com.renvazo.profile.data.protocol

/**
 * 积分兑换卡券
 */
data class IntegralItem(
        val exchangeCode: String,// 兑换方式code(BP，WALLET）
        val exchangeDetail: String,
        val exchangeType: String,// 积分兑换流水类型
        val exchangeName: String,
        val invalidDateDesc: String,//积分失效时间
        val reachValueDesc: String,// 兑换门槛提示
        val num: Int,// 卡券个数
        val status: Boolean,// 是否可兑换
        val inconvertibilityDesc: String?,// 兑换不可用提示
        val exchangeValue: String// 兑换面值
)
