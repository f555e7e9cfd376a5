/*
 * A shader feature that draws the image in a speech-bubble shape through BubbleShader and exposes
 * the arrow position and the triangle height. The shader exists only after createImageViewHelper
 * runs. Before that, the getters return 0 and LEFT, and the setters do nothing. With
 * isLoadingBackground set, afterOnDraw fills the shader's border path with semi-transparent black
 * over what the host has drawn.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.mobileim.fundamental.widget.BubbleShader;
import com.alibaba.mobileim.fundamental.widget.ShaderHelper;
import com.alibaba.mobileim.fundamental.widget.image.callback.CanvasCallback;

public class BubbleFeature extends ShaderFeature implements CanvasCallback {

	private BubbleShader shader;
	public boolean isLoadingBackground = false;// 是否显示加载背景
	Path LoadingBackgroundPath = new Path();
	Paint LoadingBackgroundPaint = new Paint();
	protected Context mContext;

	public BubbleFeature(Context context) {
		// Alpha 150 of 255 gives black at about 59% opacity.
		LoadingBackgroundPaint.setColor(Color.argb(150, 0, 0, 0));
		LoadingBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		LoadingBackgroundPath.setFillType(Path.FillType.WINDING);
		mContext = context;
	}

	@Override
	protected ShaderHelper createImageViewHelper() {
		// Keeps a typed reference to the helper handed back to ShaderFeature, so the
		// bubble-specific getters and setters can reach it.
		shader = new BubbleShader(mContext);
		return shader;
	}

	@Override
	public void beforeDraw(Canvas canvas) {

	}

	@Override
	public void afterDraw(Canvas canvas) {
	}

	@Override
	public void beforeDispatchDraw(Canvas canvas) {

	}

	@Override
	public void afterDispatchDraw(Canvas canvas) {
	}

	@Override
	public void beforeOnDraw(Canvas canvas) {
	}

	@Override
	public void afterOnDraw(Canvas canvas) {
		if (isLoadingBackground) {// 画显示logo时的背景
			// The path is reused across draws and addPath appends, so it must be reset each time
			// or the shapes would pile up.
			LoadingBackgroundPath.reset();
			LoadingBackgroundPath.addPath(shader.getBorderPath());
			LoadingBackgroundPath.close();
			canvas.drawPath(LoadingBackgroundPath, LoadingBackgroundPaint);
		}
	}

	public int getTriangleHeightPx() {
		if (shader != null) {
			return shader.getTriangleHeightPx();
		}
		return 0;
	}

	/**
	 * 设置三角形高度
	 * 
	 * @param triangleHeightPx
	 */
	public void setTriangleHeightPx(int triangleHeightPx) {
		if (shader != null) {
			shader.setTriangleHeightPx(triangleHeightPx);
			if (getHost() != null) {
				// Redraws with the new shape. The redraw is skipped when there is no host yet.
				getHost().invalidate();
			}
		}
	}

	public BubbleShader.ArrowPosition getArrowPosition() {
		if (shader != null) {
			return shader.getArrowPosition();
		}
		return BubbleShader.ArrowPosition.LEFT;
	}

	/**
	 * 设置箭头位置{@linkplain BubbleShader.ArrowPosition#LEFT 左},{@linkplain BubbleShader.ArrowPosition#RIGHT 右},
	 * {@linkplain BubbleShader.ArrowPosition#TOP 上},{@linkplain BubbleShader.ArrowPosition#BOTTOM 下}
	 * 
	 * @param arrowPosition
	 */
	public void setArrowPosition(BubbleShader.ArrowPosition arrowPosition) {
		if (shader != null) {
			shader.setArrowPosition(arrowPosition);
			if (getHost() != null) {
				getHost().invalidate();
			}
		}
	}

}
