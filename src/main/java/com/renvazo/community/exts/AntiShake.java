/*
 * Drops repeated taps on a view by storing the time of the last accepted click as the view's tag
 * under R.id.tag_for_view3, so each view keeps its own timer. check returns true when the click
 * should be ignored.
 */
package com.renvazo.community.exts;

import android.view.View;

import cn.cyrilin.base.utils.LogUtils;

import com.renvazo.community.R;

public class AntiShake {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 判断是否多次点击
     * @return 如果两次点击时间间隔不大于1秒或view为null，返回true
     */
    public static boolean check(View v){
        if(v == null){
            LogUtils.e("view == null");
            return true;
        }

        // Locking on the class makes the read, compare and write of the tag one step for all
        // callers.
        synchronized(AntiShake.class){
            Object tag = v.getTag(R.id.tag_for_view3);

            if (tag == null) {
                Long time = Long.valueOf(System.currentTimeMillis());
                v.setTag(R.id.tag_for_view3, time);
                LogUtils.e("false time:" + time);
                return false;
            }

            long currentTime = System.currentTimeMillis();
            if (tag instanceof Long) {
                // Example: stored 1000 ms and a click at 1800 gives 800, which is not over 1000,
                // so it is ignored. A click at 2100 gives 1100, stores 2100 and is accepted.
                if ((currentTime - ((Long) tag)) > MIN_CLICK_DELAY_TIME) {
                    v.setTag(R.id.tag_for_view3, currentTime);
                    return false;
                }
                return true;
            }

            return false;
        }
    }
}
