/*
 * Static starters that each queue BackgroundSupportService with one action, falling back to the
 * application context when the context passed in is null. h5SharedCallback and
 * startGetUserInfoAction call startService directly, so an exception there reaches the caller. The
 * other starters go through startEnter, which only logs it.
 */
package cn.cyrilin.service;

import android.content.Context;
import android.content.Intent;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;

import com.github.welbetec.android.router.action.HAbstractAction;

public  class BaseBackgroundSupportServiceAction extends HAbstractAction {
    /**
     * H5 分享成功
     */
    public static void h5SharedCallback(Context context,String type) {
        if (context == null) {
            context = BaseApplication.getInstance().getApplicationContext();
        }
        Intent service = new Intent(context, BackgroundSupportService.class);
        service.setAction(BackgroundSupportService.H5_SHARED_CALLBACK);
        service.putExtra(BackgroundSupportService.SHARED_CHANNEL,type);
        context.startService(service);
    }

    /**
     * 获取用户信息
     */
    public static void startGetUserInfoAction(Context context){
        if (context == null){
            context = BaseApplication.getInstance().getApplicationContext();
        }
        Intent service = new Intent(context, BackgroundSupportService.class);
        service.setAction(BackgroundSupportService.GET_USER_INFO);
        context.startService(service);
    }

    /**
     * 用户中心
     */
    public static void userCenter(Context context){
        if (context == null){
            context = BaseApplication.getInstance().getApplicationContext();
        }
        Intent service = new Intent(context, BackgroundSupportService.class);
        service.setAction(BackgroundSupportService._USER_CENTER);
        startEnter(context, service);
    }

    /**
     * Logs and swallows any exception from startService, so the caller cannot tell that the
     * service did not start.
     */
    private static void startEnter(Context context, Intent service) {
        try {
            context.startService(service);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 用户帐户信息
     */
    public static void accountInfo(Context context){
        if (context == null){
            context = BaseApplication.getInstance().getApplicationContext();
        }
        Intent service = new Intent(context,BackgroundSupportService.class);
        service.setAction(BackgroundSupportService._ACCOUNT_INFO);
        startEnter(context, service);
    }

    /**
     * 用户获取随机积分
     */
    public static void randomIntegral(Context context){
        if (context == null){
            context = BaseApplication.getInstance().getApplicationContext();
        }
        Intent service = new Intent(context,BackgroundSupportService.class);
        service.setAction(BackgroundSupportService._RANDOM_INTEGRAL);
        startEnter(context, service);
    }
}
