/*
 * Callbacks that AddressEditInputInfoView invokes for POI picking and submission.
 */
package com.renvazo.address.widget

/**
 * 新增/编辑地址 输入地址信息代理
 */
interface AddressEditInputInfoDelegate {
    fun selectPoiClick()
    /**
     * 提交处理
     */
    fun submit()
}
