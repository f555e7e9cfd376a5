/*
 * Loads a contact avatar from a URL into its host ImageView through Glide, as a pluggable load
 * feature. Setting a URL, or a config carrying one, records it and starts a bitmap request. The
 * request's listener moves an integer state field from loading to success or failure and forwards
 * the result to the registered listeners. A URL given again after it already loaded successfully
 * is not fetched again; the success listener is just called once more. Scrolling and view reuse go
 * through pause, release, resume and restore: release cancels the request and shows the
 * placeholder, and a later resume or restore loads the same URL again.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.contacthead;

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
import com.alibaba.glide.load.resource.gif.GifDrawable;
import com.alibaba.glide.request.Request;
import com.alibaba.glide.request.RequestListener;
import com.alibaba.glide.request.RequestOptions;
import com.alibaba.glide.request.target.Target;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.feature.load.glide.GlideTagSetter;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.wxlib.util.AppMonitorWrapper;

import java.util.Arrays;

public class ContactHeadGlideLoadFeature extends BaseImageLoadFeature implements LayoutCallback {
    private static final String TAG = "ContactHeadGlideLoadFeature";
    /**
     * Load states kept in mState; S_DUPLICATE marks a URL set again after it already loaded
     * successfully, which makes loadImageIfNecessary replay success instead of issuing a request.
     */
    private static final int S_SHOWING = 0;
    private static final int S_HIDING = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    private static final int S_DUPLICATE = 1;



    /**
     * Starts in the showing state, so a view with no URL yet still gets its placeholder drawn.
     */
    private int mState = S_SHOWING;
    private String mUrl;

    private Drawable mPlaceHoldDrawable;
    private int mPlaceHoldResourceId;
    /**
     * Glide request returned by the last into() call; release clears it to cancel a load in flight
     * or drop a finished one.
     */
    Request target;
    private int mErrorImageId;
    private IMImageViewConfig mConfig;

    /**
     * 0 while idle, 1 after pause or release; resume does nothing while it is 0, and restore
     * resets it.
     */
    private int mScrollState=0;

    static{
        // Runs once when the class is initialized, before any instance issues a Glide request.
        GlideTagSetter.tryToSetGlideTag();
    }

    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        // A URL set before the host was attached is loaded now that a view exists.
        if (!TextUtils.isEmpty(mUrl))
            loadImageIfNecessary(false);
    }

    BaseImageLoadFeature.LoadSuccListener mSuccListener;
    BaseImageLoadFeature.LoadFailListener mFailListener;

    /**
     * Starts or replays the load for mUrl and always returns false. Nothing happens while a
     * request is in flight. A finished success or duplicate is reported again with true as the
     * last argument. Otherwise a new request is issued unless the host's Activity is finishing or
     * destroyed. Without a host, config or URL, the failure listener gets -1.
     */
    private boolean loadImageIfNecessary(boolean isInLayoutPass) {

        if (getHost() != null && mConfig!=null && !TextUtils.isEmpty(mUrl)) {
            if (mState != S_LOADING) {
                if (mState == S_DONE_SUC || mState == S_DUPLICATE) {
                    if (mSuccListener != null) {
                        mSuccListener.onSuccess(getHost(), mUrl, null, true);
                    }
                } else {
                    Context context = getHost().getContext();
                    // Glide.with on a destroyed Activity throws, so the request is skipped there;
                    // isDestroyed exists only from API 17, so older versions check isFinishing
                    // alone, and non-Activity contexts always load.
                    if(!(context instanceof Activity) || !(((Activity) context).isFinishing()) && (Build.VERSION.SDK_INT<17 || !((Activity) context).isDestroyed())) {
                        mState = S_LOADING;
                        RequestOptions requestOptions=new RequestOptions().error(mErrorImageId);
                        requestOptions.placeholder(mPlaceHoldDrawable);
                        // Applied after the drawable placeholder, so when both are set the
                        // resource id wins; setPlaceHoldDrawable zeroes the id to keep the
                        // drawable.
                        if (mPlaceHoldResourceId > 0)
                            requestOptions.placeholder(mPlaceHoldResourceId);
                        WxLog.i(TAG,"ContactHeadGlideLoadFeature start to load bitmap url="+mUrl);
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(getHost().getContext()).asBitmap().load(mUrl).apply(requestOptions).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,  Target<Bitmap> target, boolean isFirstResource) {
                                WxLog.i(TAG,"load bitmap fail:"+model+"e="+e.toString());
                                ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                                // Only a request still marked loading may finish; if release ran
                                // meanwhile, the state stays released and no listener fires.
                                if(mState==S_LOADING) {
                                    mState = S_DONE_FAIL;
                                    if (mFailListener != null) {
                                        mFailListener.onFail(getHost(), mUrl, -1);
                                    }
                                }
                                // Returning false lets Glide still apply the error image to the
                                // host.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                                if (mState == S_LOADING) {
                                    mState = S_DONE_SUC;
                                    if (mSuccListener != null) {
                                        mSuccListener.onSuccess(getHost(), mUrl, null, isFirstResource);
                                    }
                                }
                                // Returning false lets Glide set the bitmap on the host itself.
                                return false;
                            }
                        });
                        // Kept so release can cancel this request.
                        this.target = requestBuilder.into(getHost()).getRequest();
                    }else{
                        return false;
                    }
                }
            }
        } else {
            // The placeholder is drawn only in the initial showing state.
            if (mState == S_SHOWING && getHost() != null) {
                fillImageDrawable(null, false);
            }
            if (mFailListener != null) {
                mFailListener.onFail(getHost(), mUrl, -1);
            }
        }

        return false;
    }

    @Override
    public void beforeOnLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public void afterOnLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public void setImageUrl(String url) {
        setImageUrlInner(url);
    }

    @Override
    public void setImageUrl(IMImageViewConfig config) {
        // Example: a view that loaded URL A and is given A again moves to S_DUPLICATE, and the
        // load only replays success; given B it returns to S_SHOWING and B is fetched. Any other
        // prior state, including failure or release, leads to a fresh fetch.
        if(mState==S_DONE_SUC || mState==S_DUPLICATE){
            if(!TextUtils.isEmpty(mUrl) && mUrl.equals(config.mSourceUrl))
                mState=S_DUPLICATE;
            else
                mState = S_SHOWING;
        }else {
            mState = S_SHOWING;
        }
        setImageUrlInner(config);
    }

    /**
     * Reuses the existing config object, only swapping its URL, then goes through the config
     * overload so the duplicate check runs.
     */
    private void setImageUrlInner(String url) {

        if(mConfig == null)
            mConfig = new IMImageViewConfig(url);

        mConfig.mSourceUrl = url;

        setImageUrl(mConfig);
    }

    /**
     * Skips the state reset done in setImageUrl(config); a null config leaves mUrl unchanged and
     * loads nothing.
     */
    private void setImageUrlInner(IMImageViewConfig config) {

        mConfig = config;

        if(mConfig!=null){
            mUrl = mConfig.mSourceUrl;
            loadImageIfNecessary(false);
        }
    }

    @Override
    public String getImageUrl() {
        return mUrl;
    }

    @Override
    public void setSuccessListener(LoadSuccListener listener) {
        mSuccListener = listener;
    }

    @Override
    public void setFailListener(LoadFailListener listener) {
        mFailListener = listener;
    }

    @Override
    public void setProgressListener(LoadProgressListener listener) {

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
        mErrorImageId = resId;
    }

    @Override
    public void restore() {

        mScrollState=0;

        // Reloads using the kept state: a released view fetches again, while one that succeeded
        // just reports success again.
        if(mConfig!=null)
            setImageUrlInner(mConfig);
        else
            setImageUrlInner(mUrl);
    }

    @Override
    public void release() {

        // Marks the view as scrolled so a later resume can reload it.
        mScrollState = 1;
        WxLog.i("cky",hashCode()+" release in feature");
        // Repeated release calls are ignored until a new load leaves the released state.
        if(mState!=S_RELEASE) {
            mState = S_RELEASE;
            try {
                if(target != null){
                    target.clear();
                    Context context = getHost().getContext();
                    if(context instanceof Activity){
                        // Same finishing/destroyed guard as in loading, since Glide.with cannot be
                        // used on a destroyed Activity.
                        if(!((Activity) context).isFinishing() && (Build.VERSION.SDK_INT<17 || !((Activity) context).isDestroyed())){
                            Glide.with(getHost().getContext()).clear(getHost());
                        }
                    }else {
                        Glide.with(getHost().getContext()).clear(getHost());
                    }

                }

                // A GIF still running on the host is recycled to free its frames.
                if (getHost().getDrawable() != null && getHost().getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) getHost().getDrawable();
                    if (gifDrawable != null && gifDrawable.isRunning())
                        gifDrawable.recycle();
                }

            }catch(Exception e){
                // Failures are logged and counted in app monitoring, then rethrown, so the
                // placeholder below is not drawn in that case.
                WxLog.d(TAG, "release: "+e.toString());
                AppMonitorWrapper.counterCommitWithNetStatus("ImageLoadFeature","release",""+e.toString(),1.0);
                throw e;
            }

            if (getHost() != null) {
                // Shows the placeholder in place of the cleared image.
                fillImageDrawable(null, false);
            }
        }
    }

    /**
     * True from pause or release until resume or restore.
     */
    public boolean isScroll(){
        return mScrollState!=0;
    }

    @Override
    public void pause() {

        WxLog.i("cky", hashCode() + " pause in feature");
        mScrollState=1;
    }

    @Override
    public void pause(long startScrollTime) {

    }

    @Override
    public void resume() {
        // Resume acts only after a preceding pause or release.
        if(mScrollState==0)
            return;
        mScrollState=0;
        // A loaded image stays as it is; only a released view reloads, while a view merely paused
        // mid-load just clears the flag.
        if(mState==S_DONE_SUC) {
            return;
        }
        if(mState == S_RELEASE) {
            WxLog.i("cky", hashCode() + " resume in feature");
            loadImageIfNecessary(false);
        }
    }

    /**
     * Draws a given drawable. On error it falls back to the error resource, then the placeholder
     * resource, then the placeholder drawable; without error the placeholder drawable is preferred
     * over its resource id. The host must be an IMBaseImageView for the final cast.
     */
    public void fillImageDrawable(Drawable drawable, boolean error) {
        if (drawable != null) {
            setImageDrawableInner(drawable);
        }

        else if (error) {

            // Clearing first leaves nothing stale when no error or placeholder image is
            // configured.
            setImageDrawableInner(null);

            if (mErrorImageId > 0)
                setImageResourceInner(mErrorImageId);
            else if (mPlaceHoldResourceId > 0)
                setImageResourceInner(mPlaceHoldResourceId);
            else if (mPlaceHoldDrawable != null)
                setImageDrawableInner(mPlaceHoldDrawable);
        }
        else {
            if (mPlaceHoldDrawable != null)
                setImageDrawableInner(mPlaceHoldDrawable);
            else if (mPlaceHoldResourceId > 0)
                setImageResourceInner(mPlaceHoldResourceId);
        }

        ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
    }

    private void setBackgroundInner(Drawable drawable) {
        if (getHost() != null) {
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
                getHost().setBackground(drawable);
            else
                getHost().setBackgroundDrawable(drawable);
        }
    }

    private void setBackgroundResourceInner(int resId) {
        if (getHost() != null) {
            getHost().setBackgroundResource(resId);
        }
    }

    private void setImageDrawableInner(Drawable drawable) {
        if (getHost() != null) {
            getHost().setImageDrawable(drawable);
        }
    }

    private void setImageResourceInner(int resId) {
        if (getHost() != null) {
            getHost().setImageResource(resId);
        }
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            int[] attrsArray = {android.R.attr.src, android.R.attr.background};
            TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
            // The src attribute given in XML becomes the placeholder drawable, read at the index
            // binarySearch returns for src in attrsArray.
            mPlaceHoldDrawable = ta.getDrawable(Arrays.binarySearch(attrsArray, android.R.attr.src));
            ta.recycle();
        }
    }
}
