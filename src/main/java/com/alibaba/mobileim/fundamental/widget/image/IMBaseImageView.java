/*
 * An image view that hands remote loading to a pluggable load feature and, when isRecyclable is
 * set, drops its image while hidden or detached and puts it back once shown again. Every
 * visibility, window visibility, attach, detach and temporary detach callback ends in restore or
 * release. restore runs only when the view and its window are both visible and the view is
 * attached. Each local setter saves its source so restore can reapply it. In remote mode, release
 * goes through DeferredReleaser and restore through the feature. Each local setter turns remote
 * mode off, and only setRemoteUrlMode turns it on.
 */
package com.alibaba.mobileim.fundamental.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.DeferredReleaser;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;

public class IMBaseImageView extends FeatureImageView {

	/**
	 * When false, restore, release, resume and pause do nothing, so visibility and attach changes
	 * leave the image as it is.
	 */
	public boolean isRecyclable = false;// 是否进行回收处理

	protected BaseImageLoadFeature imageLoadFeature;
	private Bitmap mBitmap;
	private Drawable mDrawable;
	private int mResId;
	private Uri mUri;

	/**
	 * Chooses how restore and release work: through the load feature and DeferredReleaser when
	 * true, through the saved local source when false.
	 */
	private boolean remoteUrlMode = false;

	public IMBaseImageView(Context context) {
		this(context, null);
	}

