/*
 * Replaces the host ImageView's drawing of its bitmap with a desaturated copy while gray is on.
 * interceptOnDraw returns true only after drawing the bitmap itself. It returns false, leaving
 * drawing to the host, when gray is off, there is no host, the drawable is not a BitmapDrawable,
 * or its bitmap is null.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;

public class GrayFeature extends AbsFeature<ImageView> implements
		InterceptOnDrawCallback {
	/**
	 * Built once and shared by every instance. Saturation 0 turns colours into gray.
	 */
	private static ColorMatrixColorFilter matrixColorFilter;
	private Paint paint = new Paint();
	private boolean isGray = true;
	
	static {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		matrixColorFilter = new ColorMatrixColorFilter(cm);
	}

	public GrayFeature() {
		setGray(true);
	}

	@Override
	public void constructor(Context context, AttributeSet attrs, int defStyle) {
		
	}

	@Override
	public boolean interceptOnDraw(Canvas canvas) {
		if (!isGray) {
			return false;
		}
		if (getHost() == null) {
			return false;
		}
		Drawable drawable = getHost().getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}

		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

		if (bitmap == null) {
			return false;
		}
		// The timing only feeds the log line below.
		long t = System.currentTimeMillis();
		canvas.save();
		// A null source rect draws the whole bitmap scaled into the drawable's bounds.
		canvas.drawBitmap(bitmap, null, drawable.getBounds(), paint);
		canvas.restore();
		long t2 = System.currentTimeMillis();
		WxLog.i("GrayFeature", "spend time=" + (t2 - t));
		return true;
	}

	/**
	 * Returns this for chaining. Turning gray off also removes the filter from the paint.
	 */
	public GrayFeature setGray(boolean gray) {
		isGray = gray;
		if (isGray) {
			paint.setColorFilter(matrixColorFilter);
		} else {
			paint.setColorFilter(null);
		}
		return this;
	}

}
