package com.netease.nim.uikit;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renvazo.base.profile.model.ImAccountInfo;
import com.renvazo.im.ImSettings;
import com.renvazo.im.services.ImIntentService;
import com.renvazo.profile.model.YimeiAssistantData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The app's entry to the IM kit: sign-in and sign-out of the IM account, its state, and the chat
 * cards the app sends (coupon and product lists, notices, locations). What the kit needs of the
 * app goes through {@link #imCallBack}, which the app sets at start ({@link #init}).
 */
public class HLJIMManager {
    private static final HLJIMManager MANAGER = new HLJIMManager();
    /** The assistant account; set when the app learns it ({@link #sendEmptyMessageToYimeiHelper}). */
    private static String assistantId;

    public HLJIMMangerCallBack imCallBack;

    private HLJIMManager() {
    }

    public static HLJIMManager manager() {
        return MANAGER;
    }

    /**
     * Hands the app's callback to the kit and listens for the IM account the server gives; the
     * app's chat cards are read back from received messages and drawn by their rows.
     */
    public static void init(HLJIMMangerCallBack callBack) {
        MANAGER.imCallBack = callBack;
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(CustomMessageAttachment::parse);
        com.netease.nim.uikit.api.NimUIKit.registerMsgItemViewHolder(ProductInfoAttachment.class, MsgViewHolderProductInfo.class);
        com.netease.nim.uikit.api.NimUIKit.registerMsgItemViewHolder(CouponListAttachment.class, MsgViewHolderCouponList.class);
        com.netease.nim.uikit.api.NimUIKit.registerMsgItemViewHolder(EmptyListEnterShopAttachment.class, MsgViewHolderEmptyList.class);
        com.netease.nim.uikit.api.NimUIKit.registerMsgItemViewHolder(ProductListAttachment.class, MsgViewHolderProductList.class);
        com.netease.nim.uikit.api.NimUIKit.registerMsgItemViewHolder(CustomWidgetAttachment.class, MsgViewHolderCustomWidget.class);
        if (!EventBus.getDefault().isRegistered(MANAGER)) {
            EventBus.getDefault().register(MANAGER);
        }
    }

    public boolean isLogin() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /** Signs in with the IM account; the app hears of success through onLoginSuccess. */
    public static void imLogin(String account, String token) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        final LoginInfo info = new LoginInfo(account, token);
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                if (MANAGER.imCallBack != null) {
                    MANAGER.imCallBack.onLoginSuccess(info);
                }
            }

            @Override
            public void onFailed(int code) {
                if (MANAGER.imCallBack != null) {
                    MANAGER.imCallBack.onlineStatusChange(NIMClient.getStatus());
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (MANAGER.imCallBack != null) {
                    MANAGER.imCallBack.onlineStatusChange(NIMClient.getStatus());
                }
            }
        });
    }

    public static void imLogout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /** Lets the app check that every IM it uses is signed in (it fetches the account if not). */
    public static void imSyncState() {
        if (MANAGER.imCallBack != null) {
            MANAGER.imCallBack.checkAllIMLoginState();
        }
    }

    /** Asks the server for the user's IM account; {@link #onImAccountInfo} signs in with it. */
    public static void getImAccountInfo() {
        ImIntentService.startActionImAccountInfo();
    }

    @Subscribe
    public void onImAccountInfo(ImAccountInfo info) {
        if (info == null || TextUtils.isEmpty(info.im_user_id)) {
            return;
        }
        ImSettings.setNewImAccount(info.im_user_id, info.im_password);
        imLogin(info.im_user_id, info.im_password);
    }

    public static boolean isYimeiHelper(String account) {
        return account != null && account.equalsIgnoreCase(assistantId);
    }

    /** Opens the chat with the assistant by sending its greeting once. */
    public static void sendEmptyMessageToYimeiHelper(YimeiAssistantData data) {
        if (data == null || TextUtils.isEmpty(data.uid)) {
            return;
        }
        assistantId = data.uid;
        if (!TextUtils.isEmpty(data.defaultMessage)) {
            send(MessageBuilder.createTextMessage(data.uid, SessionTypeEnum.P2P, data.defaultMessage));
        }
    }

    public static void sendEmptyListMessage(String title, String artisanImId) {
        EmptyListEnterShopAttachment attachment = new EmptyListEnterShopAttachment();
        attachment.title = title;
        attachment.artisanId = artisanImId;
        send(MessageBuilder.createCustomMessage(artisanImId, SessionTypeEnum.P2P, title, attachment));
    }

    public static void sendCouponListMessage(String couponsJson, String artisanImId) {
        CouponListAttachment attachment = new CouponListAttachment();
        attachment.listJson = couponsJson;
        send(MessageBuilder.createCustomMessage(artisanImId, SessionTypeEnum.P2P, "[优惠券]", attachment));
    }

    public static void sendProductListMessage(String productsJson, String artisanId, String artisanImId, String type) {
        ProductListAttachment attachment = new ProductListAttachment();
        attachment.listJson = productsJson;
        attachment.artisanId = artisanId;
        attachment.type = type;
        send(MessageBuilder.createCustomMessage(artisanImId, SessionTypeEnum.P2P, "[作品]", attachment));
    }

    public static void sendProductInfoMessage(ProductInfoAttachment card, String account) {
        send(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, card.productName, card));
    }

    public void sendLocationMessageToUser(String account, double latitude, double longitude, String address) {
        send(MessageBuilder.createLocationMessage(account, SessionTypeEnum.P2P, latitude, longitude, address));
    }

    private static void send(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
