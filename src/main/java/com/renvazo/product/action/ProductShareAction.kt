/*
 * Handles a routed product-share action: it reads a context, product id, share type, SKU id and
 * two tracking codes from a parameter map, loads product detail and share data, and after storage
 * permission is granted opens either a channel share dialog or a QR-code dialog. Dialog callbacks
 * lead to per-channel methods that record a click event and then copy a link, generate an image,
 * or pass a share entity to ShareManager. The loaded data comes in two shapes, pnDetail (with
 * SKUs) and productDetail, and wherever both are checked pnDetail wins. The "-rebate" part of
 * every tracking code comes from the same cash-back check.
 */
package com.renvazo.product.action

import android.app.Activity
import android.content.Context

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.FileUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.action.HAbstractAction
import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.permission.PermissionHelper
import com.renvazo.permission.PermissionValues
import com.renvazo.product.data.protocol.ProductDetailAndShareData
import com.renvazo.product.fragment.ProductQrCodeDialog
import com.renvazo.product.fragment.ProductShareDialog
import com.renvazo.product.service.impl.ProductService
import com.renvazo.product.service.impl.ProductShareService
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.rx.msubscribe
import com.renvazo.share.ShareManager
import com.renvazo.share.model.ShareEntity
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.ActivityUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class ProductShareAction : HAbstractAction<Void>() {

    /**
     * Needs a Map holding a Context under "context"; without one it returns null and shows
     * nothing. The result is always null, and the real work runs in productShare.
     */
    override fun action(param: Any?): Void? {
        if (param != null && param is Map<*, *>) {
            val context = param["context"] as? Context
            if (context == null) {
                return null
            }

            val productId = param["productId"]?.toString() ?: ""
            if (EmptyUtils.isEmpty(productId)) {
                ToastUtil.show("商品信息异常")
                return null
            }

            // An absent or empty type becomes "all". Only "qr" (in any case) is treated specially
            // in doShareProduct, so every other value opens the general share dialog.
            var type = param["type"]?.toString() ?: ""
            if (EmptyUtils.isEmpty(type)) {
                type = "all"
            }

            // The "b-product" defaults apply only when the key is absent; an empty string stored
            // under "spm" stays empty and leads to codes such as ".shareto.0". An empty skuId
            // makes SKU selection fall back to minSkuForShare.
            val spm = param["spm"]?.toString() ?: "b-product"
            val spmPre = param["spmPre"]?.toString() ?: "b-product"
            val skuId = param["skuId"]?.toString() ?: ""

            // Runs productShare when subscribed, scheduled on the main thread because it shows
            // progress and dialogs. The source never emits, so the subscriber receives nothing.
            Observable.unsafeCreate<Any> { productShare(context, productId, type, skuId, spm, spmPre) }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()

        }
        return null
    }

    /**
     * 调起商品详情接口
     */
    private fun productShare(context: Context,
                             productId: String,
                             type: String,
                             skuId: String,
                             spm: String,
                             spmPre: String) {
        // The progress shown here is dismissed in both the data callback and the error callback
        // below, before any validation toast.
        Utils.showEmptyProgress(context)
        val observable = ProductService().loadProductDetailAndShareData(productId, skuId)
                .compose(RxUtil.rxSchedulerHelper())
        msubscribe(observable,
                {
                },
                { detailData ->
                    Utils.dismissProgress()
                    // Data counts as usable when at least one of the two detail shapes is present.
                    // doShareProduct relies on this check when it force-unwraps productDetail
                    // whenever pnDetail is null.
                    if (detailData == null || (detailData.productDetail == null && detailData.pnDetail == null)) {
                        ToastUtil.show("商品信息异常")
                        return@msubscribe
                    }
                    // Both dialogs force-unwrap productShareData, so missing share data stops the
                    // flow here.
                    if (detailData.productShareData == null) {
                        ToastUtil.show("商品分享信息异常")
                        return@msubscribe
                    }

                    // Permission is requested against the current top activity rather than the
                    // passed context. A denial only shows a toast.
                    PermissionHelper.request(ActivityUtils.topActivity(), PermissionValues.WRITE_EXTERNAL_STORAGE, object : PermissionHelper.RequestPermissionCallback {
                        override fun onGranted() {
                            doShareProduct(context, detailData, type, skuId, spm, spmPre)
                        }

                        override fun onDenied() {
                            ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
                        }
                    })
                },
                { e ->
                    Utils.dismissProgress()
                    ToastUtil.show(e?.message)
                }
        )
    }

    /**
     * A "qr" type opens the QR dialog. Any other type opens the share dialog, whose QR button
     * calls this method again with "qr" and requests permission once more.
     */
    internal fun doShareProduct(context: Context, detailData: ProductDetailAndShareData,
                                type: String, skuId: String,
                                spm: String, spmPre: String) {
        if ("qr".equals(type, true)) {
            //二维码
            if (ActivityUtils.topActivity() == null) {
                return
            }

            PermissionHelper.request(ActivityUtils.topActivity(), PermissionValues.WRITE_EXTERNAL_STORAGE, object : PermissionHelper.RequestPermissionCallback {
                override fun onGranted() {
                    // SKU choice, shared with the other pn methods: the skuId is matched
                    // case-insensitively (for example "ab12" matches a SKU "AB12"). When skuId is
                    // empty or matches nothing, minSkuForShare is used instead. Without pnDetail
                    // the SKU stays null.
                    var sku: SkuEntityData? = null
                    if (detailData.pnDetail != null) {
                        //有sku的商品，需要二维码对应的商品
                        if (EmptyUtils.isNotEmpty(skuId)) {
                            sku = detailData.pnDetail?.skus?.firstOrNull { skuId.equals(it.skuId, true) }
                        }
                        if (sku == null) {
                            sku = detailData.pnDetail?.minSkuForShare
                        }
                    }
                    val productDetail = detailData.productDetail
                    val pnDetail = detailData.pnDetail
                    val productShareData =  detailData.productShareData

                    val qrCodeDialog = ProductQrCodeDialog(context, productDetail, pnDetail, sku, productShareData!!)

                    val cash = isCashBack(detailData)
                    // The popup code uses "-rebate" or "-qr". For example, with spm "b-product"
                    // and no cash back, closing the popup records "b-product.popup-qr-code.6".
                    val biCash = if (cash) "-rebate" else "-qr"
                    qrCodeDialog.setOnShareListener(object : ProductQrCodeDialog.OnShareListener {
                        //关闭二维码分享弹层
                        override fun cancel() {
                            if (cash) {
                                ProductShareAction@ clickEvent("$spm.popup$biCash-code.6", "关闭", spmPre)
                            } else {
                                ProductShareAction@ clickEvent("$spm.popup$biCash-code.6", "关闭", spmPre)
                            }
                        }

                        override fun onPageChanged(pos: Int) {
                            // Each page swipe records its position in the scm, for example
                            // "横滑查看|pos.2".
                            ProductShareAction@ clickEvent("$spm.popup$biCash-code.0", "横滑查看|pos.$pos", spmPre)
                        }

                        //微信，朋友圈，微博，QQ
                        override fun doShare(channel: String, shareData: ShareEntity?, position: Int) {
                            // The dialog is closed before the null check, so a null share entity
                            // simply ends the flow. pnDetail takes priority over productDetail.
                            qrCodeDialog.dismiss()
                            if (shareData == null) {
                                return
                            }
                            if (detailData.pnDetail != null) {
                                pnQrCodeSharedByChannel(context, channel, shareData, position, detailData, skuId, spm, spmPre)
                            } else if (detailData.productDetail != null) {
                                val productdetail = detailData.productDetail
                                productdetail?.let {
                                    productQrCodeSharedByChannel(context, channel, shareData, position, it, spm, spmPre)
                                }
                            }
                        }
                    })
                    qrCodeDialog.show()
                }

                override fun onDenied() {
                    ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
                }
            })
        } else {
            //商品分享
            val biCash = biCashBack(detailData)

            val productShareData =  detailData.productShareData
            val shareDialog = ProductShareDialog(context, productShareData!!)
            shareDialog.setOnQrCodeClick(object : ProductShareDialog.OnQrCodeClick {
                override fun cancel() {
                    BiFormatBuilder.biRecordClick("$spm.shareto$biCash.6", "取消")
                }

                override fun onQrCode() {
                    if (context == null) {
                        return
                    }
                    BiFormatBuilder.biRecordClick("$spm.shareto$biCash.4", "二维码")
                    doShareProduct(context, detailData, "qr", skuId, spm, spmPre)
                }

                override fun shareType(channel: String, shareData: ShareEntity?) {
                    if (shareData == null) {
                        return
                    }
                    // Channels not listed here record no dialog-level event. The channel methods
                    // still record their own second event.
                    when (channel) {
                        "timeline" -> BiFormatBuilder.biRecordClick("$spm.shareto$biCash.1", "朋友圈", spmPre)
                        "weixin" -> BiFormatBuilder.biRecordClick("$spm.shareto$biCash.0", "微信", spmPre)
                        "QQ" -> BiFormatBuilder.biRecordClick("$spm.shareto$biCash.3", "qq", spmPre)
                        "link" -> BiFormatBuilder.biRecordClick("$spm.shareto$biCash.5", "链接", spmPre)
                        "weibo" -> BiFormatBuilder.biRecordClick("$spm.shareto$biCash.2", "微博", spmPre)
                    }
                    if (detailData.pnDetail != null) {
                        pnSharedByChannel(context, channel, shareData, detailData, skuId, spm, spmPre)
                    } else {
                        // The !! relies on the check in productShare: when pnDetail is null,
                        // productDetail must be present.
                        productSharedByChannel(context, channel, shareData, detailData.productDetail!!, spm, spmPre)
                    }
                }
            })
            shareDialog.show()
        }
    }

    private fun biCashBack(detailData: ProductDetailAndShareData): String {
        return if (isCashBack(detailData)) {
            "-rebate"
        } else {
            ""
        }
    }

    /**
     * When pnDetail exists it alone decides, even if productDetail is also set. A null flag counts
     * as false.
     */
    internal fun isCashBack(detailData: ProductDetailAndShareData): Boolean {
        return if (detailData.pnDetail != null) {
            detailData.pnDetail?.isCashBack() ?: false
        } else {
            detailData.productDetail?.isCashBack ?: false
        }
    }

    /**
     * The context must be an Activity, because the cast below throws otherwise.
     */
    private fun productSharedByChannel(context: Context, channel: String, shareData: ShareEntity, productDetail: ProductDetail, spm: String, spmPre: String) {
        val cashBack = if (productDetail.isCashBack) "-rebate" else ""
        // The trailing "$" stays literal in Kotlin, so with no cash back the code becomes
        // "b-product.shareto.$" and the scm comes from the channel.
        clickEvent("$spm.shareto$cashBack.$", ShareManager.getBiScmByType(channel), spmPre)
        // A link share with an empty URL does not return here. It falls through to the final
        // shareDataByType branch.
        if ("link" == channel && StringUtil.isNotEmpty(shareData.shareURL)) {
            Utils.clipCopyText(shareData.shareURL)
            ToastUtil.show("链接已复制到粘贴板")
            return
        }
        val shareManager = ShareManager(context as Activity?)
        Utils.showEmptyProgress(context)
        // Timeline shares a generated local image at index 0. The progress is dismissed on
        // completion, and errors show their message.
        if ("timeline" == channel) {
            val shareObservable = ProductShareService().createProductSharedImage(context, productDetail, shareData, 0)
            shareObservable.subscribe(object : RxSubscriber<String>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: String?) {
                    shareManager.shareLocalImageByType(data, channel, shareData)
                }

                override fun errorCall(error: RxException) {
                    ToastUtil.show(error.message)
                }
            })
        } else if ("weixin" == channel && "2" == shareData.mediaType) {
            val shareObservable = ProductShareService().createProductSharedWeChatMiniImage(context, productDetail, 0)
            if (shareObservable != null) {
                msubscribe(shareObservable, { Utils.dismissProgress() }, { d ->
                    val entity = ShareEntity()
                    entity.build(shareData)
                    if (FileUtils.isFileExist(d)) {
                        entity.iconUrl = d
                    }
                    shareManager.shareDataByType(channel, entity)
                }, { e ->
                    ToastUtil.show(e?.message)
                })
            }
        } else {
            shareManager.shareDataByType(channel, shareData)
        }
    }

    /**
     * 商品二维码
     */
    fun productQrCodeSharedByChannel(context: Context, channel: String, shareData: ShareEntity, position: Int, productDetail: ProductDetail, spm: String, spmPre: String) {
        // Returns no value. It records the QR scm for the channel, then generates the QR images
        // for the given dialog position.
        val clickScene = if (productDetail.isCashBack) "-rebate" else ""
        clickEvent("$spm.shareto$clickScene.$", ShareManager.getQrBiScmByType(channel), spmPre)

        Utils.showEmptyProgress(context)
        val service = ProductShareService()
        val observable = service.productQrCodeSharedByChannel(context, productDetail, channel, shareData, position)
        msubscribe(observable,
                {
                    Utils.dismissProgress()
                },
                { list ->
                    if (EmptyUtils.isEmpty(list)) {
                        return@msubscribe
                    }
                    if ("IMAGES" == channel) {
                        ToastUtil.show("图片已经保存到相册")
                    } else {
                        val shareManager = ShareManager(context as Activity)
                        shareManager.shareLocalImageByType(list!![0], channel, shareData)
                    }
                },
                { _ -> ToastUtil.show("图片生成失败") }
        )
    }

    /**
     * 拼二维码
     */
    internal fun pnQrCodeSharedByChannel(context: Context, channel: String, shareEntity: ShareEntity, position: Int,
                                         detailData: ProductDetailAndShareData, skuId: String, spm: String, spmPre: String) {
        // Returns silently when pnDetail is missing or no SKU resolves, and in both cases no
        // progress has been shown yet. The scm joins the QR code and product id, for example
        // "scm=<qr scm>|productId=123".
        val pnDetail = detailData.pnDetail ?: return
        val code = if (pnDetail.isCashBack()) "-rebate" else ""
        clickEvent("$spm.shareto$code.$", "scm=${ShareManager.getQrBiScmByType(channel)}|productId=${pnDetail.productId}", spmPre)

        //有sku的商品，需要二维码对应的商品
        var sku: SkuEntityData? = null
        if (EmptyUtils.isNotEmpty(skuId)) {
            sku = pnDetail.skus?.firstOrNull { skuId.equals(it.skuId, true) }
        }
        if (sku == null) {
            sku = pnDetail.minSkuForShare
        }
        sku ?: return

        Utils.showEmptyProgress(context)
        val service = ProductShareService()
        // The context must be an Activity here. The same cast value is reused for ShareManager
        // below.
        val observable = service.productQrCodeSharedByChannel(context as Activity, pnDetail, channel,
                shareEntity, position, sku)
        msubscribe(observable,
                {
                    Utils.dismissProgress()
                },
                { list ->
                    if (EmptyUtils.isEmpty(list)) {
                        return@msubscribe
                    }
                    if ("IMAGES" == channel) {
                        ToastUtil.show("图片已经保存到相册")
                    } else {
                        val shareManager = ShareManager(context)
                        shareManager.shareLocalImageByType(list!![0], channel, shareEntity)
                    }
                },
                { _ ->
                    ToastUtil.show("图片生成失败")
                }
        )
    }

    /**
     * 拼商品
     */
    private fun pnSharedByChannel(context: Context, channel: String, shareData: ShareEntity, detailData: ProductDetailAndShareData,
                                  skuId: String, spm: String, spmPre: String) {
        val cashBack = if (isCashBack(detailData)) "-rebate" else ""
        clickEvent("$spm.shareto$cashBack.$", ShareManager.getBiScmByType(channel), spmPre)

        // Unlike productSharedByChannel, the link channel always stops here. With an empty URL
        // nothing is copied or shared.
        if ("link" == channel) {
            if (StringUtil.isNotEmpty(shareData.shareURL)) {
                Utils.clipCopyText(shareData.shareURL)
                ToastUtil.show("链接已复制到粘贴板")
            }
            return
        }

        // ShareManager is built before the pnDetail and SKU checks, which can still return without
        // sharing.
        val shareManager = ShareManager(context as Activity?)
        val pnDetail = detailData.pnDetail ?: return

        //有sku的商品，需要二维码对应的商品
        var sku: SkuEntityData? = null
        if (EmptyUtils.isNotEmpty(skuId)) {
            sku = pnDetail.skus?.firstOrNull { skuId.equals(it.skuId, true) }
        }
        if (sku == null) {
            sku = pnDetail.minSkuForShare
        }
        sku ?: return

        if ("timeline" == channel) {
            Utils.showEmptyProgress(context)
            // Timeline uses the pn-specific image generator for the chosen SKU. Errors here show
            // apiMessage rather than message.
            val shareObservable = ProductShareService().createProductNirvanaSharedImage(context, pnDetail, sku, shareData, 0)
            if (shareObservable != null) {
                msubscribe(shareObservable,
                        {
                            Utils.dismissProgress()
                        },
                        { d ->
                            shareManager.shareLocalImageByType(d, channel, shareData)
                        },
                        { e ->
                            ToastUtil.show(e?.apiMessage)
                        }
                )
            }

        } else if ("weixin" == channel && "2" == shareData.mediaType) {
            Utils.showEmptyProgress(context)
            // This is the SKU-aware variant of the mini-program image. The icon swap works as in
            // productSharedByChannel.
            msubscribe(ProductShareService().createProductSharedWeChatMiniImage(context as Activity?, pnDetail, sku, 0),
                    {
                        Utils.dismissProgress()
                    },
                    { d ->
                        val entity = ShareEntity()
                        entity.build(shareData)
                        if (FileUtils.isFileExist(d)) {
                            entity.iconUrl = d
                        }
                        shareManager.shareDataByType(channel, entity)
                    },
                    { e ->
                        ToastUtil.show(e?.apiMessage)
                    }
            )
        } else {
            shareManager.shareDataByType(channel, shareData)
        }
    }

    /**
     * A thin pass-through used by the channel methods and the QR popup. The share dialog's own
     * events call BiFormatBuilder directly, and its cancel event omits spmPre.
     */
    internal fun clickEvent(spm: String, scm: String, spmPre: String) {
        BiFormatBuilder.biRecordClick(spm, scm, spmPre)
    }
}