	public IMBaseImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IMBaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Exceptions from setting up the load feature are logged and swallowed, so construction
		// still completes.
		try {
			initAttr(context, attrs, defStyle);
		} catch (Exception e) {
			WxLog.i("cky", e.toString());
		}
	}

	protected void initAttr(Context context, AttributeSet attrs, int defStyle) {
		if (imageLoadFeature != null) {
			imageLoadFeature.constructor(context, attrs, defStyle);
		}

		setImageLoadFeature(imageLoadFeature);
	}

	/**
	 * Removes any feature registered under the old feature's class before adding the new one.
	 */
	public void setImageLoadFeature(BaseImageLoadFeature feature) {
		if (imageLoadFeature != null) {
			removeIMFeature(imageLoadFeature.getClass());
		}
		imageLoadFeature = feature;
		addFeature(imageLoadFeature);
	}

	public void setProgressListener(BaseImageLoadFeature.LoadProgressListener progressListener) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setProgressListener(progressListener);
		}
	}

	public void setSuccListener(BaseImageLoadFeature.LoadSuccListener succListener) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setSuccessListener(succListener);
		}
	}

	public void setFailListener(BaseImageLoadFeature.LoadFailListener failListener) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setFailListener(failListener);
		}
	}

	/**
	 * Returns false without touching the feature when config is null or its source URL is empty.
	 * Otherwise it returns true, even when no load feature is set.
	 */
	public boolean setImageUrl(IMImageViewConfig config) {
		if (config == null || TextUtils.isEmpty(config.mSourceUrl)) {
			return false;
		}

		if (imageLoadFeature != null) {
			imageLoadFeature.setImageUrl(config);
		}
		return true;
	}

	/**
	 * Unlike setImageUrl, this does no URL check and always returns true.
	 */
	public boolean setIMImageUrl(String url) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setImageUrl(url);
		}
		return true;
	}

	public String getImageUrl() {
		// Needs a load feature to be set, because it reads from it without checking.
		return imageLoadFeature.getImageUrl();
	}

	public void setDefaultImageResId(int imageResId) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setPlaceHoldImageResId(imageResId);
		}
	}

	public void setPlaceHoldDrawable(Drawable holderDrawable) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setPlaceHoldDrawable(holderDrawable);
		}
	}

	public void setIMErrorImageResId(int errorImageResId) {
		if (imageLoadFeature != null) {
			imageLoadFeature.setErrorImageResId(errorImageResId);
		}
	}

	/**
	 * Clears remote mode and keeps exactly one local source, resetting the others to 0 or null, so
	 * restore reapplies the right one.
	 */
	private void setLocalMode(int resId, Drawable drawable, Bitmap bitmap,
			Uri uri) {
		remoteUrlMode = false;
		mResId = resId;
		mDrawable = drawable;
		mBitmap = bitmap;
		mUri = uri;
	}

	public void setLocalImageResource(int resId) {
		setLocalMode(resId, null, null, null);
		super.setImageResource(resId);
	}

	public void setLocalImageURI(Uri uri) {
		setLocalMode(0, null, null, uri);
		super.setImageURI(uri);
	}

	public void setLocalImageBitmap(Bitmap bm) {
		setLocalMode(0, null, bm, null);
		super.setImageBitmap(bm);
	}

	public void setLocalImageDrawable(Drawable drawable) {
		setLocalMode(0, drawable, null, null);
		super.setImageDrawable(drawable);
	}

	public void resume() {
		if (isRecyclable && imageLoadFeature != null) {
			imageLoadFeature.resume();
		}
	}

	public void pause() {
		if (isRecyclable && imageLoadFeature != null) {
			imageLoadFeature.pause();
		}
	}

	/**
	 * Cancels any release that release() scheduled before reapplying. For local images, a positive
	 * resource id wins, then the drawable, bitmap and URI. For example, after
	 * setLocalImageBitmap(bm), mResId is 0 and mDrawable is null, so the bitmap is reapplied.
	 */
	private void restore() {
		if (isRecyclable) {
			DeferredReleaser.getInstance().cancelDeferredRelease(this);
			if (remoteUrlMode) {
				if (imageLoadFeature != null) {
					imageLoadFeature.restore();
				}
			} else {
				if (mResId > 0) {
					setImageResource(mResId);
				} else if (mDrawable != null) {
					setImageDrawable(mDrawable);
				} else if (mBitmap != null) {
					setImageBitmap(mBitmap);
				} else if (mUri != null) {
					setImageURI(mUri);
				}
			}
		}
	}

	/**
	 * A remote image is handed to DeferredReleaser rather than cleared, so a quick hide and show
	 * can cancel the release in restore. A local image is cleared at once because its saved source
	 * can rebuild it.
	 */
	private void release() {
		if (isRecyclable) {
			if (remoteUrlMode) {
				DeferredReleaser.getInstance().scheduleDeferredRelease(this);
			} else {
				super.setImageDrawable(null);
			}
		}
	}

	/**
	 * Runs whether or not isRecyclable is set. Without a load feature it only clears the drawable.
	 */
	public void releaseBitmap() {
		if (imageLoadFeature != null) {
			imageLoadFeature.release();
		} else {
			super.setImageDrawable(null);
		}
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Restores only when the view and its window are both visible and the view is attached.
		// Any other combination releases.
		if (visibility == View.VISIBLE
				&& getWindowVisibility() == View.VISIBLE && attachedWindow) {
			restore();
		} else {
			release();
		}
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE
				&& getVisibility() == View.VISIBLE && attachedWindow) {
			restore();
		} else {
			release();
		}
	}

	/**
	 * Set in onAttachedToWindow and cleared in onDetachedFromWindow, so the visibility callbacks
	 * can tell whether the view is attached.
	 */
	private boolean attachedWindow = false;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedWindow = true;
		if (getVisibility() == View.VISIBLE
				&& getWindowVisibility() == View.VISIBLE) {
			restore();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachedWindow = false;
		release();
	}

	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
		// A temporary detach releases the image. onFinishTemporaryDetach restores it if the view
		// is still visible and attached.
		release();
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		if (getVisibility() == View.VISIBLE
				&& getWindowVisibility() == View.VISIBLE && attachedWindow) {
			restore();
		}
	}

	protected void setLoadFeatureType(int type) {

	}

	/**
	 * The only way into remote mode. Any local setter switches it back off.
	 */
	public void setRemoteUrlMode(boolean isRemoteUrlMode) {
		this.remoteUrlMode = isRemoteUrlMode;
	}
}
