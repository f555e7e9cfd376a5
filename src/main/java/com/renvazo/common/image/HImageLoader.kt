/*
 * Wraps Glide 3 image loading behind static entry points that turn a url, a drawable id or a file
 * into an image in an ImageView, or into a Bitmap passed to a callback. Most ImageView overloads
 * funnel into the private load, which builds a RequestOptions through getGlideRequestOptions and
 * hands it to loadOptions; loadOptions picks the model, starts the Glide request, applies the
 * options and calls into. The shape is chosen by roundDp: a positive value adds a rounded-corner
 * transform, zero adds CircleCrop, and a negative value adds none. Each entry point asks
 * isActivityDestroyed before starting any request, so a null context or a finishing or destroyed
 * Activity turns the call into a no-op, or into a null callback for loadBitmap.
 */
package com.renvazo.common.image

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.glide.GlideRoundTransform
import cn.cyrilin.base.utils.glide.RotateTransformation
import com.bumptech.glide.BitmapRequestBuilder
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * Holds no state of its own; all behaviour lives in the companion object and the two nested
 * helpers.
 */
class HImageLoader {

    /**
     * The options of one request (Glide 3 has no RequestOptions): each call records its setting,
     * applyTo hands them to the request builder. Shape transforms run after the centerCrop.
     */
    class RequestOptions {
        /**
         * Zero or false means unset, and applyTo skips unset values so the builder keeps its own
         * defaults.
         */
        private var centerCrop = false
        private var overrideWidth = 0
        private var overrideHeight = 0
        private var placeRes = 0
        private var errorRes = 0
        /**
         * Caller transforms, kept in insertion order; applyTo runs them after CenterCrop when
         * centerCrop was set.
         */
        private val transforms = ArrayList<Transformation<Bitmap>>()

        fun centerCrop(): RequestOptions { centerCrop = true; return this }
        fun override(width: Int, height: Int): RequestOptions { overrideWidth = width; overrideHeight = height; return this }
        fun placeholder(res: Int): RequestOptions { placeRes = res; return this }
        fun error(res: Int): RequestOptions { errorRes = res; return this }
        /**
         * Appends rather than replaces, so calling it twice with the same transform makes it run
         * twice.
         */
        fun transform(t: Transformation<Bitmap>): RequestOptions { transforms.add(t); return this }

        fun <M> applyTo(context: Context, builder: DrawableRequestBuilder<M>): DrawableRequestBuilder<M> {
            var b = builder
            // Only the width is tested, so the height is passed on exactly as recorded.
            if (overrideWidth > 0) b = b.override(overrideWidth, overrideHeight)
            if (placeRes != 0) b = b.placeholder(placeRes)
            if (errorRes != 0) b = b.error(errorRes)
            val all = ArrayList<Transformation<Bitmap>>()
            if (centerCrop) all.add(CenterCrop(context))
            all.addAll(transforms)
            // All transforms go into a single call so the list order is the order they run, for
            // example CenterCrop and then a circle crop.
            if (all.isNotEmpty()) b = b.bitmapTransform(*all.toTypedArray())
            return b
        }
    }

    /** Crops the bitmap to the largest centred circle (Glide 3 has no CircleCrop). */
    class CircleCrop(context: Context) : BitmapTransformation(context) {
        /**
         * The output size follows the source bitmap, not outWidth or outHeight.
         */
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // The side length is the shorter edge. For a 200x100 bitmap, size is 100, x is 50 and
            // y is 0, so the middle 100x100 square is kept.
            val size = Math.min(toTransform.width, toTransform.height)
            val x = (toTransform.width - size) / 2
            val y = (toTransform.height - size) / 2
            // Reuses a pooled square bitmap when one is available and allocates a new one
            // otherwise, because the pool can return null.
            val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(result)
            val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
            paint.shader = android.graphics.BitmapShader(toTransform, android.graphics.Shader.TileMode.CLAMP,
                android.graphics.Shader.TileMode.CLAMP).apply {
                // Shifting the shader by the crop offset moves the centred square to the canvas
                // origin, so the circle samples the middle of the source.
                setLocalMatrix(android.graphics.Matrix().apply { setTranslate(-x.toFloat(), -y.toFloat()) })
            }
            val r = size / 2f
            // Only pixels inside the circle of radius size/2 are painted, and
            // Paint.ANTI_ALIAS_FLAG smooths its edge.
            canvas.drawCircle(r, r, r, paint)
            return result
        }

