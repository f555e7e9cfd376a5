/*
 * Loads a contact head image into an ImageView through one ContactHeadLoadHelper shared by all
 * instances, and tracks each request with a state field. setImageUrl decides whether a request
 * repeats a finished load, stores the config and URL, and calls loadImageIfNecessary. That method
 * replays success, shows the placeholder and starts a load, or reports failure when the host,
 * config or URL is missing. Load callbacks apply only while still loading and when their tag
 * equals the current URL, so late results for an earlier URL are dropped. Placeholder and error
 * images come from the setters or android:src.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.kit.contact.ContactHeadLoadHelper;

import java.util.Arrays;

/**
 * 在imageview没有Layout之前就去加载图片
 */
public class ContactHeadLoadHelperLoadFeature extends BaseImageLoadFeature implements LayoutCallback {
    private static final String TAG = "ContactHeadLoadHelperLoadFeature";
    /**
     * Static, so every instance of this feature sends its requests through this single helper.
     */
    private static ContactHeadLoadHelper mContactHeadLoadHelper = new ContactHeadLoadHelper(1);


    LoadSuccListener mSuccListener;
    LoadFailListener mFailListener;
    private IMImageViewConfig mConfig;
    private String mUrl;

    private int mPlaceHoldResourceId;
    private int mErrorImageId;
    private Drawable mPlaceHoldDrawable;

    /**
     * 当前状态
     */
    private int mState = S_INIT;
    private static final int S_INIT = 0;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    /**
     * Set by setImageUrl(IMImageViewConfig) when the URL and login flag match a finished
     * successful load; loadImageIfNecessary then treats it like S_DONE_SUC.
     */
    private static final int S_DUPLICATE = 1;

    /**
     * 当非imageview非显示时
     */
    private static final int S_HIDING = 1;
    /*当非imageview显示时*/
    private static final int S_SHOWING = 0;


    private int mScrollState = S_SHOWING;

    /**
     * Login flag of the last started load, defaulting to true; isUrlAndLoginFlagSame compares new
     * configs against it.
     */
    private boolean isLogin = true;

