/*
 * Static helpers for resources, unit conversion and small view tasks. Every resource lookup goes
 * through CommonsCore.getContext(), so these calls depend on that shared context. Conversions
 * scale by density or scaledDensity and round by adding 0.5 before truncating to int.
 */
package com.renvazo.commons.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.renvazo.commons.core.CommonsCore;

public class UIUtils {

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static int getColor(int resid) {
		return getResources().getColor(resid);
	}

	public static ColorStateList getColorStateList(int id) {
		return getResources().getColorStateList(id);
	}


	private static Context getContext() {
		return CommonsCore.getContext();
	}

	private static DisplayMetrics getDisplayMetrics() {
		return getResources().getDisplayMetrics();
	}

	/**
	 * 获取当前屏幕的宽度
	 * 
	 * @return 返回的是像素点
	 */
	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取当前屏幕的高度
	 * 
	 * @return 返回的是像素点
	 */
	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * dp →→→ px
	 * 
	 * @param dpValue
	 * @return
	 */
	public static int dp2px(float dpValue) {
		final float scale = getDisplayMetrics().density;
		// Adding 0.5 and then truncating rounds positive results to the nearest value, so 10 dp at
		// density 2.75 is 27.5 + 0.5 = 28 px. Negative results truncate toward zero, so -1 dp at
		// density 2 gives -1 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px →→→ dp
	 * 
	 * @param pxValue
	 * @return
	 */
	public static int px2dp(float pxValue) {
		final float scale = getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * px →→→ sp
	 * 
	 * @param pxValue
	 * @return
	 */
	public static int px2sp(float pxValue) {
		// scaledDensity includes the user's font scale, so sp results differ from dp ones when
		// that setting is not the default.
		final float fontScale = getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * sp →→→ px
	 * 
	 * @param spValue
	 * @return
	 */
	public static int sp2px(float spValue) {
		final float fontScale = getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int sp2px(float spValue,Context context) {
		final float fontScale = getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

    /**
     * 计算文字的显示宽度
     *
     * @param textSize
     *            内容字号
     * @param text
     *            显示的文字
     * @return
     */
    public static float getTextDisplayWidth(float textSize, String text) {
        Paint paint = new Paint();
        // The size is in pixels and the default typeface is used, so the width can differ from a
        // view that uses another font.
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * 获取状态栏的高度
     * 
     * @return 返回的单位是像素点(px)
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform dimension is missing, which leaves the height
        // at 0.
        int resId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resId > 0) {
        	statusBarHeight = getDimension(resId);
        }
        return statusBarHeight;
    }

	public static int getDimension(int id) {
		// Rounds the dimension to whole pixels, with at least 1 for a nonzero value.
		return getResources().getDimensionPixelSize(id);
	}

	/**
     * @param nodeName view 节点名称 (如:sb_about_evaluate_btn)
     * @return int 返回类型
     */
    public static int getIdByName(String nodeName) {
        // Looks up an id resource by name in the app's own package; 0 means no such id.
        return getResources().getIdentifier(nodeName, "id", getContext()
                .getPackageName());
    }

	/**
	 * 行为 :查询此View是否显示
	 * @param view
	 * @return
	 */
	public static boolean isSelfShown(View view) {
		if (view == null) {
			return false;
		}

		// Checks only this view's own flag, not whether its parents are visible or it is on
		// screen.
		return  view.getVisibility() == View.VISIBLE
				;
	}

	/**
	 * 将某个view 从其父view中移除
	 * 
	 * @param view
	 */
	public static void removeFromParent(View view) {
		// A null view or one with no parent is left alone; otherwise the parent is treated as a
		// ViewGroup.
		if (view == null) {
			return;
		} else if (view.getParent() == null) {
			return;
		}
		((ViewGroup) view.getParent()).removeView(view);

	}

	/**
	 * 设置背景图的透明度,传入alpha 为0的时候，则背景图的颜色彻底透明
	 * 
	 * @param view   受用控件
	 * @param alpha  设置透明度
	 * @param color  背景颜色
	 * 			  		
	 */
	public static void setBackgroundColorAlpha(View view, int alpha, int color) {
		if (view == null) {
			return;
		}
		// Keeps the RGB of color and replaces its alpha, so alpha 128 with 0xFFFF0000 gives
		// 0x80FF0000.
		view.setBackgroundColor(Color.argb(alpha, Color.red(color),
				Color.green(color), Color.blue(color)));
	}

	public static View getContentView(Activity activity) {
		ViewGroup activityFrame = (ViewGroup) activity.getWindow()
				.getDecorView().findViewById(android.R.id.content);
		// Returns the root added by setContentView, the first child of the content frame, or null
		// if the frame has no child.
		return activityFrame.getChildAt(0);
	}

	/**
	 *
	 * @param textSelectedColor 选中时的颜色
	 * @param textColor 默认颜色
	 * @return
	 */
	public static ColorStateList createSelectedColorStateList(int textSelectedColor, int textColor) {
		int[] colors = new int[] { textSelectedColor, textColor };
		// ColorStateList uses the first state set that matches. The empty set matches everything,
		// so it must stay last.
		int[][] states = new int[][] { new int[] { android.R.attr.state_selected }, // selected
				new int[] {}// not selected
		};
		return new ColorStateList(states, colors);
	}

	public static ColorStateList createSelectedColorStateList(int textSelectedColor, int textDisableColor, int textColor) {
		int[] colors = new int[] { textSelectedColor,textDisableColor, textColor };
		// Selected is checked before disabled, so a selected disabled view uses the selected
		// color. The negated state_enabled entry matches views that are not enabled.
		int[][] states = new int[][] { new int[] { android.R.attr.state_selected }, // selected
				new int[] { -android.R.attr.state_enabled},
				new int[] {}// not selected
		};
		return new ColorStateList(states, colors);
	}
}
