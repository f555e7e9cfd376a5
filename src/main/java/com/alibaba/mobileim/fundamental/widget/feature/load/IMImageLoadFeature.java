/*
 * Loads a remote image into a host ImageView through a Volley ImageLoader and an IMImageCache that
 * all instances share. mState tracks the load and mScrollState tracks pausing. A URL or
 * IMImageViewConfig passes through setImageUrl, which marks a repeat of an already loaded URL as
 * duplicate; loadImageIfNecessary then either re-notifies success or starts a request whose
 * callbacks fill the host via fillImageDrawable. pause cancels an in-flight request but keeps the
 * visible drawable, resume loads again, restore re-applies the current config, and release cancels
 * and falls back to the placeholder.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.android.volley.VolleyError;
import com.alibaba.android.volley.toolbox.HttpProxyStack;
import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.android.volley.toolbox.Volley;
import com.alibaba.glide.request.Request;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.RecyclableBitmapDrawable;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.wxlib.config.StorageConstant;

import java.util.Arrays;

public class IMImageLoadFeature extends BaseImageLoadFeature implements LayoutCallback
{
    private String        mUrl;
    private int           mErrorImageId;
    private int           mPlaceHoldResourceId;
    private Drawable      mPlaceHoldDrawable;

    // 默认为显示中
    private int           mState      = S_SHOWING;
    private static final int S_SHOWING  = 0;
    private static final int S_HIDING   = 1;
    /**
     * S_DUPLICATE has the same value as S_HIDING (1); in mState it means the URL set again is the
     * one already loaded successfully.
     */
    private static final int S_DUPLICATE = 1;
    private static final int S_RELEASE  = 2;
    private static final int S_LOADING  = 3;

    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    
    /**
     * S_INIT has the same value as S_SHOWING (0), so mState starting at S_SHOWING counts as never
     * loaded in the S_INIT checks.
     */
    private static final int S_INIT    = 0;
    
    /**
     * 0 means not paused; pause and release set 1, and restore and resume set it back to 0.
     */
    private int mScrollState = S_INIT;
    
    private IMImageViewConfig mConfig;

    /**
     * Static, so the cache and the loader are built once, when the class is initialized, from the
     * application held by IMChannel, and every instance shares them.
     */
    private static IMImageCache imImageCache=IMImageCache.findOrCreateCache(IMChannel.getApplication(), StorageConstant.getFilePath());
    public static ImageLoader imageLoader = new ImageLoader(Volley.newRequestQueue(IMChannel.getApplication(), new HttpProxyStack()),imImageCache);
    /**
     * Handle to the current request; pause and release cancel through it.
     */
    ImageLoader.ImageContainer mImageContainer;

    LoadFailListener mFailListener;
    LoadSuccListener mSuccListener;
    
    Request target;
    
    @Override
    public void setHost(ImageView pView)
    {
        super.setHost(pView);
        // loadImageIfNecessary gives up while there is no host, so a URL set before the host was
        // attached starts loading here.
        if (!TextUtils.isEmpty(mUrl)) {
        	loadImageIfNecessary(false);
        }
    }

    /**
     * 
     * @param pIsInLayout 是否在布局过程中调用
     * @return 始终为false，图片在后台加载
     */
    private boolean loadImageIfNecessary(final boolean pIsInLayout)
    {
        // With nothing to load, a never-loaded view shows its placeholder, and the fail listener
        // gets status -1 (the host may be null here).
        if (getHost() == null || mConfig == null
                || TextUtils.isEmpty(mUrl))
        {
            if (mState == S_INIT)//没加载过，设置默认图片
            {
                fillImageDrawable(null, false);
            }
            if (null != mFailListener)
            {
                mFailListener.onFail(getHost(), mUrl, -1);
            }
            return false;
        }
        
        // A request is already in flight, so repeated calls issue no second request.
        if (mState == S_LOADING)
        {
            return false;
        }
        else if (mState == S_DONE_SUC || mState == S_DUPLICATE)
        {
            if (null != mSuccListener)
            {
                mSuccListener.onSuccess(getHost(), mUrl, null, true);
            }
            return false;
        }
        // Set before calling get because Volley may deliver a cached bitmap inside get itself, and
        // the callbacks act only in S_LOADING.
        mState = S_LOADING;

        mImageContainer = imageLoader.get(mUrl,new ImageLoader.ImageListener() {

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                            boolean isImmediate) {
                        // Callbacks are ignored once pause or release has moved the state on; a
                        // null bitmap (Volley's immediate placeholder reply) or a reply for a URL
                        // other than the current mUrl is dropped.
                        if(mState==S_LOADING){
                            if(response.getBitmap()!=null&&!TextUtils.isEmpty(response.getRequestUrl())&&response.getRequestUrl().equals(mUrl)){
                                mState = S_DONE_SUC;
                                BitmapDrawable drawable = new BitmapDrawable(response.getBitmap());
                                fillImageDrawable(drawable, false);                       

                              if(null!=mSuccListener){
                                    // The listener gets its own BitmapDrawable wrapping the same
                                    // bitmap as the one shown.
                                    mSuccListener.onSuccess(getHost(),mUrl,new BitmapDrawable(response.getBitmap()),isImmediate);
                                }
                            }
                          }
                        
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mState==S_LOADING){
                        mState = S_DONE_FAIL;
                        // The HTTP status comes from the network response when there is one;
                        // otherwise, as with a timeout, it stays -1.
                        int statusCode=-1;
                        if(null!=error&&null!=error.networkResponse){
                            statusCode=error.networkResponse.statusCode;
                        }
                        fillImageDrawable(null,true);                       
                        if(null!=mFailListener){
                            mFailListener.onFail(getHost(),mUrl,statusCode);
                        }
                        }
                    }
                },mConfig.maxHeight,mConfig.maxWidth,false,false,IMImageViewConfig.accurate);
        return false;// 后台加载
    }

    public void beforeOnLayout(boolean pChanged, int pLeft, int pTop, int pRight,
            int pBottom)
    {
    }
    
    public void afterOnLayout(boolean pChanged, int pLeft, int pTop, int pRight,
            int pBottom)
    {
    }

    @Override
    public void setImageUrl(String pUrl)
    {
        setImageUrlInner(pUrl);
    }
    /**
     * Example: after "a.png" loads, setting "a.png" again gives S_DUPLICATE and only re-notifies
     * success, while setting "b.png" resets to S_INIT and issues a new request.
     */
    public void setImageUrl(IMImageViewConfig pConfig)
    {
        if((mState == S_DONE_SUC || mState == S_DUPLICATE) && !TextUtils.isEmpty(mUrl) && mUrl.equals(pConfig.mSourceUrl)){
            mState = S_DUPLICATE;
        }else{
            mState = S_INIT;
        }
        setImageUrlInner(pConfig);
    }
    /**
     * Reuses the existing config object and overwrites its URL, then goes through the public
     * config overload so the duplicate check runs.
     */
    private void setImageUrlInner(String pUrl)
    {
        if (mConfig == null)
        {
            mConfig = new IMImageViewConfig(pUrl);
        }
        mConfig.mSourceUrl = pUrl;
        setImageUrl(mConfig);
    }
    /**
     * Skips the duplicate check and leaves mState as it is; restore relies on this.
     */
    private void setImageUrlInner(IMImageViewConfig pConfig)
    {
        mConfig = pConfig;
        if (mConfig != null){
            mUrl = mConfig.mSourceUrl;
            loadImageIfNecessary(false);
        }
    }

    public String getImageUrl()
    {
        return mUrl;
    }

    @Override
    public void setSuccessListener(LoadSuccListener pListener)
    {
        mSuccListener = pListener;
    }
    @Override
    public void setFailListener(LoadFailListener pListener)
    {
        mFailListener=pListener;
    }
    @Override
    public void setProgressListener(LoadProgressListener pListener)
    {
    }

    @Override
    public void setPlaceHoldImageResId(int pResourceId)
    {
        mPlaceHoldResourceId = pResourceId;
    }
    @Override
    public void setPlaceHoldDrawable(Drawable pDrawable)
    {
        mPlaceHoldDrawable = pDrawable;
        // The resource id is cleared because in the error branch of fillImageDrawable a resource
        // id outranks the placeholder drawable.
        mPlaceHoldResourceId = 0;
    }
    @Override
    public void setErrorImageResId(int pResourceId)
    {
        mErrorImageId = pResourceId;
    }
    @Override
    public void restore()
    {
    	// Reloading with the current config leaves a finished load finished, so only the success
    	// listener fires; without a config, the string path builds one and resets the state.
    	mScrollState = S_SHOWING;
        	if(mConfig != null){
        		setImageUrlInner(mConfig);
        	}else{
        		setImageUrlInner(mUrl);
        	}
    }
    public void release()
    {
    	mScrollState = 1;
        WxLog.i("cky", hashCode() + " release in feature");
        // Repeated release calls do nothing; after release, the next load issues a fresh request
        // because S_RELEASE is neither loading nor done.
        if (mState != S_RELEASE)
        {
            mState = S_RELEASE;
            if (mImageContainer != null)
            {
                mImageContainer.cancelRequest();
                mImageContainer.reSet();
                mImageContainer = null;
            }
            if(getHost() != null){
            	fillImageDrawable(null,false);
            }
        }
    }

    public boolean isScroll(){
        return mScrollState != 0;
    }

    // 滚动时候只能pause，不能release。release就清理了image了
    public void pause()
    {
        WxLog.i("cky", hashCode() + " pause in feature");
        mScrollState = 1;
        if (mImageContainer != null)
        {
            mImageContainer.cancelRequest();
            // Wraps whatever the host currently shows so the image stays visible while scrolling
            // instead of dropping to the placeholder.
            fillImageDrawable(new RecyclableBitmapDrawable(getHost().getDrawable()),false);
            mImageContainer = null;
            if (mState == S_LOADING)
            {
                mState = S_INIT;
            }
            // 未完成的加载重置为初始状态，其余保留原状态
        }
    }
    public void pause(long pScrollTime){
    }
    
    public void resume()
    {
        // Acts only after a pause or release; a finished success is not reloaded, but S_DONE_FAIL,
        // S_INIT or S_RELEASE lead to a new request.
        if (mScrollState != 0)
        {
        	mScrollState = 0;
        	if( mState != S_DONE_SUC ){
                WxLog.i("cky", hashCode() + " resume in feature");
                loadImageIfNecessary(false);
        	}
        }
    }

    /**
     * @param pFillError 如果没有，是否进行error处理，即若pDrawable是null，此处是填充error还是placeholder
     */
    public void fillImageDrawable(Drawable pDrawable, boolean pFillError)
    {
        // Order of choice: a given drawable wins; on error, the view is cleared and then the error
        // id, placeholder id or placeholder drawable is used; otherwise the placeholder drawable
        // comes before the placeholder id, and with neither the image is left unchanged.
        if (pDrawable != null)
        {
            setImageDrawableInner(pDrawable);
        }
        else if (pFillError)
        {
            setImageDrawableInner(null);
            if (mErrorImageId > 0)
            {
                setImageResourceInner(mErrorImageId);
            }
            else if (mPlaceHoldResourceId > 0)
            {
                setImageResourceInner(mPlaceHoldResourceId);
            }
            else if (mPlaceHoldDrawable != null)
            {
                setImageDrawableInner(mPlaceHoldDrawable);
            }
        }
        else
        {
            if (mPlaceHoldDrawable != null)
            {
            	setImageDrawableInner(mPlaceHoldDrawable);
            }
            else if (mPlaceHoldResourceId > 0)
            {
                setImageResourceInner(mPlaceHoldResourceId);
            }
        }
        if (getHost() != null)
        {
            ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
        }
    }

    private void setBackgroundInner(Drawable pDrawable)
    {
        if (getHost() == null)
        {
            return;
        }
        // View.setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
        {
            getHost().setBackground(pDrawable);
        }
        else
        {
            getHost().setBackgroundDrawable(pDrawable);
        }
    }

    private void setBackgroundResourceInner(int pResId)
    {
        if (getHost() == null)
        {
            return;
        }
        getHost().setBackgroundResource(pResId);
    }

    private void setImageDrawableInner(Drawable pDrawable)
    {
        if (getHost() == null)
        {
            return;
        }
        getHost().setImageDrawable(pDrawable);
    }

    private void setImageResourceInner(int pResId)
    {
        if (getHost() == null)
        {
            return;
        }
        getHost().setImageResource(pResId);
    }

    @Override
    public void constructor(Context pContext, AttributeSet pAttrs, int pDefStyle)
    {
        if (pAttrs != null)
        {
            // obtainStyledAttributes expects ids in ascending order, and binarySearch relies on
            // that same order to find the index of src.
            int[] attrs={
                android.R.attr.background, android.R.attr.src
            };
            TypedArray a = pContext.obtainStyledAttributes(pAttrs,attrs);
            // An android:src given in XML becomes the placeholder drawable.
            mPlaceHoldDrawable = a.getDrawable(Arrays.binarySearch(attrs, android.R.attr.src));
            a.recycle();
        }
    }
}
