/*
 * Draws the host's bitmap itself, optionally gray, either stretched or clipped to a rounded
 * rectangle or circle. Size comes from callbacks: afterOnSizeChanged builds the rectangle, and
 * afterOnMeasure sets the circle's width and radius for the circle type. interceptOnDraw rebuilds
 * the shader from the current bitmap on every round draw. The static safe helpers find one
 * instance on a WXNetworkImageView, or add a new one, and configure it. They do nothing when the
 * view is null or SysUtil.sAPPID equals 3.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.alibaba.wxlib.util.SysUtil;

public class GrayRoundRectFeature extends AbsFeature<ImageView> implements
		InterceptOnDrawCallback, MeasureCallback, SizeChangeCallback {
	/**
	 * With radius 0, TYPE_ROUND draws square corners until setBorderRadius is called.
	 */
	private static final int BODER_RADIUS_DEFAULT = 0;

	/**
	 * 圆形
	 */
	public static final int TYPE_CIRCLE = 0;

	/**
	 * 圆角
	 */
	public static final int TYPE_ROUND = 1;

	private static ColorMatrixColorFilter colorFeature = null;

	private boolean isGray = true;
	private boolean isRound = true;
	private int mRadius;
	private int mBorderRadius;
	private int type;
	private BitmapShader mBitmapShader;
	private Matrix mMatrix;
	private Paint mBitmapPaint;
	private int mWidth;
	private RectF mRoundRect;

	static {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		colorFeature = new ColorMatrixColorFilter(cm);

	}

	public GrayRoundRectFeature() {
		mMatrix = new Matrix();
		mBitmapPaint = new Paint();

		mBitmapPaint.setAntiAlias(true);
		setGrayEnable(true);
		mBorderRadius = BODER_RADIUS_DEFAULT;
		type = TYPE_ROUND;
	}

	@Override
	public void constructor(Context context, AttributeSet attrs, int defStyle) {
	}

	public GrayRoundRectFeature setBorderRadius(int borderRadius) {
		mBorderRadius = borderRadius;
		return this;
	}

	/**
	 * Any value other than the two constants becomes TYPE_CIRCLE, but only when it differs from
	 * the current type. For example, setType(5) while the type is 1 stores 0.
	 */
	public void setType(int type) {
		if (this.type != type) {
			this.type = type;

			if (this.type != TYPE_ROUND && this.type != TYPE_CIRCLE) {
				this.type = TYPE_CIRCLE;
			}
		}
	}

	/**
	 * 初始化BitmapShader
	 */
	private void setUpShader(Bitmap bmp) {
		if (!isRound) {
			return;
		}
		// CLAMP repeats edge pixels wherever the scaled bitmap does not cover the drawn area.
		mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		float scale = 1.0f;
		if (type == TYPE_CIRCLE) {
			// 拿到bitmap宽或高的小值
			int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
			// Fits the bitmap's shorter side to the circle width. For example, a 200x300 bitmap
			// with mWidth 100 gives scale 0.5.
			scale = mWidth * 1.0f / bSize;
		} else if (type == TYPE_ROUND) {
			if (bmp.getWidth() != getHost().getWidth()
					|| bmp.getHeight() != getHost().getHeight()) {
				// 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定大于控件的宽高
				float scaleX = getHost().getWidth() * 1.0f / bmp.getWidth();
				float scaleY = getHost().getHeight() * 1.0f / bmp.getHeight();
				// Taking the larger scale makes the image cover the view both ways. For example, a
				// 100x50 bitmap in a 200x200 view gives scaleX 2 and scaleY 4, so the scale is 4
				// and the image becomes 400x200. There is no translation, so the excess is cropped
				// on the right.
				scale = Math.max(scaleX, scaleY);
			}
		}
		mMatrix.setScale(scale, scale);
		mBitmapShader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(mBitmapShader);
	}

	@Override
	public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	}

	@Override
	public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The circle size comes from the host's measured width and height, so it is updated only
		// after measuring.
		if (getHost() == null) {
			return;
		}
		if (type == TYPE_CIRCLE) {
			// 将这个圆的宽度，设置为view宽度的最小值
			mWidth = Math.min(getHost().getMeasuredWidth(), getHost().getMeasuredHeight());

			mRadius = mWidth / 2;
		}
	}

	@Override
	public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {

	}

	@Override
	public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {
		// Made whatever the type, so a later switch to TYPE_ROUND has its rect without a new size
		// change.
		mRoundRect = new RectF(0, 0, w, h);
	}

	@Override
	public boolean interceptOnDraw(Canvas canvas) {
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
		System.currentTimeMillis();
		if (!isRound) {
			// Before any size change there is no rectangle, so this returns true without drawing.
			if (mRoundRect == null) {
				return true;
			}
			// Stretches the whole bitmap into the view bounds, ignoring the host's scale type,
			// with the gray filter applied if it is on.
			canvas.drawBitmap(bitmap, null, mRoundRect, mBitmapPaint);
		} else {
			// The shader is rebuilt each draw so it follows bitmap changes and the current size.
			setUpShader(bitmap);
			if (type == TYPE_ROUND) {
				if (mRoundRect == null) {
					return true;
				}
				canvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius,
						mBitmapPaint);
			} else {
				// The circle is centred at (mRadius, mRadius), so it sits at the top left of a
				// non-square view.
				canvas.drawCircle(mRadius, mRadius, mRadius, mBitmapPaint);
			}
		}
		return true;
	}

	public GrayRoundRectFeature setGrayEnable(boolean gray) {
		isGray = gray;
		if (isGray) {
			mBitmapPaint.setColorFilter(colorFeature);
		} else {
			mBitmapPaint.setColorFilter(null);
		}
		return this;
	}

	public GrayRoundRectFeature setRound(boolean isRound) {
		this.isRound=isRound;
		return this;
	}

	/**
	 * An existing feature only has gray turned off, keeping its round setting and radius. A new
	 * one is added with gray off, round off and radius 0.
	 */
	public static void safeResetFeature(WXNetworkImageView imBaseImageView) {
		if (imBaseImageView == null || (SysUtil.sAPPID == 3)) {
			return;
		}
		AbsFeature absFeature = imBaseImageView.findIMFeature(GrayRoundRectFeature.class);

		if (absFeature == null) {
			imBaseImageView.addFeature(new GrayRoundRectFeature()
					.setGrayEnable(false).setRound(false)
					.setBorderRadius(0));
		} else {
			((GrayRoundRectFeature) absFeature).setGrayEnable(false);
		}
	}

	public static void safeSetGayFeature(WXNetworkImageView imBaseImageView,
			boolean isGray) {
		if (imBaseImageView == null || (SysUtil.sAPPID == 3)) {
			return;
		}

		// Reusing the found instance keeps repeated calls from adding further instances.
		AbsFeature absFeature = imBaseImageView.findIMFeature(GrayRoundRectFeature.class);

		if (absFeature == null) {
			imBaseImageView
					.addFeature(new GrayRoundRectFeature().setGrayEnable(isGray));
		} else {
			((GrayRoundRectFeature) absFeature).setGrayEnable(isGray);
		}

	}

	public static void safeSetRoundFeature(WXNetworkImageView imBaseImageView,
			boolean isRound, int radius) {
		if (imBaseImageView == null || (SysUtil.sAPPID == 3)) {
			return;
		}

		AbsFeature absFeature = imBaseImageView.findIMFeature(GrayRoundRectFeature.class);
		if (absFeature == null) {
			// A newly added instance keeps the constructor's gray setting, which is on, so this
			// call also turns the image gray.
			imBaseImageView.addFeature(new GrayRoundRectFeature().setRound(
					isRound).setBorderRadius(radius));
		} else {
			((GrayRoundRectFeature) absFeature).setRound(isRound)
					.setBorderRadius(radius);
		}

	}

	public static void safeSetGayAndRoundFeature(
			WXNetworkImageView imBaseImageView, boolean isGray,
			boolean isRound, int radius) {
		if (imBaseImageView == null || (SysUtil.sAPPID == 3)) {
			return;
		}

		AbsFeature absFeature = imBaseImageView.findIMFeature(GrayRoundRectFeature.class);

		// Sets gray, round and radius together, on either a new or an existing instance.
		if (absFeature == null) {
			imBaseImageView.addFeature(new GrayRoundRectFeature().setGrayEnable(
					isGray).setRound(isRound).setBorderRadius(radius));
		} else {
			((GrayRoundRectFeature) absFeature).setGrayEnable(isGray)
					.setRound(isRound).setBorderRadius(radius);
		}

	}
}
