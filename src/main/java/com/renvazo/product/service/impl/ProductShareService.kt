/*
 * Renders product share cards off-screen and saves them as PNG files, emitting each file path
 * through RxJava 1 observables. Every create method builds a share view on the main thread and
 * waits for the view's ICallback, which signals that its data is in place. It then flatMaps into a
 * save step that measures, lays out and draws the view into a bitmap. Poster images go to the
 * SD-card media folder and trigger a media-scanner broadcast, while WeChat mini-program thumbnails
 * use a fixed 210x168 dp size and the cache directory. The channel methods start one image
 * observable per position and zip the resulting paths into a single list.
 */
package com.renvazo.product.service.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.FileUtils
import cn.cyrilin.base.utils.ImageUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.callback.ICallback
import com.renvazo.product.widget.ProductShareImageView
import com.renvazo.product.widget.ProductShareWeChatMiniImageView
import com.renvazo.rx.RxException
import com.renvazo.rx.RxUtil
import com.renvazo.share.model.ShareEntity

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.FuncN

/**
 * 商品分享的图片。
 */
class ProductShareService {

    /**
     * 返回字符串是图片的路径。
     */
    fun createProductSharedImage(context: Context, productDetail: ProductDetail, shareData: ShareEntity, position: Int): Observable<String> {
        // 图片的宽度。
        val picSize = DeviceUtil.getScreenWidth() * 4 / 5

        // The source emits only when the view calls back, and it never emits if onCall is not
        // invoked. The view is built on the main thread because subscribeOn schedules the creation
        // block there. For a 1080 px wide screen, picSize is 1080 * 4 / 5 = 864 px.
        return Observable.unsafeCreate<ProductShareImageView> { subscribe ->
            val shareImageView = ProductShareImageView(context)
            // The QR code encodes qrUrl when it is non-empty; otherwise it falls back to shareURL.
            shareImageView.setProductDetail(productDetail, if (StringUtil.isEmpty(shareData.qrUrl)) shareData.shareURL else shareData.qrUrl, position, picSize, object : ICallback {
                override fun onCall() {
                    subscribe.onNext(shareImageView)
                    subscribe.onCompleted()
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()).flatMap { shareImageView -> saveViewToImage(context, shareImageView, picSize) }.compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * For the "IMAGES" channel, one image is built for every entry in largePics, using each index
     * as the position. Any other channel builds a single image for the given position.
     */
    fun productQrCodeSharedByChannel(context: Context, productDetail: ProductDetail, channel: String, shareData: ShareEntity, position: Int): Observable<List<String>> {
        val largePics = productDetail.largePics

        val list = ArrayList<Observable<String>>()
        if (channel == "IMAGES") {
            // When largePics is empty, the range 0..-1 is empty and no image observables are
            // added.
            for (i in 0..largePics.size - 1) {
                val t = createProductSharedImage(context, productDetail, shareData, i)
                list.add(t)
            }
        } else {
            val t = createProductSharedImage(context, productDetail, shareData, position)
            list.add(t)
        }

        // zip waits until every image observable has emitted, so an error from any single image
        // fails the whole list. Paths are combined in the same order the observables were added,
        // which is position order.
        return Observable.zip(list, object : FuncN<ArrayList<String>> {
            override fun call(vararg os: Any): ArrayList<String>? {
                if (os == null || os.size == 0) {
                    return null
                }
                // Only String results are collected; any other value is skipped.
                val paths = ArrayList<String>()
                for (o in os) {
                    if (o != null && o is String) {
                        paths.add(o)
                    }
                }
                return paths
            }
        }).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Produces a bitmap whose width is fixed at picWidth and whose height is whatever the view
     * measures with no height limit. The capture goes through the view's drawing cache.
     */
    internal fun getBitmapFromView(view: View, picWidth: Int): Bitmap? {
        try {
            view.isDrawingCacheEnabled = true
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val widthSpec2 = View.MeasureSpec.makeMeasureSpec(picWidth, View.MeasureSpec.EXACTLY)
            // Despite the variable names, the EXACTLY spec is passed as the width and the
            // UNSPECIFIED spec as the height, so the view chooses its own full height.
            view.measure(widthSpec2, widthSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // The bitmap is created from the cache while the cache is still enabled, which is why
            // caching is turned off only afterwards.
            val bitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false
            return bitmap
        } catch (e: Exception) {
            // Any exception during measure, layout or capture is logged, and the method returns
            // null.
            LogUtils.e(e.message)
        }
        return null
    }

    /***
     * Use the view data to create a bitmap image.
     * @param view Data source view.
     * *
     * @param widthSize The expect width of the bitmap width.
     * *
     * @param heightSize The expected height of the bitmap.
     * *
     * @return The bitmap.
     */
    private fun getBitmapFromView(view: View, widthSize: Int, heightSize: Int): Bitmap? {
        // Both dimensions are forced to exact sizes, so the output is exactly widthSize by
        // heightSize regardless of the view's content.
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // 背景色为白色
            canvas.drawColor(Color.WHITE)
            // The view draws over the white fill, so any transparent areas come out white in the
            // saved PNG.
            view.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }

        return null
    }

    fun createProductNirvanaSharedImage(context: Context, pnDetail: ProductNirvanaDetailData,
                                        skuData: SkuEntityData,
                                        shareData: ShareEntity,
                                        position: Int): Observable<String>? {
        // The width is the screen width minus 60 dp. For example, on a 1080 px screen at density
        // 3, that is 1080 - 180 = 900 px.
        val picWidth = DeviceUtil.getScreenWidth() - Utils.dip2px(60)
        return Observable.unsafeCreate<ProductShareImageView> { subscribe ->
            val shareImageView = ProductShareImageView(context)
            // This overload passes the SKU data to the view, and the QR target follows the same
            // qrUrl-or-shareURL rule.
            shareImageView.setProductDetail(pnDetail, skuData, if (StringUtil.isEmpty(shareData.qrUrl)) shareData.shareURL else shareData.qrUrl, position, picWidth, object : ICallback {
                override fun onCall() {
                    subscribe.onNext(shareImageView)
                    subscribe.onCompleted()
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()).flatMap({ shareImageView -> saveViewToImage(context, shareImageView, picWidth) }).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Captures the share view at the given width, writes it as a PNG, and emits the saved path.
     */
    private fun saveViewToImage(context: Context, shareImageView: ProductShareImageView, picWidth: Int): Observable<String> {

        return Observable.unsafeCreate<String> { subscribe ->

            val bitmap = getBitmapFromView(shareImageView, picWidth)
            var imagePath = ""
            if (bitmap != null) {
                // The bitmap is recycled right after writing, because only the file is used from
                // this point on.
                imagePath = ImageUtils.saveBitmapToFilePng(FileUtils.getSDCardMediaFolder()!!, bitmap)
                bitmap!!.recycle()
            }

            // 通知媒体库更新分享的图片
            if (FileUtils.isFileExist(imagePath)) {
                LogUtils.i("图片保存成功：" + imagePath)
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath));
                context.sendBroadcast(intent)
                subscribe.onNext(imagePath)
            } else {
                subscribe.onError(RxException("图片生成失败"))
            }

            subscribe.onCompleted()
        }
    }

    /**
     * This is the Activity overload for ProductNirvanaDetailData. A null coverList counts as zero
     * images, and each image is built by the SKU-aware createProductSharedImage.
     */
    fun productQrCodeSharedByChannel(context: Activity, productDetail: ProductNirvanaDetailData, channel: String, shareEntity: ShareEntity, position: Int, skuEntity: SkuEntityData): Observable<List<String>> {
        val coverList = productDetail.coverList

        val list = ArrayList<Observable<String>>()
        if (channel == "IMAGES") {
            val length = coverList?.size ?: 0
            for (i in 0..length - 1) {
                val t = createProductSharedImage(context, productDetail, skuEntity, shareEntity, i)
                list.add(t)
            }
        } else {
            val t = createProductSharedImage(context, productDetail, skuEntity, shareEntity, position)
            list.add(t)
        }

        // The same zip rules apply: all images must succeed, and the paths keep position order.
        return Observable.zip(list, object : FuncN<ArrayList<String>> {
            override fun call(vararg os: Any): ArrayList<String>? {
                if (os == null || os.size == 0) {
                    return null
                }
                val paths = ArrayList<String>()
                for (o in os) {
                    if (o != null && o is String) {
                        paths.add(o)
                    }
                }
                return paths
            }
        }).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Builds the same card as createProductNirvanaSharedImage with the same 60 dp margin, but its
     * return type is non-null.
     */
    fun createProductSharedImage(context: Context, productDetail: ProductNirvanaDetailData, skuEntity: SkuEntityData, shareData: ShareEntity, position: Int): Observable<String> {
        val picWidth = DeviceUtil.getScreenWidth() - Utils.dip2px(60)
        return Observable.unsafeCreate<ProductShareImageView> { subscribe ->
            val shareImageView = ProductShareImageView(context)
            shareImageView.setProductDetail(productDetail, skuEntity, if (StringUtil.isEmpty(shareData.qrUrl)) shareData.shareURL else shareData.qrUrl, position, picWidth, object : ICallback {
                override fun onCall() {
                    subscribe.onNext(shareImageView)
                    subscribe.onCompleted()
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()).flatMap { shareImageView -> saveViewToImage(context, shareImageView, picWidth) }.compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Builds the WeChat mini-program thumbnail view from the detail, SKU and position. Once the
     * view calls back, it is captured at a fixed size by createBitmapByView.
     */
    fun createProductSharedWeChatMiniImage(context: Activity?, pnDetail: ProductNirvanaDetailData, skuData: SkuEntityData, position: Int): Observable<String?> {
        return Observable.unsafeCreate<ProductShareWeChatMiniImageView> { subscribe ->
            val shareImageView = ProductShareWeChatMiniImageView(context)
            shareImageView.setDetail(pnDetail, skuData, position, object : ICallback {
                override fun onCall() {
                    subscribe.onNext(shareImageView)
                    subscribe.onCompleted()
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()).flatMap { shareImageView -> createBitmapByView(shareImageView) }.compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * This overload takes a plain ProductDetail without SKU data and otherwise follows the same
     * create, wait for callback, then capture path.
     */
    fun createProductSharedWeChatMiniImage(context: Activity, detail: ProductDetail, position: Int): Observable<String>? {
        return Observable.unsafeCreate<ProductShareWeChatMiniImageView> { subscribe ->
            val shareImageView = ProductShareWeChatMiniImageView(context)
            shareImageView.setDetail(detail, position, object : ICallback {
                override fun onCall() {
                    subscribe.onNext(shareImageView)
                    subscribe.onCompleted()
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()).flatMap { shareImageView -> createBitmapByView(shareImageView) }.compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Draws the view into a fixed 210x168 dp bitmap and writes it to the cache directory. No media
     * scan is sent for this file.
     */
    private fun createBitmapByView(shareImageView: ProductShareWeChatMiniImageView): Observable<String> {
        return Observable.unsafeCreate<String> { subscribe ->
            val bitmap = getBitmapFromView(shareImageView, Utils.dip2px(210), Utils.dip2px(168))
            if (bitmap != null) {
                val imagePath = ImageUtils.saveBitmapToFilePng(FileUtils.getCacheDir(), bitmap)
                if (FileUtils.isFileExist(imagePath)) {
                    subscribe.onNext(imagePath)
                } else {
                    subscribe.onError(RxException("图片生成失败"))
                }
            } else {
                // A failed capture and a missing file both raise the same RxException.
                subscribe.onError(RxException("图片生成失败"))
            }
            subscribe.onCompleted()
        }
    }

}
