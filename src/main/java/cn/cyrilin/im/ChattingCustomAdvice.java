/*
 * Customizes the IM SDK chat screen through several advice callbacks, and most of its behaviour
 * applies only to one-to-one (P2P) conversations. getCustomTitleView builds the title bar and
 * stores the conversation's contact and fragment. The title's "more" listener, toast and
 * changeSkin later read those fields, so they rely on the title having been built first. One extra
 * reply-bar item (id 1) opens the map screen to send a position. Geo messages (subtype 8) are
 * drawn as sized text views and, on click, open the map at converted coordinates, while URL clicks
 * in P2P chats open an in-app web view.
 */
package cn.cyrilin.im;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.map.BaiduLatLng;
import cn.cyrilin.map.ShowBDMapActivity;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.utils.LogUtils;
import cn.cyrilin.utils.Settings;
import com.renvazo.base.toast.ToastUtil;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.common.stat.AppClickAgent;
import com.common.ui.IOSAlertUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChattingCustomAdvice extends BaseAdvice implements CustomChattingTitleAdvice, OnUrlClickChattingAdvice, CustomChattingReplyBarItemAdvice, CustomMessageAdvice {
    public ChattingCustomAdvice(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Contact of the current P2P chat, set in getCustomTitleView; the blacklist menu reads its
     * user id and app key.
     */
    private IYWContact mContact;
    /**
     * Returned by getCustomViewType for geo messages and matched in getCustomView.
     */
    private static final int CUSTOM_TYPE_GEO = 0;//自定义消息传递地理位置消息

    /**
     * Fragment from the last getCustomTitleView call; toast, changeSkin and the blacklist menu all
     * reach their Activity through it.
     */
    private Fragment mFragment;
    /**
     * action_bar view found by changeSkin and recoloured by updateActionBarBackGround; it stays
     * null when not found.
     */
    private ViewGroup actionBar;
    private int mActionBarHeight;

    /**
     * Posts the toast to the UI thread so the blacklist callbacks can call it, and does nothing
     * when getActivity returns null, as for a detached fragment.
     */
    public void toast(final String msg) {
        final Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, msg);
            }
        });

    }

    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater layoutInflater, YWConversation ywConversation) {

        View titleView = layoutInflater.inflate(R.layout.chat_action_bar, null);

        // Only P2P conversations get the custom title; others return null and keep the default one.
        // The contact and fragment are kept because the "more" menu and changeSkin use them later.
        if (!isP2PChat(ywConversation)) {
            return null;
        }
        YWP2PConversationBody conversationBody = (YWP2PConversationBody) ywConversation.getConversationBody();
        mContact = conversationBody.getContact();
        mFragment = fragment;

        // The title falls back in order: the contact's own show name, then the show name from the
        // contact service's profile, then the raw user id. For example, an empty name and no
        // profile leave just the user id.
        String titleString = null;
        if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
            titleString = conversationBody.getContact().getShowName();

        } else {
            IYWContact userProfile = ImUtils.getInstance().getIm().getContactService().getContactProfileInfo(conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
            if (userProfile != null && !TextUtils.isEmpty(userProfile.getShowName()))
                titleString = userProfile.getShowName();
        }

        if (TextUtils.isEmpty(titleString))
            titleString = conversationBody.getContact().getUserId();


        final TextView titleTxt = (TextView) titleView.findViewById(R.id.customtitle);
        titleTxt.setText(titleString);

        // The "more" button appears only on this P2P title and opens the blacklist action sheet.
        titleView.findViewById(R.id.tv_actionMore).setVisibility(View.VISIBLE);
        titleView.findViewById(R.id.tv_actionMore).setOnClickListener(titleMoreevent);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                fragment.getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // mContact and mFragment are already set at this point, and changeSkin needs mFragment to
        // reach the Activity window.
        changeSkin(titleView);

        return titleView;
    }


    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation ywConversation) {
        return false;
    }

    /**
     * Gate used by the title, URL and reply-bar callbacks; it compares the conversation type with
     * P2P.
     */
    private boolean isP2PChat(YWConversation conversation) {
        return conversation.getConversationType() == YWConversationType.P2P;
    }

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String urlString, YWConversation ywConversation) {
        // Non-P2P chats return false, so this advice does not claim the click.
        if (!isP2PChat(ywConversation)) {
            return false;
        }

        LogUtils.i("用户点击了url:" + urlString);
        // The web view receives the URL plus an is_share flag set to true.
        Intent i = new Intent(fragment.getActivity(), WebViewNavbarActivity.class);
        i.putExtra("url", urlString);
        i.putExtra("is_share", true);
        fragment.getActivity().startActivity(i);

        // Returns true after starting the web view, so the click is reported as handled.
        return true;
    }

    /**
     * Ignores the passed list and returns null.
     */
    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment,YWConversation conversation, List<ReplyBarItem> replyBarItems) {
        return null;
    }

    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation ywConversation) {
        // Non-P2P chats get null. P2P chats get one item with id 1 and the 位置 (location) label,
        // and onReplyBarItemClick matches on that id.
        List<ReplyBarItem> items = null;
        if (!isP2PChat(ywConversation)) {
            return items;
        }

        items = new ArrayList<ReplyBarItem>();
        if (ywConversation.getConversationType() == YWConversationType.P2P) {
            ReplyBarItem item = new ReplyBarItem();
            item.setItemId(1);
            item.setItemImageRes(R.drawable.aliwx_chat_location);
            item.setItemLabel("位置");
            items.add(item);
        }


        return items;
    }

    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem, YWConversation ywConversation) {
        if (!isP2PChat(ywConversation)) {
            return;
        }


        // Id 1 is the location item from getReplybarItems, and any other id is ignored. The map
        // screen gets the send-position marker and this conversation's id.
        if (replyBarItem.getItemId() == 1) {
            Intent intent = new Intent(fragment.getActivity(), ShowBDMapActivity.class);
            intent.putExtra("SEND_POSITION_KEY", "KEY_SEND_POSITION");
            intent.putExtra("KEY_CONVERSATION_ID", ywConversation.getConversationId());
            fragment.getActivity().startActivity(intent);
        }
    }


    @Override
    public ReplyBarItem getCustomPhotoReplyBarItem() {
        return null;
    }

    @Override
    public ReplyBarItem getCustomAlbumReplyBarItem() {
        return null;
    }

    @Override
    public boolean showDefaultBarItems(YWConversation ywConversation) {
        return true;
    }


    /**
     * Picks the geo bubble size from the screen width in pixels, which is held in density. Widths
     * up to 720 give 390x195, up to 1080 give 590x295, and wider screens give 780x390, so the
     * height is always half the width; e.g. a width of 1080 yields 590x295.
     */
    public Point getChatLocationThumbSize(Fragment fragment) {
        final DisplayMetrics metrics = DeviceUtil.getDisplayMetrics(fragment.getActivity());
        final int density = metrics.widthPixels;
        int width, height;
        if (density <= 720) {
            width = 390;
            height = 195;
        } else if (density > 720 && density <= 1080) {
            width = 590;
            height = 295;
        } else {
            width = 780;
            height = 390;
        }
        return new Point(width, height);
    }

    @Override
    public View getCustomGeoMessageView(Fragment fragment, YWMessage message) {
        LogUtils.i("获取地理位置展示:" + message.getContent());
        String address = message.getContent();
        // Inflated with the application context and cast to TextView, so the root of
        // im_item_location must be a TextView; the message content becomes its text.
        View view = View.inflate(YWChannel.getApplication(), R.layout.im_item_location, null);
        TextView tvView = (TextView) view;
        Point size = getChatLocationThumbSize(fragment);
        tvView.setWidth(size.x);
        tvView.setHeight(size.y);
        tvView.setText(address);

        return view;
    }

    @Override
    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    @Override
    public void onCustomMessageClick(Fragment fragment, YWMessage ywMessage) {
        // Only IGeoMsg messages react to a click; other custom messages are ignored.
        if (ywMessage instanceof IGeoMsg) {
            onGeoMessageClick(fragment,ywMessage);
        }
    }

    @Override
    public void onCustomMessageLongClick(Fragment fragment, YWMessage ywMessage) {

    }

    @Override
    public void onGeoMessageClick(Fragment fragment, YWMessage message) {
        // The cast needs an IGeoMsg, which onCustomMessageClick checks before forwarding.
        IGeoMsg geoMsg = (IGeoMsg) message;
        String text = "纬度: " + geoMsg.getLatitude() + ", 经度: " + geoMsg.getLongitude() + ", 地址: " + geoMsg.getContent();
        LogUtils.i("点击地理信息:" + text);

        // BD地图
        BaiduLatLng src = new BaiduLatLng(geoMsg.getLatitude(), geoMsg.getLongitude());
        // The coordinates pass through BaiduLatLng.marsToBaidu before they go to the map screen in
        // a GeoMessageBean, together with the address text.
        BaiduLatLng dest = BaiduLatLng.marsToBaidu(src);
        GeoMessageBean geoMessageBean = new GeoMessageBean(dest.getLatitude(), dest.getLongitude(), geoMsg.getContent());
        Intent i = new Intent(fragment.getActivity(), ShowBDMapActivity.class);
        i.putExtra("GeoMessageBean", geoMessageBean);


        fragment.getActivity().startActivity(i);
    }


    @Override
    public void onGeoMessageLongClick(Fragment fragment, YWMessage ywMessage) {
    }

    /**
     * One custom view type, matching CUSTOM_TYPE_GEO.
     */
    @Override
    public int getCustomViewTypeCount() {
        return 1;
    }

    @Override
    public int getCustomViewType(YWMessage ywMessage) {
        // Subtype 8 maps to CUSTOM_TYPE_GEO (0). Every other message gets -1, which getCustomView
        // does not handle.
        if (ywMessage.getSubType() == 8) {
            //地理位置
            return CUSTOM_TYPE_GEO;
        }
        return -1;
    }

    /**
     * Avatar and name stay visible for every view type.
     */
    @Override
    public boolean needHideHead(int viewType) {
        return false;
    }

    @Override
    public boolean needHideName(int viewType) {
        return false;
    }


    /**
     * Inflates a new geo view for CUSTOM_TYPE_GEO without using the passed view; any other
     * viewType returns null.
     */
    @Override
    public View getCustomView(Fragment fragment, YWMessage ywMessage, View view, int viewType, YWContactHeadLoadHelper ywContactHeadLoadHelper) {
        switch (viewType) {
            case CUSTOM_TYPE_GEO:
                //地理位置
                return getCustomGeoMessageView(fragment,ywMessage);
        }
        return null;
    }


    /**
     * Handles the title's "more" button. It reads the contact's blacklist state at click time and
     * labels the single action 移除黑名单 (remove) or 加入黑名单 (add) to match, so choosing it toggles that
     * state.
     */
    private View.OnClickListener titleMoreevent = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            final boolean blackContact = ImUtils.getInstance().getContactService().isBlackContact(mContact.getUserId(), mContact.getAppKey());
            final String title = blackContact ? "移除黑名单" : "加入黑名单";
            IOSAlertUtil.showActionSheet(mFragment.getActivity(), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each branch logs a click event with the contact id and then calls the
                    // contact service. Success is toasted only when the callback returns at least
                    // one object, and errors are logged and toasted.
                    if (blackContact) {
                        AppClickAgent.onEvent(mFragment.getActivity(), "200416", "artisan_id=" + mContact.getUserId());
                        //已经加入黑名单,点击移出黑名单
                        ImUtils.getInstance().getContactService().removeBlackContact(mContact.getUserId(), mContact.getAppKey(), new IWxCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                if (objects != null && objects.length > 0) {
                                    toast("移除黑名单成功");
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                LogUtils.e("removeBlackContactonError" + s);
                                toast("移除黑名单失败");
                            }

                            @Override
                            public void onProgress(int i) {
                            }
                        });
                    } else {
                        AppClickAgent.onEvent(mFragment.getActivity(), "200402", "artisan_id=" + mContact.getUserId());
                        //移入黑名单
                        ImUtils.getInstance().getContactService().addBlackContact(mContact.getUserId(), mContact.getAppKey(), new IWxCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                if (objects != null && objects.length > 0) {
                                    toast("成功移入黑名单");
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                LogUtils.e("addBlackContact onError" + s);
                                toast("移入黑名单失败");
                            }

                            @Override
                            public void onProgress(int i) {
                            }
                        });
                    }
                }
            }, title);
            NBSEventTraceEngine.onClickEventExit();
        }
    };


    /**
     * Looks up action_bar in the given title view. A failed cast is logged and leaves actionBar at
     * its previous value, which is null on first use.
     */
    protected void changeSkin(View view) {
        try {

            actionBar = (ViewGroup) view.findViewById(R.id.action_bar);

        } catch (Exception e) {
            Logger.e(e.toString());
        }


        // From API 19 the window drops translucent status, draws the system bar background itself
        // and lays out behind the status bar. From API 21 the status bar also takes the colour
        // from Settings. Both steps need mFragment attached to an Activity.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window;
            window = mFragment.getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= 21) {
                mFragment.getActivity().getWindow().setStatusBarColor(Settings.getStatusBarColor());
            }

        }
        // The action bar colour is applied on every API level.
        updateActionBarBackGround();
    }

    /**
     * Does nothing while actionBar is null.
     */
    protected void updateActionBarBackGround() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(Settings.getActionBarColor());
        }
    }
}