        /**
         * Glide 3 uses this id as part of the cache key for results produced by this transform.
         */
        override fun getId(): String = "com.renvazo.common.image.HImageLoader.CircleCrop"
    }

    companion object {
        @SuppressLint("CheckResult")
        @JvmStatic
        private fun getGlideRequestOptions(
            centerCrop: Boolean = false,
            @DrawableRes placeRes: Int = 0,
            @DrawableRes errorRes: Int = 0,
            overrideSize:Int = 0,
            roundDp: Float = -1f,
            context: Context? = null): RequestOptions {
            val option = RequestOptions()

            // Flags that are false or zero leave the matching option unset, so callers pass 0 to
            // mean no placeholder, no error image or no override.
            if (centerCrop) {
                option.centerCrop()
            }
            if (overrideSize > 0){
                // The same value is used for both sides, so overrideSize 300 requests a 300x300
                // result.
                option.override(overrideSize,overrideSize)
            }
            if (placeRes > 0) {
                option.placeholder(placeRes)
            }
            if (errorRes > 0) {
                option.error(errorRes)
            }

            // roundDp > 0: rounded corners, 0: circle, < 0: no shape transform
            if (roundDp >= 0) {
                if (roundDp > 0) {
                    option.transform(GlideRoundTransform(roundDp))
                } else {
                    // CircleCrop needs a Context; without one, the instance returned by
                    // BaseApplication.getInstance() is used.
                    option.transform(CircleCrop(context ?: cn.cyrilin.base.BaseApplication.getInstance()))
                }
            }
            return option
        }

        @JvmStatic
        private fun loadOptions(context: Context?, url: String?, resourceId: Int?, file: File?, options: RequestOptions, imageView: ImageView?) {
            // Returning early here means no request is started and the view keeps whatever it
            // already shows.
            if (isActivityDestroyed(context) || imageView == null) return
            try {
                // The model is picked by priority: a non-null file, then a non-empty url, then the
                // resource id. For example, url "" with resourceId 5 loads resource 5.
                val path = if (file != null){
                    file
                }else{
                    if (TextUtils.isEmpty(url)) resourceId else url
                }

                // The context is non-null at this point because isActivityDestroyed returns true
                // for null.
                options.applyTo(context!!, Glide.with(context).load(path))
                    .into(imageView)
            } catch (e: Exception) {
                // Any exception thrown while building or starting the request is printed and
                // dropped, and the caller is not told.
                e.printStackTrace()
            }
        }

        private fun load(
            context: Context?,
            url: String?,
            resourceId: Int?,
            centerCrop: Boolean = false,
            @DrawableRes placeRes: Int = 0,
            @DrawableRes errorRes: Int = 0,
            overrideSize:Int = 0,
            roundDp: Number = -1,
            imageView: ImageView?) {

            // roundDp arrives as any Number and is converted to Float, so an Int 8 becomes 8f for
            // the rounded-corner transform.
            loadOptions(context, url, resourceId, null, getGlideRequestOptions(
                centerCrop = centerCrop, placeRes = placeRes, errorRes = errorRes,overrideSize = overrideSize, roundDp = roundDp.toFloat(), context = context), imageView)
        }

        @JvmStatic
        fun load(context: Context?, url: String?, centerCrop: Boolean, placeRes: Int, overrideSize: Int, imageView: ImageView?) {
            // The placeholder also serves as the error image, no shape transform is added, and the
            // resource id is 0, so the url is the model whenever it is non-empty.
            load(context, url, resourceId = 0, centerCrop = centerCrop, placeRes = placeRes, errorRes = placeRes, overrideSize = overrideSize, roundDp = -1, imageView = imageView)
        }

        @JvmStatic
        fun load(context: Context?, url: String?, centerCrop: Boolean, placeRes: Int, imageView: ImageView?) {
            load(context, url, centerCrop, placeRes, 0, imageView)
        }

        @JvmStatic
        fun load(context: Context?, url: String?, centerCrop: Boolean, imageView: ImageView?) {
            load(context, url, centerCrop, 0, 0, imageView)
        }

        @JvmStatic
        fun load(context: Context?, url: String?, placeholderId: Int, imageView: ImageView?) {
            load(context, url, false, placeholderId, imageView)
        }

        @JvmStatic
        fun load(context: Context?, url: String?, imageView: ImageView?) {
            // The shortest overload uses R.drawable.icon_empty_image as both placeholder and error
            // image, without centerCrop.
            load(context, url, R.drawable.icon_empty_image, imageView)
        }

        @JvmStatic
        fun loadRound(context: Context?, resourceId: Int?, roundDp: Number, imageView: ImageView?) {
            // The empty url makes loadOptions fall through to the resource id; this overload sets
            // no placeholder, error image or centerCrop.
            load(context, "", resourceId, centerCrop = false, placeRes = 0, errorRes = 0, overrideSize = 0, roundDp = roundDp, imageView = imageView)
        }

        @JvmStatic
        fun loadRound(context: Context?, url: String?, placeHolder: Int, roundDp: Number, imageView: ImageView?) {
            // centerCrop is set, so the image is cropped to the view before the corners are
            // rounded.
            load(context, url, 0, centerCrop = true, placeRes = placeHolder, errorRes = placeHolder, roundDp = roundDp, imageView = imageView)
        }

        @JvmStatic
        fun loadCircle(context: Context?, url: String?, placeHolder: Int, imageView: ImageView?) {

            // roundDp 0 selects CircleCrop in getGlideRequestOptions.
            load(context, url, 0, centerCrop = false, placeRes = placeHolder, errorRes = placeHolder, overrideSize = 0, roundDp = 0, imageView = imageView)
        }

        @JvmStatic
        fun loadCircle(context: Context?, res: Int, imageView: ImageView?) {

            load(context, "", res, centerCrop = false, placeRes = 0, errorRes = 0, overrideSize = 0, roundDp = 0, imageView = imageView)
        }

        @JvmStatic
        fun loadRotate(context: Context?, url: String?, placeHolder: Int, path: String, imageView: ImageView?) {
            // This builds centerCrop plus a placeholder and error image, with no shape transform
            // because roundDp keeps its default of -1.
            val options = getGlideRequestOptions(true, placeHolder, placeHolder)

            // Appended after CenterCrop, so the rotation runs on the already-cropped bitmap.
            options.transform(RotateTransformation(context, path))

            loadOptions(context, url, 0, null, options, imageView)


        }

        @JvmStatic
        fun load(context: Context?, resourceId: Int?, imageView: ImageView?) {
            load(context, "", resourceId, centerCrop = false, placeRes = 0, errorRes = 0, overrideSize = 0, roundDp = -1, imageView = imageView)
        }

        @JvmStatic
        fun loadFile(context: Context?, path: String?, imageView: ImageView?) {
            // A placeholder and override of 0 mean neither is applied.
            loadFile(context, path, 0, 0, imageView)
        }

        @JvmStatic
        private fun loadFile(context: Context?, path: String?, placeRes: Int ,overrideSize: Int, imageView: ImageView?) {
            val options = getGlideRequestOptions(
                false, placeRes, placeRes, overrideSize, -1f)

            // The File always takes priority, so the empty url and 0 id stand in only for a null
            // path.
            loadOptions(context, "", 0, path?.let { File(it) }, options, imageView)
        }


        @JvmStatic
        fun loadOnListener(context: Context?, url: String?, placeholderId: Int, imageView: ImageView?, fail: (() -> Unit)) {
            // This does not go through loadOptions, so a null or empty url is passed to Glide as
            // it is, with no fallback to a resource id.
            if (isActivityDestroyed(context) || imageView == null) return

            RequestOptions().centerCrop().placeholder(placeholderId).error(placeholderId)
                .applyTo(context!!, Glide.with(context).load(url))
                .listener(object : RequestListener<String?, GlideDrawable> {
                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide deliver the drawable to the ImageView as
                        // usual.
                        return false
                    }

                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {

                        // Posting to the view runs fail on its UI thread after the current work
                        // finishes. Returning false still lets Glide show the error image.
                        imageView.post {
                            fail.invoke()
                        }

                        return false
                    }
                }).into(imageView)
        }

        @JvmStatic
        fun loadBitmap(context: Context?, url: String?, call: (Bitmap?) -> Unit) {
            loadBitmap(context, url, 0, call)
        }


        @SuppressLint("CheckResult")
        @JvmStatic
        fun loadBitmap(context: Context?, url: String?, placeholderId: Int, call: (Bitmap?) -> Unit) {
            // A destroyed or null context still answers the callback, with null, so callers always
            // get exactly one reply.
            if (isActivityDestroyed(context)) {
                call.invoke(null)
                return
            }
            var request: BitmapRequestBuilder<String, Bitmap> = Glide.with(context!!)
                .load(url)
                .asBitmap()
            if (placeholderId > 0)
                // Placeholder and error image are set only for a positive id; they go to the
                // SimpleTarget's callbacks rather than to any view.
                request = request.placeholder(placeholderId).error(placeholderId)


            request
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                        call.invoke(resource)
                    }

                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        // Callers must handle null, which stands for both a failed load and a
                        // destroyed context.
                        call.invoke(null)
                    }
                })
        }

        @SuppressLint("CheckResult")
        @JvmStatic
        fun loadDontAnimate(context: Context?, url: String?, placeholderId: Int, imageView: ImageView?) {
            // Delegates to the plain url load: the placeholder is also the error image, and no
            // centerCrop or shape transform is used.
            load(context, url, placeholderId, imageView)
        }

        @JvmStatic
        fun loadDontAnimate(context: Context?, url: String?, imageView: ImageView?) {
            // With placeholder 0, neither placeholder nor error image is set, because
            // getGlideRequestOptions checks for a positive id.
            loadDontAnimate(context, url, 0, imageView)
        }

        private fun isFragmentV4Destroyed(context: Fragment?): Boolean {
            if (context == null) return true

            // A fragment that has no context or no activity is treated as destroyed.
            if (context.context == null || context.activity == null) {
                return true
            }

            val activity = context.activity!!
            // Otherwise the answer depends on the host activity.
            return isActivityDestroyed(activity)
        }

        private fun isFragmentDestroyed(context: android.app.Fragment?): Boolean {
            if (context == null) return true

            if (context.activity == null) {
                return true
            }

            val activity = context.activity!!

            return isActivityDestroyed(activity)
        }

        private fun isActivityDestroyed(context: Context?): Boolean {
            // A null context counts as destroyed, which is what allows callers to use context!!
            // once this returns false.
            if (context == null) return true

            if (context is Fragment && isFragmentV4Destroyed(context)) {
                return true
            }

            if (context is android.app.Fragment && isFragmentDestroyed(context)) {
                return true
            }

            if (context is Activity) {
                val activity = context as Activity?
                if (activity!!.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                    return true
                }
            }

            if (context is FragmentActivity) {
                val activity = context as FragmentActivity?
                if (activity!!.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                    return true
                }
            }
            // Any other context, such as an application context, is treated as alive, so requests
            // go ahead.
            return false
        }

        @JvmStatic
        fun resumeRequests(context: Context?) {
            if (isActivityDestroyed(context)) return
            // Affects only the requests tracked by the RequestManager that Glide.with returns for
            // this context; it restarts what pauseRequests stopped.
            Glide.with(context!!).resumeRequests()
        }

        @JvmStatic
        fun pauseRequests(context: Context) {
            if (isActivityDestroyed(context)) return
            // Paused requests stay queued until resumeRequests is called with the same context.
            Glide.with(context!!).pauseRequests()
        }

        @JvmStatic
        fun preload(context: Context, url: String?) {
            // Nothing is shown after this call; a later load of the same url can be answered from
            // the cache instead of the network.
            if (isActivityDestroyed(context)) return
            // RESULT caches only the decoded, transformed result on disk.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).preload()
        }
    }
}
