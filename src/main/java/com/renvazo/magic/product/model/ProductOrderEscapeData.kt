/*
 * Widget data for an entrance image and the popup it leads to. Each image has its own
 * PopupImageData. Separate ImageButtonData entries cover the entrance click, the popup click and
 * the popup close button.
 */
package com.renvazo.magic.product.model

class ProductOrderEscapeData : ProductDetailWidgetData() {
    //进弹窗图片信息
    var entranceImage: PopupImageData? = null
    //进弹窗图片点击事件
    var entranceImageReportBtn: ImageButtonData? = null
    //弹窗图片信息
    var popupImage: PopupImageData? = null
    //弹窗图片点击事件
    var popupImageReportBtn: ImageButtonData? = null
    //弹窗图关闭按钮
    var popupImageCloseBtn: ImageButtonData? = null
}
