/*
 * Handles order-related calls from page scripts. Payment parameters go to the activity's Handler
 * as a message. An order-status change refreshes the order list and then requests calendar
 * permission before a reminder is written through a router action. Comment requests pass the raw
 * parameter string to the activity's comment methods. Each method returns early when the request,
 * the activity or the parameters are missing.
 */
package cn.cyrilin.web.js.bridge;

import android.os.Handler;
import android.webkit.WebView;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.web.js.domain.JsAppData;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.permission.PermissionHelper;
import com.renvazo.permission.PermissionValues;

import java.util.Map;

public class OrderJsBridge {
    private WebViewNavbarActivity mActivity;
    private WebView mWebView;

    public OrderJsBridge(WebViewNavbarActivity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /**
     * 支付
     *
     * @param shareJsData
     */
    public void appPay(JsAppData shareJsData) {
        if (shareJsData == null || mActivity == null || mActivity.getHandler() == null) {
            return;
        }

        if (StringUtil.isEmpty(shareJsData.getParameters())) {
            return;
        }

        final String parameter = shareJsData.getParameters();
        Handler handler = mActivity.getHandler();
        // The raw parameters travel as the obj of message 17, so the work runs on the thread of
        // the Handler's looper.
        handler.sendMessage(handler.obtainMessage(17, parameter));
    }


    /**
     * 订单状态发生了变化
     *
     * @param shareJsData
     */
    public void serviceOrderStatusChanged(JsAppData shareJsData) {
        if (shareJsData == null || mActivity == null || StringUtil.isEmpty(shareJsData.getParameters())) {
            return;
        }
        String parameter = shareJsData.getParameters();
        Map<?, ?> data;
        try {
            // Invalid JSON ends the call before any refresh or permission request; the JSON
            // literal null yields a null map.
            data = new Gson().fromJson(parameter, Map.class);
        } catch (JsonSyntaxException e) {
            return;
        }

        Object typeValue = data == null ? null : data.get("type");
        // Gson reads JSON numbers as Double, so a type of 2 becomes "2.0"; any non-empty value
        // triggers the refresh.
        String type = typeValue == null ? null : String.valueOf(typeValue);
        if (data != null && StringUtil.isNotEmpty(type)) {
            //刷新订单;
            mActivity.refreshOrderList();
        }

        // The permission request runs on the UI thread for every parsable parameter string,
        // whether or not a type was given. A grant runs the reminder action and records a confirm
        // click event; a denial shows a toast and records a cancel event.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //请求日历权限后写入日历提醒
                PermissionHelper.request(mActivity, PermissionValues.Group.CALENDAR, new PermissionHelper.RequestPermissionCallback() {
                    @Override
                    public void onGranted() {
                        HRouter.action(cn.cyrilin.base.utils.Utils.action("app/app/CalendarReminder"), "1");
                        AppClickAgent.onEvent(mActivity, "b-system.calendar.$", "scm=确定");
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show(mActivity, "缺少日历权限，订单记录未能同步到您的手机，无法提醒您服务时间");
                        AppClickAgent.onEvent(mActivity, "b-system.calendar.$", "scm=取消");
                    }
                });
            }
        });


    }

    /**
     * 跳转首次评价页面
     */
    public void serviceGoComment(JsAppData jsData) {

        if (jsData == null || mActivity == null || StringUtil.isEmpty(jsData.getParameters())) {
            return;
        }

        final String parameter = jsData.getParameters();
        mActivity.firstComment(parameter);
    }

    /**
     * 修改评论
     */
    public void serviceModifyComment(JsAppData jsData) {
        if (jsData == null || mActivity == null || StringUtil.isEmpty(jsData.getParameters())) {
            return;
        }

        final String parameter = jsData.getParameters();
        // Modifying a comment goes through the same firstComment call as serviceGoComment, with
        // the raw parameters.
        mActivity.firstComment(parameter);
    }

    /**
     * 追加评论
     *
     * @param jsData
     */
    public void serviceAddComment(JsAppData jsData) {
        if (jsData == null || mActivity == null || StringUtil.isEmpty(jsData.getParameters())) {
            return;
        }

        final String parameter = jsData.getParameters();
        mActivity.appendComment(parameter);
    }

    /**
     * 查看评论详情
     *
     * @param jsData
     */
    public void serviceGoCommentDetail(JsAppData jsData) {
        if (jsData == null || mActivity == null || StringUtil.isEmpty(jsData.getParameters())) {
            return;
        }

        final String parameter = jsData.getParameters();
        mActivity.goCommentDetail(parameter);
    }
}
