/*
 * Builds the display settings for the one-key login screen. Each call loads the drawables and
 * creates three new custom views tied to the given context: a close button at the top left, a "登录"
 * title, and a bottom row of icons for other login methods. The WeChat and QQ icons open one
 * router path with an authType extra and log a click event. The phone icon hands control to the
 * caller's callback. The login button width is taken from the screen width in dp. All of this goes
 * into the SDK builder together with logo, number, slogan and button offsets, two privacy links,
 * and a privacy box that starts unchecked with a centred toast.
 */
package com.renvazo.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.Utils;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.callback.ICallback;

public class OneKeyLoginUIConfig {

    public static ShanYanUIConfig getUIConfig(final Context context, final ICallback mobileCallback) {

        //背景图片
        Drawable navDrawable = context.getResources().getDrawable(R.drawable.bg_white);
        //logo图片
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        //登录按钮背景图
        Drawable logBtnDrawable = context.getResources().getDrawable(R.drawable.bg_login_button);

        //关闭按钮
        Button close = new Button(context);
        // The close button has no text, so this drawable is its whole look.
        Drawable closeDrawable = context.getResources().getDrawable(R.drawable.black_close);
        close.setBackground(closeDrawable);

        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 15dp from the top and left edges, with a fixed 20x20dp size set just below.
        closeLayoutParams.setMargins(Utils.dip2px(context,15f), Utils.dip2px(context,15f), 0, 0);
        closeLayoutParams.width = Utils.dip2px(context,20);
        closeLayoutParams.height = Utils.dip2px(context,20);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        close.setLayoutParams(closeLayoutParams);

        //标题
        TextView mobTitle = new TextView(context);
        mobTitle.setText("登录");
        mobTitle.setTextColor(0xff1a1a1a);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the title is 26dp.
        mobTitle.setTextSize(1,26);
        RelativeLayout.LayoutParams mobTitleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mobTitleLayoutParams.setMargins(Utils.dip2px(context,20), Utils.dip2px(context,76), 0, 0);
        mobTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mobTitle.setLayoutParams(mobTitleLayoutParams);

        //底部其他登录方式
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custom_view_one_login, null);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMargins(0, 0, 0, Utils.dip2px(context,100));
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        // These ids must exist in the layout, or setting the listeners below fails with a
        // NullPointerException.
        ImageView weixin = relativeLayout.findViewById(R.id.weixin);
        ImageView mobile = relativeLayout.findViewById(R.id.mobile);
        ImageView qq = relativeLayout.findViewById(R.id.qq);

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The same route serves both third-party logins; only this authType value tells
                // them apart.
                bundle.putString("authType", "wechat");
                HRouter.open(context, Utils.open("app/login/opneOneKeyLogin3rdLogin"), bundle);
                // Analytics event for the click, sent with the application context rather than the
                // login context.
                AppClickAgent.onEvent(BaseApplication.getInstance(), "Client_Login.Login.1", "scm=Login.微信登录");
            }
        });
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the phone icon does nothing.
                if (mobileCallback != null) {
                    mobileCallback.onCall();
                }
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("authType", "qq");
                HRouter.open(context, Utils.open("app/login/opneOneKeyLogin3rdLogin"), bundle);
                AppClickAgent.onEvent(BaseApplication.getInstance(), "Client_Login.Login.2", "scm=Login.QQ登录");
            }
        });

        //屏幕宽度（dp），用于计算登录按钮宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;
        int widthPixels = outMetrics.widthPixels;
        // Converts pixels to dp, e.g. 1080 px at density 3.0 gives 360dp, so the button below is
        // set to 300dp wide.
        int screenWidthDp = (int) (widthPixels / density);

        // Built here but not shown here; it is given to the builder as the privacy toast, and its
        // text asks the user to read and tick the agreement.
        Toast toast = Toast.makeText(context, "请阅读并勾选页面协议", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);

        // The Y offsets grow from logo (152) through number (272) and slogan (302) to the button
        // (350), which stacks these items top to bottom.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                //导航栏颜色
                .setNavColor(Color.parseColor("#ffffff"))
                //导航栏标题
                .setNavText("")
                //导航栏标题颜色
                .setNavTextColor(0xff080808)
                //隐藏导航栏
                .setAuthNavHidden(true)
                .setAuthBGImgPath(navDrawable)
                //设置Logo
                .setLogoImgPath(logoDrawable)
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoOffsetY(152)
                .setLogoHidden(false)
                //手机号码
                .setNumberColor(0xff1a1a1a)
                .setNumFieldOffsetY(272)
                .setNumFieldWidth(150)
                .setNumberSize(20)
                //slogan
                .setSloganTextColor(0xff838587)
                .setSloganTextSize(12)
                .setSloganOffsetY(302)
                //设置登录按钮文字和背景设置
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logBtnDrawable)
                .setLogBtnOffsetY(350)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setLogBtnWidth(screenWidthDp - 60)
                //隐私条款
                .setAppPrivacyOne(  "用户协议", H5URL.Disclaimerurl)
                .setAppPrivacyTwo("隐私政策", H5URL.PRIVACYURL)
                .setAppPrivacyColor(0xff838587, 0xffbe865d)
                .setPrivacyOffsetBottomY(20)
                .setPrivacyTextSize(11)
                //选择框控制参数设置，默认不勾选
                .setCheckBoxHidden(false)
                .setOperatorPrivacyAtLast(true)
                .setcheckBoxOffsetXY(10, 8)
                .setPrivacyCustomToast(toast)
                .setPrivacyState(false);

        // Custom views are added after the base settings, each with its own click handler or null.
        ShanYanUIConfig build = builder
                //自定义控件
                .addCustomView(close,true,false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // The close button's handler only logs an event; it runs no close logic of
                        // its own.
                        AppClickAgent.onEvent(BaseApplication.getInstance(), "Client_Login.Login.4", "scm=Login.手动关闭");
                    }
                })
                .addCustomView(mobTitle,false,false, new ShanYanCustomInterface() {
                    // An empty handler, so taps on the title do nothing.
                    @Override
                    public void onClick(Context context, View view) {
                    }
                })
                .addCustomView(relativeLayout,false,false, null)
                .build();
        return build;
    }
}
