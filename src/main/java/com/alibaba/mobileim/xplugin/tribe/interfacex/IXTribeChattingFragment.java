package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshListView;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.util.IKeepClassForProguard;

import java.util.List;
import java.util.Map;

/**
 * Tribe-specific chat behaviour that a ChattingFragment hands off to a plugin. getActivity,
 * startActivity, getUserVisibleHint, onStop and onDestroy match the signatures of Android's
 * Fragment methods, so a Fragment subclass satisfies them without extra code.
 */
public interface IXTribeChattingFragment extends IKeepClassForProguard {
    /**
     * Direction constants relative to a given message. They are plain ints, so nothing stops a
     * caller from passing any other value.
     */
    class RangeFlag {
        public static final int ABOVE = 0;
        public static final int BELOW = 1;
        public static final int BOTH = 2;
    }

    boolean initTribeChatting();

    /**
     * Must run before initView and the loaders, since they depend on the target and context given
     * here.
     */
    void initData(int contactType, IYWContactService ywContactService,
                              UserContext userContext, String target,
                              Handler mHandler, ChattingFragment mContext, YWIMKit mYWIMKit);

    /**
     * The views, list and adapter still belong to the fragment. The implementation works on the
     * same instances rather than building its own.
     */
    void initView(ListView lvMessages,//xplugin tribe code 初始化界面元素
                              PullToRefreshListView refreshListView,
                              List<YWMessage> dataSource,
                              ChattingDetailAdapter adapter,
                              final ChattingReplayBar replyBar,
                              NormalChattingDetailPresenter contactPresenter,
                              final String name, final TextView tvTitle);

    void setListView(ListView lvMessages);//xplugin tribe code 获得对应视图的控件

    void setPullRefreshListView(PullToRefreshListView refreshListView);//xplugin tribe code获得对应视图的控件

    void setYwMessageList(List<YWMessage> dataSource);//xplugin tribe code获得对应视图的控件

    void setAdapter(ChattingDetailAdapter adapter);//xplugin tribe code获得对应视图的控件

    boolean getUserVisibleHint();

    void onTribeScrollChanged();

    Activity getActivity();//xplugin tribe code 获得当前activity

    void initTitle();                              //xplugin tribe code init title of tribe

    void loadUnreadAtMsgList();                    //xplugin tribe code load "@对你" tips

    /**
     * The count limits how many messages are loaded around msg. The flag is one of the RangeFlag
     * values.
     */
    void loadMsgContext(YWMessage msg, int count, int flag);//xplugin tribe code load msg and all context around msg

    long getTribeId();                       //xplugin tribe code get the tribeId

    void setAtEnable(boolean enable);//xplugin tribe code hide or show "@" button

    void initAtView(View header);//xplugin tribe code add and init "@对你" header view

    CharSequence disposeAtSpanForRecMsg(YWMessage msg, CharSequence sourceText);

    boolean disposeAtMsgClickFromRecList();//xplugin tribe code click the item of "@对你"

    void updateTribeName(Message message);//xplugin tribe code  update tribe name for 群名片

    void sendAtAckForMsg(YWMessage message);//xplugin tribe code sending "@ACK"

    void handleAtMembers(YWMessage msg);//xplugin tribe code parse "@" members

    void restoreMessageList();//xplugin tribe code restore messageList to original状态

    void checkLoadUnreadAtMsgList();//xplugin tribe code check and load "@" msgs

    void updateMemberNick(int pos, YWMessage message);

    void specialHandleCloudSyncWithAtMessage();//xplugin tribe code specialTreatment for message from cloud

    String getTribeForwardSummary(String forwardSummary);//xplugin tribe code specialTreatment for forwardSummary

    void startActivity(Intent intent);

    void getTribeMembersFromServer();

    void getTribeMembersWithNick();

    boolean sendAtMsgByIntent(Intent intent);//xplugin tribe code send AT message by intent

    void scrollToBottom();//xplugin tribe code scroll to the bottom

    void onInvisibleItemComing();//xplugin tribe code when item become invisible

    void onStop();

    void onDestroy();

    Map<String, String> getTribeMembersNickCache();

    /**
     * Returns a List that callers may hold, separate from the list given through setYwMessageList.
     */
    List<YWMessage> getMessagesListCopy();
    /**
     * Interface fields are implicitly public static final. Changing this string breaks every
     * reader that looks up the old key.
     */
    String SEND_AT_MSG_UNREADLIST = "sendAtMsgUnreadList";
}
