/*
 * Message-center screen: a fixed header row for IM contacts with an unread badge, followed by one
 * row per message summary. Each onResume refreshes the badge and asks the presenter to reload the
 * summaries, which come back through updateMessageSummaryViewData. That callback replaces the
 * contents of the list the adapter holds. A local broadcast receiver, registered in initBundleData
 * and removed in onDestroy, refreshes only the badge. Row taps open IM contacts, a chat or
 * MessageListActivity, and each tap logs a click event.
 */
package com.renvazo.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.base.SuperBaseActivity;
import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.message.R;
import com.renvazo.message.adapter.MessageBoxAdapter;
import com.renvazo.message.persenter.MessageBoxPresenter;
import com.renvazo.message.persenter.contact.MessageBoxContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */

public class MessageBoxActivity extends SuperBaseActivity<MessageBoxPresenter> implements MessageBoxContact.View {
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    /**
     * The adapter keeps this exact list, so updates must change it in place (clear/addAll) and
     * then notify the adapter; assigning a new list would leave the adapter showing stale rows.
     */
    private List<MessageSummary> msglist = new ArrayList<>();
    MessageBoxAdapter msgadapter;
    private View headview;
    @BindView(R.id.title)
    TextView title;

    @Override
    public int setContentViewId() {
        return R.layout.activity_message_box;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        this.title.setText(R.string.messagecenter);
        msgadapter = new MessageBoxAdapter(this, msglist);
        listview.setAdapter(msgadapter);
        // The header reuses the summary item layout. Only its badge view is resized here, to 16 dp
        // wide by 12 dp high, converted to pixels for the current density.
        headview = LayoutInflater.from(this).inflate(R.layout.item_messagebox, null);
        ViewGroup.LayoutParams layouparam = headview.findViewById(R.id.noticepoint).getLayoutParams();
        layouparam.height = Utils.dip2px(BaseApplication.getInstance(), 12);
        layouparam.width = Utils.dip2px(BaseApplication.getInstance(), 16);
        // Adding this header shifts every adapter row down by one in the positions the click
        // listener receives.
        listview.getRefreshableView().addHeaderView(headview);

        // The receiver only refreshes the header badge; the summary list is reloaded only in
        // onResume.
        IntentFilter intentfilter = new IntentFilter("com.cyrilin.newmsg");
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, intentfilter);
    }

    @Override
    protected MessageBoxPresenter initInject() {
        return new MessageBoxPresenter(this);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void setViewListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> mapBI = new HashMap<String, String>();
                // Positions here are offset by two: 1 is the IM header, and position 2 maps to
                // msglist index 0, position 3 to index 1, and so on.
                if (position == 1) {
                    mapBI.put("moduleType", "0");
                    HRouter.action("haction://action/im/openContact");
                } else {
                    MessageSummary curitem = msglist.get(position - 2);
                    mapBI.put("moduleType", curitem.type + "");
                    // A type of "-1" opens the chat route instead of a message list, and its
                    // unread flag is left untouched.
                    if (curitem.type.equalsIgnoreCase("-1")) {
                        HRouter.action("haction://action/im/open/qiyuChat", BaseApplication.getInstance());
                    } else {
                        // The row is marked read locally before opening the list, so the dot
                        // disappears at once; the next onResume reload then replaces it with
                        // server data.
                        curitem.hasUnread = false;
                        msgadapter.notifyDataSetChanged();
                        Intent intent = new Intent(MessageBoxActivity.this, MessageListActivity.class);
                        intent.putExtra("messagetype", curitem.type);
                        intent.putExtra("title", curitem.name);
                        startActivity(intent);
                    }
                }

                // The click is logged for every row; moduleType is "0" for the header and the
                // summary's type otherwise.
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200118", mapBI);
            }
        });
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void updateMessageSummaryViewData(List<MessageSummary> messageSummaries) {
        // Refresh is stopped before the empty check, so the pull indicator ends even when nothing
        // new arrives.
        listview.onRefreshComplete();
        // A null or empty result keeps the rows already shown rather than clearing them.
        if (messageSummaries == null || messageSummaries.isEmpty()) {

        } else {
            msglist.clear();
            msglist.addAll(messageSummaries);
            msgadapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
        updateIm();
        // Reloading on every resume also picks up read-state changes after returning from
        // MessageListActivity.
        mPresenter.loadMessageSummary();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded so an exception here is only logged and does not interrupt
        // teardown.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * The badge shows only when IM is logged in and the unread count is non-zero; in every other
     * case it is hidden. Its text comes from the formatted unread count.
     */
    private void updateIm() {
        if (Utils.isImLogin()) {
            if (Utils.getUnreadCount() != 0) {
                headview.findViewById(R.id.noticepoint).setVisibility(View.VISIBLE);

                TextView tv = (TextView) headview.findViewById(R.id.noticepoint);

                Utils.setMsgNumber(MessageBoxActivity.this, tv,
                        (RelativeLayout.LayoutParams) tv.getLayoutParams(), null,
                        Utils.getUnreadCountFormat());


            } else {
                headview.findViewById(R.id.noticepoint).setVisibility(View.GONE);
            }
        } else {
            headview.findViewById(R.id.noticepoint).setVisibility(View.GONE);
        }
    }

    /**
     * Initialized with the instance, so it already exists when initBundleData registers it.
     */
    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateIm();
        }
    };

}
