/*
 * Applies a status bar look to an activity from the style and background color that a BaseActivity
 * reports. From API 23 it sets the bar color and the decor view's system UI flags; on API 21–22 it
 * only paints the bar black; below 21 it does nothing. The two transparent styles lay content out
 * under the bar. For those styles, adjustTopNavigationHeight grows a top view by the status bar
 * height, using the same API 23 threshold as compat.
 */
package com.renvazo.commons.core.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;

import com.renvazo.commons.core.component.BaseActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusBarCompat {

	public static final int STATUS_BAR_STYLE_DARK_CONTENT = 0;
	public static final int STATUS_BAR_STYLE_LIGHT_CONTENT = 1;
	public static final int STATUS_BAR_STYLE_TRANS_DARK_CONTENT = 2;
	public static final int STATUS_BAR_STYLE_TRANS_LIGHT_CONTENT = 3;

	/**
	 * SDK是否支持修改状态栏背景色
	 */
	public static boolean isSupportTranslucentStatusBar() {
		return Build.VERSION.SDK_INT >= 23;
	}

	/**
	 * 更新StatusBar样式
	 * 5.0以下的版本不做处理
	 * 5.0 - 5.1版本:设置黑色背景色
	 * 6.0以上版本:修改背景色和字体颜色
	 * @param activity
	 */
	public static void compat(BaseActivity activity){
		if(activity == null){
			return;
		}
		int sdkInt = Build.VERSION.SDK_INT;
		if(sdkInt < 21){
			return ;
		}
		Window window = activity.getWindow();
		if(sdkInt >= 23){
			// Setting the bar color only takes effect while the window draws system bar
			// backgrounds.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			int preferredStatusBarStyle = activity.preferredStatusBarStyle();

			setStatusBarBackgroundColor(window, preferredStatusBarStyle, activity.preferredStatusBarBackgroundColor());
			setStatusBarStyle(window, preferredStatusBarStyle);
		}else{
			//21 - 22 设置黑色背景
			window.setStatusBarColor(Color.BLACK);
		}
	}

	/**
	 * 更改状态栏颜色,透明样式时使用透明背景
	 * @param window
	 * @param statusBarStyle
	 */
	private static void setStatusBarBackgroundColor(Window window,
	                                                @StatusBarStyle int statusBarStyle, @ColorInt int bgColor) {
		if(android.os.Build.VERSION.SDK_INT < 23){
			return ;
		}
		int statusColor = bgColor;
		// Opaque styles keep bgColor and transparent ones override it; an unrecognized value also
		// keeps bgColor.
		switch (statusBarStyle){
			case STATUS_BAR_STYLE_DARK_CONTENT:
			case STATUS_BAR_STYLE_LIGHT_CONTENT:
				break;
			case STATUS_BAR_STYLE_TRANS_DARK_CONTENT:
			case STATUS_BAR_STYLE_TRANS_LIGHT_CONTENT:
				statusColor = Color.TRANSPARENT;
				break;
		}
		window.setStatusBarColor(statusColor);
	}

	/**
	 * 更改状态栏样式,6.0以上版本才有此功能
	 * @param window
	 * @param statusBarStyle
	 */
	public static void setStatusBarStyle(Window window,
										 @StatusBarStyle int statusBarStyle) {
		if(android.os.Build.VERSION.SDK_INT < 23){
			return ;
		}
		int uiFlags = 0;
		// DARK_CONTENT asks for dark icons through the light-status-bar flag. The transparent
		// styles add LAYOUT_FULLSCREEN so content is laid out under the bar. An unrecognized value
		// leaves the flags at 0.
		switch (statusBarStyle){
			case STATUS_BAR_STYLE_DARK_CONTENT:
				uiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				break;
			case STATUS_BAR_STYLE_LIGHT_CONTENT:
				uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				break;
			case STATUS_BAR_STYLE_TRANS_DARK_CONTENT:
				uiFlags =  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				break;
			case STATUS_BAR_STYLE_TRANS_LIGHT_CONTENT:
				uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				break;
		}
		View decorView = window.getDecorView();
		// Replaces all system UI flags on the decor view rather than adding to them.
		decorView.setSystemUiVisibility(uiFlags);
	}
	
	/**
	 * 根据实现情况调整View布局
	 * @param activity
	 * @param view
	 */
	public static void adjustTopNavigationHeight(Activity activity, View view){
		if (activity == null || view == null) {
			return;
		}
		if(!isSupportTranslucentStatusBar()){
			return;
		}
		if (activity instanceof BaseActivity) {
			@StatusBarStyle int statusBarStyle = ((BaseActivity) activity).preferredStatusBarStyle();
			switch (statusBarStyle) {
				case STATUS_BAR_STYLE_TRANS_DARK_CONTENT:
				case STATUS_BAR_STYLE_TRANS_LIGHT_CONTENT:
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					int statusBarHeight = UIUtils.getStatusBarHeight();
					// A wrap or match height can't be raised numerically, so top padding is added
					// instead. A fixed height grows, so 144 px plus a 72 px bar becomes 216 px.
					// Either way each call adds again, so call this once per view.
					if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
							|| layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
						view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
								view.getPaddingRight(), view.getPaddingBottom());
					}else {
						layoutParams.height += statusBarHeight;
						view.requestLayout();
					}
					break;
				default:
					break;
			}
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({STATUS_BAR_STYLE_DARK_CONTENT, STATUS_BAR_STYLE_LIGHT_CONTENT,
			 STATUS_BAR_STYLE_TRANS_DARK_CONTENT, STATUS_BAR_STYLE_TRANS_LIGHT_CONTENT})
	public @interface StatusBarStyle{}
}