    /**
     * Starts the load for a URL that was set before the host was attached.
     */
    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false);
        }
    }

    /**
     * While a load is in flight (S_LOADING), a call does nothing. After a success or a duplicate,
     * it reports success again with a null drawable. Otherwise it shows the placeholder, marks
     * S_LOADING and starts the helper. If the host, config or URL is missing, it shows the
     * placeholder only from S_INIT and reports failure with code -1. It returns false on every
     * path.
     */
    private boolean loadImageIfNecessary(final boolean cleanOnStart) {
        if (null != getHost() && null != mConfig && !TextUtils.isEmpty(mUrl)) {
            if (mState != S_LOADING) {
                if (mState == S_DONE_SUC || mState == S_DUPLICATE) { // 重复加载直接回调成功
                    if (mSuccListener != null) {
                        mSuccListener.onSuccess(getHost(), mUrl, null, true);
                    }
                } else {
                    fillImageDrawable(null, false);
                    mState = S_LOADING;
                    if (mConfig != null && mConfig.extra != null) {
                        // A non-null extra must be a Boolean; any other type throws
                        // ClassCastException here.
                        isLogin = (Boolean) mConfig.extra;
                    } else {
                        isLogin = true;
                    }
                    mContactHeadLoadHelper.setHeadWithoutDefault(getHost(), mUrl, isLogin, new ContactHeadLoadHelper.ContactHeadLoadCallback() {
                        @Override
                        public void onSuccess(ImageView headView, Bitmap bitmap, String tag) {
                            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                            // Ignores results once the state has moved on, or when the tag is
                            // empty or differs from the current URL.
                            if (mState == S_LOADING) {
                                if (bitmap != null && !TextUtils.isEmpty(tag) && tag.equals(mUrl)) {
                                    mState = S_DONE_SUC;
                                    Drawable mDrawable = new BitmapDrawable(bitmap);
                                    fillImageDrawable(mDrawable, false);
                                    if (mSuccListener != null) {
                                        mSuccListener.onSuccess(headView, tag, new BitmapDrawable(bitmap), true);  //强制为true
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(ImageView headView, String tag) {

                            WxLog.i(TAG, "ContactHeadLoadHelperLoadFeature load gif fail:" + tag);
                            // Uses the same guard as onSuccess, so only the current URL's failure
                            // switches to the error image and reports code 0.
                            if (mState == S_LOADING && !TextUtils.isEmpty(tag) && tag.equals(mUrl)) {
                                mState = S_DONE_FAIL;
                                fillImageDrawable(null, true);
                                if (mFailListener != null) {
                                    mFailListener.onFail(headView, tag, 0);
                                }
                            }
                        }
                    });
                }
            }
        } else {
            if (mState == S_INIT) {
                fillImageDrawable(null, false);
            }

            if (mFailListener != null) {
                mFailListener.onFail(getHost(), mUrl, -1);
            }
        }

        return false;
    }


    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }


    /**
     * Resetting to S_INIT first means the duplicate check in setImageUrl(IMImageViewConfig) cannot
     * match, so a URL set this way is always loaded again.
     */
    @Override
    public void setImageUrl(String url) {
        mState = S_INIT;
        setImageUrlInner(url);
    }

    /**
     * Example: after a successful load of URL A with login true, passing a config for A with a
     * null extra matches. The state becomes S_DUPLICATE and success is replayed without a new
     * load. Any difference in URL or login flag resets the state to S_INIT. The non-empty mUrl
     * check comes first because isUrlAndLoginFlagSame calls mUrl.equals.
     */
    @Override
    public void setImageUrl(IMImageViewConfig config) {
        if ((mState == S_DONE_SUC || mState == S_DUPLICATE)
                && !TextUtils.isEmpty(mUrl)
                && isUrlAndLoginFlagSame(config)) {
            WxLog.i(TAG, "重复加载 mUrl=" + mUrl + " islogin=" + isLogin);
            mState = S_DUPLICATE;
        } else {
            boolean loginFlag = true;
            if (config != null && config.extra != null) {
                loginFlag = (Boolean) config.extra;
            }
            WxLog.i(TAG, "第一次加载 mUrl=" + mUrl + " islogin=" + loginFlag);
            mState = S_INIT;
        }
        setImageUrlInner(config);
    }

    /**
     * A null extra counts as login true. So with isLogin false, the same URL and a null extra,
     * this returns false and a reload follows.
     */
    private boolean isUrlAndLoginFlagSame(IMImageViewConfig config) {
        if (config != null && mUrl.equals(config.mSourceUrl)) {
            if (config.extra == null) {
                return isLogin ? true : false;
            } else {
                return isLogin == (Boolean) config.extra ? true : false;
            }
        }
        return false;
    }

    /**
     * Reuses the existing config object and changes its URL, so any other holder of that object
     * sees the new URL too.
     */
    private void setImageUrlInner(String url) {
        if (mConfig == null) {
            mConfig = new IMImageViewConfig(url);
        }
        mConfig.mSourceUrl = url;
        setImageUrl(mConfig);
    }

    /**
     * A null config clears mConfig but keeps mUrl, and no load starts.
     */
    private void setImageUrlInner(IMImageViewConfig config) {
        this.mConfig = config;
        if (config != null) {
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

    /**
     * Clears the resource id, so this drawable is the only placeholder until
     * setPlaceHoldImageResId is called again.
     */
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

    }

    @Override
    public void release() {

    }


    public boolean isScroll() {
        return mScrollState != 0;
    }

    @Override
    public void pause() {
        WxLog.i("cky", hashCode() + " pause in feature");
        mScrollState = S_HIDING;
    }

    @Override
    public void pause(long startScrollTime) {

    }

    @Override
    public void resume() {
    }

    /**
     * 填充图片，没有图片时显示错误图或占位图
     *
     * @param drawable
     */
    public void fillImageDrawable(Drawable drawable, boolean isError) {
        if (null != drawable) {
            setImageDrawableInner(drawable);
        } else {
            if (isError) {
                setImageDrawableInner(null);

                if (mErrorImageId > 0) {
                    setImageResourceInner(mErrorImageId);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                } else if (null !=
                        mPlaceHoldDrawable) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                }
            } else {
                if (null != mPlaceHoldDrawable) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                }
            }
        }
        if (null != getHost()) {
            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
        }
    }

    private void setBackgroundInner(Drawable drawable) {
        if (null != getHost()) {
            if (Build.VERSION.SDK_INT >= 16) {
                getHost().setBackground(drawable);
            } else {
                getHost().setBackgroundDrawable(drawable);
            }
        }
    }


    private void setBackgroundResourceInner(int resourceId) {
        if (null != getHost()) {
            getHost().setBackgroundResource(resourceId);
        }
    }

    private void setImageDrawableInner(Drawable d) {

        if (null != getHost()) {
            getHost().setImageDrawable(d);
        }
    }

    private void setImageResourceInner(int resId) {
        if (null != getHost()) {
            getHost().setImageResource(resId);
        }

    }

    /**
     * Takes the android:src from the layout as the placeholder drawable, and recycles the
     * TypedArray after reading.
     */
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        if (null != attrs) {
            final int[] attrsArray = new int[]{
                    android.R.attr.src,
                    android.R.attr.background,
            };

            TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
            mPlaceHoldDrawable = ta.getDrawable(Arrays.binarySearch(attrsArray, android.R.attr.src));
            ta.recycle();
        }
    }

}
