package com.renvazo.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.HLJIMManager;
import com.netease.nim.uikit.ProductInfoAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.im.ui.MainMessageActivity;

import java.util.Map;

/**
 * The app's side of chat: opens a chat with a shop or artisan (with the product being looked at
 * as a card), opens the message centre, and reports the IM sign-in state and unread count.
 */
public class ImUtils {
    private static final ImUtils INSTANCE = new ImUtils();

    private ImUtils() {
    }

    public static ImUtils getInstance() {
        return INSTANCE;
    }

    public boolean is_login() {
        return HLJIMManager.manager().isLogin();
    }

    /** The signed-in IM account, or "" while signed out. */
    public String getIMLoginUserId() {
        return is_login() ? ImSettings.getNewImUserId() : "";
    }

    public void login(String userId, String password) {
        HLJIMManager.imLogin(userId, password);
    }

    public void logoutIM() {
        HLJIMManager.imLogout();
    }

    public int getUnreadCount() {
        return is_login() ? NIMClient.getService(MsgService.class).getTotalUnreadCount() : 0;
    }

    /** The unread count as the badges show it: "99+" above 99. */
    public String getUnreadCountFormat() {
        int count = getUnreadCount();
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** Opens the message centre; the params go to it as extras. */
    public static void openContact(Map<String, String> params) {
        Context context = BaseApplication.getInstance();
        Intent intent = new Intent(context, MainMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    public static void openIm(String imUserId) {
        openIm(imUserId, null, null, null, null, null, null, null);
    }

    /** productInfo: the product card as JSON (productId, productName, productPrice, productPicture, cardId). */
    public static void openIm(String imUserId, String productInfo) {
        JSONObject product = TextUtils.isEmpty(productInfo) ? null : JSONObject.parseObject(productInfo);
        if (product == null) {
            openIm(imUserId);
            return;
        }
        openIm(imUserId, null, product.getString("productId"), product.getString("cardId"),
                product.getString("productPrice"), product.getString("productName"),
                product.getString("productPicture"), null);
    }

    /** The route's params: productId, cardId, price, productName, iconUrl (all optional). */
    public static void openIm(String imUserId, Map<String, String> params) {
        if (params == null) {
            openIm(imUserId);
            return;
        }
        openIm(imUserId, params.get("name"), params.get("productId"), params.get("cardId"), params.get("price"),
                params.get("productName"), params.get("iconUrl"), params);
    }

    /**
     * Opens the chat with imUserId, first sending the product card when a productId is given. While
     * the IM account is not signed in, the account is fetched (and signed in) instead and the user
     * is asked to try again.
     */
    public static void openIm(String imUserId, String name, String productId, String cardId, String price,
                              String productName, String iconUrl, Map<String, String> params) {
        if (TextUtils.isEmpty(imUserId)) {
            return;
        }
        if (!HLJIMManager.manager().isLogin()) {
            HLJIMManager.getImAccountInfo();
            ToastUtil.show("聊天服务连接中，请稍后再试");
            return;
        }
        if (!TextUtils.isEmpty(productId)) {
            ProductInfoAttachment card = new ProductInfoAttachment();
            card.productId = productId;
            card.cardId = cardId;
            card.productPrice = price;
            card.productName = productName;
            card.productPicture = iconUrl;
            HLJIMManager.sendProductInfoMessage(card, imUserId);
        }
        NimUIKit.startP2PSession(BaseApplication.getInstance(), imUserId);
    }

    private com.alibaba.mobileim.YWIMKit im;

    /** The older OpenIM kit of the signed-in IM account (the older screens ask it for contact callbacks). */
    public synchronized com.alibaba.mobileim.YWIMKit getIm() {
        if (im == null) {
            im = new com.alibaba.mobileim.YWIMKit(getIMLoginUserId());
        }
        return im;
    }

    /** The older web screen's form: imUserType (artisan or customer account of the older IM kit) is not needed by the current kit. */
    public static void openIm(String imUserId, int imUserType) {
        openIm(imUserId);
    }

    /** The contacts of the signed-in IM account's OpenIM kit (its black list). */
    public com.alibaba.mobileim.contact.IYWContactService getContactService() {
        return getIm().getContactService();
    }
}
