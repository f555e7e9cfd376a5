/*
 * Lists what the chat code calls on the app. HLJIMManager passes login results and status changes
 * to the implementation it was given, and chat card rows report taps so the app can open its own
 * screens. A few methods answer questions instead, such as image url prefixes, review state and
 * whether an auto-reply card is still needed.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * What the chat kit asks of the app: sign-in and status news, and the clicks on chat rows that open
 * the app's own screens. The app hands its implementation to {@link HLJIMManager#init}.
 */
public interface HLJIMMangerCallBack {
    /**
     * HLJIMManager calls this only after imLogin succeeds, passing the LoginInfo it signed in
     * with.
     */
    void onLoginSuccess(LoginInfo loginInfo);

    void addToBlackList(String uid);

    void removeFormBlackList(String uid);

    void sendLocationAction(String uid);

    void locationMessageClick(double longitude, double latitude, String address);

    void couponMessageClick(String couponId, String artisanId);

    void couponMessageReceiveClick(String couponId);

    void productMessageClick(String productId);

    String getPrefixImageUrl(String url, View view);

    /**
     * HLJIMManager calls this when an IM login fails or throws, passing the current NIMClient
     * status.
     */
    void onlineStatusChange(StatusCode code);

    void unreadCountChange(int count);

    void messageCustomCellClick(String nimCustomType);

    void imLogoutAction();

    void checkAllIMLoginState();

    void createRelation();

    void avatarClick(Context context, IMMessage imMessage);

    boolean isInReview();

    void messageUrlJumpe(String url);

    void extensionViewClick(int type, String artisanId, String artisanImId);

    void enterShopClick(String artisanId, String artisanName, Map<String, String> params);

    void productListMoreClick(String artisanId, String artisanName, String type);

    void fetchAutoReply(String code, String artisanId);

    boolean needFetchAutoReplyCard(String artisanId);

    void saveFetchAutoReplyCard(String artisanId);

    void customSystemNotification(String s);
}
