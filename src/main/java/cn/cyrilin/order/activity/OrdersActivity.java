/*
 * Shows the signed-in user's orders in a six-tab list, and falls back to a paged list of suggested
 * products when the chosen tab has nothing. A tab change, pull-to-refresh, an order action, a
 * refresh event or an OK activity result each goes through refreshData. That method empties the
 * lists shared with the adapter and calls loadDataByType, which picks a service or an order
 * request by tab. Each order or service response ends in checkDefaultState, which chooses between
 * showing orders, fetching suggestions or showing the no-network view. Orders page by offset,
 * suggestions by page number, and the isOrder flag picks which one load-more continues.
 */
package cn.cyrilin.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.CyriLinApplication;
import com.renvazo.base.address.model.Address;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.my.model.GuessLikeResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.OnRvItemClickListener;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.adapter.OnRvScrollChangedListener;
import cn.cyrilin.order.adapter.OrderOperatorListener;
import cn.cyrilin.order.adapter.OrdersNewAdapter;
import cn.cyrilin.order.fragment.OrdersFragment;
import cn.cyrilin.order.model.ArtisanData;
import cn.cyrilin.order.model.OrderItemData;
import cn.cyrilin.order.model.OrderListV3Response;
import cn.cyrilin.order.model.ServiceItem;
import cn.cyrilin.order.model.ServicesResponse;
import cn.cyrilin.order.net.OrderRequest;
import cn.cyrilin.order.utils.OrderUtils;
import cn.cyrilin.server.ArtisanRequest;
import com.renvazo.address.DistrictManager;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.ThwartContent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrdersActivity extends BaseActivity {


    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.iv_settings)
    ImageView ivSettings;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.notice)
    TextView notice;
    @Bind(R.id.imgFunction)
    FrameLayout imgFunction;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.rcy_content)
    RecyclerView rcyContent;
    @Bind(R.id.iv_go_tops)
    ImageView ivGoTops;
    @Bind(R.id.iv_default_state)
    ImageView ivDefaultState;
    @Bind(R.id.tv_default_state)
    TextView tvDefaultState;
    @Bind(R.id.order_default_state)
    LinearLayout orderDefaultState;
    @Bind(R.id.tl_orders)
    TabLayout tlOrders;
    @Bind(R.id.ptr_content)
    BGARefreshLayout ptrContent;

    /**
     * Intent extra key under which start passes the tab type; onCreate reads it back.
     */
    private static String _ORDER_TYPE = "_order_type";

    /**
     * Tab types, each set as the tag of one tab in initListener. The ones not routed to the
     * service request are also sent as the order request's type parameter.
     */
    public static final String _ORDER_TYPE_ALL = "total";
    public static final String _ORDER_TYPE_UN_PAY = "notPaid";
    public static final String _ORDER_TYPE_UN_SERVICE = "beforeService";
    public static final String _ORDER_TYPE_DOING = "doing";    //	进行中
    public static final String _ORDER_TYPE_UN_COMMENT = "un_comment";
    public static final String _ORDER_TYPE_CANCEL = "canceled";
    private OrdersNewAdapter mAdapter;

    /**
     * These three lists are handed to the adapter at construction and cleared here before reloads.
     * checkDefaultState reads the order and service lists to decide what to show.
     */
    private List<ThwartContent> mProducts = new ArrayList<>();
    private List<OrderItemData> mOrdersData = new ArrayList<>();
    private String mOrderType = _ORDER_TYPE_ALL;
    /**
     * Offset for the next order or service page. loadDataByType sets it to the size of the list
     * being paged, and 0 marks a first page.
     */
    private int mOrdersOffSet = 0;


    /**
     * Suggestion page to fetch next. 0 means start over; after each response it takes the next
     * page number that response reports.
     */
    private int mGuessLikePageNo = 0;
    /**
     * Set while a pull-to-refresh or a refresh event is running. The touch listener on the list
     * returns it, so the list takes no touches until the request ends, whether it succeeds or
     * fails.
     */
    private boolean mIsRefreshing = false;

    /**
     * Created on first use, then reused for every order and service request.
     */
    private OrderRequest mRequest;
    /**
     * Tab position the strip scrolls to after layout. setDefaultChecked sets it, and it stays 0
     * for the all tab.
     */
    private int index = 0;
    private List<ServiceItem> mServiceData = new ArrayList<>();
    /**
     * True when the list shows orders or services, false when it shows suggestions.
     * checkDefaultState sets it, and load-more reads it to pick which request pages further.
     */
    private boolean isOrder;


    /**
     * Opens the screen on the given tab, or asks the user to log in instead. An empty type opens
     * the all tab, so the extra is never empty when the screen is started from here.
     */
    public static void start(Context context, String type) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            Intent intent = new Intent(context, OrdersActivity.class);
            intent.putExtra(_ORDER_TYPE, StringUtil.isEmpty(type) ? _ORDER_TYPE_ALL : type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list page of this version (support tab strip, BGA refresh layout): activity_orders is the
        // current OrdersActivity's page, whose views are of other types.
        setContentView(R.layout.activity_order_list_new);
        ButterKnife.bind(this);
        mOrderType = getIntent().getStringExtra(_ORDER_TYPE);
        title.setText(R.string.order_list);
        title.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        imgFunction.setVisibility(View.GONE);
        ivSettings.setVisibility(View.GONE);
        actionBar.setBackgroundResource(R.drawable.top_bg);

        // The adapter was given the three lists themselves, so edits made to them here show up
        // after notifyDataSetChanged.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rcyContent.setLayoutManager(layoutManager);
        mAdapter = new OrdersNewAdapter(this, rcyContent, mOrdersData, mServiceData, mProducts, false);
        rcyContent.setAdapter(mAdapter);
        // Tabs and the tab listener must exist before setDefaultChecked selects a tab by position.
        initListener();
        setDefaultChecked();
    }

    /**
     * Selects the tab matching mOrderType. For tabs 1 to 5, select fires the tab listener, which
     * loads the data. The all tab is already selected when it is added first, before the listener
     * was set, so no callback comes and the load starts here directly. Unknown types are loaded
     * the same way.
     */
    private void setDefaultChecked() {
        switch (mOrderType) {
            case _ORDER_TYPE_ALL:
                Utils.showEmptyProgress(this, false);
                refreshData();
                break;
            case _ORDER_TYPE_UN_PAY:
                tlOrders.getTabAt(1).select();
                index = 1;
                break;
            case _ORDER_TYPE_UN_SERVICE:
                tlOrders.getTabAt(2).select();
                index = 2;
                break;
            case _ORDER_TYPE_DOING:
                tlOrders.getTabAt(3).select();
                index = 3;
                break;
            case _ORDER_TYPE_UN_COMMENT:
                tlOrders.getTabAt(4).select();
                index = 4;
                break;
            case _ORDER_TYPE_CANCEL:
                tlOrders.getTabAt(5).select();
                index = 5;
                break;
            default:
                Utils.showEmptyProgress(this, false);
                refreshData();
                break;
        }
        tlOrders.setSmoothScrollingEnabled(true);
        // Posted so the strip scrolls after it has been laid out. For example, a notPaid start
        // sets index 1 and the strip scrolls to the second tab.
        tlOrders.post(new Runnable() {
            @Override
            public void run() {
                tlOrders.setScrollPosition(index, 0f, true);
            }
        });
    }

    private void initListener() {
        // The tab order here must match the positions used in setDefaultChecked. Each tag is the
        // type string read back when the tab is selected.
        tlOrders.addTab(tlOrders.newTab().setText("全部").setTag(_ORDER_TYPE_ALL));
        tlOrders.addTab(tlOrders.newTab().setText("待付款").setTag(_ORDER_TYPE_UN_PAY));
        tlOrders.addTab(tlOrders.newTab().setText("待服务").setTag(_ORDER_TYPE_UN_SERVICE));
        tlOrders.addTab(tlOrders.newTab().setText("进行中").setTag(_ORDER_TYPE_DOING));
        tlOrders.addTab(tlOrders.newTab().setText("待评价").setTag(_ORDER_TYPE_UN_COMMENT));
        tlOrders.addTab(tlOrders.newTab().setText("已取消").setTag(_ORDER_TYPE_CANCEL));
        tlOrders.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag set above becomes the current type, and refreshData reloads from the
                // first page.
                mOrderType = (String) tab.getTag();
                if (!StringUtil.isEmpty(mOrderType)) {
                    AppClickAgent.onEvent(OrdersActivity.this, "200174", "value_id=" + mOrderType);
                    Utils.showEmptyProgress(OrdersActivity.this, false);
                    refreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each order action (finished, deleted, reserve time set) reloads the current tab from the
        // start instead of updating one row.
        mAdapter.setOrderOperatorListener(new OrderOperatorListener() {
            @Override
            public void finishOrder(int position) {
                refreshData();
            }

            @Override
            public void onDeleted(OrderItemData deletedData) {
                Utils.showEmptyProgress(OrdersActivity.this, false);
                refreshData();
            }

            @Override
            public void onSubmitReserveTime(int position) {
                refreshData();
            }
        });

        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOrder says which list is on screen, so the next page is fetched for that list
                // only.
                if (isOrder) {
                    loadDataByType();
                } else {
                    loadGuessLike();
                }

            }
        });

        mAdapter.setOnItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // An order opens the order detail web page. A suggested product records a click
                // event and opens its own link when that link is not empty. Other item types do
                // nothing.
                if (item != null) {
                    if (item instanceof OrderItemData) {
                        OrderItemData temp = (OrderItemData) item;
                        Intent intent = new Intent(OrdersActivity.this, WebViewNavbarActivity.class);
                        intent.putExtra("url", OrderUtils.getOrderServiceItemUrl(temp.orderSeq));
                        intent.putExtra("order_seq", temp.orderSeq);
                        intent.putExtra("product", temp);
                        intent.putExtra("webviewtype", WebViewNavbarActivity.ORDER_DETAIL_WITH_SERVICEITEM);
                        intent.putExtra("title", OrdersActivity.this.getResources().getString(R.string.order_detail_title));
                        startActivity(intent);
                    } else if (item instanceof ThwartContent) {
                        ThwartContent likeEntry = (ThwartContent) item;
                        AppClickAgent.onEvent(OrdersActivity.this, "200441", "product_id=" + likeEntry.getProductId());
                        if (!StringUtil.isEmpty(likeEntry.getOpenUrl())) {
                            JumpUtil.jumpToParseUri(likeEntry.getOpenUrl());
                        }
                    }

                }
            }
        });
        mAdapter.setOnArtisanClickListener(new OrdersNewAdapter.OnArtisanClickListener() {
            @Override
            public void onClick(ArtisanData artisan, int position, String orderSeq) {
                Map<String, String> map = new HashMap<>();
                map.put("order_id", orderSeq);
                map.put("artisan_id", artisan.artisanId);
                AppClickAgent.onEvent(OrdersActivity.this, "200415", map);

                Intent intent = new Intent(OrdersActivity.this, ArtisanDetailActivity.class);
                intent.putExtra("artisanId", artisan.artisanId);
                intent.putExtra("artisanName", artisan.artisanName);
                startActivity(intent);

            }
        });

        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // Sum of vertical deltas since the last first-page load. For example, scrolls of
                // 300 and then 500 give 800. The button shows once the sum passes
                // Utils.max_scroll_height and hides again when scrolling brings it back below.
                scrollYDistance += dy;
                if (Utils.max_scroll_height < scrollYDistance) {
                    if (ivGoTops.getVisibility() != View.VISIBLE) {
                        ivGoTops.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivGoTops.getVisibility() != View.GONE) {
                        ivGoTops.setVisibility(View.GONE);
                    }
                }
            }
        });
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder
                (this, true);
        ptrContent.setRefreshViewHolder(normalRefreshViewHolder);
        ptrContent.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                mIsRefreshing = true;
                refreshData();
            }

            // Returns false so the layout never runs its own load-more; paging comes from the
            // adapter's load-more listener instead.
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                return false;
            }
        });
        // Block touches on the list while a refresh is running
        rcyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });


    }

    /**
     * Picks the request for the current tab. The un_comment and canceled tabs page the service
     * list with type values 2 and 3, using the service list size as offset. Each other tab pages
     * orders with its own type string. For example, with 20 orders loaded the next order request
     * asks for offset 20.
     */
    private void loadDataByType() {
        switch (mOrderType) {
            case _ORDER_TYPE_UN_COMMENT:
                mOrdersOffSet = mServiceData.size();
                loadServiceData("2");
                break;
            case _ORDER_TYPE_CANCEL:
                mOrdersOffSet = mServiceData.size();
                loadServiceData("3");
                break;
            default:
                mOrdersOffSet = mOrdersData.size();
                loadOrdersData();
                break;
        }

    }

    /**
     * Empties the lists and resets both page counters before loading. The chosen request therefore
     * always starts at offset 0 and takes its first-page branch.
     */
    private void refreshData() {
        mOrdersData.clear();
        mProducts.clear();
        mServiceData.clear();
        mAdapter.notifyDataSetChanged();
        mOrdersOffSet = 0;
        mGuessLikePageNo = 0;
        loadDataByType();
    }

    private void loadServiceData(String type) {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("pageSize", "20");
        map.put("offset", Integer.toString(mOrdersOffSet));
        map.put("type", type);
        // A first page also resets the scroll distance and hides the go-to-top button, because the
        // list starts again at the top.
        if (mOrdersOffSet == 0) {
            scrollYDistance = 0;
            mOrdersData.clear();
            mServiceData.clear();
            mProducts.clear();
            mAdapter.notifyDataSetChanged();
            ivGoTops.setVisibility(View.GONE);
        }
        if (mRequest == null) {
            mRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
        }
        mRequest.serviceList(map, new AbstractCallback<ServicesResponse>() {
            @Override
            public void ok(ServicesResponse serviceResp, Response response) {
                // The flag is cleared on both success and failure, so the list takes touches again
                // either way.
                mIsRefreshing = false;
                mAdapter.setServiceData(serviceResp.data);
                checkDefaultState();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                mIsRefreshing = false;
                // checkDefaultState still runs on failure. The refresh spinner stops, and the list
                // or the no-network view is chosen from whatever is already loaded.
                checkDefaultState();
                ToastUtil.show(OrdersActivity.this, error.getMessage());
            }
        });

    }

    /**
     * Loads one page of orders for the current type, 20 per page, from the current offset.
     */
    private void loadOrdersData() {

        // A logged-out user gets no request. The spinners and the refreshing flag are only
        // stopped, and the lists are left as they are.
        if (!Settings.isLoggedIn()) {
            mIsRefreshing = false;
            ptrContent.endRefreshing();
            Utils.dismissProgress();
        } else {
            Map<String, String> map = NetUtils.getNewCommonMap();
            map.put("pageSize", "20");
            map.put("offset", Integer.toString(mOrdersOffSet));
            map.put("type", mOrderType);
            if (mOrdersOffSet == 0) {
                mOrdersData.clear();
                mServiceData.clear();
                mProducts.clear();
                mAdapter.notifyDataSetChanged();
                scrollYDistance = 0;
                ivGoTops.setVisibility(View.GONE);
            }
            if (mRequest == null) {
                mRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
            }
            mRequest.orderList(map, new AbstractCallback<OrderListV3Response>() {
                @Override
                public void ok(OrderListV3Response orderListResponse, Response response) {
                    mIsRefreshing = false;
                    // A missing data block or order list is reported to the adapter as an empty
                    // load.
                    if (orderListResponse.data != null && orderListResponse.data.orderInfoList != null) {
                        mAdapter.setOrderData(orderListResponse.data.orderInfoList);
                    } else {
                        mAdapter.notifyEmptyLoaded();
                    }
                    checkDefaultState();

                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    mIsRefreshing = false;
                    checkDefaultState();
                    ToastUtil.show(OrdersActivity.this, error.getMessage());
                }
            });
        }

    }

    /**
     * Runs after each order or service response. It stops the pull spinner first. With no network
     * it shows the no-network view. Otherwise it shows the list: if any order or service is loaded
     * it stays in order mode, drops suggestions and scrolls to the top on a first page; with none
     * loaded it switches to suggestions from page 0.
     */
    private void checkDefaultState() {
        ptrContent.endRefreshing();
        if (!isNetOk()) {
            Utils.dismissProgress();
            setNoNetworkDefaultView();
        } else {
            if (orderDefaultState.getVisibility() == View.VISIBLE) {
                orderDefaultState.setVisibility(View.GONE);
            }
            if (rcyContent.getVisibility() == View.GONE) {
                rcyContent.setVisibility(View.VISIBLE);
            }
            if (((mOrdersData != null && !mOrdersData.isEmpty()) || (mServiceData != null && !mServiceData.isEmpty()))) {
                Utils.dismissProgress();
                isOrder = true;
                // Suggestions are only shown when there are no orders, so any left over from
                // earlier are dropped.
                mProducts.clear();
                mAdapter.notifyDataSetChanged();
                if (mOrdersOffSet == 0) {
                    rcyContent.smoothScrollToPosition(0);
                }
            } else {
                // No orders: show "guess you like" products instead
                isOrder = false;
                mGuessLikePageNo = 0;
                loadGuessLike();
            }
        }
    }

    /**
     * Clears products and orders, hides the list and shows the no-network image and text in its
     * place.
     */
    private void setNoNetworkDefaultView() {
        if (mAdapter != null) {
            if (mProducts != null) {
                mProducts.clear();
            }
            if (mOrdersData != null) {
                mOrdersData.clear();
            }
            mAdapter.notifyDataSetChanged();
        }

        rcyContent.setVisibility(View.GONE);
        orderDefaultState.setVisibility(View.VISIBLE);
        tvDefaultState.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultState.setImageResource(R.drawable.img_lost_nowifi);
    }

    /**
     * Fetches a page of suggested products, 20 per page, adding the global address's coordinates
     * when one is set. A logged-out user only gets the progress dismissed.
     */
    private void loadGuessLike() {
        if (!Settings.isLoggedIn()) {
            Utils.dismissProgress();
        } else {
            ArtisanRequest artisanRequest = RTHttpClient.create(ArtisanRequest.class, Config
                    .ROOT_V3_URL);
            // Page 0 means a fresh start, so the order lists are emptied too and the scroll
            // distance is reset.
            if (mGuessLikePageNo == 0) {
                mOrdersData.clear();
                mServiceData.clear();
                mProducts.clear();
                scrollYDistance = 0;
            }
            Map<String, String> params = NetUtils.getNewCommonMap();
            params.put("pageSize", "20");
            params.put("pageNo", Integer.toString(mGuessLikePageNo));
            Address address = DistrictManager.getGlobalAddress();
            if (address != null) {
                params.put("latitude", "" + address.latitude);
                params.put("longitude", "" + address.longitude);
            }
            artisanRequest.guessLikeOrders(params, new AbstractCallback<GuessLikeResponse>() {
                @Override
                public void ok(GuessLikeResponse guessULikeResponse, Response response) {
                    Utils.dismissProgress();
                    if (guessULikeResponse != null && guessULikeResponse.data != null) {
                        // The next request asks for the page number this response reports, so
                        // load-more continues from there.
                        mGuessLikePageNo = guessULikeResponse.data.nextPageNo();
                        mAdapter.setProductData(guessULikeResponse.data);
                    } else {
                        mAdapter.notifyEmptyLoaded();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    Utils.dismissProgress();
                    // On failure the adapter is told the load came back empty.
                    mAdapter.notifyEmptyLoaded();
                }
            });
        }
    }

    /**
     * Reloads when the OrdersFragment refresh message is posted. The mIsRefreshing check skips the
     * event while a refresh is already running. Setting the flag also blocks list touches until
     * the response arrives.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent != null) {
            String message = messageEvent.getMessage();
            if (message.equals(OrdersFragment.class.getSimpleName() + ":refresh")) {
                if (!mIsRefreshing) {
                    mIsRefreshing = true;
                    Utils.showEmptyProgress(this, false);
                    refreshData();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart("100026");
    }

    /**
     * Accumulated vertical scroll of the list, used to show or hide the go-to-top button; reset on
     * each first-page load.
     */
    private int scrollYDistance;

    @OnClick(R.id.iv_go_tops)
    void goTop() {
        rcyContent.smoothScrollToPosition(0);
    }

    @OnClick(R.id.back)
    void close() {
        onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide requests are paused only when this runs on the main thread.
        if (Utils.isOnMainThread()) {
            Glide.with(CyriLinApplication.getInstance()).pauseRequests();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning RESULT_OK, whatever the request code, reloads the current tab from
        // the start.
        if (resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }
}
