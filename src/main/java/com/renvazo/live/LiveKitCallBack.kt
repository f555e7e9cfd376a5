package com.renvazo.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView

/**
 * What the live module asks of the app that holds it: the signed-in account, hosts, images,
 * photo choosing and upload, sharing, toasts and loading, the product pages.
 */
interface LiveKitCallBack {
    /** The IM account of the signed-in user, or def when nobody is signed in. */
    fun getId(def: String): String

    fun getUserNick(): String

    /** Quick replies the viewer's input dialog offers. */
    val quickInput: List<String?>?

    /** The base address of a host key; "nekhbet" is the live gateway. */
    fun getHost(key: String): String

    fun getDeviceId(): String

    fun showToast(text: String?)

    fun showLoading(activity: Activity)

    fun dismissLoading(activity: Activity)

    fun loadWithCorner(context: Context, url: String?, imageView: ImageView, radiusPx: Int)

    fun loadCircleCrop(context: Context, url: String?, imageView: ImageView)

    fun choosePhoto(activity: Activity)

    fun choosePhotoCode(): Int

    fun doCropPhoto(activity: Activity, data: Intent?)

    fun doCropPhotoCode(): Int

    fun uploadPhoto(activity: Activity, data: Intent?, call: (String) -> Unit)

    /** channel: 1 the share sheet, 2 WeChat friends, 3 WeChat timeline, 4 Weibo. */
    fun share(channel: Int, activity: Activity, url: String, title: String, desc: String, image: String)

    fun goLiveProductManage()

    fun goAddProduct()

    /** Logs a click event of the live room (event id, JSON of its fields). */
    fun bi(event: String, json: String?)

    /** Adds the product's one SKU to the cart. */
    fun directProductAddCart(context: Context, productId: String, skuId: String)

    /** Opens the SKU choice to add the product to the cart. */
    fun showProductAddCart(context: Context, productId: String)

    fun startProductDetail(context: Context, productId: String)
}
