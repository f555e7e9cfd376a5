/*
 * Shows the signed-in user's orders under six status tabs, with pull-to-refresh, paging and a
 * go-top button, and falls back to a guess-like product feed when a tab holds nothing. The three
 * lists mOrdersData, mServiceData and mProducts are owned here and passed to OrdersNewAdapter, and
 * every reset clears them in place before notifying the adapter. Selecting a tab, pulling down,
 * adapter order callbacks and refresh events all go through refreshData, which zeroes the counters
 * and calls loadDataByType. Each order or service response ends in checkDefaultState, which shows
 * the no-network view, shows the data, or starts the guess-like feed when both lists are empty.
 */
package cn.cyrilin.order.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import com.renvazo.base.address.model.Address;
import cn.cyrilin.fragments.BaseFragment;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.my.model.GuessLikeResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.OnRvItemClickListener;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.adapter.OnRvScrollChangedListener;
import cn.cyrilin.order.adapter.OrderOperatorListener;
import cn.cyrilin.order.adapter.OrdersNewAdapter;
import cn.cyrilin.order.model.ArtisanData;
import cn.cyrilin.order.model.OrderItemData;
import cn.cyrilin.order.model.OrderListV3Response;
import cn.cyrilin.order.model.ServiceItem;
import cn.cyrilin.order.model.ServicesResponse;
import cn.cyrilin.order.net.OrderRequest;
import cn.cyrilin.order.utils.OrderUtils;
import cn.cyrilin.order.widgets.ImageGuideDialog;
import cn.cyrilin.server.ArtisanRequest;
import com.renvazo.address.DistrictManager;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.ThwartContent;
import com.orhanobut.logger.Logger;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrdersFragment extends BaseFragment {

    /**
     * These are the tab tags, stored on each tab and read back into mOrderType on selection. Only
     * canceled and un_comment route to the service list; every other value is sent as the type of
     * the order-list request.
     */
    public static final String _ORDER_TYPE_ALL = "total";//全部
    public static final String _ORDER_TYPE_UN_PAY = "notPaid";//待付款
    public static final String _ORDER_TYPE_UN_SERVICE = "beforeService";//待服务
    public static final String _ORDER_TYPE_DOING = "doing";//进行中
    public static final String _ORDER_TYPE_UN_COMMENT = "un_comment";//待评价
    public static final String _ORDER_TYPE_CANCEL = "canceled";//已取消

    @Bind(R.id.status_bar_mask)
    View statusBarMask;

    @Bind(R.id.order_default_state)
    View defaultState;
    @Bind(R.id.divider)
    View divider;

    @Bind(R.id.tl_orders)
    TabLayout tlOrders;
    @Bind(R.id.ptr_content)
    BGARefreshLayout ptrContent;
    @Bind(R.id.rcy_content)
    RecyclerView rcyContent;
    @Bind(R.id.iv_go_tops)
    ImageView ivGoTops;
    @Bind(R.id.iv_default_state)
    ImageView ivDefaultState;
    @Bind(R.id.tv_default_state)
    TextView tvDefaultState;

    /**
     * Holds the current tab tag, starting at all orders. loadDataByType switches on it, and
     * loadOrdersData sends it as the request type.
     */
    private String mOrderType = _ORDER_TYPE_ALL;
    private OrdersNewAdapter mAdapter;

    /**
     * The same list objects are handed to every OrdersNewAdapter built here, so each reset clears
     * them rather than assigning new lists.
     */
    private List<OrderItemData> mOrdersData = new ArrayList<>();
    private List<ServiceItem> mServiceData = new ArrayList<>();
    private List<ThwartContent> mProducts = new ArrayList<>();
    /**
     * This is the offset sent with the next order or service request. loadDataByType sets it to
     * the size of the list being paged, so 0 means a first page; with 20 orders loaded, the next
     * request asks from offset 20.
     */
    private int mOrdersOffSet = 0;
    /**
     * This is the guess-like page number. When it is 0, loadGuessLike clears the lists before
     * requesting, and each successful response replaces it with the data's nextPageNo.
     */
    private int mGuessLikePageNo = 0;

    /**
     * Running sum of the scroll dy reported by the adapter since the last first-page load,
     * compared against Utils.max_scroll_height to show or hide the go-top button.
     */
    private int scrollYDistance;
    /**
     * Holds the token taken from the common request map of the last order or service request.
     * onResume compares it with Settings.getToken() to detect an account change. It stays empty
     * until the first request is sent.
     */
    private String token = "";
    /**
     * Created on the first order or service request and reused after that.
     */
    private OrderRequest mRequest;
    /**
     * True from pull-to-refresh until an order or service response arrives. While it is true,
     * list touches are swallowed. A failure also clears it.
     */
    private boolean mIsRefreshing = false;


    /**
     * Set when onResume or a refresh event starts a load, and cleared by order and service
     * responses. While it is set, onResume and the refresh event do not start a second load.
     */
    private boolean isLoading = false;
    /**
     * checkDefaultState sets this true when order or service data exists, and false when it falls
     * back to guess-like. The load-more callback uses it to choose which source to page.
     */
    private boolean isOrder;


    /**
     * Inflates the layout, binds the views, sizes the status bar strip, then builds the two-column
     * adapter over the shared lists. initListener reads mAdapter, so the adapter must be built
     * before it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_list_new, container, false);
        // Returning true consumes every touch that reaches the root, so taps do not fall through
        // to views beneath the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {//防止底部点击
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // The bound fields are null before this call, and everything below reads them.
        ButterKnife.bind(this, view);
        changeSkin(view);
        //状态栏处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // The cast assumes the mask's parent is a LinearLayout. Any other parent throws
                // ClassCastException, which is logged, and the mask then keeps its layout height
                // and visibility.
                LinearLayout.LayoutParams statusBarMaskLayoutParams = (LinearLayout.LayoutParams) statusBarMask.getLayoutParams();
                statusBarMaskLayoutParams.height = Utils.getStatusBarHeight();
                statusBarMask.setLayoutParams(statusBarMaskLayoutParams);
                statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                statusBarMask.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.e("HomeFragment " + e.toString());
            }
        }

        initHeaderView(view);

        rcyContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new OrdersNewAdapter(getActivity(), rcyContent, mOrdersData, mServiceData, mProducts, true);
        rcyContent.setAdapter(mAdapter);
        initListener();


        return view;
    }

    /**
     * Also runs from onHiddenChanged when the fragment is shown again. When signed out, the lists
     * are emptied and the go-top button is hidden. When signed in with a token different from the
     * last request's, the current tab is reloaded. Otherwise a load starts only when all three
     * lists are empty and no load is running.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (!Settings.isLoggedIn()) {
                if (mAdapter != null) {//退出登录回调
                    mOrdersData.clear();
                    mServiceData.clear();
                    mProducts.clear();
                    mAdapter.notifyDataSetChanged();
                    ivGoTops.setVisibility(View.GONE);
                }

            } else {
                // Everything past this point shows a progress dialog and drives the adapter, so an
                // attached activity is required.
                if (getActivity() == null || isDetached()) return;

                // An empty token means no request has been sent yet. A first open therefore falls
                // to the else branch instead of being treated as an account switch.
                if (!StringUtil.isEmpty(token) && !token.equals(Settings.getToken())) {//更换登录回调
                    //清理数据
                    mOrdersData.clear();
                    mServiceData.clear();
                    mProducts.clear();

                    if (mAdapter == null) {
                        mAdapter = new OrdersNewAdapter(getActivity(), rcyContent, mOrdersData, mServiceData, mProducts, true);
                        rcyContent.setAdapter(mAdapter);
                        initListener();
                    }
                    // isLoading is set so that a refresh event arriving meanwhile does not start a
                    // parallel load.
                    isLoading = true;
                    Utils.showEmptyProgress(getActivity(), false);
                    refreshData();

                } else {//第一次打开
                    if (mAdapter == null) {//清理缓存
                        mOrdersData.clear();
                        mServiceData.clear();
                        mProducts.clear();

                        mAdapter = new OrdersNewAdapter(getActivity(), rcyContent, mOrdersData, mServiceData, mProducts, true);
                        rcyContent.setAdapter(mAdapter);
                        initListener();
                    }

                    // Nothing is held, for example on first open or after logout, so load the
                    // current tab again.
                    if (mOrdersData.isEmpty() && mServiceData.isEmpty() && mProducts.isEmpty()) {
                        if (!isLoading) {
                            isLoading = true;
                            Utils.showEmptyProgress(getActivity(), false);
                            // loadDataByType recomputes the offset from the list size; with all
                            // lists empty that also gives 0.
                            mOrdersOffSet = 0;
                            loadDataByType();
                        }

                    }
                }
            }
        }


    }

    /**
     * Chooses the request for the current tab and sets the offset to the number of items already
     * held in the list that request fills. After refreshData this asks for the first page; from
     * load-more it asks for the next one. The canceled tab requests service type 3 and un_comment
     * requests type 2. Every other tag, including unknown ones, goes to the order list.
     */
    private void loadDataByType() {
        switch (mOrderType) {

            case _ORDER_TYPE_CANCEL:
                mOrdersOffSet = mServiceData.size();
                loadServiceData("3");
                break;
            case _ORDER_TYPE_UN_COMMENT:
                mOrdersOffSet = mServiceData.size();
                loadServiceData("2");
                break;


            default:
                mOrdersOffSet = mOrdersData.size();
                loadOrdersData();
                break;
        }
    }

    /**
     * Delegates to onResume, so showing the fragment again runs the same login and reload checks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) onResume();
    }

    /**
     * Reports the page with a subPage code: 0 for all, 1 for doing and 2 for un_comment. Other
     * tabs send the event with no subPage entry.
     */
    @Override
    public void onPageStart() {
        HashMap<String, String> param = new HashMap<>();
        if (_ORDER_TYPE_ALL.equalsIgnoreCase(mOrderType)) {
            param.put("subPage", "0");
        } else if (_ORDER_TYPE_UN_COMMENT.equalsIgnoreCase(mOrderType)) {
            param.put("subPage", "2");
        } else if (_ORDER_TYPE_DOING.equalsIgnoreCase(mOrderType)) {
            param.put("subPage", "1");
        }
        AppClickAgent.onPageStart(this, param);
    }

    @Override
    public void onDestroyView() {
        getLoaderManager().destroyLoader(0);
        super.onDestroyView();

        ButterKnife.unbind(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Clears the product and order lists, hides the list, and shows the no-network image and text
     * in the default-state area.
     */
    private void setNoNetworkDefaultView() {
        if (mAdapter != null) {
            if (mProducts != null)
                mProducts.clear();
            if (mOrdersData != null) mOrdersData.clear();
            mAdapter.notifyDataSetChanged();
        }
        rcyContent.setVisibility(View.GONE);
        defaultState.setVisibility(View.VISIBLE);
        tvDefaultState.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultState.setImageResource(R.drawable.img_lost_nowifi);
    }

    /**
     * Runs after every order or service response, whether it succeeded or failed. It ends the pull
     * animation first. With no network, it shows the no-network view. With network and both order
     * and service lists empty, it switches to guess-like paging from page 0 and returns with the
     * progress still up, leaving loadGuessLike to dismiss it. Otherwise it marks the data as
     * orders and redraws.
     */
    private void checkDefaultState() {
        ptrContent.endRefreshing();
        if (!isNetOk()) {//加载失败布局
            mAdapter.notifyDataSetChanged();
            Utils.dismissProgress();
            setNoNetworkDefaultView();
        } else {
            if (defaultState.getVisibility() == View.VISIBLE) {//加载成功去掉加载失败布局
                defaultState.setVisibility(View.GONE);
            }
            if (rcyContent.getVisibility() == View.GONE) {
                rcyContent.setVisibility(View.VISIBLE);
            }

            if (mOrdersData == null || mOrdersData.isEmpty()) {
                if (mServiceData == null || mServiceData.isEmpty()) {
                    //if warm data is null,load guess like data
                    isOrder = false;
                    mGuessLikePageNo = 0;
                    loadGuessLike();
                    return;
                }
            }

            Utils.dismissProgress();

            //刷新需要重置为数据
            isOrder = true;
            // Products belong to the guess-like fallback, so they are dropped once real order or
            // service data is present.
            mProducts.clear();
            mAdapter.notifyDataSetChanged();
            // mOrdersOffSet still holds the offset of the request just answered. At 0 this was a
            // first page, so the list scrolls to the top; pages added by scrolling keep their
            // position.
            if (mOrdersOffSet == 0) {
                rcyContent.smoothScrollToPosition(0);
            }

        }
    }

    /**
     * Hides the back button in the fragment's action bar and sets the order-list title.
     */
    private void initHeaderView(View view) {
        View v = view.findViewById(R.id.action_bar);
        v.findViewById(R.id.back).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.title)).setText(R.string.order_list);
    }

    /**
     * Adds the six tabs and wires tab selection, adapter callbacks, scroll tracking,
     * pull-to-refresh and touch blocking. It reads mAdapter, so it is called after each new
     * adapter is made.
     */
    private void initListener() {
        // Tabs are added in a posted runnable, by which time the selection listener below is set.
        // Adding the first tab to an empty TabLayout selects it, which fires onTabSelected and
        // loads the all-orders tab.
        tlOrders.post(new Runnable() {
            @Override
            public void run() {
                tlOrders.addTab(tlOrders.newTab().setText("全部").setTag(_ORDER_TYPE_ALL));
                tlOrders.addTab(tlOrders.newTab().setText("待付款").setTag(_ORDER_TYPE_UN_PAY));
                tlOrders.addTab(tlOrders.newTab().setText("待服务").setTag(_ORDER_TYPE_UN_SERVICE));
                tlOrders.addTab(tlOrders.newTab().setText("进行中").setTag(_ORDER_TYPE_DOING));
                tlOrders.addTab(tlOrders.newTab().setText("待评价").setTag(_ORDER_TYPE_UN_COMMENT));
                tlOrders.addTab(tlOrders.newTab().setText("已取消").setTag(_ORDER_TYPE_CANCEL));
            }
        });

        tlOrders.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag stored when the tab was added becomes the tab type. An empty tag updates
                // mOrderType but loads nothing.
                mOrderType = (String) tab.getTag();
                if (!StringUtil.isEmpty(mOrderType)) {
                    AppClickAgent.onEvent(getActivity(), "200174", "value_id=" + mOrderType);
                    Utils.showEmptyProgress(getActivity(), false);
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

        // Finishing an order, deleting one or setting a reserve time each reload the current tab
        // from its first page, so the list reflects the change.
        mAdapter.setOrderOperatorListener(new OrderOperatorListener() {

            @Override
            public void finishOrder(int position) {
                Utils.showEmptyProgress(getActivity(), false);
                refreshData();
            }

            @Override
            public void onDeleted(OrderItemData orderItemData) {
                Utils.showEmptyProgress(getActivity(), false);
                refreshData();
            }

            @Override
            public void onSubmitReserveTime(int position) {
                Utils.showEmptyProgress(getActivity(), false);
                refreshData();
            }
        });

        // isOrder picks what to page next: the current tab's order or service list, or the
        // guess-like feed once checkDefaultState found the tab empty.
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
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
                if (item != null) {
                    if (item instanceof OrderItemData) {
                        OrderItemData orderItem = (OrderItemData) item;
                        Intent intent = new Intent(getActivity(), WebViewNavbarActivity.class);
                        String url = OrderUtils.getOrderServiceItemUrl(orderItem.orderSeq);
                        intent.putExtra("url", url);
                        intent.putExtra("order_seq", orderItem.orderSeq);
                        intent.putExtra("product", orderItem);
                        intent.putExtra("webviewtype", WebViewNavbarActivity.ORDER_DETAIL_WITH_SERVICEITEM);
                        intent.putExtra("title", getResources().getString(R.string.order_detail_title));
                        startActivityForResult(intent, 18);
                    } else if (item instanceof ThwartContent) {
                        ThwartContent likeEntry = (ThwartContent) item;
                        AppClickAgent.onEvent(getActivity(), "200441", "product_id=" + likeEntry.getProductId());
                        if (!StringUtil.isEmpty(likeEntry.getOpenUrl()))
                            JumpUtil.jumpToParseUri(likeEntry.getOpenUrl());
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
                AppClickAgent.onEvent(getActivity(), "200415", map);
                Intent intent = new Intent(getActivity(), ArtisanDetailActivity.class);
                intent.putExtra("artisanId", artisan.artisanId);
                intent.putExtra("artisanName", artisan.artisanName);
                getActivity().startActivity(intent);
            }
        });

        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // The total tracks net scroll since the last first-page reset. For example, if the
                // limit were 1000, scrolling down 1200 would show the button, and scrolling back
                // up 300 would leave 900 and hide it.
                scrollYDistance += dy;
                //goTop Button visibility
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
        //初始化BGARefreshLayout
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        ptrContent.setRefreshViewHolder(normalRefreshViewHolder);
        ptrContent.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Set before refreshData so list touches are swallowed until a response or failure
                // clears the flag.
                mIsRefreshing = true;
                refreshData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false declines the layout's own load-more; paging is driven by the
                // adapter's load-more listener instead.
                return false;
            }
        });

        //刷新时拦截列表的触摸事件
        rcyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Every reload of the current tab passes through here. Clearing the lists and both counters
     * before loadDataByType makes the next request a first page, and the redraw shows the emptied
     * list while the request runs.
     */
    private void refreshData() {
        mOrdersData.clear();
        mServiceData.clear();
        mProducts.clear();
        mAdapter.notifyDataSetChanged();
        mOrdersOffSet = 0;
        mGuessLikePageNo = 0;

        loadDataByType();
    }

    /**
     * Requests one page of 20 service entries of the given type, starting at mOrdersOffSet. On
     * success the adapter takes result.data; on failure nothing is added. Both paths clear
     * isLoading and mIsRefreshing and then run checkDefaultState.
     */
    private void loadServiceData(String serviceType) {
        Map<String, String> body = NetUtils.getNewCommonMap();
        body.put("pageSize", "" + 20);
        body.put("offset", Integer.toString(mOrdersOffSet));
        body.put("type", serviceType);
        // A first page also resets the scroll total and hides the go-top button, because the list
        // restarts at the top.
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

        // Records the token this request was built with, for onResume to compare against the
        // current login.
        token = body.get("token");
        mRequest.serviceList(body, new AbstractCallback<ServicesResponse>() {
            @Override
            public void ok(ServicesResponse result, Response response) {
                // The result is dropped once the fragment is no longer attached, because the
                // adapter update and the dialogs that follow need the activity.
                if (this == null || getActivity() == null || !isAdded()) {
                    return;
                }
                isLoading = false;
                mIsRefreshing = false;
                mAdapter.setServiceData(result.data);
                checkDefaultState();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                if (getActivity() == null || isDetached()) {
                    return;
                }
                isLoading = false;
                mIsRefreshing = false;
                checkDefaultState();
            }
        });
    }

    /**
     * Follows the same flow as loadServiceData but for the order list, sending the tab tag as
     * type. A response without data or orderInfoList reaches the adapter as null. A failure also
     * shows the error message as a toast.
     */
    private void loadOrdersData() {
        Map<String, String> body = NetUtils.getNewCommonMap();
        body.put("pageSize", "" + 20);
        body.put("offset", Integer.toString(mOrdersOffSet));
        body.put("type", mOrderType);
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

        token = body.get("token");

        mRequest.orderList(body, new AbstractCallback<OrderListV3Response>() {
            @Override
            public void ok(OrderListV3Response result, Response response) {
                if (this == null || getActivity() == null || !isAdded()) {
                    return;
                }
                isLoading = false;
                mIsRefreshing = false;
                if (result.data != null && result.data.orderInfoList != null) {
                    mAdapter.setOrderData(result.data.orderInfoList);
                } else {
                    mAdapter.setOrderData(null);
                }
                checkDefaultState();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                if (getActivity() == null || isDetached()) {
                    return;
                }
                isLoading = false;
                mIsRefreshing = false;
                checkDefaultState();
                ToastUtil.show(getActivity(), error.getMessage());
            }
        });
    }


    /**
     * Loads the fallback feed at 20 products per page, and only for signed-in users; when signed
     * out it just dismisses the progress. Latitude and longitude are added when a global address
     * is known. On success the page number advances to nextPageNo and the adapter receives the
     * data. A null body, or any failure, tells the adapter loading ended empty.
     */
    private void loadGuessLike() {
        if (!Settings.isLoggedIn()) {

            Utils.dismissProgress();
            return;
        }
        //只有在用户登录的情况下才会去加载猜你喜欢
        ArtisanRequest request = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);

        // Only page 0 clears the lists and the scroll total; later pages leave them as they are.
        if (mGuessLikePageNo == 0) {   //第一次加的时候清除
            mProducts.clear();
            mServiceData.clear();
            mOrdersData.clear();
            scrollYDistance = 0;
        }
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("pageSize", "" + 20);
        map.put("pageNo", Integer.toString(mGuessLikePageNo));
        Address address = DistrictManager.getGlobalAddress();
        if (address != null) {
            map.put("latitude", "" + address.latitude);
            map.put("longitude", "" + address.longitude);
        }
        request.guessLikeOrders(map, new AbstractCallback<GuessLikeResponse>() {
            @Override
            public void ok(GuessLikeResponse guessULikeResponse, Response response) {
                if (this == null || getActivity() == null || !isAdded()) {
                    return;
                }
                Utils.dismissProgress();
                if (guessULikeResponse != null && guessULikeResponse.data != null) {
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
                mAdapter.notifyEmptyLoaded();
            }
        });
    }

    /**
     * 检查第一个订单是否需要展示选择预约时间的引导
     * (状态为10，预约类型为2，且未设置预约时间)
     *
     * @return true为展示，false为不展示
     */
    private boolean checkIsShowSelectOrderGuide() {
        boolean isShow = false;

        if (mOrdersData == null || mOrdersData.size() == 0) {
            return isShow;
        }

        if (mOrdersData.size() > 0) {
            OrderItemData itemData = mOrdersData.get(0);
            // Only the first order is checked. Besides the status and time-type match, it needs an
            // empty reserveTime and getDisShowOrdersWithNoTimeGuide returning true.
            if (itemData.status.equals("10") && 2 == itemData.orderTimeType) {
                if (StringUtil.isEmpty(itemData.reserveTime) && Settings.getDisShowOrdersWithNoTimeGuide()) {
                    isShow = true;
                }
            }
        }

        return isShow;
    }

    /**
     * Also called from the binder's debounced click listener. As the list scrolls up, the scroll
     * listener hides the button once the running total drops to the limit.
     */
    @OnClick(R.id.iv_go_tops)
    void goTop() {
        rcyContent.smoothScrollToPosition(0);
    }

    /**
     * Converts the dp values to pixels for the current screen and passes the divider's current y
     * plus 50dp, together with a 3dp margin, to the guide dialog. getY is only meaningful once the
     * divider has been laid out.
     */
    private void showSelectOrderTimeGuide() {
        int dy = (int) divider.getY();
        int topMargin = Utils.dip2px(getActivity(), 50);
        int rightMargin = Utils.dip2px(getActivity(), 3);
        ImageGuideDialog dialog = new ImageGuideDialog(getActivity());
        dialog.setImageResourceid(R.drawable.icon_select_order_time_guide, dy + topMargin, rightMargin);
        dialog.show();
    }


    /**
     * Handles two messages on the main thread. A skin update recolors the status bar strip when it
     * is visible, and recolors the action bar. The class's simple name followed by ":refresh"
     * reloads the current tab, unless a load is already running.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent != null) {
            if (messageEvent.getMessage().equals("_action_update_skin")) {
                if (statusBarMask.getVisibility() == View.VISIBLE) {
                    statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                }
                actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());

            } else if (messageEvent.getMessage().equals(OrdersFragment.class.getSimpleName() + ":refresh")) {
                if (!isLoading) {
                    isLoading = true;
                    Utils.showEmptyProgress(getActivity(), false);
                    refreshData();
                }

            }
        }

    }

}
