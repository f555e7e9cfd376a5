/*
 * Screen that lists messages of one type, loaded page by page into a pull-to-refresh list.
 * onCreate binds views, creates the empty-state view, attaches the adapter to the shared msglist
 * and loads the first page. Pulling down resets page to 0 and reloads; pulling up requests the
 * current page. Each response either replaces the list (page 0) or is appended, and its size
 * decides whether pull-up stays enabled. Tapping an entry can open its link and always records a
 * click event.
 */
package com.renvazo.message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.message.model.MessageDetail;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.message.adapter.MessageAdapter;
import com.renvazo.message.net.MessageApi;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    MessageApi request;
    /**
     * Shared with the adapter; it is changed in place and the adapter is notified, never replaced.
     */
    private ArrayList<MessageDetail> msglist;
    MessageAdapter messageAdapter;

    private static final int PAGE_SIZE = 20;
    /**
     * Page number sent to the server, starting at 0. It advances only after a full page arrives,
     * so it always names the next page to fetch.
     */
    private int page;

    @BindView(R.id.listview)
    PullToRefreshListView listview;

    @BindView(R.id.title)
    TextView title;

    private String messagetype;
    private View defaultState;
    private TextView tvDefaultDescribe;
    private ImageView ivDefaultImage;

    /**
     * The client and list are created before onCreate so the adapter built there can share
     * msglist.
     */
    public MessageListActivity() {
        request = RTHttpClient.create(MessageApi.class, Config.ROOT_V3_URL);
        msglist = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvazo.message.R.layout.activity_message_list);
        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, since it adds the empty-state view to listview's
        // parent.
        initDefaultView();

        messageAdapter = new MessageAdapter(this, msglist);
        listview.setAdapter(messageAdapter);
        messagetype = getIntent().getStringExtra("messagetype");
        // Without a messagetype extra, the list defaults to type "1".
        if (TextUtils.isEmpty(messagetype)) {
            messagetype = "1";
        }
        title.setText(getIntent().getStringExtra("title"));

        listview.setOnItemClickListener(this);
        listview.setOnRefreshListener(this);

        getData();
    }

    protected void getData() {
        Map map = NetUtils.getCommonMap();
        map.put("page", page + "");
        map.put("pageSize", PAGE_SIZE + "");
        map.put("type", messagetype);

        addSubscribe(request.getMessageList(map)
                .compose(RxUtil.<BaseResp<List<MessageDetail>>>rxSchedulerHelper())
                .compose(RxUtil.<List<MessageDetail>>handleMyResult())
                .subscribe(new RxSubscriber<List<MessageDetail>>() {
                    @Override
                    protected void doNext(List<MessageDetail> messageDetails) {

                        checkDefaultState(messageDetails);
                        listview.onRefreshComplete();

                        // An empty page disables pull-up. On page 0 it also clears the old
                        // entries, which stay on screen until a response arrives.
                        if (messageDetails == null || messageDetails.size() == 0) {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            if (page == 0) {
                                msglist.clear();
                                messageAdapter.notifyDataSetChanged();
                            }
                            // checkDefaultState above showed the empty state for this empty
                            // response; it is hidden again when earlier pages are still on screen.
                            if (!msglist.isEmpty()) {
                                defaultState.setVisibility(View.INVISIBLE);
                            }
                            return;
                        }

                        if (page == 0) {
                            listview.setMode(PullToRefreshBase.Mode.BOTH);
                            msglist.clear();
                        }

                        // A full page means more may follow: after 20 items on page 0, page
                        // becomes 1 and pull-up stays on. A following response of 7 items is
                        // appended (27 shown), pull-up is turned off and page stays 1.
                        if (messageDetails.size() == PAGE_SIZE) {
                            page++;
                        } else {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        msglist.addAll(messageDetails);
                        messageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // On failure the default state is shown only when no entries are shown.
                        if (msglist.isEmpty()) {
                            checkDefaultState(null);
                        }
                        // Every failure shows a toast and stops the refresh indicator, so the user
                        // can pull again.
                        ToastUtil.show(BaseApplication.getInstance(), "请求失败,请稍后重试!");
                        listview.onRefreshComplete();
                    }

                    @Override
                    protected void onComplete() {

                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> map = new HashMap<>();
        // The adapter is read at position - 1, so a click at position 1 reads the first message.
        MessageDetail messageDetail = messageAdapter.getItem(position - 1);

        if (messageDetail.modelType == 1) {
            if (!TextUtils.isEmpty(messageDetail.url)) {
                if (messageDetail.url.startsWith("hljclient://")) {
                    JumpUtil.jumpToParseUri(messageDetail.url);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", messageDetail.url);
                    HRouter.open(this, Utils.open("app/activity/webView"), bundle);
                }
            }
        }
        map.put("messageId", messageDetail.id);
        map.put("moduleType", messagetype);

        AppClickAgent.onEvent(BaseApplication.getInstance(), "200092", map);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting page makes the next response replace the list instead of appending to it.
        page = 0;
        getData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the current page, which the last full response already advanced.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("subPage", messagetype);
        // The previous page's tracking values are merged after subPage and would replace it if
        // they share the key.
        map.putAll(getPreBiMap());

        AppClickAgent.onPageStart(this, map);

        // Runs the message-box router action each time the screen returns to the foreground.
        HRouter.action(Utils.action("action/messageBox"));
    }

    private void initDefaultView() {

        // Inflated without a parent, then added beside the list in listview's parent; it starts
        // invisible.
        defaultState = LayoutInflater.from(BaseApplication.getInstance()).inflate(com.renvazo.message.R.layout.default_state, null);

        defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvDefaultDescribe = (TextView) defaultState.findViewById(com.renvazo.message.R.id.tv_default_state);
        tvDefaultDescribe.setText(getResources().getString(com.renvazo.message.R.string.no_message));

        ivDefaultImage = (ImageView) defaultState.findViewById(com.renvazo.message.R.id.iv_default_state);
        ivDefaultImage.setImageResource(com.renvazo.message.R.drawable.icon_empty_content);
        ((ViewGroup) listview.getParent()).addView(defaultState);

        // The cast needs listview's parent to be a LinearLayout, which converts the params to its
        // own type during addView.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) defaultState.getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(com.renvazo.message.R.dimen.default_state_top2), 0, 0);

        defaultState.setLayoutParams(layoutParams);
        defaultState.setVisibility(View.INVISIBLE);
    }

    private void setNoMessageDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(com.renvazo.message.R.string.no_information_default_state));
        ivDefaultImage.setImageResource(com.renvazo.message.R.drawable.icon_empty_content);
    }

    private void setNoNetworkDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(com.renvazo.message.R.string.no_network_default_state));
        ivDefaultImage.setImageResource(com.renvazo.message.R.drawable.img_lost_wifi);
    }

    private void checkDefaultState(List<MessageDetail> messageDetails) {

        // Null or empty data shows the empty state, using the no-network art when there is no
        // connection and the no-message art otherwise; any data hides it.
        if (messageDetails == null || messageDetails.size() <= 0) {
            if (!Utils.getNetState(BaseApplication.getInstance())) {
                setNoNetworkDefaultView();
            } else {
                setNoMessageDefaultView();
            }
            defaultState.setVisibility(View.VISIBLE);
        } else {
            defaultState.setVisibility(View.INVISIBLE);
        }
    }


}
