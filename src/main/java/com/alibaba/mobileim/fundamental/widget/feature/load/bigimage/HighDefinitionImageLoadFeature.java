/*
 * Shows a remote image in a host ImageView. It binds to a shared high-definition loader, which
 * reports back through onLoadImage with a local path. From there the image goes to one of three
 * places: the parent intensify feature's tiled decoder, a Glide GIF request, or a Glide bitmap
 * request. mState tracks the request from init or duplicate through loading to done or released,
 * and the decoder and Glide callbacks only change it or notify listeners while it is S_LOADING. A
 * separate scroll flag records pause, release and resume. Callers pass a config whose extra is a
 * HighDefinitionInnerData; the host may be attached before or after the URL is set.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.alibaba.glide.request.target.Target;
import com.alibaba.glide.request.transition.DrawableCrossFadeFactory;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.bigimage.HighDefinitionInnerData;
import com.alibaba.mobileim.kit.chat.view.ILoadBigImageView;
import com.alibaba.mobileim.kit.imageviewer.HighDefinitionImageLoader;
import com.alibaba.wxlib.util.AppMonitorWrapper;

import java.util.Arrays;
import java.util.List;

public class HighDefinitionImageLoadFeature extends IntensifyImageLoadFeature implements LayoutCallback,ILoadBigImageView{
    /**
     * Log tag for this feature's WxLog output.
     */
    private final static String TAG = "HighDefinitionImageLoadFeature";
    /**
     * URL currently bound, copied from the config's mSourceUrl in setImageUrlInner; setImageUrl
     * compares it against the next config to detect a repeat.
     */
    private String mUrl;
    /**
     * One loader shared by every instance; bind returns an ImageRequest whose id release uses to
     * cancel the task.
     */
    private static HighDefinitionImageLoader highDefinitionImageLoader=HighDefinitionImageLoader.getInstance();
    /**
     * Starts at S_INIT and becomes S_LOADING once bind is called. Callbacks move it from S_LOADING
     * to S_DONE_SUC or S_DONE_FAIL, and release sets S_RELEASE. Results that arrive while not
     * loading, such as after release, leave the state and listeners untouched.
     */
    private int mState = S_INIT;
    private static final int S_INIT = 0;
    private static final int S_DUPLICATE = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    /** ScrollState */
    private static final int S_SHOWING = 0;//正常显示状态
    private static final int S_HIDING = 1;//暂停或释放时的状态 具体参考 pause() 和 release()
    /**
     * Independent of mState: pause and release set S_HIDING, while resume and restore set
     * S_SHOWING; isScroll reports it.
     */
    private int mScrollState = S_SHOWING;
    /** DownloadListener */
    private BaseImageLoadFeature.LoadSuccListener mSuccListener;
    private BaseImageLoadFeature.LoadFailListener mFailListener;
    private BaseImageLoadFeature.LoadProgressListener mProgressListener;
    /**
     * Handle of the pending loader task, cancelled and cleared by release.
     */
    private HighDefinitionImageLoader.ImageRequest imageRequest;
    /**
     * Placeholder sources; setPlaceHoldDrawable zeroes the resource id, and onLoadImage applies
     * the resource id last, so a nonzero id wins in Glide requests.
     */
    private Drawable mPlaceHoldDrawable;
    private int mPlaceHoldResourceId;
    private int mErrorImageId;
    private IMImageViewConfig mConfig;
    /**
     * Glide request from the most recent into() call, kept so release can clear it.
     */
    private Request target;
    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        if(!TextUtils.isEmpty(mUrl)){
            loadImageIfNecessary(false);
        }
    }

    /**
     * Returns false on every path. If the host, config or URL is missing, it shows the placeholder
     * (only in S_INIT) and reports failure with code -1. Otherwise, unless a load is already
     * running, it either re-reports an earlier success without reloading (S_DONE_SUC or
     * S_DUPLICATE) or starts a new bind. A null extra returns silently, without notifying anyone.
     */
    private boolean loadImageIfNecessary(final boolean isInLayoutPass) {
        if (getHost() == null || mConfig == null || TextUtils.isEmpty(mUrl)) {
            if(mState==S_INIT){
                fillImageDrawable(null, false);
            }
            if(mFailListener!=null){
                mFailListener.onFail(getHost(),mUrl,-1);
            }
            return false;
        }
        if(mState != S_LOADING) {
            // The extra must be a HighDefinitionInnerData; any other type throws
            // ClassCastException here.
            HighDefinitionInnerData data=(HighDefinitionInnerData)mConfig.extra;
            if(data==null){
                return false;
            }
            if(mState == S_DONE_SUC || mState == S_DUPLICATE){
                if(mSuccListener!=null){
                    // The GIF flag comes from imageType == 2, and the type argument is data.type
                    // rather than a request type.
                    mSuccListener.onSuccess(getHost(),mUrl,null,false,mConfig.imageType == 2,data.type);
                }
            }else {
                // State must be S_LOADING before bind, because every result callback acts only in
                // that state. isBigImage is reset so a previous tiled image does not carry over.
                mState = S_LOADING;
                isBigImage=false;
                imageRequest=highDefinitionImageLoader.bind(this,data.id,mUrl,data.type,data.longUserId,false);

            }
        }
        return false;
    }

    @Override
    public void onLoadImage(Bitmap bitmap, String path, int requestType, boolean fromMemory, int size) {
        HighDefinitionInnerData data=(HighDefinitionInnerData)mConfig.extra;
        if(data==null){
            return;
        }
        if(TextUtils.isEmpty(path)){
            mState=S_DONE_FAIL;
            if(mFailListener!=null){
                mFailListener.onFail(getHost(), mUrl,-1);
            }
        }else{
            Context context=getHost().getContext();
            if(!(context instanceof Activity) || (!((Activity)context).isFinishing() && (Build.VERSION.SDK_INT < 17 || !((Activity)context).isDestroyed()))){
                // The tiled decoder is used only for a fresh (not in-memory) size-2 result of a
                // non-GIF config with requestType 0, 1, 4 or 5. For example, size 2, requestType
                // 1, imageType 0, fromMemory false goes here; the same call with fromMemory true
                // falls to the Glide bitmap branch.
                if (size == 2 && !fromMemory && mConfig.imageType != 2
                        && (requestType == 0 || requestType == 1 || requestType == 4 || requestType == 5)) {// 加载原图或大图
                    WxLog.i(TAG,"HighDefinitionImageLoadFeature load origin/big pic "+mUrl);
                    isBigImage = true;
                    
                    // Reinitializes the parent view state without attributes and stops any running
                    // scroll animation before the new file is decoded.
                    initialize(context, null, 0);
                    mScroller.abortAnimation();
                    mDelegate.load(path, new IntensifyImageDelegate.DecodeCallback() {
                        @Override
                        public void onSuccess() {
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_SUC;
                                if(mSuccListener!=null){
                                    // requestType 5 is reported to the listener as type 2; all
                                    // other types pass through unchanged.
                                    if(requestType==5){
                                        mSuccListener.onSuccess(getHost(), mUrl, null, false, false, 2);
                                    }else {
                                        mSuccListener.onSuccess(getHost(), mUrl, null, false, false, requestType);
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFail() {
                            WxLog.i(TAG, "HighDefinitionImageLoadFeature load high/big pic fail");
                            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                            if (mState == S_LOADING) {
                                mState = S_DONE_FAIL;
                                if(mFailListener!=null){
                                    mFailListener.onFail(getHost(), mUrl,-1);
                                }

                            }
                        }
                    });
                }else {
                    // Error image and placeholder apply to both Glide branches; the placeholder
                    // resource id, when nonzero, replaces the drawable set just above.
                    RequestOptions options =new RequestOptions().error(this.mErrorImageId);
                    options.placeholder(mPlaceHoldDrawable);
                    if (mPlaceHoldResourceId != 0) {
                        options.placeholder(mPlaceHoldResourceId);
                    }
                    // GIF path is taken when the config says GIF (imageType 2) or the loader
                    // reports size 1; decoded resources are disk-cached.
                    if( mConfig.imageType == 2 || size == 1){//加载GIF
                        WxLog.i(TAG,"HighDefinitionImageLoadFeature load gif "+mUrl);
                        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        RequestBuilder<GifDrawable> builder=Glide.with(context).asGif().load(path).apply(options);
                        builder.listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                WxLog.i(TAG,"HighDefinitionImageLoadFeature load gif fail:"+model+"e="+e);
                                ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                                if (mState == S_LOADING) {
                                    mState = S_DONE_FAIL;
                                    if(mFailListener!=null){
                                        mFailListener.onFail(getHost(), mUrl,-1);
                                    }
                                }
                                // Returning false leaves Glide's own handling in place, so the
                                // target still gets the error drawable.
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                                if (mState == S_LOADING) {
                                    mState = S_DONE_SUC;
                                    if(mSuccListener!=null){
                                        // A size-1 result for a non-GIF config is reported with
                                        // the GIF flag false. For example, size 1 and imageType 0
                                        // give false, while imageType 2 gives true.
                                        if(size == 1 && mConfig.imageType != 2){
                                            mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource, false, requestType);
                                        }else {
                                            mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource, true, requestType);
                                        }
                                    }

                                }
                                return false;
                            }
                        });
                        if(mConfig.isAnimated){
                            builder.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)));
                        }

                        // Kept so release can clear this request.
                        this.target=builder.into(getHost()).getRequest();

                    }else{//加载普通图片
                        WxLog.i(TAG,"HighDefinitionImageLoadFeature load small pic "+mUrl);
                        // Plain bitmaps cache both source data and the decoded result on disk.
                        options.diskCacheStrategy(DiskCacheStrategy.ALL);
                        RequestBuilder<Bitmap> builder=Glide.with(context).asBitmap().load(path).apply(options);
                        builder.listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                WxLog.i(TAG,"HighDefinitionImageLoadFeature load bitmap fail:"+model+"e="+e);
                                ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                                if (mState == S_LOADING) {
                                    mState = S_DONE_FAIL;
                                    if(mFailListener!=null){
                                        mFailListener.onFail(getHost(), mUrl, -1);
                                    }
                                }
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                                if (mState == S_LOADING) {
                                    mState = S_DONE_SUC;
                                    if(mSuccListener!=null){
                                        mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource, false, requestType);
                                    }
                                }
                                return false;
                            }
                        });
                        if(mConfig.isAnimated){
                            builder.transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)));
                        }

                        this.target=builder.into(getHost()).getRequest();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadGif(List<GifFrame> frames, byte[] gifData, String path, int requestType) {
        if (mState == S_LOADING) {
            mState = S_DONE_SUC;
        }
    }

    @Override
    public void notfiyProgress(int progress, String path) {
        if(mProgressListener!=null){
            mProgressListener.onProgress(getHost(), mUrl, progress);
        }
    }
    @Override
    public void notifyError(String path, int requestType) {
        if (mState == S_LOADING) {
            mState = S_DONE_FAIL;
            if(mFailListener!=null) {
                mFailListener.onFail(getHost(), mUrl, requestType);
            }
        }
    }
    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }
    @Override
    public void setImageUrl(String url) {
        setImageUrlInner(url);
    }
    @Override
    public void setImageUrl(IMImageViewConfig config) {
        if((mState == S_DONE_SUC || mState == S_DUPLICATE)&&!TextUtils.isEmpty(mUrl) && mUrl.equals(config.mSourceUrl)){
            mState=S_DUPLICATE;
        }else {
            mState = S_INIT;
        }
        setImageUrlInner(config);
    }

    /**
     * Reuses the existing config, keeping its extra, and only swaps the URL. It goes through
     * setImageUrl(config) so the duplicate check compares the old mUrl with the new one. A newly
     * created config has no extra, so no load starts from it.
     */
    private void setImageUrlInner(String url){
        if (mConfig == null) {
            mConfig = new IMImageViewConfig(url);
        }
        mConfig.mSourceUrl = url;
        setImageUrl(mConfig);
    }
    private void setImageUrlInner(IMImageViewConfig config){
        // A null config clears mConfig but keeps mUrl, and no load is attempted.
        mConfig=config;
        if(config!=null){
            mUrl=mConfig.mSourceUrl;
            loadImageIfNecessary(false);
        }
    }
    @Override
    public String getImageUrl() {
        return mUrl;
    }
    @Override
    public void setSuccessListener(BaseImageLoadFeature.LoadSuccListener listener) {
        mSuccListener=listener;
    }
    @Override
    public void setFailListener(BaseImageLoadFeature.LoadFailListener listener) {
        mFailListener=listener;
    }
    @Override
    public void setProgressListener(BaseImageLoadFeature.LoadProgressListener listener) {
        mProgressListener=listener;
    }

    @Override
    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResourceId = resId;

    }

    @Override
    public void setPlaceHoldDrawable(Drawable drawable) {
        mPlaceHoldDrawable = drawable;
        mPlaceHoldResourceId = 0;
    }

    @Override
    public void setErrorImageResId(int resId) {
        mErrorImageId=resId;
    }


    @Override
    public void restore() {
        super.restore();
        mScrollState = S_SHOWING;
        if (mConfig != null) {
            setImageUrlInner(mConfig);
        } else {
            setImageUrlInner(mUrl);
        }
    }

    @Override
    public void release() {
        mScrollState = S_HIDING;
        WxLog.i("cky", hashCode()+" release in feature");
        if (mState != S_RELEASE) {
            mState = S_RELEASE;
            try {
                super.release();
                if (imageRequest != null) {
                    highDefinitionImageLoader.cancelTask(imageRequest.id);
                    imageRequest = null;
                }
                if (target != null) {
                    target.clear();
                    Context context=getHost().getContext();
                    if(context instanceof Activity){
                        if(!((Activity)context).isFinishing() && (Build.VERSION.SDK_INT < 17 || !((Activity)context).isDestroyed())){
                            Glide.with(getHost().getContext()).clear(getHost());
                        }
                    }else{
                        Glide.with(getHost().getContext()).clear(getHost());
                    }
                }
                // A GIF still running on the host is recycled so its frames are freed.
                if(getHost().getDrawable()!=null && getHost().getDrawable() instanceof GifDrawable){
                    GifDrawable gif= (GifDrawable) getHost().getDrawable();
                    if(gif!=null && gif.isRunning()){
                        gif.recycle();
                    }
                }
            } catch (Exception e) {
                WxLog.d(TAG, "release: " + e.toString());
                AppMonitorWrapper.counterCommitWithNetStatus("ImageLoadFeature",
                        "release", "" + e.toString(), 1.0);
                throw e;
            }
            if(getHost() != null){
                // Leaves the host showing the placeholder after release.
                fillImageDrawable(null, false);
            }
        }
    }
    /**
     * True from pause or release until resume or restore.
     */
    public boolean isScroll() {
        return mScrollState != S_SHOWING;
    }

    @Override
    public void pause() {
        WxLog.i("cky", hashCode()+" pause in feature");
        // Only sets the flag; the running load continues.
        mScrollState = S_HIDING;
    }
    @Override
    public void pause(long startScrollTime) {
    }

    @Override
    public void resume() {
        if(mScrollState != S_SHOWING){
            mScrollState = S_SHOWING;
            if (mState != S_DONE_SUC && mState == S_RELEASE) {
                WxLog.i("cky", hashCode()+" resume in feature");
                loadImageIfNecessary(false);
            }
        }
    }
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            int[] defaultAttrs = {android.R.attr.src, android.R.attr.background};
            TypedArray array = context.obtainStyledAttributes(attrs, defaultAttrs);
            mPlaceHoldDrawable = array.getDrawable(Arrays.binarySearch(defaultAttrs, android.R.attr.src));
            array.recycle();
        }
    }

    /**
     * A non-null drawable is shown as given. On error the view is cleared first, then the error
     * resource is preferred, then the placeholder resource, then the placeholder drawable.
     * Otherwise the placeholder drawable is preferred over the resource. Remote URL mode is set on
     * the host afterwards in every case.
     */
    public void fillImageDrawable(Drawable drawable, boolean isError) {
        if (drawable != null) {
            setImageDrawableInner(drawable);
        } else {
            if (isError) {/** 显示默认图片 */
                setImageDrawableInner(null);
                if (mErrorImageId > 0) {
                    setImageResourceInner(mErrorImageId);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                } else if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                }
                /** 显示默认图片 */
            } else {/** 显示占位图片 */
                if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                }
                /** 显示占位图片 */
            }
        }
        if (getHost() != null) {
            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
        }
    }
    /**
     * Uses setBackground from API 16 and setBackgroundDrawable below it; does nothing without a
     * host.
     */
    private void setBackgroundInner(Drawable drawable) {
        if(getHost() != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                getHost().setBackground(drawable);
            } else {
                getHost().setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Does nothing when no host is attached.
     */
    private void setBackgroundResourceInner(int resId) {
        if(getHost() != null){
            getHost().setBackgroundResource(resId);
        }
    }
    /**
     * Null-safe setter; passing null clears the host's image.
     */
    private void setImageDrawableInner(Drawable drawable){
        if(getHost() != null){
            getHost().setImageDrawable(drawable);
        }
    }
    /**
     * Null-safe setter for drawable resource ids.
     */
    private void setImageResourceInner(int resId){
        if(getHost() != null){
            getHost().setImageResource(resId);
        }
    }
}
