/*
 * Holds the live module's process-wide settings: the client type, the follow flag and the callback
 * object the module uses for everything app-specific. Until init is called, the client type is 1
 * and the callbacks are AppCallBack, which answers from this app's settings, hosts, Glide, photo
 * upload, share and router. init replaces both at once. Callers reach the callbacks through call()
 * each time, so a later init takes effect for every later call.
 */
package com.renvazo.live

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.ImageView

import cn.cyrilin.base.net.service.PhotoUploadService
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.utils.glide.GlideCircleTransform
import cn.cyrilin.base.utils.glide.GlideRoundTransform

import com.bumptech.glide.Glide
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.base.toast.ToastUtil
import com.renvazo.callback.HApiCallback
import com.renvazo.rx.RxException
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.host.HostConfig
import com.renvazo.share.ShareManager
import com.renvazo.share.model.ShareInfo

import retrofit.RetrofitError
import retrofit.client.Response

import java.util.WeakHashMap

/**
 * The live module's entry: which side this app is (1 the viewer, 2 the anchor), whether the
 * viewer follows the anchor of the open room, and the app's answers to what the module asks
 * ([call]); [init] hands in another holder's answers.
 */
object LiveKit {
    /**
     * Exposed as a plain Java field, read and written directly with no guard.
     */
    @JvmField
    var isFollow = false

    private var clientType = 1
    private var callBack: LiveKitCallBack = AppCallBack()

    /**
     * clientType is not checked; any value is kept as given.
     */
    @JvmStatic
    fun init(clientType: Int, callBack: LiveKitCallBack) {
        this.clientType = clientType
        this.callBack = callBack
    }

    @JvmStatic
    fun getClientType(): Int = clientType

    @JvmStatic
    fun call(): LiveKitCallBack = callBack

    /** This app's answers: its signed-in user, its hosts, Glide, its photo upload and share. */
    private class AppCallBack : LiveKitCallBack {
        /**
         * Holds at most one dialog per activity; the weak keys do not keep a finished activity
         * alive.
         */
        private val loadings = WeakHashMap<Activity, ProgressDialog>()

        override fun getId(def: String): String = Settings.getUserId() ?: def

        override fun getUserNick(): String = Settings.getUsername() ?: ""

        override val quickInput: List<String?>? = listOf("主播好", "怎么预约", "多少钱")

        override fun getHost(key: String): String {
            // "h5" is looked up as "h5-m", and any key with no configured host falls back to the
            // "h5-m" host.
            val host = HostConfig.get(if (key == "h5") "h5-m" else key) ?: HostConfig.get("h5-m")
            // Trailing slashes are stripped. Only "nekhbet" then gains "/gateway/", so "host/"
            // gives "host/gateway/", while other keys give "host".
            return if (key == "nekhbet") host.trimEnd('/') + "/gateway/" else host.trimEnd('/')
        }

        override fun getDeviceId(): String = Utils.getDeviceId() ?: ""

        override fun showToast(text: String?) {
            ToastUtil.show(text)
        }

        override fun showLoading(activity: Activity) {
            // Skips an activity that is finishing or already shows a dialog, so repeated calls do
            // not stack dialogs. The dialog is indeterminate and the user cannot cancel it.
            if (activity.isFinishing || loadings.containsKey(activity)) return
            loadings[activity] = ProgressDialog.show(activity, null, "加载中...", true, false)
        }

        override fun dismissLoading(activity: Activity) {
            loadings.remove(activity)?.dismiss()
        }

        override fun loadWithCorner(context: Context, url: String?, imageView: ImageView, radiusPx: Int) {
            // The radius arrives in pixels and is divided by the density before the transform; for
            // example, 24 px at density 3.0 gives 8.
            val dp = radiusPx / context.resources.displayMetrics.density
            Glide.with(context).load(url).transform(GlideRoundTransform(dp)).into(imageView)
        }

        override fun loadCircleCrop(context: Context, url: String?, imageView: ImageView) {
            Glide.with(context).load(url).transform(GlideCircleTransform(context)).into(imageView)
        }

