/*
 * Shows a paged list of notification messages of one type, fetched through a Retrofit request.
 * onCreate binds the views, adds a placeholder view beside the list, attaches an adapter over
 * msglist and loads the first page. Pull-down resets page to 0 and reloads; pull-up loads the page
 * that page points to. The success callback replaces or appends to msglist, advances page only
 * after a full page, and switches which pull directions are allowed. checkDefaultState shows the
 * placeholder with "no network" or "no messages" text whenever a response has nothing to show.
 * Tapping a row may open its link, and every tap logs a click event.
 */
package cn.cyrilin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvazo.message.adapter.MessageAdapter;
import com.renvazo.base.message.model.MessageDetail;
import com.renvazo.message.model.MessageDetailResponse;
import cn.cyrilin.base.net.AbstractCallback;
import com.renvazo.message.net.GetMessageRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 通知消息列表
 *
 */
public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    @Bind(value = R.id.title)
    TextView title;

    @Bind(value = R.id.lvmessage)
    PullToRefreshListView listview;


    /**
     * Given msglist when created; the code changes msglist in place and then calls
     * notifyDataSetChanged so the list redraws.
     */
    MessageAdapter messageAdapter;

    /**
     * Zero-based index of the next page to request. It starts at 0, is reset to 0 on pull-down,
     * and grows only after a response returns exactly PAGE_SIZE items.
     */
    private int page;

    /**
     * Sent as the "type" request parameter and as the analytics sub-page and module type; falls
     * back to "1" when the intent extra is missing or empty.
     */
    private String messagetype;
    private static final int PAGE_SIZE = 20;
    GetMessageRequest request = RTHttpClient.create(GetMessageRequest.class, Config.ROOT_V3_URL);
    /**
     * Backing data for the adapter. A first-page response clears it; each later page is appended
     * to it.
     */
    private ArrayList<MessageDetail> msglist = new ArrayList<MessageDetail>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        // Must run before initDefaultView, which reads listview's parent to insert the
        // placeholder.
        ButterKnife.bind(this);
        initDefaultView();
        messageAdapter = new MessageAdapter(this, msglist);
        listview.setAdapter(messageAdapter);
        messagetype = getIntent().getStringExtra("messagetype");
        if (TextUtils.isEmpty(messagetype)) {
            messagetype = "1";
        }

        title.setText(getIntent().getStringExtra("title"));

        listview.setOnItemClickListener(this);
        listview.setOnRefreshListener(this);
        // First load; page is still 0 here, so the response replaces the list.
        getData();
    }

    /*获取推送消息列表数据*/
    protected void getData() {
        // The shared parameter map is extended with paging fields; page and PAGE_SIZE are sent as
        // decimal strings.
        Map<String, String> param = NetUtils.getNewCommonMap();
        param.put("page", "" + page);
        param.put("pageSize", PAGE_SIZE + "");
        param.put("type", messagetype);


        request.getMessageList(param, new AbstractCallback<MessageDetailResponse>() {

            @Override
            public void ok(MessageDetailResponse messageDetailResponse, Response response) {
                // Runs before the branches below, which may hide the placeholder again when older
                // entries are still listed.
                checkDefaultState(messageDetailResponse);
                listview.onRefreshComplete();
                // Null or empty data counts as no more pages, so only pull-down stays enabled. On
                // the first page it also empties the list.
                if (Utils.isFieldNull(messageDetailResponse, "messageDetailResponse.data")
                        || (messageDetailResponse.data.size() == 0)) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (page == 0) {
                        msglist.clear();
                        messageAdapter.notifyDataSetChanged();
                    }
                    // checkDefaultState has just made the placeholder visible; hide it when
                    // earlier pages are still shown.
                    if (!msglist.isEmpty()) {
                        defaultState.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (page == 0) { //第一页，增加下拉刷新功能
                        listview.setMode(PullToRefreshBase.Mode.BOTH);
                        msglist.clear(); // 如果是下拉刷新，把原来的清掉，再填入刷新数据
                    }
                    // A full page means more may follow, so page advances. A shorter page,
                    // say 7 items, is taken as the last one and pull-up is switched off.
                    if (messageDetailResponse.data.size() == PAGE_SIZE) {
                        page++;
                    } else {
                        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // On page 0 this follows the clear above, so a refresh replaces the list
                    // instead of appending duplicates.
                    msglist.addAll(messageDetailResponse.data);
                    messageAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // The base callback runs first, before the placeholder check, the toast and ending
                // the refresh spinner.
                super.failure(error);
                // Treats a failed request like an empty one when no entries are shown, so the
                // placeholder shows and the network state picks its text.
                if (msglist.isEmpty()) {
                    checkDefaultState(null);
                }
                ToastUtil.show(CyriLinApplication.getInstance(), "请求失败,请稍后重试!");
                // Ends the pull animation even on failure, so the list does not stay stuck in
                // refreshing state.
                listview.onRefreshComplete();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Map<String, String> mapBI = new HashMap<String, String>();
        // Positions from the refreshable list count its leading header row, so a tap on position 1
        // maps to adapter item 0.
        MessageDetail curitem = messageAdapter.getItem(position - 1);
        // Only items with modelType 1 and a non-empty url navigate; all other taps are still
        // logged below.
        if (curitem.modelType == 1 && !TextUtils.isEmpty(curitem.url)) {

            // Links with this scheme are routed inside the app by JumpUtil; any other url opens in
            // the in-app web view screen.
            if (curitem.url.startsWith("hljclient://")) {
                JumpUtil.jumpToParseUri(curitem.url);
            } else {
                Intent intent = new Intent(this, WebViewNavbarActivity.class);
                intent.putExtra("url", curitem.url);
                startActivity(intent);
            }
        }

        //添加BI log
        mapBI.put("messageId", curitem.id);
        mapBI.put("moduleType", messagetype);
        // Logs the click with the message id and the list's type as event parameters.
        AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200092", mapBI);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Resetting to 0 makes the success callback clear msglist and re-enable both pull
        // directions.
        page = 0;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page already holds the next index after the last full page, so no change is needed here.
        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> param = new HashMap<>();
        param.put("subPage", messagetype);
        AppClickAgent.onPageStart(this, param);
    }


    /**
     * Placeholder shown in place of the list when it has nothing to display; its text and image
     * depend on network state.
     */
    private View defaultState; //默认提示页
    private TextView tvDefaultDescribe;
    private ImageView ivDefaultImage;

    /**
     * 初始化默认状态页面
     */
    private void initDefaultView() {

        // Inflated without a parent, so its layout params are set by hand on the next line.
        defaultState = LayoutInflater.from(CyriLinApplication.getInstance()).inflate(R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
        tvDefaultDescribe.setText(getResources().getString(R.string.no_message));

        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        ivDefaultImage.setImageResource(R.drawable.icon_no_xiaoxi);

        ((ViewGroup) listview.getParent()).addView(defaultState);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) defaultState.getLayoutParams();
        // Only the top margin is set, from a dimension resource; the other margins stay 0.
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.default_state_top2), 0, 0);
        defaultState.setLayoutParams(params);
        defaultState.setVisibility(View.INVISIBLE); // 初始时defaultState为空，会默认显示defultState，需要注销掉.
    }

    /**
     * 设置没有消息的视图
     */
    private void setNoMessageDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_information_default_state));
        ivDefaultImage.setImageResource(R.drawable.icon_no_xiaoxi);
    }

    /**
     * 设置没有网络的视图
     */
    private void setNoNetworkDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    }


    /**
     * 根据消息回调数据，检查默认状态页的状态
     */
    private void checkDefaultState(MessageDetailResponse result) {
        // The placeholder is hidden only when there is at least one item; a null response (as from
        // failure) or null or empty data shows it.
        if ((result != null) && (result.data != null) && (result.data.size() > 0)) {
            defaultState.setVisibility(View.INVISIBLE);
        } else {
            // Picks the text and image by current connectivity: "no network" when offline,
            // otherwise "no messages".
            if (!Utils.getNetState(CyriLinApplication.getInstance())) {
                setNoNetworkDefaultView();
            } else {
                setNoMessageDefaultView();
            }
            defaultState.setVisibility(View.VISIBLE);
        }
    }


}
