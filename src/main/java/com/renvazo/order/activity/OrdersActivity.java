/*
 * Shows the signed-in user's orders as a two-column list filtered by status tabs, and falls back
 * to "guess you like" recommendations when a filter has no rows. Choosing a tab, pulling to
 * refresh, paging or an EventBus event sets or reads mOrderType and calls loadDataByIndex. That
 * method sends the request either to the presenter's order-list call or to its service-list call.
 * The presenter answers through the update*ViewData callbacks, which trim the shared mOrdersData,
 * mServiceData and mProducts lists (the same list objects given to the adapter) before handing the
 * new page to the adapter. The flags isOrder and mIsRefreshing decide what load-more fetches and
 * whether list touches are swallowed.
 */
package com.renvazo.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.listener.OnRvScrollChangedListener;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.order.model.BaseOrderEntity;
import com.renvazo.base.order.model.NewOrderListItemData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.NewOrderListPayModel;
import com.renvazo.base.order.model.OrderCountEntry;
import com.renvazo.base.order.model.OrderItemData;
import com.renvazo.base.order.model.OrderListCommentModel;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.base.web.WebViewLoadAction;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.event.MessageUpdateOrder;
import com.renvazo.event.OrderCountListEvent;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.R;
import com.renvazo.order.adapter.OrdersAdapter;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.CommentListTipData;
import com.renvazo.order.data.protocol.ExtraFeeData;
import com.renvazo.order.data.protocol.OrderDelayTimeData;
import com.renvazo.order.data.repository.OrderRepository;
import com.renvazo.order.eventbus.EventUpdateServiceAddress;
import com.renvazo.order.impl.OperateListener;
import com.renvazo.order.presenter.OrderListPresenter;
import com.renvazo.order.presenter.contract.OrderListContract;
import com.renvazo.order.utils.OrderBiUtils;
import com.renvazo.order.utils.OrderUtils;
import com.renvazo.order.widget.ExtraFeeNoticeDialog;
import com.renvazo.order.widget.OrderCountView;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomePageWidget;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单页面
 */
public class OrdersActivity extends SuperBaseActivity<OrderListContract.Presenter> implements OrderListContract.View {

    /**
     * Type keys used as tab tags, as the intent extra value and as mOrderType; the first four
     * strings are also looked up in the server's order-count entries by getOrderTypeCountByType.
     */
    public static final String _ORDER_TYPE_ALL = "all";
    public static final String _ORDER_TYPE_UN_PAY = "notPay";
    public static final String _ORDER_TYPE_UN_SERVICE = "waitService";
    public static final String _ORDER_TYPE_DOING = "doServiceing";
    public static final String _SERVICE_TYPE_UN_COMMENT = "un_comment";
    public static final String _SERVICE_TYPE_REFUND = "refund";
    public static final String _SERVICE_TYPE_AFTER_SALE = "after_sale";
    @Deprecated
    public static final String _SERVICE_TYPE_CANCEL = "canceled";
    /**
     * Sent as the pageSize parameter of service-list requests only; order-list paging is left to
     * the presenter.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Intent extra key that start writes and initBundleData reads back for the initial list type.
     */
    private static String _ORDER_TYPE = "_order_type";
    @BindView(R.layout.activity_order_add_remark)
    RelativeLayout actionBar;
    @BindView(R.layout.comment_guide_owner)
    ImageButton back;
    @BindView(cn.cyrilin.R.layout.ysf_popup_video_msg_item)
    LinearLayout mOrderRightLayout;
    @BindView(R.layout.notification_template_big_media)
    ImageView ivGoTops;
    @BindView(2131494583)
    TabLayout tlOrders;
    @BindView(R.layout.notification_action)
    ImageView ivDefaultState;
    @BindView(2131494653)
    TextView tvDefaultState;
    @BindView(cn.cyrilin.R.layout.ysf_popup_window_bot_list_header)
    LinearLayout orderDefaultState;
    @BindView(2131494212)
    RecyclerView rcyContent;
    @BindView(2131494570)
    TextView title;
    @BindView(2131494185)
    SmartRefreshLayout ptrContent;
    /**
     * Recommendation products shown when a list is empty; cleared before every order or service
     * load, so recommendations and rows are not shown together.
     */
    private List<ThwartContent> mProducts = new ArrayList<>();
    private OrdersAdapter mAdapter;
    private List<NewOrderListModel> mOrdersData = new ArrayList<>();
    /**
     * Current list type; tab selection replaces it with the tab tag, and loadDataByIndex and
     * loadServiceDataNew switch on it to pick the request and its type parameter.
     */
    private String mOrderType = _ORDER_TYPE_ALL;
    /**
     * Next recommendation page number, taken from GuessLikeData.nextPageNo and used by load-more
     * while isOrder is false.
     */
    private int mGuessLikePageNo = 0;
    /**
     * Chooses what load-more requests: set true when a tab is selected and set false once
     * recommendations are displayed.
     */
    private boolean isOrder = true; // 当前显示数据类型， true 为订单
    /**
     * Read by the list's touch listener, so touches are consumed while true; the order and service
     * update callbacks set it back to false.
     */
    private boolean mIsRefreshing = false; // 防止过快刷新
    /**
     * Running sum of vertical scroll deltas since the last reset to 0, compared with
     * Utils.max_scroll_height to show or hide the go-top button.
     */
    private int scrollYDistance;
    /**
     * Stays true until the first onTabSelected, so the tab-click stat is skipped for the selection
     * made by setDefaultChecked.
     */
    private boolean firstTabSelect = true;
    /**
     * Tab position highlighted and scrolled to by the post in setDefaultChecked; the switch there
     * sets it to a value from 0 to 4.
     */
    private int index = 0;
    private List<OrderListCommentModel> mServiceData = new ArrayList<>();

