/*
 * Shows centred Android toasts from a string or a string resource id. Every overload ends in one
 * of the two show(Context, String...) methods. Those drop null or empty text, fall back to the
 * application context when none is given, and build and show the toast inside an RxJava
 * subscription subscribed on the Android main thread scheduler.
 */
package com.renvazo.base.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ToastUtil {
	public static void show(String text) {
		show(BaseApplication.getInstance(), text);
	}

	public static void show(Context context, final String text) {
		if (StringUtil.isEmpty(text)) {
			return;
		}
		if (null == context) {
			context = BaseApplication.getInstance().getApplicationContext();
		}

		final Context innerContext = context;

		// subscribeOn(mainThread) moves the subscription, and with it the Toast creation and show,
		// onto the main thread, so callers on other threads can use this method too.
		Observable.just(text).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				Toast mToast = Toast.makeText(innerContext, text, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		});

	}

	/** As {@link #show(Context, String)}, for the given Toast duration (the older screens' form). */
	public static void show(Context context, final String text, final int duration) {
		if (StringUtil.isEmpty(text)) {
			return;
		}
		// Unlike the two-argument form, the toast shows the emitted value and the caller's
		// duration, such as Toast.LENGTH_LONG.
		final Context innerContext = context == null ? BaseApplication.getInstance().getApplicationContext() : context;
		Observable.just(text).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				Toast mToast = Toast.makeText(innerContext, s, duration);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		});
	}

	public static void showCenter(String text){
		show(null, text);
	}

	public static void showShort(String text) {
		show(null, text);
	}

	public static void showShort(Context context, String text) {
		show(text);
	}

	public static void showShort(int resId) {
		showShort(BaseApplication.getInstance(), resId);
	}

	/**
	 * Resolves resId against this context's resources; an unknown id throws inside the try and is
	 * only logged, so no toast appears.
	 */
	public static void showShort(Context context, int resId) {
		if (context == null) {
			context = BaseApplication.getInstance().getApplicationContext();
		}

		try {
			String text = context.getResources().getString(resId);
			showShort(context, text);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	public static void show(Context context, int resId) {
		if (context == null) {
			context = BaseApplication.getInstance().getApplicationContext();
		}

		try {
			String text = context.getResources().getString(resId);
			if (StringUtil.isEmpty(text)) {
				return;
			}

			show(context, text);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * Resolves the text through the application instance, then shows it with the application
	 * context, like showCenter(String).
	 */
	public static void showCenter(int resId) {
		try {
			String text = BaseApplication.getInstance().getString(resId);
			showCenter(text);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

}
