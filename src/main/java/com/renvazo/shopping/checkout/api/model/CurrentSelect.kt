package com.renvazo.shopping.checkout.api.model

/**
 * 当前选择的券、卡信息
 * @param type 选择的券、卡类型
 * @param refId 选择的券、卡id
 */
data class CurrentSelect(val type: Int, val refId: String?)
