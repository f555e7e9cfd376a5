/*
 * Loads a remote image, or downloads a file, into the host ImageView through Glide and reports the
 * outcome to optional success and fail listeners. Callers hand over a URL or an IMImageViewConfig
 * through setImageUrl, which first checks whether the request repeats the current one.
 * loadImageIfNecessary then builds a GIF, bitmap, generic drawable or download-only request from
 * the config's imageType. The mState field guards the flow: the Glide callbacks only change it and
 * notify while it is still S_LOADING, so a release in between silences a late result. A separate
 * mScrollState, driven by pause, release, restore and resume, records whether the view is showing,
 * and resume reloads only after a release.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.glide.Glide;
import com.alibaba.glide.RequestBuilder;
import com.alibaba.glide.load.DataSource;
import com.alibaba.glide.load.engine.DiskCacheStrategy;
import com.alibaba.glide.load.engine.GlideException;
import com.alibaba.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.alibaba.glide.load.resource.drawable.DrawableTransitionOptions;
import com.alibaba.glide.load.resource.gif.GifDrawable;
import com.alibaba.glide.request.Request;
import com.alibaba.glide.request.RequestListener;
import com.alibaba.glide.request.RequestOptions;
import com.alibaba.glide.request.target.ImageViewTarget;
import com.alibaba.glide.request.transition.DrawableCrossFadeFactory;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.wxlib.util.AppMonitorWrapper;

import java.io.File;
import java.util.Arrays;

public class GlideImageLoadFeature extends BaseImageLoadFeature implements LayoutCallback {

    static {
        // Runs once when the class is first loaded, before any instance exists, so this setup
        // happens ahead of the first Glide request made here.
        GlideTagSetter.tryToSetGlideTag();
    }

    private static final String TAG = "GlideImageLoadFeature";
    /**
     * URL of the current request, copied from mConfig.mSourceUrl; when it is empty,
     * loadImageIfNecessary reports failure instead of loading.
     */
    private String mUrl;
    /**
     * Two fields share these values: mState uses the load states, while mScrollState only ever
     * holds S_SHOWING or S_HIDING.
     */
    private static final int S_SHOWING = 0;
    private static final int S_HIDING = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    /**
     * S_INIT and S_DUPLICATE reuse the numbers 0 and 1 of S_SHOWING and S_HIDING, so code that
     * reads or writes mState uses only the load-state names to keep the two meanings apart.
     */
    private static final int S_INIT = S_SHOWING;
    private static final int S_DUPLICATE = S_HIDING;
    /**
     * Load state: INIT moves to LOADING, then to DONE_SUC or DONE_FAIL. DUPLICATE marks a repeated
     * URL and RELEASE follows release(); only the Glide listeners move it out of LOADING.
     */
    private int mState = S_INIT;
    /**
     * Starts as S_SHOWING; isScroll reports true whenever it holds anything else.
     */
    private int mScrollState = 0;
    /**
     * In a request a non-zero resource id wins over this drawable, but fillImageDrawable without
     * an error prefers the drawable. setPlaceHoldDrawable zeroes the id, while
     * setPlaceHoldImageResId leaves the drawable in place.
     */
    private Drawable mPlaceHoldDrawable;
    private int mPlaceHoldResourceId;
    /**
     * Passed to RequestOptions.error as is; fillImageDrawable only uses it when it is greater than
     * zero.
     */
    private int mErrorImageId;
    private IMImageViewConfig mConfig;
    LoadSuccListener mSuccListener;
    LoadFailListener mFailListener;
    /**
     * Glide request of the last load, cleared by release(); for file downloads it comes from
     * submit() rather than from a view target.
     */
    Request target;

    @Override
    public void setHost(ImageView imageView) {
        // A URL set before the host was attached is loaded now that a view exists.
        super.setHost(imageView);
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false);
        }
    }


    /**
     * Both layout hooks are empty, so layout passes never start a load; loads come from setHost,
     * setImageUrl, restore and resume.
     */
    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    public void setImageUrl(String url) {
        setImageUrlInner(url);
    }


    /**
     * Reuses an existing config and only replaces its URL, so imageType, isAnimated and other
     * settings from an earlier config carry over; a new config is made only when none exists.
     */
    private void setImageUrlInner(String url) {
        if (mConfig == null) {
            mConfig = new IMImageViewConfig(url);
        }
        mConfig.mSourceUrl = url;

        // Goes through the public config overload so the duplicate check compares against the
        // previous mUrl, which has not been updated yet.
        setImageUrl(mConfig);
    }

    /**
     * Stores the config and loads it; a null config clears mConfig but leaves mUrl and the view
     * untouched.
     */
    private void setImageUrlInner(IMImageViewConfig config) {
        mConfig = config;
        if (mConfig != null) {
            mUrl = mConfig.mSourceUrl;
            loadImageIfNecessary(false);
        }

    }

    public String getImageUrl() {
        return mUrl;
    }

    /**
     * Example: after a successful load of URL A, a call with A and imageType 1 sets S_DUPLICATE.
     * loadImageIfNecessary then reports success with the drawable already shown and starts no
     * request. With imageType 4 or a different URL the state resets to S_INIT and a new request
     * starts.
     */
    public void setImageUrl(IMImageViewConfig config) {

        // Same url (not a file request) that is already loaded or loading is marked as a duplicate
        if ((mState == S_DONE_SUC || mState == S_DUPLICATE || mState == S_LOADING) && !TextUtils.isEmpty(mUrl) && mUrl
                .equals(config.mSourceUrl) && config.imageType != 4) {
            mState = S_DUPLICATE;
        } else {
            mState = S_INIT;
        }


        setImageUrlInner(config);
    }

    public void setSuccessListener(LoadSuccListener listener) {
        mSuccListener = listener;
    }

    public void setFailListener(LoadFailListener listener) {
        mFailListener = listener;
    }

    /**
     * Progress is not reported; the listener is discarded.
     */
    public void setProgressListener(LoadProgressListener listener) {

    }

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResourceId = resId;
    }

    /**
     * Zeroing the resource id makes requests fall back to this drawable as the placeholder.
     */
    public void setPlaceHoldDrawable(Drawable placeHoldDrawable) {
        mPlaceHoldDrawable = placeHoldDrawable;
        mPlaceHoldResourceId = 0;
    }

    public void setErrorImageResId(int resId) {
        mErrorImageId = resId;
    }

    /**
     * Re-submits the stored config through the duplicate check. After a release the state is
     * S_RELEASE, so the image is requested again; a finished or in-flight load of the same URL
     * only re-reports success.
     */
    public void restore() {
        mScrollState = S_SHOWING;
        if (mConfig != null) {
            setImageUrlInner(mConfig);
        } else {
            // Reached only when no config exists, so setImageUrlInner builds one around mUrl.
            setImageUrlInner(mUrl);
        }
    }

    /**
     * Idempotent: a second call only updates mScrollState and returns.
     */
    public void release() {
        mScrollState = S_HIDING;
        if (mState == S_RELEASE) {
            return;
        }
        mState = S_RELEASE;
        try {
            if (target != null) {
                target.clear();
                Context context = getHost().getContext();
                // Glide.with is skipped for a finishing or destroyed Activity. Below API 17, where
                // isDestroyed is unavailable, only isFinishing is checked.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && (Build.VERSION.SDK_INT < 17 || !((Activity) context).isDestroyed())) {
                        Glide.with(getHost().getContext()).clear(getHost());
                    }
                } else {
                    Glide.with(getHost().getContext()).clear(getHost());
                }
            }

            // A running GIF is recycled so its frame resources are released along with the view's
            // image.
            if (getHost().getDrawable() != null && getHost().getDrawable() instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) getHost().getDrawable();
                if (gifDrawable != null && gifDrawable.isRunning()) {
                    gifDrawable.recycle();
                }
            }

        } catch (Exception e) {
            // Failures are logged and counted together with the network status, then rethrown, so
            // the placeholder reset below does not run.
            WxLog.d(TAG, "release: " + e.toString());
            AppMonitorWrapper.counterCommitWithNetStatus("ImageLoadFeature", "release", "" + e.toString(), 1.0);
            throw e;
        }

        // Shows the placeholder, not the error image, in place of the released image.
        if (getHost() != null) {
            fillImageDrawable(null, false);
        }
    }

    public boolean isScroll() {
        return mScrollState != S_SHOWING;
    }

    /**
     * Only marks the view hidden; a request in flight keeps running.
     */
    public void pause() {
        mScrollState = S_HIDING;
    }

    /**
     * The scroll start time is ignored.
     */
    public void pause(long startScrollTime) {

    }

    /**
     * After a release the image is loaded again; a successful load is left as it is, and other
     * states only flip the flag.
     */
    public void resume() {
        if (mScrollState == S_SHOWING) {
            return;
        }
        mScrollState = S_SHOWING;
        if (mState == S_DONE_SUC) {

        } else if (mState == S_RELEASE) {
            loadImageIfNecessary(false);
        }
    }

    /**
     * Starts at most one Glide request for mConfig and returns false on every path; results arrive
     * only through the listeners.
     */
    private boolean loadImageIfNecessary(boolean isInLayoutPass) {
        // A missing host, config or URL counts as a failure with code -1, and the fail listener
        // may receive a null host. The placeholder is filled only while the state is still S_INIT.
        if (getHost() == null || mConfig == null || TextUtils.isEmpty(mUrl)) {
            if (mState == S_INIT) {
                fillImageDrawable(null, false);
            }
            if (mFailListener != null) {
                mFailListener.onFail(getHost(), mUrl, -1);
            }
            return false;
        }

        // A request already in flight will notify by itself, so no second one is started.
        if (mState == S_LOADING) {
            return false;
        }

        // Reports the drawable the view already shows, with isFirstResource true, instead of
        // loading again.
        if (mState == S_DONE_SUC || mState == S_DUPLICATE) {
            if (mSuccListener != null) {
                mSuccListener.onSuccess(getHost(), mUrl, getHost().getDrawable(), true);
            }

            return false;
        }

        Context context = getHost().getContext();
        if (context instanceof Activity) {
            // No request is made for a finishing or destroyed Activity; mState stays unchanged, so
            // a later call can try again.
            if (((Activity) context).isFinishing() || (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed())) {
                return false;
            }
        }

        // Set before the request is built so the listeners, which check for S_LOADING, accept its
        // result.
        mState = S_LOADING;
        // The error and placeholder options are applied in the GIF, bitmap and generic branches;
        // the file branch does not use them.
        final RequestOptions requestOptions = new RequestOptions().error(mErrorImageId);
        // A set resource id is used as the placeholder, otherwise the placeholder drawable.
        if (mPlaceHoldResourceId != 0) {
            requestOptions.placeholder(mPlaceHoldResourceId);
        } else {
            requestOptions.placeholder(mPlaceHoldDrawable);
        }

        // imageType 2 loads a GIF, with a Bitmap of the same URL requested as a thumbnail that is
        // shown until the GIF is ready.
        if (mConfig.imageType == 2) {
            WxLog.i(TAG, "GlideImageLoadFeature start to load gif url=" + mUrl);
            final RequestOptions thumbRequestRequestOptions = RequestOptions.decodeTypeOf(Bitmap.class);
            thumbRequestRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            // The thumbnail listener only logs and returns false, so the bitmap still reaches the
            // target; it never changes mState.
            RequestBuilder thumbRequest = Glide.with(getHost().getContext())
                    .asBitmap()
                    .apply(thumbRequestRequestOptions)
                    .load(mUrl)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.alibaba.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, com.alibaba.glide.request.target.Target<Bitmap> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            Log.d(TAG, "thumbRequestRequestOptions onResourceReady() called with: " + "resource = [" + bitmap + "], model = [" + model + "], target = [" + target + "], dataSource = [" + dataSource + "], isFirstResource = [" +
                                    isFirstResource + "]");
                            return false;
                        }
                    });

            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder mainRequest = Glide.with(getHost().getContext())
                    .asGif()
                    .thumbnail(thumbRequest)
                    .load(mUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<GifDrawable>() {
                        // Returning false lets Glide show the error image. setRemoteUrlMode runs
                        // on every outcome, so the host must be an IMBaseImageView. The state
                        // changes and the listener fires only if the load was not released or
                        // marked duplicate meanwhile.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.alibaba.glide.request.target.Target<GifDrawable> target, boolean
                                isFirstResource) {
                            WxLog.i(TAG, "load gif fail:" + model + " e=" + e.toString());
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_FAIL;
                                if (mFailListener != null) {
                                    mFailListener.onFail(getHost(), mUrl, -1);
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable gifDrawable, Object model, com.alibaba.glide.request.target.Target<GifDrawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "onResourceReady() called with: " + "resource = [" + gifDrawable + "], model = [" + model + "], target = [" + target + "], " + "dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            }

                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            // Success hands the listener a null drawable, so the GIF has to be
                            // read from the view itself.
                            if (mState == S_LOADING) {
                                mState = S_DONE_SUC;
                                if (mSuccListener != null) {
                                    mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource);
                                }
                            }
                            return false;
                        }
                    });

            // Cross-fades into the result when the config asks for animation.
            if (mConfig.isAnimated) {
                mainRequest.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)));
            }

            // The custom target accepts both the Bitmap thumbnail and the GifDrawable of the main
            // request.
            target = mainRequest.into(new BitampToDrawableImageViewTarget(getHost())).getRequest();
        } else if (mConfig.imageType == 1) {
            // imageType 1 decodes straight to a Bitmap shown in the host; the success listener
            // gets it wrapped in a BitmapDrawable.
            WxLog.i(TAG, "GlideImageLoadFeature start to load bitmap url=" + mUrl);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Bitmap> thumbnail = Glide.with(getHost().getContext())
                    .asBitmap()
                    .load(mUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.alibaba.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                            WxLog.i(TAG, "load bitmap fail:" + model + " e=" + e.toString());
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_FAIL;
                                if (mFailListener != null) {
                                    mFailListener.onFail(getHost(), mUrl, -1);
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, com.alibaba.glide.request.target.Target<Bitmap> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "onResourceReady() called with: " + "resource = [" + bitmap + "], model = [" + model + "], target = [" + target + "], " + "dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            }

                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_SUC;
                                if (mSuccListener != null) {
                                    mSuccListener.onSuccess(getHost(), mUrl, new BitmapDrawable(bitmap), isFirstResource);
                                }
                            }
                            return false;
                        }
                    });

            if (mConfig.isAnimated) {
                thumbnail.transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)));
            }

            target = thumbnail.into(getHost()).getRequest();
        } else if (mConfig.imageType == 0) {
            // imageType 0 means the format is unknown, so Glide decodes to whatever Drawable fits;
            // success passes a null drawable.
            WxLog.i(TAG, "GlideImageLoadFeature start to load unkown url=" + mUrl);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> thumbnail = Glide.with(getHost().getContext())
                    .asDrawable()
                    .load(mUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.alibaba.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            WxLog.i(TAG, "load unkown fail:" + model + " e=" + e.toString());
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_FAIL;
                                if (mFailListener != null) {
                                    mFailListener.onFail(getHost(), mUrl, -1);
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, com.alibaba.glide.request.target.Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "onResourceReady() called with: " + "resource = [" + drawable + "], model = [" + model + "], target = [" + target + "], " + "dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            }

                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_SUC;
                                if (mSuccListener != null) {
                                    mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource);
                                }
                            }
                            return false;
                        }
                    });

            if (mConfig.isAnimated) {
                thumbnail.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)));
            }

            target = thumbnail.into(getHost()).getRequest();
        } else if (mConfig.imageType == 4) {
            // imageType 4 downloads into Glide's cache without displaying anything; the success
            // listener gets the file's absolute path.
            WxLog.i(TAG, "GlideImageLoadFeature start to load file url=" + mUrl);
            final RequestBuilder<File> fileRequestBuilder = Glide.with(getHost().getContext()).downloadOnly()
                    .load(mUrl)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.alibaba.glide.request.target.Target<File> target, boolean isFirstResource) {
                            WxLog.i(TAG, "load file fail:" + model + " e=" + e.toString() + ",first=" + isFirstResource);
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_FAIL;
                                if (mFailListener != null) {
                                    mFailListener.onFail(getHost(), mUrl, -1);
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File file, Object model, com.alibaba.glide.request.target.Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "onResourceReady() called with: " + "resource = [" + file + "], model = [" + model + "], target = [" + target + "], " + "dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
                            }
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_SUC;
                                // When the file is null no callback fires, though the state still
                                // becomes S_DONE_SUC.
                                if (mSuccListener != null && file != null) {
                                    mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource, file.getAbsolutePath());
                                }
                                // Returning true marks the result as handled by this listener, so
                                // Glide does not pass it on to the submit target.
                                return true;
                            }
                            return false;
                        }
                    });
            // submit() has no view target, so the host keeps whatever it currently shows.
            this.target = fileRequestBuilder.submit().getRequest();
        }
        return false;
    }

    /**
     * A non-null d is shown as is. With isError true the order is error id, then placeholder id,
     * then placeholder drawable. Without an error the placeholder drawable comes before the
     * placeholder id.
     */
    public void fillImageDrawable(Drawable d, boolean isError) {
        if (d != null) {
            setImageDrawableInner(d);
        } else {
            if (isError) {
                // Cleared first, so that when neither an error nor a placeholder is set the view
                // ends up empty.
                setImageDrawableInner(null);
                if (mErrorImageId > 0) {
                    setImageResourceInner(mErrorImageId);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                } else if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                }
            } else {
                if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                }
            }
        }

        // Casts the host, so the host must be an IMBaseImageView.
        if (getHost() != null) {
            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
        }
    }


    private void setBackgroundInner(Drawable d) {
        if (getHost() != null) {
            // Uses setBackground from API 16 on and the older setBackgroundDrawable below it.
            if (Build.VERSION.SDK_INT >= 16) {
                getHost().setBackground(d);
            } else {
                getHost().setBackgroundDrawable(d);
            }
        }
    }

    private void setBackgroundResourceInner(int resourceId) {
        if (getHost() != null) {
            getHost().setBackgroundResource(resourceId);
        }
    }

    /**
     * Like the other view helpers here, this does nothing before a host is attached.
     */
    private void setImageDrawableInner(Drawable d) {
        if (getHost() != null) {
            getHost().setImageDrawable(d);
        }
    }

    private void setImageResourceInner(int resId) {
        if (getHost() != null) {
            getHost().setImageResource(resId);
        }
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        // Takes the drawable of android:src from XML as the default placeholder; the TypedArray is
        // recycled right after it is read.
        if (attrs != null) {
            final int[] attrArray = new int[]{android.R.attr.src, android.R.attr.background};
            final TypedArray attributes = context.obtainStyledAttributes(attrs, attrArray);
            mPlaceHoldDrawable = attributes.getDrawable(Arrays.binarySearch(attrArray, android.R.attr.src));
            attributes.recycle();
        }
    }


    /**
     * Typed to Object because the GIF request's thumbnail yields a Bitmap while the main request
     * yields a GifDrawable.
     */
    private static class BitampToDrawableImageViewTarget extends ImageViewTarget<Object> {

        public BitampToDrawableImageViewTarget(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(@Nullable Object resource) {
            // A null resource or any other type leaves the view unchanged.
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else if (resource instanceof Drawable) {
                view.setImageDrawable((Drawable) resource);
            }
        }
    }

}
