/*
 * Switches the native status bar between dark and light icons over a transparent background, sets
 * the bar color, and pads a view so that content laid out behind the bar starts below it.
 */
package com.renvazo.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import cn.cyrilin.base.utils.Utils;

/**
 * 改变android native状态栏的亮暗
 */

public class StatusBarUtils {

  public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
    final View decorView = activity.getWindow().getDecorView();
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    if (Build.VERSION.SDK_INT >= 21) {
      // 在5.0以上的时候 使用 透明状态栏
      activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    if (dark) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // The light-status-bar flag asks for dark icons. setSystemUiVisibility replaces every
      // earlier flag, so this call sets the whole state at once.
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    } else {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // Without the light-status-bar flag the icons stay light. Both branches keep
      // layout-fullscreen, so content still extends under the bar.
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
  }

  /**
   * 改变android native状态栏背景色
   */
  public static void setStatusBarBackgroundColor(Activity activity, int color) {
    if(Build.VERSION.SDK_INT >= 21){
      activity.getWindow().setStatusBarColor(color);
    }

  }

  public static void adjustPadding(View view) {
    if (Build.VERSION.SDK_INT >= 21) {
      // Left, right and bottom padding are overwritten with zero rather than kept.
      view.setPadding(0, Utils.getStatusBarHeight(),0,0);
    }
  }

}
