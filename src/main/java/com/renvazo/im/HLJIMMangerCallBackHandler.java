/*
 * Implements the IM library's callback interface, turning chat events into app navigation,
 * analytics events, broadcasts and toasts. Most callbacks open screens through HRouter with a
 * Bundle, using the Context given at construction, or the application instance for message-list
 * screens. Extension-tab clicks and coupon claims hand off to ExtensionInfoUtils. A successful
 * auto-reply fetch there calls saveFetchAutoReplyCard, which stores a per-artisan timestamp map as
 * JSON in ImSettings; needFetchAutoReplyCard reads that map to allow one fetch per artisan per
 * calendar day. Pushed coupon notifications are parsed and filtered before a dialog screen opens.
 */
package com.renvazo.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.config.model.BaiduLatLng;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.coupon.model.CouponDialogModel;
import com.renvazo.im.model.GeoMessageBean;
import com.renvazo.stat.BiFormatBuilder;
import com.netease.nim.uikit.HLJIMManager;
import com.netease.nim.uikit.HLJIMMangerCallBack;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * im回调实现类
 */
public class HLJIMMangerCallBackHandler implements HLJIMMangerCallBack {

    /**
     * Context used for routing, analytics and image loading for as long as the handler lives.
     */
    private Context mContext;

    public HLJIMMangerCallBackHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        // 发送登录成功的本地广播
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // The "fromim" extra lets receivers of the "logged_in" broadcast tell a login reported by
        // the IM layer apart from other logins.
        Intent loggedInIntent = new Intent("logged_in");
        loggedInIntent.putExtra("fromim", true);
        mLocalBroadcastManager.sendBroadcast(loggedInIntent);
        HRouter.action(Utils.action("app/base/action/yimei/RequestYimeiId"));