    /**
     * Asks for login instead of opening the page when no user is signed in; an empty type is
     * replaced by the "all" type before it is put in the intent.
     */
    public static void start(Context context, String type) {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(context);
            return;
        }
        Intent starter = new Intent(context, OrdersActivity.class);
        starter.putExtra(_ORDER_TYPE, StringUtil.isEmpty(type) ? _ORDER_TYPE_ALL : type);
        context.startActivity(starter);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_orders;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        // Can yield no value when the extra is missing; initViewData then falls back to the "all"
        // type.
        mOrderType = getIntent().getStringExtra(_ORDER_TYPE);
    }

    @Override
    protected OrderListContract.Presenter initInject() {
        return new OrderListPresenter(this);
    }

    /**
     * Builds the two-column grid and the adapter, then adds the five status tabs.
     */
    @Override
    protected void initViewData() {
        title.setText(R.string.order_list);
        if (StringUtil.isEmpty(mOrderType)) {
            mOrderType = _ORDER_TYPE_ALL;
        }
        title.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        actionBar.setBackgroundResource(R.drawable.top_bg);
        final GridLayoutManager mGridManager = new GridLayoutManager(this, 2);
        rcyContent.setLayoutManager(mGridManager);
        // The adapter gets the same three list objects that the update callbacks later clear and
        // trim.
        mAdapter = new OrdersAdapter(this, rcyContent, mOrdersData, mServiceData, mProducts, false, getPreBiBundle(), getPreBiMap());
        rcyContent.setAdapter(mAdapter);

        // Tab positions 0 to 4 follow this add order; setDefaultChecked, onOrderReserveSuccess
        // (position 3) and the serviceComment event (position 4) refer to them by number.
        tlOrders.addTab(tlOrders.newTab().setCustomView(new OrderCountView(this, "全部")).setTag(_ORDER_TYPE_ALL));
        tlOrders.addTab(tlOrders.newTab().setCustomView(new OrderCountView(this, "待支付")).setTag(_ORDER_TYPE_UN_PAY));
        tlOrders.addTab(tlOrders.newTab().setCustomView(new OrderCountView(this, "待服务")).setTag(_ORDER_TYPE_UN_SERVICE));
        tlOrders.addTab(tlOrders.newTab().setCustomView(new OrderCountView(this, "进行中")).setTag(_ORDER_TYPE_DOING));
        tlOrders.addTab(tlOrders.newTab().setCustomView(new OrderCountView(this, "评价有礼")).setTag(_SERVICE_TYPE_UN_COMMENT));
    }

    @Override
    protected void setViewListener() {
        tlOrders.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the tab as checked, takes its tag as the new list type and reloads from
                // offset 0 with refresh set, which clears the old rows in the update callback.
                if (tab == null) return;
                View tabView = tab.getCustomView();
                if (tabView != null && tabView instanceof OrderCountView) {
                    ((OrderCountView) tabView).setChecked(true);
                }
                mOrderType = (String) tab.getTag();

                // Tags here are always set to strings, so an empty tag only stops the handler
                // before any load.
                if (StringUtil.isEmpty(mOrderType)) return;

                // The adapter learns the list type before the request starts, so the rows that
                // arrive are bound under the new type.
                mAdapter.setListType(mOrderType);

                if (!firstTabSelect) {
                    String scm = "scm=" + mOrderType;
                    AppClickAgent.onEvent(OrdersActivity.this, "b-order-list.status.$", scm);
                }

                firstTabSelect = false;

                isOrder = true;
                mIsRefreshing = true;
                // Offset 0 makes the callback clear the old list, and index 0 makes it scroll back
                // to the top.
                loadDataByIndex(0, 0, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null && tabView instanceof OrderCountView) {
                    ((OrderCountView) tabView).setChecked(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
        mAdapter.setOperateListener(new OperateListener() {
            @Override
            public void newOrderCellAction(NewOrderListModel model, int action, int position) {
                String scmParam;
                // Each action code with a comment opens a page or calls a presenter method here;
                // any other code goes to the presenter's onEvent with the row position.
                switch (action) {
                    case 49: // 店铺详情
                        scmParam = OrderBiUtils.getOrderSeqScm("订单店铺点击", model.orderSeq);
                        AppClickAgent.onEvent(OrdersActivity.this,"b-order-list.shop.$", scmParam);
                        goShopDetal(model);
                        break;
                    case 50: // 跳转详情
                        scmParam = OrderBiUtils.getOrderSeqScm("订单详情", model.orderSeq);
                        AppClickAgent.onEvent(OrdersActivity.this,"b-order-list.orderdetail.$", scmParam);
                        goOrderDetal(model, null);
                        break;
                    case 51: // 去支付
                        scmParam = OrderBiUtils.getOrderSeqScm("去支付按钮", model.orderSeq);
                        AppClickAgent.onEvent(OrdersActivity.this,"b-order-list.pay.$", scmParam);
                        goPayOrder(model);
                        break;
                    case 53: //再次购买
                        goRebuy(model);
                        break;
                    case 54: // 查看预约
                        scmParam = OrderBiUtils.getOrderSeqScm("查看预约", model.orderSeq);
                        AppClickAgent.onEvent(OrdersActivity.this,"b-order-list.viewreservation.$", scmParam);
                        goReserveOrder(model, true);
                        break;
                    case 55: // 显示退款进度
                        goRefundOrder(model);
                        break;
                    case 56: // 显示物流信息
                        goShippingInfo(model);
                        break;
                    case 72: // 确认消耗完
                        // The row position is passed so the presenter can update that single row
                        // afterwards.
                        mPresenter.confirmTokenOver(position, model);
                        break;
                    case 73: // 去评论
                        goPostComment(model);
                        break;
                    case 74: // 查看评价
                        goCommentDetail(model);
                        break;
                    case 75: // 拼团
                        goGrouponDetail(model);
                        break;
                    default:
                        mPresenter.onEvent(position, action, model);
                        break;
                }
            }

            @Override
            public void startOrderDetail(NewOrderListModel model, WebViewLoadAction action) {
                goOrderDetal(model, action);
            }

            @Override
            public void serviceSubmitReserveTime(int index) {
                Utils.showEmptyProgress(OrdersActivity.this, false);
                // Reloads from this row onward: the row index is used both as offset and index, so
                // updateOrderListViewData keeps the rows above it and replaces the rest.
                loadOrdersDataNew(index, index);
            }

            @Override
            public void serviceModifyReserveTime(int index) {
                Utils.showEmptyProgress(OrdersActivity.this, false);
                loadOrdersDataNew(index, index);
            }

            @Override
            public void modifyServiceAddress(Bundle bundle) {
                Intent intent = new Intent(OrdersActivity.this, HRouter.getActivityName(Utils.open("app/order/address/choose")));
                intent.putExtras(bundle);
                // Request code 101 is matched in onActivityResult, which hands the chosen address
                // result to the adapter.
                startActivityForResult(intent, 101);
            }

            @Override
            public void servicePayExtraFee(ServiceItem serviceItem, int position) {
                // The presenter checks whether the extra-fee notice must be shown; if so it calls
                // back showExtraFeeNoticeDialog with the same position and item.
                mPresenter.checkExtraFeeNotice(position, serviceItem);
            }

            @Override
            public void updateServiceAddress(int index) {
                Utils.showEmptyProgress(OrdersActivity.this, false);
                loadOrdersDataNew(index, index);
            }

            @Override
            public void serviceList(OrderItemData model) {
                // Opens the order-detail web page in the same way as the item click listener
                // below, with the combine-order flag taken from the item.
                Map<String, String> params = new HashMap<>();
                params.putAll(getPreBiMap());
                String orderSeq = model.getOrderSeq();

                params.put("order_seq", orderSeq);
                AppClickAgent.onEvent(OrdersActivity.this, "200572", params);

                Bundle mBundle = new Bundle();
                mBundle.putString("url", H5URL.getOrderDetailUrl(orderSeq, model.isCombineOrder()));
                mBundle.putString("order_seq", orderSeq);
                if (StringUtil.isNotEmpty(model.getProductType())) {
                    mBundle.putString("product_type", model.getProductType());
                }
                mBundle.putString("title", OrdersActivity.this.getResources().getString(R.string.order_detail_title));
                mBundle.putString("spm_pre", "200572");
                mBundle.putBoolean("is_share", false);
                HRouter.open(OrdersActivity.this, Utils.open("app/activity/webView"), mBundle);

            }

            @Override
            public void requestDelay(ServiceItem serviceItem, int position) {
                // The delay options come back in updateOrderDelayTimeDataViewData, which opens the
                // confirmation dialog.
                mPresenter.loadDelayTime(serviceItem);
            }

            @Override
            public void closeArtisanShow(ArtisanShowEntry artisanShowEntry) {
                // Clears the artisan entry in both the adapter and the presenter so they stay in
                // step; the close stat is sent only when an entry was passed.
                OrderUtils._SHOW_ARTISAN_GROUP = 2;
                mAdapter.setArtisanShowEntry(null);
                mPresenter.setArtisanShowEntry(null);
                if (artisanShowEntry != null) {
                    AppClickAgent.onEvent(OrdersActivity.this, "200610", "content=" + artisanShowEntry.desc + "&valueId=" + artisanShowEntry.openUrl);
                }
            }

            @Override
            public void jumpToArtisanShow(ArtisanShowEntry artisanShowEntry) {
                // Jumps only when the entry has a non-empty open URL, and records the click stat
                // after the jump call.
                if (artisanShowEntry != null && StringUtil.isNotEmpty(artisanShowEntry.openUrl)) {

                    JumpUtil.jumpToParseUri(artisanShowEntry.openUrl);
                    AppClickAgent.onEvent(OrdersActivity.this, "200609", "content=" + artisanShowEntry.desc);
                }
            }
        });

        // Load-more uses the current row count as the next offset: mServiceData size for the
        // un_comment type and mOrdersData size otherwise. Index -1 keeps the scroll position; when
        // recommendations are showing it fetches the next guess-like page instead.
        mAdapter.setLoadMoreListener(() -> {
            if (isOrder) {
                loadDataByIndex(isCommentList()?mServiceData.size():mOrdersData.size(), -1);
            } else {
                mPresenter.loadGuessLike(mGuessLikePageNo);
            }
        });
        mAdapter.setOnItemClickListener((entry, position) -> {
            Object itemData = entry;
            if (itemData == null) return;
            // Order and service rows both open the order-detail web page through their common
            // BaseOrderEntity type; recommendation rows record a stat and jump only when they have
            // an open URL.
            if (itemData instanceof OrderItemData || itemData instanceof ServiceItem) {
                BaseOrderEntity data = (BaseOrderEntity) itemData;
                Map<String, String> params = new HashMap<>();
                params.putAll(getPreBiMap());
                String orderSeq = data.getOrderSeq();

                params.put("order_seq", orderSeq);
                AppClickAgent.onEvent(OrdersActivity.this, "200572", params);

                Bundle mBundle = new Bundle();
                mBundle.putString("url", H5URL.getOrderDetailUrl(orderSeq, data.isCombineOrder()));
                mBundle.putString("order_seq", orderSeq);
                String productType = data.getProductType();
                if (StringUtil.isNotEmpty(productType)) {
                    mBundle.putString("product_type", productType);
                }
                mBundle.putString("title", OrdersActivity.this.getResources().getString(R.string.order_detail_title));
                mBundle.putBoolean("is_share", false);
                mBundle.putString("spm_pre", "200572");
                HRouter.open(OrdersActivity.this, Utils.open("app/activity/webView"), mBundle);
            } else if (itemData instanceof ThwartContent) {
                ThwartContent model = (ThwartContent) itemData;
                Map<String, String> params = new HashMap<>();
                params.putAll(getPreBiMap());
                params.put("product_id", model.getProductId());
                AppClickAgent.onEvent(OrdersActivity.this,"b-order-list.guessyoulike.$", params);
                if (StringUtil.isNotEmpty(model.getOpenUrl())) {
                    Map<String, String> mapz = new HashMap<>();
                    mapz.put("spm_pre", "b-order-list.guessyoulike.$");
                    JumpUtil.jumpToParseUri(model.getOpenUrl(), mapz);
                }

            }
        });

        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // Example: with a threshold of 1000, three scrolls of 400 bring the sum to 1200
                // and show the button; scrolling back up subtracts until the sum falls to or below
                // 1000.
                scrollYDistance = scrollYDistance + dy;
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

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure stats are uploaded only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPresenter.uploadExposeBiData(mAdapter);
                }
            }
        });

        // Pull-to-refresh reloads from offset 0 with index -1, so the callback does not scroll to
        // the top.
        ptrContent.setOnRefreshListener(refreshlayout -> {
            mIsRefreshing = true;
            loadDataByIndex(0, -1, true);
        });

        // Returning true consumes the touch, so the list ignores touches until a refresh callback
        // resets the flag.
        rcyContent.setOnTouchListener((v, event) -> mIsRefreshing);
    }

    /**
     * Product type "1" marks a mix-card order and project type "2" comes from orderType "2"; the
     * service sequence is the first item's itemSeq, or empty when there are no items.
     */
    private void goCommentDetail(NewOrderListModel model) {
        String productType = "0";
        if (model.isMixCard()) {
            productType = "1";
        }

        String projectType = "1";

        if ("2".equals(model.orderType)) {
            projectType = "2";
        }

        String itemSeq = "";
        if (model.orderItemList != null && model.orderItemList.size() > 0) {
            itemSeq = model.orderItemList.get(0).itemSeq;
        }

        Bundle bundle = new Bundle();
        bundle.putString("order_seq", model.orderSeq);
        bundle.putString("service_seq", itemSeq);
        bundle.putString("product_type", productType);
        bundle.putString("project_type", projectType);
        HRouter.open(OrdersActivity.this, Utils.open("app/postComment/detail"), bundle);
    }

    private void goGrouponDetail(NewOrderListModel model) {
        // Opens the group page only when the order has group info with a group id; otherwise the
        // tap does nothing.
        if (model != null && model.groupInfo != null && model.groupInfo.groupId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", Config.ROOT_H5_M_URL + "group.html?groupId=" + model.groupInfo.groupId);
            bundle.putString("title", "拼团详情");
            bundle.putBoolean("is_share", false);
            HRouter.open(OrdersActivity.this, Utils.open("app/activity/webView"), bundle);
        }
    }

    /**
     * Builds the comment-post action parameters; projectType is "2" for orderFlag "2" with
     * orderType "2", "0" for any orderFlag "1", and "1" otherwise. For example, flag "2" with type
     * "1" gives "1".
     */
    private void goPostComment(NewOrderListModel model) {
        String productType = "0";
        String projectType = "1";
        String productId;
        String orderSeq;
        String serviceSeq = "";
        // The mix-card product type is applied only for orderFlag "1", unlike goCommentDetail,
        // which checks isMixCard alone.
        if ("1".equals(model.orderFlag) && model.isMixCard()) {
            productType = "1";
        }


        if ("2".equals(model.orderFlag) && "2".equals(model.orderType)) {
            projectType = "2";
        } else if ("1".equals(model.orderFlag)) {
            projectType = "0";
        }

        // Product id and service sequence come from the first order item; without items both are
        // empty strings.
        if (model.orderItemList != null && model.orderItemList.size() > 0) {
            productId = model.orderItemList.get(0).productId;
            orderSeq = model.orderSeq;
            serviceSeq = model.orderItemList.get(0).itemSeq;
        } else {
            productId = "";
            orderSeq = model.orderSeq;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("context", OrdersActivity.this);
        params.put("orderSeq", orderSeq);
        params.put("serviceSeq", serviceSeq);
        params.put("productId", productId);
        params.put("artisanId", model.shopId);
        params.put("projectType", projectType);
        params.put("productType", productType);
        params.put("showBackIcon", true);

        HRouter.action(Utils.action("action/comment/post"), params);
    }

    private void goShopDetal(NewOrderListModel model) {
        // Requires a shop id; without one the tap does nothing.
        if (model == null || model.shopId == null) return;
        Bundle mBundle = new Bundle();
        mBundle.putString("artisanId", model.shopId);
        mBundle.putString("artisanName", model.shopName);
        mBundle.putString("spm_pre", "b-order-list.shop.$");
        HRouter.open(this, Utils.open("app/artisan/detail"), mBundle);
    }

    private void goOrderDetal(NewOrderListModel model, WebViewLoadAction action) {
        // Copies the page's previous stat map so adding order_seq does not change the shared map.
        Map<String, String> params = new HashMap<>(getPreBiMap());
        params.put("order_seq", model.orderSeq);
        AppClickAgent.onEvent(OrdersActivity.this, "200572", params);

        Bundle bundle = new Bundle();
        // The mix-card flag is passed as the combine-order argument of the detail URL; action may
        // be null when called from the cell action code.
        bundle.putString("url", H5URL.getOrderDetailUrl(model.orderSeq, model.isMixCard()));
        bundle.putString("order_seq", model.orderSeq);
        bundle.putString("title", OrdersActivity.this.getResources().getString(R.string.order_detail_title));
        bundle.putString("spm_pre", "200572");
        bundle.putBoolean("is_share", false);
        bundle.putSerializable("loadAction", action);
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    private void goPayOrder(NewOrderListModel model) {
        // Needs the pay model; the order id, pay type, pay code, product count and payable amount
        // are packed into the bundle for the pay page.
        if (model == null || model.applyPayModel == null) return;
        NewOrderListPayModel applyPayModel = model.applyPayModel;

        Bundle mBundle = new Bundle();
        String productType = "0";
        if (model.isMixCard()) {
            productType = "1";
        }
        mBundle.putString("product_type", productType);
        mBundle.putString("_order_pay_type", applyPayModel.applyPayType);
        // totalNum must be a numeric string; Integer.valueOf throws NumberFormatException
        // otherwise.
        mBundle.putInt("_order_pay_product_num", Integer.valueOf(model.totalNum));
        mBundle.putString("order_id", model.orderSeq);
        mBundle.putString("applyPayCode", applyPayModel.applyPayCode);
        double num = Utils.getDouble(applyPayModel.payableFee);
        mBundle.putDouble("_order_pay_amount", num);
        // orderType "3" marks an extra-fee payment.
        boolean extrafee = "3".equalsIgnoreCase(model.orderType) ? true : false;
        mBundle.putBoolean("_order_order_pay_type_extra_fee", extrafee);

        // Only extra-fee payments of 500 or more show the warning dialog first; for example 499.99
        // goes straight to the pay page, 500 does not. Other payments always go straight there.
        if (extrafee && num >= 500) {
            popDialog(mBundle);
        } else {
            HRouter.open(this, Utils.open("app/order/pay"), mBundle);
        }
    }

    /**
     * The positive button opens the pay page with the same bundle; the negative button and
     * cancelling only dismiss the dialog.
     */
    private void popDialog(final Bundle bundle) {
        if (bundle == null) return;
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("温馨提示")
                .titleGravity(GravityEnum.CENTER)
                .content("为了保障您的资金安全，请不要以大额附加费的方式预付充值或办理次卡。\n\n注：附加费是您本次服务中增加的项目费用，支付后将一次性结算给商家。")
                .negativeColorRes(R.color.t1a)
                .negativeText("返回")
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .positiveColorRes(R.color.t3)
                .positiveText("继续支付")
                .buttonsGravity(GravityEnum.CENTER)
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    HRouter.open(OrdersActivity.this, Utils.open("app/order/pay"), bundle);
                })
                .cancelable(true)
                .build();
        if (dialog.getContentView() != null) {
            // Sets the extra line spacing of the content text to zero with a multiplier of 1.
            dialog.getContentView().setLineSpacing(Utils.dip2px(0),1.0f);
        }
        dialog.show();
    }

    private void goRebuy(NewOrderListModel model) {
        // Rebuys the first item only, and needs at least one item; the order sequence is sent as
        // scm_pre to the product page.
        if (model == null || EmptyUtils.isEmpty(model.orderItemList)) return;

        NewOrderListItemData item = model.orderItemList.get(0);
        Map<String, String> biMap = BiFormatBuilder.getMap();
        biMap.put("orderSeq", model.orderSeq);
        BiFormatBuilder.biRecordClick("b-order_list.buy_again.$","再次购买", getSpmPre(), getScmPre(), biMap);

        Bundle bundle = new Bundle();
        bundle.putString("spm_pre", "b-order_list.buy_again.$");
        bundle.putString("scm_pre", model.orderSeq);
        bundle.putString("productId", item.productId);
        HRouter.open(OrdersActivity.this, Utils.open("app/product/detail"), bundle);
    }

    /**
     * The caller always passes true, so the reservation URL is built for a combine order.
     */
    private void goReserveOrder(NewOrderListModel model, boolean isCombineOrder) {
        Bundle bundle = new Bundle();
        bundle.putString("url", H5URL.getOrderReservationUrl(model.orderSeq, isCombineOrder));
        bundle.putString("order_seq", model.orderSeq);
        bundle.putBoolean("is_share", false);
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    private void goRefundOrder(NewOrderListModel model) {
        // Opens refund progress only when the order carries a refund item sequence.
        if (model == null || EmptyUtils.isEmpty(model.refundOrderItemSeq)) return;

        String orderItemSeq = model.refundOrderItemSeq;
        Bundle bundle = new Bundle();
        bundle.putString("url", H5URL.getOrderRefundUrl(orderItemSeq));
        bundle.putBoolean("is_share", false);
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    private void goShippingInfo(NewOrderListModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("url", H5URL.getOrderLogistics(model.orderSeq));
        bundle.putBoolean("is_share", false);
        // Passes webviewtype 1 to the web page together with the logistics URL.
        bundle.putInt("webviewtype", 1);
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }


    /**
     * Selects the starting tab, which starts the first list load, then asks the presenter for the
     * scene widgets of the right-hand header area.
     */
    @Override
    protected void loadData() {
        setDefaultChecked();
        mPresenter.scenesOrderList(mOrderRightLayout);
    }

    private void setDefaultChecked() {
        // The first tab is added before the selection listener exists, so it is already selected
        // without a callback. Selecting it again would only count as a reselect. That is why "all",
        // the refund and after-sale types, which have no tab, and unknown types load directly, while
        // the other types load by selecting their tab, which fires onTabSelected.
        switch (mOrderType) {
            case _ORDER_TYPE_ALL:
                // Tab 0 is already selected, so onTabSelected does not fire; the list is loaded
                // here and the tab's checked look is set by the post below.
                Utils.showEmptyProgress(this, false);
                refreshDataNew();
                index = 0;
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
            case _SERVICE_TYPE_UN_COMMENT:
                tlOrders.getTabAt(4).select();
				index = 4;
                break;
            case _SERVICE_TYPE_REFUND:
            case _SERVICE_TYPE_AFTER_SALE:
                // Refund and after-sale lists have no tab, so the adapter type is set here; the
                // tab highlighted below is tab 0.
                mAdapter.setListType(mOrderType);
                Utils.showEmptyProgress(this, false);
                refreshDataNew();
				index = 0;
                break;
            default:
                Utils.showEmptyProgress(this, false);
                refreshDataNew();
				index = 0;
                break;
        }
        tlOrders.setSmoothScrollingEnabled(true);

        // Runs after layout so the tab strip can scroll to the chosen tab; it also sets the
        // checked look on tab 0, which onTabSelected never sets for its first selection.
        tlOrders.post(()->{
            if (tlOrders == null) return;
            TabLayout.Tab tab = tlOrders.getTabAt(index);
            View view = tab.getCustomView();
            if (view != null && view instanceof OrderCountView) {
                ((OrderCountView)view).setChecked(true);
            }
            tlOrders.setScrollPosition(index, 0, true);
        });

    }

    @Override
    public void updateOrderDelayTimeDataViewData(ServiceItem serviceItem, OrderDelayTimeData delayData) {
        // Both the item and the delay data are needed to build the dialog title; otherwise nothing
        // is shown.
        if (serviceItem == null || delayData == null) return;
        requestDelayDialog(serviceItem, delayData.getPostponeDays(), delayData.getLastDay());
    }

    private void requestDelayDialog(ServiceItem serviceItem, int days, String date) {
        // The title is built from the postpone day count and the last day, and only the positive
        // button sends the delay request for the item's service sequence.
        new MaterialDialog.Builder(this)
                .title(String.format("申请延期%d天（至%s）", days, date))
                .content(R.string.request_delay_content)
                .negativeText(R.string.request_delay_cancel)
                .positiveColorRes(R.color.dialog_color)
                .positiveText(R.string.request_delay_ok)
                .onPositive((dialog, which) -> {
                    mPresenter.requestDelay(serviceItem.getServiceSeq());
                    dialog.dismiss();
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void updateDelayViewDataFailure(RxException e) {
        // Two API codes get their own dialogs: 12115 offers a customer-service chat, 12116 offers
        // a list refresh. Any other failure reloads the list at once.
        if ("12115".equals(e.getApiCode())) {
            callCenterDialog();
        } else if ("12116".equals(e.getApiCode())) {
            refreshDialog();
        } else {
            refreshDataNew();
        }
    }

    @Override
    public void updateDelayViewData(BaseResp data) {
        // A successful delay request reloads the list from offset 0.
        refreshDataNew();
    }

    private void callCenterDialog() {
        new MaterialDialog.Builder(this)
                .content("手艺人店铺异常，请联系客服")
                .positiveText(getResources().getString(R.string.call_server))
                .positiveColor(ContextCompat.getColor(this, R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    // The positive button opens the chat action with the application context.
                    HRouter.action("haction://action/im/open/qiyuChat", OrdersActivity.this.getApplicationContext());
                })
                .show();
    }

    private void refreshDialog() {
        new MaterialDialog.Builder(this)
                .content("该服务信息已更新，请点击查看")
                .positiveText(getResources().getString(R.string.refresh_orders))
                .positiveColorRes(R.color.dialog_color)
                .onPositive((dialog, which) -> {
                    refreshDataNew();
                })
                .show();
    }

    @Override
    public void updateRecommendViewData(int index, GuessLikeData model) {
        // Index 0 is the first recommendation page: the scroll sum and the old products are reset
        // before the adapter receives the new data.
        if (index == 0) {
            scrollYDistance = 0;
        }
        // From now on load-more fetches recommendation pages instead of rows.
        isOrder = false;
        if (model != null) {
            mGuessLikePageNo = model.nextPageNo();
            if (index == 0) {
                mProducts.clear();
            }
            mAdapter.setProductData(model);
        } else {
            // A null model tells the adapter that no more items were loaded.
            mAdapter.notifyEmptyLoaded();
        }
        checkDefaultState();
    }

    private void loadOrdersDataNew(int offset, int index) {
        loadOrdersDataNew(offset, index,false);

    }

    private void loadOrdersDataNew(int offset, int index, boolean refresh) {
        // Clears recommendations before asking for rows, so an earlier fallback does not remain
        // under the new rows.
        mProducts.clear();
        mPresenter.loadOrderList(mOrderType, offset, index, refresh);
    }

    @Override
    public void updateOrderListViewData(List<NewOrderListModel> datas, int offset, int index) {
        // Ends both the refresh and load-more animations and releases the touch block, whatever
        // the result.
        mIsRefreshing = false;
        ptrContent.finishRefresh();
        ptrContent.finishLoadMore();
        // Only one kind of row is shown at a time, so service rows are dropped when order rows
        // arrive.
        mServiceData.clear();
        if (offset == 0) {
            mOrdersData.clear();
        }
        if (datas != null) {
            // Drops rows from the offset onward before the new page is added; offset must not
            // exceed the current size or subList throws. Example: 25 rows and offset 20 keep rows
            // 0 to 19.
            mOrdersData.subList(offset, mOrdersData.size()).clear();
            mAdapter.setOrderData(datas);
            // Only index 0 scrolls to the top and hides the go-top button; index -1 or a row index
            // keeps the current position.
            if (index == 0) {
                rcyContent.scrollToPosition(index);
                scrollYDistance = 0;
                ivGoTops.setVisibility(View.GONE);
            }
        } else {
            mAdapter.setOrderData(null);
        }

        // An empty list starts the first recommendation page; its callback then sets isOrder to
        // false and runs the default-state check.
        if (mOrdersData.isEmpty()) {
            mPresenter.loadGuessLike(0);
        } else {
            checkDefaultState();
        }
    }


    @Override
    public void refreshDataNew() {
        // Full reload from offset 0 without scrolling to the top and with the refresh flag false.
        loadDataByIndex(0, -1);
    }

    @Override
    public void requestUpdateOrderInfo(int position, String orderSeq) {
        // On the "all" tab only the single changed order is fetched again for its row position; on
        // other tabs the whole list reloads.
        if (_ORDER_TYPE_ALL.equalsIgnoreCase(mOrderType)) {
            if (mPresenter != null) {
                mPresenter.requestSingleOrderData(mOrderType, position, orderSeq);
            }
        } else {
            refreshDataNew();
        }
    }

    @Override
    public void onOrderReserveSuccess() {
        // Tab 3 is the third status tab; selecting it fires onTabSelected, which loads its list,
        // so a reload is called directly only when it is already selected.
        if (tlOrders.getSelectedTabPosition() == 3) {
            refreshDataNew();
        } else {
            tlOrders.getTabAt(3).select();
        }
    }

    @Override
    public void updateOrderListItemViewData(OrderListCommentModel itemData) {
        if (mAdapter != null) {
            mAdapter.updateItemData(itemData);
        }
    }

    @Override
    public void updateServiceListItemViewData(NewOrderListModel itemData) {
        if (mAdapter != null) {
            mAdapter.updateItemData(itemData);
        }
    }

    private void loadDataByIndex(int offset, int index) {
        loadDataByIndex(offset, index,false);
    }

    /**
     * The un_comment, refund and after-sale types go to the service-list request; every other
     * type, including unknown ones, goes to the order-list request.
     */
    private void loadDataByIndex(int offset, int index, boolean refresh) {
        switch (mOrderType) {
            case _SERVICE_TYPE_UN_COMMENT:
            case _SERVICE_TYPE_REFUND:
            case _SERVICE_TYPE_AFTER_SALE:
                loadServiceDataNew(offset, index, refresh);
                break;
            default:
                loadOrdersDataNew(offset, index, refresh);
                break;
        }
    }

    private void loadServiceDataNew(int offset, int index, boolean refresh) {
        Map<String, String> paramsMap = NetUtils.getCommonMap();
        paramsMap.put("pageSize", String.valueOf(PAGE_SIZE));
        paramsMap.put("offset", Integer.toString(offset));
        // Each service type sends its own numeric type value; an unmatched type sends no type
        // parameter.
        switch (mOrderType) {
            case _SERVICE_TYPE_UN_COMMENT:
                paramsMap.put("type", "2");
                break;
            case _SERVICE_TYPE_REFUND:
                paramsMap.put("type", "4");
                break;

            case _SERVICE_TYPE_AFTER_SALE:
                paramsMap.put("type", "8");
                break;
            default:
                break;
        }

        // A first-page load resets the scroll sum and hides the go-top button, since the list
        // starts at its top again.
        if (offset == 0) {
            scrollYDistance = 0;
            ivGoTops.setVisibility(View.GONE);
        }
        mProducts.clear();

        mPresenter.loadServiceList(offset, index, paramsMap,refresh);
    }

    @Override
    public void updateServiceListViewData(int offset, int index, List<OrderListCommentModel> datas) {
        mIsRefreshing = false;
        ptrContent.finishRefresh();
        ptrContent.finishLoadMore();
        // Order rows are dropped when service rows arrive, mirroring updateOrderListViewData.
        mOrdersData.clear();
        if (offset == 0) {
            mServiceData.clear();
        }
        // With no data the rows cleared for offset 0 stay cleared; the adapter is told to redraw
        // and the default state is checked.
        if (datas == null) {
            mAdapter.notifyDataSetChanged();
            checkDefaultState();
            return;
        }

        mAdapter.setServiceData(datas);

        // Only index 0 scrolls back to the top.
        if (index == 0) {
            rcyContent.scrollToPosition(index);
        }

        // No service rows means the guess-like feed fills the page. Otherwise the progress spinner
        // is dismissed here and the default-state check brings the list back.
        if (mServiceData.isEmpty()) {
            mPresenter.loadGuessLike(0);
        } else {
            Utils.dismissProgress();
            checkDefaultState();
        }
    }

    private void checkDefaultState() {
        // Skips all view work once the activity is destroyed, because callbacks can arrive late.
        if (isDestroyed) return;
        ptrContent.finishRefresh();
        // Without a network connection the lists are emptied and the no-network view replaces the
        // list; with a connection the default view is hidden and the list shown.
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
        }
    }

    private void setNoNetworkDefaultView() {
        // Clears recommendations and order rows and redraws before the list is hidden, so stale
        // rows do not appear when it is shown again.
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
        ivDefaultState.setImageResource(R.drawable.img_lost_wifi);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event == null) {
            return;
        }
        // Two message strings ask for a full reload; while a refresh is already running the
        // request is dropped.
        if (event.getMessage().equals("OrdersFragment:refresh") || event.getMessage().equals("WebViewNavbarActivity:refresh")) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                Utils.showEmptyProgress(this, false);
                refreshDataNew();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdateOrder(MessageUpdateOrder event) {
        if (event == null) return;
        String type = event.getType();
        int position = event.getPosition();

        // Event types are compared ignoring case; an empty type reloads from the event position.
        if (StringUtil.isNotEmpty(type)) {
            if ("serviceFinish".equalsIgnoreCase(type)) {
                // Reloads from the finished row onward and does not scroll to the top.
                loadOrdersDataNew(position, position);
            } else if ("orderDelete".equalsIgnoreCase(type)) {
                // The row at the event position is removed first, and then the list reloads
                // starting one row earlier, but never before the first row.
                mOrdersData.remove(position);
                mAdapter.notifyItemRemoved(position);
                Utils.showEmptyProgress(this, false);
                loadOrdersDataNew(Math.max(position - 1, 0), -1);

            } else if (type.equalsIgnoreCase("order")) {
                Utils.showEmptyProgress(this, false);
                loadOrdersDataNew(position, position);
            } else if (type.equalsIgnoreCase("newOrder")) {
                Utils.showEmptyProgress(this, false);
                // Reselecting tab 0 does nothing in the listener, so the explicit load below also
                // covers the case where tab 0 is already selected.
                tlOrders.getTabAt(0).select();
                loadOrdersDataNew(0, 0);
            } else if (type.equalsIgnoreCase("serviceComment")) { //评论成功
                // A new comment reloads the service list only while the comment tab (position 4)
                // is shown.
                if (tlOrders.getSelectedTabPosition() == 4) {
                    Utils.showEmptyProgress(this, false);
                    loadServiceDataNew(0, 0,true);
                }
            } else if (type.equalsIgnoreCase("orderComment")) { //评论成功
                Utils.showEmptyProgress(this, false);
                // Index -1 keeps the scroll position while rows from the event position onward are
                // reloaded.
                loadOrdersDataNew(position, -1);
            }
        } else {
            loadOrdersDataNew(position, position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start stat and the comment tip request run on every resume, not just the first.
        AppClickAgent.onPageStart("b-order-list", getPreBiMap());
        requestCommentListTipInfo();
    }
    @OnClick(2131493483)
    void goTop() {
        // Smooth scrolling fires onScrolled, which lowers the scroll sum and hides the go-top
        // button once it reaches the threshold.
        rcyContent.smoothScrollToPosition(0);
    }

	@OnClick(2131493041)
    void close() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Image requests are paused only when this runs on the main thread.
        if (Utils.isOnMainThread()) {
            HImageLoader.pauseRequests(BaseApplication.getInstance());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address chooser result is passed to the adapter whatever its result code; any other
        // result reloads the list only on RESULT_OK.
        if (requestCode == 101) {
            mAdapter.onActivityResult(data);
        }else if (resultCode == RESULT_OK){
            mIsRefreshing = true;
            refreshDataNew();
        }
    }

    private void requestCommentListTipInfo(){

        // A new repository is made for each request; the returned tip data goes to the adapter,
        // and errors and completion are ignored.
        OrderRepository orderRepository = new OrderRepository();

        orderRepository.commentListTipInfo(new RxSubscriber<CommentListTipData>(){

            @Override
            protected void doNext(CommentListTipData data) {
                mAdapter.setCommentTipData(data);
            }

            @Override
            public void errorCall(RxException e) {

            }

            @Override
            protected void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderCount(OrderCountListEvent event) {
        // Each tab's count view gets the server count that matches its tag; tabs without a match
        // show 0.
        int count = tlOrders.getTabCount();
        for (int i=0; i<count; i++) {
            TabLayout.Tab tab = tlOrders.getTabAt(i);
            View view = tab.getCustomView();
            if (view != null && view instanceof OrderCountView) {
                ((OrderCountView) view).setTabCount(getOrderTypeCountByType(tab.getTag(), event.getOrderCountEntries()));
            }
        }
    }

    private int getOrderTypeCountByType(Object tag, List<OrderCountEntry> list) {
        // Returns 0 when the tag is not a non-empty string or the count list is null or empty.
        if (tag == null || !(tag instanceof String) || list == null || list.isEmpty()) return 0;
        String type = (String) tag;
        if (StringUtil.isEmpty(type)) return 0;

        int count = 0;
        String orderCountType = "";
        // The four order tags map to server types with the same text; the un_comment tag gets no
        // mapped type here.
        switch (type) {
            case _ORDER_TYPE_ALL:
                orderCountType = "all";
                break;
            case _ORDER_TYPE_UN_PAY:
                orderCountType = "notPay";
                break;
            case _ORDER_TYPE_UN_SERVICE:
                orderCountType = "waitService";
                break;
            case _ORDER_TYPE_DOING:
                orderCountType = "doServiceing";
                break;
            case _SERVICE_TYPE_UN_COMMENT:
                break;
            case _SERVICE_TYPE_REFUND:
                break;
           default:
               break;
        }

        // The first entry whose type matches, ignoring case, gives the count. Example: tag
        // "notPay" with entries all:12 and notPay:3 returns 3.
        for (OrderCountEntry entry : list) {
            if (entry.type.equalsIgnoreCase(orderCountType)) {
                count = entry.count;
                break;
            }
        }
        return count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showArtisanGroup(ArtisanShowEntry artisanShowEntry) {
        // Stores the artisan entry in both the adapter and the presenter; closeArtisanShow clears
        // both.
        mAdapter.setArtisanShowEntry(artisanShowEntry);
        mPresenter.setArtisanShowEntry(artisanShowEntry);
    }

    @Override
    public void updateScenesViewData(List<HomePageWidget> widgets) {
        // The widgets are the answer to the scenesOrderList call made in loadData.
        mAdapter.setScenesViewData(widgets);
    }

    /**
     * update service address
     * @param msg EventUpdateServiceAddress
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateServiceAddress(EventUpdateServiceAddress msg){
        if (msg != null){
            // Reloads from the event position onward, keeping the rows above it.
            loadOrdersDataNew(msg.getPosition(), msg.getPosition());
        }
    }

    @Override
    public void showExtraFeeNoticeDialog(int position, ServiceItem serviceItem, ExtraFeeData data){
        // The dialog's choice of whether to show it again is passed to the presenter along with
        // the position and item, and the presenter then continues to the extra-fee payment.
        new ExtraFeeNoticeDialog(this)
                .setContent(data.getContent())
                .setOnIClickListener(showAgainFlag ->
                        mPresenter.jumpPayExtraFee(position, serviceItem,showAgainFlag))
                .show();
    }

    private boolean isCommentList() {
        // Only the un_comment type counts as the comment list; mOrderType must be non-null here,
        // since equalsIgnoreCase is called on it.
        return mOrderType.equalsIgnoreCase(_SERVICE_TYPE_UN_COMMENT);
    }

}