        override fun choosePhoto(activity: Activity) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            // The three steps chain through the activity's results. The pick returns under
            // choosePhotoCode() and its data goes to doCropPhoto. The crop then returns under
            // doCropPhotoCode() with the bitmap that uploadPhoto reads.
            activity.startActivityForResult(intent, choosePhotoCode())
        }

        override fun choosePhotoCode(): Int = 0x1301

        override fun doCropPhoto(activity: Activity, data: Intent?) {
            // Without a picked image URI, no crop is started.
            val uri = data?.data ?: return
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(uri, "image/*")
            // Asks the crop screen for a 1:1 square scaled to 600 by 600, and, through
            // return-data, for the bitmap itself in the result's "data" extra.
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", 600)
            intent.putExtra("outputY", 600)
            intent.putExtra("return-data", true)
            activity.startActivityForResult(intent, doCropPhotoCode())
        }

        override fun doCropPhotoCode(): Int = 0x1302

        override fun uploadPhoto(activity: Activity, data: Intent?, call: (String) -> Unit) {
            // Reads the bitmap from the crop result's "data" extra. A missing bitmap, an empty
            // returned URL or a failed upload each end in the failure toast, and call is not
            // invoked.
            val bitmap = data?.extras?.get("data") as Bitmap?
            if (bitmap == null) {
                showToast("图片上传失败")
                return
            }
            PhotoUploadService().uploadImg(activity, bitmap, object : PhotoUploadService.PhotoUploadCallback {
                override fun success(url: String?, response: Response?) {
                    if (url.isNullOrEmpty()) showToast("图片上传失败") else call(url)
                }

                override fun failure(error: RetrofitError?) {
                    showToast("图片上传失败")
                }
            })
        }

        override fun share(channel: Int, activity: Activity, url: String, title: String, desc: String, image: String) {
            val info = ShareInfo()
            info.setShareUrl(url)
            info.setTitle(title)
            info.setDescription(desc)
            info.setImageUrl(image)
            val manager = ShareManager(activity, info)
            // Channels 2, 3 and 4 open one target directly; 1 and any other value open the share
            // sheet anchored on the activity's decor view.
            when (channel) {
                2 -> manager.jumpShareByType(ShareManager.WEIXIN)
                3 -> manager.jumpShareByType(ShareManager.TIMELINE)
                4 -> manager.jumpShareByType(ShareManager.WEIBO)
                else -> manager.share(activity.window.decorView)
            }
        }

        /**
         * Both product-management entries only show a toast; no screen is opened.
         */
        override fun goLiveProductManage() {
            showToast("请在美业师端管理直播商品")
        }

        override fun goAddProduct() {
            showToast("请在美业师端添加直播商品")
        }

        override fun bi(event: String, json: String?) {
            BiFormatBuilder.biCommonClick(event, json)
        }

        override fun directProductAddCart(context: Context, productId: String, skuId: String) {
            // Routes the add-to-cart action with the SKU in a one-element list. Success and API
            // failure both end in a toast, and the failure toast carries the API's message.
            HRouter.action(Utils.action("action/shopping/cart/add"), arrayOf<Any>(listOf(skuId), 1), object : HApiCallback<Int>() {
                override fun apiOk(skuAmount: Int) {
                    showToast("添加成功")
                }

                override fun apiFailure(exception: RxException) {
                    showToast(exception.apiMessage)
                }
            })
        }

        override fun showProductAddCart(context: Context, productId: String) {
            val args = mutableMapOf<String, Any?>("context" to context, "productId" to productId, "type" to 5)
            // Opens the SKU dialog through the router; only ok shows a toast, while start,
            // complete and failure do nothing.
            HRouter.action(Utils.action("action/product/sku/dialog/"), args, object : HCallback<String> {
                override fun start() {
                }

                override fun complete() {
                }

                override fun failure(throwable: Throwable?) {
                }

                override fun ok(skuId: String?, data: Any?) {
                    showToast("添加成功")
                }
            })
        }

        override fun startProductDetail(context: Context, productId: String) {
            JumpUtil.startProductDetail(context, productId)
        }
    }
}