        BiFormatBuilder.biUpload();
    }

    @Override
    public void addToBlackList(String uid) {
        AppClickAgent.onEvent(mContext, "200402", "artisan_id=" + uid);
    }

    @Override
    public void removeFormBlackList(String uid) {
        AppClickAgent.onEvent(mContext, "200416", "artisan_id=" + uid);
    }

    @Override
    public void sendLocationAction(String uid) {
        Bundle bundle = new Bundle();
        // Opens the same map screen as locationMessageClick; here the bundle carries the user id
        // to send a position to instead of a point to display.
        bundle.putString("SEND_POSITION_KEY", "KEY_SEND_POSITION");
        bundle.putString("KEY_USER_ID", uid);
        HRouter.open(mContext, Utils.open("app/map/showBDMapActivity"), bundle);
    }

    @Override
    public void locationMessageClick(double longitude, double latitude, String address) {
        // The callback receives longitude first, but BaiduLatLng takes latitude first. The point
        // is passed through marsToBaidu before it is put on the Baidu map screen.
        BaiduLatLng transLatLng = BaiduLatLng.marsToBaidu(new BaiduLatLng(latitude, longitude));
        GeoMessageBean bean = new GeoMessageBean(transLatLng.getLatitude(), transLatLng.getLongitude(), address);
        Bundle bundle = new Bundle();
        bundle.putString("SEND_POSITION_KEY", "KEY_SEND_POSITION");
        bundle.putSerializable("GeoMessageBean", bean);
        HRouter.open(mContext, Utils.open("app/map/showBDMapActivity"), bundle);
    }

    @Override
    public void couponMessageClick(String couponId, String artisanId) {
        String url = H5URL.shareCouponUrl(couponId, artisanId);
        // A web view opens only when H5URL returns a non-empty share URL; otherwise the click does
        // nothing.
        if (StringUtil.isNotEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
        }
    }

    @Override
    public void couponMessageReceiveClick(String couponId) {
        // An empty id is ignored. Otherwise the claim is reported to both analytics trackers
        // before the network claim, so an attempt is counted even if it fails.
        if (EmptyUtils.isNotEmpty(couponId)) {
            AppClickAgent.onEvent(mContext, "b-artisan_message.coupon.$", "scm=coupon." + couponId);
            HAnalytics.onEvent("b-artisan_message.coupon.$", Utils.anyMapOf(Pair.create("couponId", couponId)));
            ExtensionInfoUtils.receiveCoupon(couponId);
        }
    }

    @Override
    public void productMessageClick(String productId) {
        // The product id is appended as a "?productId=" query to the detail route.
        HRouter.open(mContext, Utils.open("app/product/detail") + String.format("?%s=%s", "productId", productId));
    }

    @Override
    public String getPrefixImageUrl(String url, View view) {
        if (StringUtil.isNotEmpty(url)) {
            // Returns an empty string rather than null for an empty URL, so callers always get a
            // String.
            return NetUtils.urlString(url, view);
        }
        return "";
    }

    @Override
    public void onlineStatusChange(StatusCode code) {
        // The first branch covers states where the SDK reports it will never log in again
        // automatically. The second toast appears only for FORBIDDEN when no re-login is
        // requested.
        if (code.wontAutoLoginForever()) {
            // 被踢出、账号被禁
            ToastUtil.showShort(BaseApplication.getInstance().getApplicationContext(), "账号在别处登陆了, 重新登录之前将无法使用聊天功能");
        } else if (!code.shouldReLogin() && code == StatusCode.FORBIDDEN) {
            ToastUtil.showShort(BaseApplication.getInstance().getApplicationContext(), "您无法使用IM功能, 详情请联系客服");
        }
    }

    @Override
    public void unreadCountChange(int count) {
        // The broadcast carries no count; receivers get only a new-message signal, and the
        // message-box router action is fired alongside it.
        Intent loggedInIntent = new Intent("com.cyrilin.newmsg");
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(loggedInIntent);
        HRouter.action(Utils.action("action/messageBox"));
    }

    @Override
    public void messageCustomCellClick(String nimCustomType) {
        /**
         * -1 "客服助手",  1 "系统消息",  2 "促销消息",  6 "社区消息"
         */
        switch (nimCustomType) {
            // Types 2 and 1 open the shared message list with their own type and title; the
            // default branch opens that same list with the raw type and the generic title.
            case "2":
                bigSaleClick();
                HAnalytics.onEvent("b-artisan_message.message_list.$", Utils.anyMapOf(Pair.create("value", "促销消息")));
                break;
            case "1":
                systemClick();
                HAnalytics.onEvent("b-artisan_message.message_list.$", Utils.anyMapOf(Pair.create("value", "系统消息")));
                break;
            case "-1":
                qiyuClick();
                HAnalytics.onEvent("b-artisan_message.message_list.$", Utils.anyMapOf(Pair.create("value", "客服助手")));
                break;
            case "6":
                communityClick();
                HAnalytics.onEvent("b-artisan_message.message_list.$", Utils.anyMapOf(Pair.create("value", "社区消息")));
                break;
            // Any type other than 2, 1, -1 and 6 is passed on unchanged as messagetype, with a
            // generic title.
            default: {
                Bundle bundle = new Bundle();
                bundle.putString("messagetype", nimCustomType);
                bundle.putString("title", "消息");
                HRouter.open(BaseApplication.getInstance(), "hljclient://app/my/message/list", bundle);
            }
        }
    }

    private void communityClick() {
        Bundle bundle = new Bundle();
        HRouter.open(BaseApplication.getInstance(), Utils.open("app/bbs/message/center"), bundle);
    }

    private void bigSaleClick() {
        Bundle bundle = new Bundle();
        bundle.putString("messagetype", "2");
        bundle.putString("title", "促销消息");
        HRouter.open(BaseApplication.getInstance(), "hljclient://app/my/message/list", bundle);
    }

    private void systemClick() {
        Bundle bundle = new Bundle();
        bundle.putString("messagetype", "1");
        bundle.putString("title", "系统消息");
        HRouter.open(BaseApplication.getInstance(), "hljclient://app/my/message/list", bundle);
    }

    private void qiyuClick() {
        HRouter.action("haction://action/im/open/qiyuChat", BaseApplication.getInstance());
    }

    @Override
    public void imLogoutAction() {
        HLJIMManager.imLogout();
    }

    @Override
    public void checkAllIMLoginState() {
        // The account-info action is fired only when the IM manager reports no login.
        if (!HLJIMManager.manager().isLogin()) {
            HRouter.action(Utils.action("action/im/accountInfo"));
        }
    }

    @Override
    public void createRelation() {
        LogUtils.e("创建关系");
        HRouter.action(Utils.action("app/base/action/yimei/CreateRelate"));
    }

    @Override
    public void avatarClick(Context context, IMMessage imMessage) {
        if (imMessage == null || context == null) {
            return;
        }
        // Only avatars of other senders react; the current user's own avatar (compared ignoring
        // case) and the helper account open nothing.
        if (!imMessage.getFromAccount().equalsIgnoreCase(Settings.getUserId())) {
            if (HLJIMManager.isYimeiHelper(imMessage.getFromAccount())) {
                return;
            }

            Bundle bundle = new Bundle();
            // The sender's IM account is used directly as the artisanId for the detail screen.
            bundle.putString("artisanId", imMessage.getFromAccount());
            bundle.putString("artisanName", imMessage.getFromNick());
            HRouter.open(context, Utils.open("app/artisan/detail"), bundle);
        }
    }

    @Override
    public boolean isInReview() {
        return ExpandSettings.getInReview();
    }

    @Override
    public void messageUrlJumpe(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // A "tel:" URL dials the number with the prefix removed; any other URL opens in the web
        // view with a fixed title.
        if (url.startsWith("tel:")) {
            Utils.makeCall(mContext, url.replace("tel:", ""));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", "示例商城");

            HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
        }
    }

    @Override
    public void extensionViewClick(int type, String artisanId, String artisanImId) {
        switch (type) {
            // Tab 0 loads coupons. Tab 2 asks for queryType "1" (new items) and tab 1 for "2" (hot
            // sellers), so tab numbers and query types do not match. Other tab values do nothing.
            case 0:
                AppClickAgent.onEvent(mContext, "b-artisan_message.downtab.0", "scm=优惠券");
                ExtensionInfoUtils.getCouponListMessage(artisanId, artisanImId);
                break;
            case 2:
                AppClickAgent.onEvent(mContext, "b-artisan_message.downtab.2", "scm=店铺上新");
                ExtensionInfoUtils.getProductListMessage("1", artisanId, artisanImId);
                break;
            case 1:
                AppClickAgent.onEvent(mContext, "b-artisan_message.downtab.1", "scm=店铺热销");
                ExtensionInfoUtils.getProductListMessage("2", artisanId, artisanImId);
                break;
        }
    }

    @Override
    public void enterShopClick(String artisanId, String artisanName, Map<String, String> params) {
        // The click is counted before the checks, so it is logged even when artisanId is empty or
        // belongs to the helper.
        AppClickAgent.onEvent(mContext, "b-artisan_message.shop.$", "scm=进店");
        if (StringUtil.isEmpty(artisanId)) {
            return;
        }
        if (HLJIMManager.isYimeiHelper(artisanId)) {
            return;
        }

        // 判断是否是企业号, 若是则进入bshop, 如果不是或者获取过程中失败了, 直接跳转原得artisan页面
        Map<String, String> map = new HashMap<>();
        map.put("KEY_CONTACT_ID", artisanId);
        // The shop lookup is a router action answered asynchronously. Every path except an
        // "enterprise" template (ignoring case) with both keys present falls back to doEnterShop,
        // including a failed lookup.
        HRouter.action(Utils.action("action/im/get/shopId"), map, new HCallback<Map>() {
            @Override
            public void start() {

            }

            @Override
            public void ok(Map map, Object o) {
                if (map == null || map.get("shopId") == null || map.get("shopTemplateId") == null) {
                    doEnterShop(artisanId, artisanName, params);
                    return;
                }
                String shopTemplateId = (String) map.get("shopTemplateId");
                if (EmptyUtils.isNotEmpty(shopTemplateId) && shopTemplateId.equalsIgnoreCase("enterprise")) {
                    String shopId = (String) map.get("shopId");
                    goBshop(shopId);
                } else {
                    doEnterShop(artisanId, artisanName, params);
                }
            }

            @Override
            public void failure(Throwable e) {
                doEnterShop(artisanId, artisanName, params);
            }

            @Override
            public void complete() {

            }
        });
    }

    private void goBshop(final String shopId) {
        Bundle bundle = new Bundle();
        // Opens the enterprise shop page in a sharable web view, built from the shop id returned
        // by the lookup.
        bundle.putString("url", H5URL.getStudioUrl(shopId, 7));
        bundle.putInt("webviewtype", 1);
        bundle.putBoolean("is_share", true);
        bundle.putString("spm_pre", "200369");
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
    }

    private void doEnterShop(String artisanId, String artisanName, Map<String, String> params) {
        // The studio page is used only when params has a "source" equal to "studio" (ignoring
        // case) and a "studioCode" key. Null params, a missing source, another source or no code
        // all lead to the artisan detail screen.
        if (params != null && params.containsKey("source")) {
            String source = params.get("source");
            if (source == null || !source.equalsIgnoreCase("studio") || !params.containsKey("studioCode")) {
                goNormalShop(artisanId, artisanName);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", H5URL.getStudioUrl(params.get("studioCode")));
                bundle.putInt("webviewtype", 1);
                bundle.putBoolean("is_share", true);
                bundle.putString("spm_pre", "200369");
                HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
            }
        } else {
            goNormalShop(artisanId, artisanName);
        }
    }

    private void goNormalShop(String artisanId, String artisanName) {
        Bundle bundle = new Bundle();
        bundle.putString("artisanId", artisanId);
        bundle.putString("artisanName", artisanName);
        HRouter.open(mContext, Utils.open("app/artisan/detail"), bundle);
    }

    @Override
    public void productListMoreClick(String artisanId, String artisanName, String type) {
        // With no type the artisan detail screen opens. Type "2" opens the hot-sellers H5 page,
        // and any other type opens the new-items page, as in the product message's empty-list
        // text.
        if (EmptyUtils.isEmpty(type)) {
            goNormalShop(artisanId, artisanName);
            return;
        }
        Bundle bundle = new Bundle();
        String url = type.equalsIgnoreCase("2") ? H5URL.artisanShopHot(artisanId) : H5URL.artisanShopNew(artisanId);
        bundle.putString("url", url);
        bundle.putInt("webviewtype", 1);
        bundle.putBoolean("is_share", true);
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
    }

    @Override
    public void fetchAutoReply(String code, String artisanId) {
        ExtensionInfoUtils.fetchAutoReplyMessage(code, artisanId);
    }

    @Override
    public boolean needFetchAutoReplyCard(String artisanId) {
        // An empty store, an absent artisan and a null timestamp all mean the card has not been
        // fetched today, so the result is true.
        String json = ImSettings.getAutoReplyMap();
        if (EmptyUtils.isEmpty(json)) {
            return true;
        }

        Gson gson = new Gson();
        Map<String, String> replyMap = gson.fromJson(json, new TypeToken<Map>() {
        }.getType());
        if (replyMap == null || !replyMap.containsKey(artisanId)) {
            return true;
        }
        String time = replyMap.get(artisanId);
        if (time == null) {
            return true;
        }
        // The stored value is the millisecond time string written by saveFetchAutoReplyCard.
        long oldTime = Long.valueOf(time);
        Calendar oldCalendar = Calendar.getInstance();

        // 今天零点
        clearCalendar(oldCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        oldCalendar.add(Calendar.DAY_OF_MONTH, 0);

        return oldTime < oldCalendar.getTimeInMillis();
    }


    @Override
    public void saveFetchAutoReplyCard(String artisanId) {
        if (EmptyUtils.isEmpty(artisanId)) {
            return;
        }
        // Read-modify-write of the whole map: existing entries are kept and this artisan's entry
        // is replaced by the current time in milliseconds, as a string.
        String time = String.valueOf(System.currentTimeMillis());
        String json = ImSettings.getAutoReplyMap();
        Map<String, String> sourceMap = null;
        if (EmptyUtils.isNotEmpty(json)) {
            Gson gson = new Gson();
            // Unreadable or empty stored JSON leaves sourceMap null, and the map then starts
            // empty.
            sourceMap = gson.fromJson(json, new TypeToken<Map>() {
            }.getType());
        }
        if (sourceMap == null) {
            sourceMap = new HashMap<>();
        }
        sourceMap.put(artisanId, time);

        Gson gson = new Gson();
        String valueJson = gson.toJson(sourceMap);
        if (valueJson != null) {
            ImSettings.setAutoReplyMap(valueJson);
        }
    }

    @Override
    public void customSystemNotification(String s) {
        if (s == null) {
            return;
        }

        // Utils.canPopCouponDialog decides whether a dialog may open now; the pop time is saved
        // right after that check, before parsing, so a payload that is later dropped still records
        // a pop.
        if (!Utils.canPopCouponDialog()) {
            return;
        }
        ExpandSettings.saveCouponDialogLastPop(System.currentTimeMillis());
        CouponDialogModel model = null;
        // Malformed JSON is logged and swallowed; the null model then ends the method.
        try {
            Gson gson = new Gson();
            model = gson.fromJson(s, CouponDialogModel.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (model == null) {
            return;
        }
        // Only models with a positive id are shown; id 0 or below is dropped.
        if (model.id <= 0) {
            return;
        }
        // The image template needs a non-empty content.image, and its dialog opens only from the
        // bitmap load callback, after the image has loaded. Other templates open the dialog at
        // once.
        if (model.showTemplate == 1) {  // 图片模板
            if (model.content == null) {
                return;
            }
            if (EmptyUtils.isEmpty(model.content.image)) {
                return;
            }
            // A final copy of the model is captured for use inside the load callback.
            final CouponDialogModel dialogModel = model;
            HImageLoader.loadBitmap(mContext, NetUtils.urlString(model.content.image),
                    bitmap -> {
                        // 弹窗展现
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.COUPON_DIALOG_DATA, dialogModel);
                        HRouter.open(mContext, Utils.open("app/base/couponPushDialog"), bundle);
                        return null;
                    }
            );
        } else {  // 普通优惠券模板
            // 弹窗展现
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.COUPON_DIALOG_DATA, model);
            HRouter.open(mContext, Utils.open("app/base/couponPushDialog"), bundle);
        }
    }

    /**
     * Sets each given field to 0 on the passed Calendar, in the order given.
     */
    private void clearCalendar(Calendar calendar, int... fields) {
        for (int field : fields) {
            calendar.set(field, 0);
        }
    }

}
