/*
 * Shows the signed-in user's orders as a tabbed, paged list, following an MVP split: this fragment
 * reacts to taps, tab changes, pull-to-refresh and EventBus messages, and asks OrderListPresenter
 * to fetch data. The presenter answers through the update* callbacks, which fill the shared lists
 * and hand rows to OrdersAdapter. When the order list or the comment list comes back empty, the
 * first guess-you-like page is fetched in its place and load-more then pages through
 * recommendations. The token field records which login the current rows belong to, so onResume and
 * onPageStart reload after the account changes. Row actions open web, payment, comment or product
 * pages through HRouter.
 */
package com.renvazo.order.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.listener.OnRvScrollChangedListener;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.base.activity.BaseSuperFragment;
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
import com.renvazo.callback.IOnTabSelectedListener;
import com.renvazo.event.MessageUpdateOrder;
import com.renvazo.event.OrderCountListEvent;
import com.renvazo.net.model.BaseResp;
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
import com.renvazo.util.StatusBarUtils;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomePageWidget;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the contract's view side: the presenter is built in initInject and calls back into
 * the update*, show* and request* methods below, usually on completion of a network request.
 */
public class OrdersFragment extends BaseSuperFragment<OrderListContract.Presenter>
        implements OrderListContract.View {

    /**
     * The default-state group replaces rcyContent when checkDefaultState finds no network, and is
     * hidden again once a later load finds the network back.
     */
    @BindView(R.id.default_state) View defaultState;
    @BindView(R.id.iv_default_state) ImageView ivDefaultState;
    @BindView(R.id.tv_default_state) TextView tvDefaultState;
    @BindView(R.id.rcy_content) RecyclerView rcyContent;
    @BindView(R.id.ptr_content) SmartRefreshLayout ptrContent;

    /**
     * Handed to the presenter's scenesOrderList on every visible onResume.
     */
    @BindView(R.id.orderRightLayout) LinearLayout mOrderRightLayout;

    /**
     * Sized to the status bar height in initView when the status bar is transparent, so the header
     * sits below it.
     */
    @BindView(R.id.actionbarMask) View mStatusMaskView;

    /**
     * Holds five tabs added in initListener; each tab's tag is the order-type string that becomes
     * mOrderType when the tab is selected.
     */
    @BindView(R.id.tab_orders) TabLayout tabOrders;

    /**
     * Created in initView and re-created in onResume only if it is null; initListener must run
     * after each creation to attach it and register its listeners.
     */
    private OrdersAdapter mAdapter;
    /**
     * The selected tab's order type; it picks orders or comments in loadDataByIndex, the subPage
     * stat in onPageStart and the type sent to the presenter.
     */
    private String mOrderType = "all";
    /**
     * These three lists are handed to OrdersAdapter when it is built; the fragment clears or trims
     * them directly and then notifies the adapter, while new rows arrive through the adapter's
     * set*Data methods.
     */
    private List<NewOrderListModel> mOrdersData = new ArrayList<>();
    private List<OrderListCommentModel> mServiceData = new ArrayList<>();
    private List<ThwartContent> mProducts = new ArrayList<>();
    /**
     * Next guess-you-like page, taken from GuessLikeData.nextPageNo() and used by load-more once
     * isOrder is false.
     */
    private int mGuessLikePageNo = 0;
    /**
     * Login token the shown data was loaded with; empty until the first load, then compared with
     * Settings.getToken() to decide whether onResume and onPageStart must reload.
     */
    private String token = "";
    /**
     * True while a pull-to-refresh or tab-switch load is running; the RecyclerView touch listener
     * returns it, so touches are swallowed until an update*ListViewData callback clears it.
     */
    private boolean mIsRefreshing = false;
    /**
     * Blocks a second delay request while one is pending and keeps onResume from firing a count
     * refresh mid-load; every list and delay callback resets it.
     */
    private boolean isLoading = false;
    /**
     * True while load-more should fetch more orders or comments; set false once recommendations
     * are shown, and back to true on a tab switch.
     */
    private boolean isOrder = true;
    /**
     * Running sum of vertical scroll deltas from the adapter's scroll listener; compared with
     * Utils.max_scroll_height to toggle the back-to-top button and reset to 0 whenever the list
     * jumps back to its top.
     */
    private int scrollYDistance;

    // 待切换到的tab下标，-1表示无
    private int mOrderIndex = -1;

    /**
     * Back-to-top button; its visibility follows scrollYDistance and goTop scrolls to row 0.
     */
    @BindView(R.id.iv_go_tops) ImageView ivGoTops;

    @Override
    protected int getLayoutId() {
        return R.layout.orders_fragment;
    }

    @Override
    protected OrderListContract.Presenter initInject() {
        // The presenter is given the host activity as its context.
        return new OrderListPresenter(getActivity());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View view) {
        // Returning true consumes any touch that no child handles, so it does not pass on to
        // whatever lies beneath this fragment's view.
        view.setOnTouchListener((v, event) -> true);
        // Asks for dark status-bar icons; requireNonNull throws if the fragment has no activity at
        // this point.
        StatusBarUtils.setAndroidNativeLightStatusBar(Objects.requireNonNull(getActivity()), true);
        if (Utils.isStatusBarTransparent()) {
            mStatusMaskView.getLayoutParams().height = Utils.getStatusBarHeight();
        }
        initHeaderView(view);
        // A two-span grid; the adapter receives the RecyclerView itself as well as the three data
        // lists.
        rcyContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter =
                new OrdersAdapter(getActivity(), rcyContent, mOrdersData, mServiceData, mProducts, true,
                        getBiPreBundle(), getBiPreMap());
        mAdapter.setFragment(this);
        // Attaches the adapter and also adds the five tabs, so each call adds tabs again; it is
        // run only right after mAdapter is created.
        initListener();
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The light status bar is re-applied only when the fragment becomes visible; the comment
        // tips are refetched on both hide and show.
        if (!hidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(Objects.requireNonNull(getActivity()), true);
        }
        requestCommentListTipInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment still receives onResume from its activity; nothing is loaded until it
        // is shown.
        if (isHidden()) return;

        // Guards against running before the views are bound or after the fragment has lost its
        // activity.
        if (getActivity() == null || isDetached() || rcyContent == null) return;

        // When logged out only the order rows are cleared and the back-to-top button hidden; no
        // request is made and the rest of onResume is skipped.
        if (Settings.isNotLoggedIn() && mAdapter != null) {
            mOrdersData.clear();
            mAdapter.notifyDataSetChanged();
            ivGoTops.setVisibility(View.GONE);
            return;
        }
        requestCommentListTipInfo();
        // Rebuilds the adapter from empty lists when it was lost, and wires it up again.
        if (mAdapter == null) {
            mOrdersData.clear();
            mServiceData.clear();
            mProducts.clear();
            rcyContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mAdapter =
                    new OrdersAdapter(getActivity(), rcyContent, mOrdersData, mServiceData, mProducts, true,
                            getBiPreBundle(), getBiPreMap());
            mAdapter.setFragment(this);
            initListener();
        }

        // A tab index stored by setShowIndex is applied once: index to type and back to the
        // presenter's index for that type, then the tab is selected (its listener loads data) and
        // the field is reset to -1.
        if (mOrderIndex != -1) {
            mOrderType = mPresenter.getOrderTypeByIndex(mOrderIndex);
            int index = mPresenter.getIndexByOrderType(mOrderType);
            mPresenter.canOrderRequest();
            TabLayout.Tab tab = tabOrders.getTabAt(index);
            tab.select();
            ((OrderCountView) tab.getCustomView()).setChecked(true);
            mOrderIndex = -1;
        }

        // Lets the presenter fill the right-hand header area each time the screen comes back.
        mPresenter.scenesOrderList(mOrderRightLayout);

        // Same login as the shown data: reload from the top only if all three lists are empty,
        // otherwise just refresh the tab counts unless a load is running. Otherwise, for example
        // after signing in as another user, the current tab reloads from offset 0 without
        // scrolling.
        if (!StringUtil.isEmpty(token) && token.equals(Settings.getToken())) {
            if (mOrdersData.isEmpty() && mServiceData.isEmpty() && mProducts.isEmpty()) {
                loadDataByIndex(0, 0, false);
            } else if (!isLoading) {
                HRouter.action(Utils.action("action/order/count"));
            }
        } else {
            loadDataByIndex(0, -1, false);
        }
    }

    /**
     * 加载服务商评论列表的tips数据
     */
    private void requestCommentListTipInfo() {
        // A new repository per call; the returned tip data goes straight to the adapter, and
        // errors and completion are ignored.
        OrderRepository repository = new OrderRepository();
        repository.commentListTipInfo(new RxSubscriber<CommentListTipData>() {

            @Override
            public void errorCall(RxException e) {

            }

            @Override
            protected void onComplete() {

            }

            @Override
            protected void doNext(CommentListTipData commentListTipData) {
                mAdapter.setCommentTipData(commentListTipData);
            }
        });
    }

    /**
     * offset is how many rows are kept before the new page, position 0 makes the reply scroll to
     * the top while -1 keeps the scroll, and isRefresh is passed on to the presenter.
     */
    private void loadDataByIndex(int offset, int position, boolean isRefresh) {
        int type;
        // "un_comment" maps to 1 and "after_sale" or "refund" to 2, and both load the
        // comment/service list; every other type, such as "notPay", maps to 0 and loads orders.
        switch (mOrderType) {
            case "un_comment"://待评论
                type = 1;
                break;
            case "after_sale"://售后
            case "refund"://退款
                type = 2;
                break;
            default:
                type = 0;
                break;
        }

        switch (type) {
            case 0:
                loadOrdersDataNew(offset, position, isRefresh);
                break;
            case 1:
            case 2:
                loadServiceDataNew(offset, position, isRefresh);
                break;
        }
    }

    @Override
    public void onPageStart() {

        // The subPage value tags the "b-order-list" page-start event with the selected tab.
        HashMap<String, String> map = new HashMap<>();
        // Only "all"/"total", "doServiceing"/"doing" and "un_comment" send a subPage value; every
        // other type sends an empty map.
        if ("total".equalsIgnoreCase(mOrderType) || "all".equalsIgnoreCase(mOrderType)) {
            map.put("subPage", "0");
        } else if ("un_comment".equalsIgnoreCase(mOrderType)) {
            map.put("subPage", "2");
        } else if ("doing".equalsIgnoreCase(mOrderType) || "doServiceing".equalsIgnoreCase(mOrderType)) {
            map.put("subPage", "1");
        }
        AppClickAgent.onPageStart("b-order-list", map);
        // Loads only when no data has been loaded yet or the login has changed since the last
        // load.
        if (StringUtil.isEmpty(token) || !token.equals(Settings.getToken())) {

            loadDataByIndex(0, -1, false);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys loader 0 before the base class tears the view down.
        getLoaderManager().destroyLoader(0);
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by modifyServiceAddress; the returned intent goes to the
        // adapter, which may be null if the user backed out.
        if (requestCode == 101) {
            mAdapter.onActivityResult(data);
        }
    }

    /**
     * Clears the product and order rows but leaves mServiceData, then swaps the list for the
     * no-network image and text.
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
        defaultState.setVisibility(View.VISIBLE);
        tvDefaultState.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultState.setImageResource(R.drawable.img_lost_wifi);
    }

    /**
     * Run when a load finishes: hides the progress spinner, ends pull-to-refresh and picks between
     * the list and the no-network view based on isNetOk().
     */
    private void checkDefaultState() {
        Utils.dismissProgress();
        ptrContent.finishRefresh();
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else {
            if (defaultState.getVisibility() == View.VISIBLE) {
                defaultState.setVisibility(View.GONE);
            }
            if (rcyContent.getVisibility() == View.GONE) {
                rcyContent.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The order list is shown without a back button; only the title is set.
     */
    private void initHeaderView(View view) {
        View actionbar = view.findViewById(R.id.action_bar);
        actionbar.findViewById(R.id.back).setVisibility(View.GONE);
        TextView title = (TextView) actionbar.findViewById(R.id.title);
        title.setText(R.string.order_list);
    }

    private void goShopDetail(NewOrderListModel item) {
        // Needs a shop id; the shop name and a fixed spm_pre go along to the artisan page.
        if (item == null || item.shopId == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("artisanId", item.shopId);
        bundle.putString("artisanName", item.shopName);
        bundle.putString("spm_pre", "b-order-list.shop.$");
        HRouter.open(getActivity(), Utils.open("app/artisan/detail"), bundle);
    }

    /**
     * 查看订单评价
     */
    private void goCommentDetail(NewOrderListModel item) {
        //combine 0 不是合单 1是合单
        String combine = item.isMixCard() ? "1" : "0";
        // A project type of "2" is kept only when orderType is "2"; any other order type,
        // including null, sends "1".
        String projectType = "2".equals(item.orderType) ? "2" : "1";

        // Only the first item's sequence is sent; an empty or null item list sends an empty
        // string.
        String orderItemSeq =
                item.orderItemList != null && item.orderItemList.size() > 0 ? item.orderItemList.get(0).itemSeq : "";
        Bundle bundle = new Bundle();
        bundle.putString("order_seq", item.orderSeq);
        bundle.putString("service_seq", orderItemSeq);
        bundle.putString("product_type", combine);
        bundle.putString("project_type", projectType);
        HRouter.open(getActivity(), Utils.open("app/postComment/detail"), bundle);
    }

    /**
     * 去拼团
     */
    private void goGrouponDetail(NewOrderListModel item) {
        // The group page is the H5 root URL plus group.html with the group id as a query
        // parameter.
        if (item == null || item.groupInfo == null || item.groupInfo.groupId == null) return;
        Bundle data = new Bundle();
        data.putString("url", Config.ROOT_H5_M_URL + "group.html" + "?groupId=" + item.groupInfo.groupId);
        data.putString("title", "拼团详情");
        data.putBoolean("is_share", false);
        HRouter.open(getActivity(), Utils.open("app/activity/webView"), data);
    }

    /**
     * 去评价
     */
    private void goPostComment(NewOrderListModel item) {
        //combine 0 不是合单 1是合单
        String combine = "1".equals(item.orderFlag) && item.isMixCard() ? "1" : "0";
        String projectType;
        // orderFlag "2" with orderType "2" gives "2"; otherwise orderFlag "1" gives "0" and
        // anything else "1". For example orderFlag "1", orderType "2" yields "0".
        if ("2".equals(item.orderFlag) && "2".equals(item.orderType)) {
            projectType = "2";
        } else {
            projectType = "1".equals(item.orderFlag) ? "0" : "1";
        }
        String itemSeq = "";
        String productId = "";
        if (item.orderItemList != null && item.orderItemList.size() > 0) {
            productId = item.orderItemList.get(0).productId;
            itemSeq = item.orderItemList.get(0).itemSeq;
        }

        // The router action receives the context in its map so it can open its own page.
        HashMap<String, Object> map = new HashMap<>();
        map.put("context", getContext());
        map.put("orderSeq", item.orderSeq);
        map.put("serviceSeq", itemSeq);
        map.put("productId", productId);
        map.put("artisanId", item.shopId);
        map.put("projectType", projectType);
        map.put("productType", combine);
        map.put("showBackIcon", true);
        HRouter.action(Utils.action("action/comment/post"), map);
    }

    private void goOrderDetail(NewOrderListModel item, WebViewLoadAction action) {
        // Copies the BI prefix map so adding order_seq does not alter the map returned by
        // getBiPreMap.
        Map map = new HashMap<>(getBiPreMap());
        map.put("order_seq", item.orderSeq);
        AppClickAgent.onEvent(getActivity(), "200572", map);
        Bundle bundle = new Bundle();
        bundle.putString("url", H5URL.getOrderDetailUrl(item.orderSeq, item.isMixCard()));
        bundle.putString("order_seq", item.orderSeq);
        bundle.putString("title", getResources().getString(R.string.order_detail_title));
        bundle.putString("spm_pre", "200572");
        bundle.putBoolean("is_share", false);
        // The load action may be null, as when a row's detail button (type 50) is tapped.
        bundle.putSerializable("loadAction", action);
        HRouter.open(getActivity(), Utils.open("app/activity/webView"), bundle);
    }

    private void goPayOrder(NewOrderListModel item) {
        // Requires a pay model; totalNum must parse as an int, since Integer.parseInt throws
        // otherwise.
        if (item == null || item.applyPayModel == null) return;
        NewOrderListPayModel payModel = item.applyPayModel;
        Bundle bundle = new Bundle();
        bundle.putString("product_type", item.isMixCard() ? "1" : "0");
        bundle.putString("_order_pay_type", payModel.applyPayType);
        bundle.putInt("_order_pay_product_num", Integer.parseInt(item.totalNum));
        bundle.putString("order_id", item.orderSeq);
        bundle.putString("applyPayCode", payModel.applyPayCode);
        double minTotal = Utils.getDouble(payModel.payableFee);
        bundle.putDouble("_order_pay_amount", minTotal);
        // orderType "3" marks an extra-fee payment; at 500 or more the warning dialog comes first,
        // so 499.99 opens payment directly while 500 shows the dialog.
        boolean extraFeePay = "3".equalsIgnoreCase(item.orderType);
        bundle.putBoolean("_order_order_pay_type_extra_fee", extraFeePay);
        if (extraFeePay && minTotal >= 500) {
            popDialog(bundle);
        } else {
            HRouter.open(mContext, Utils.open("app/order/pay"), bundle);
        }
    }

    /**
     * Shows a two-button warning; only the positive button opens the payment page with the same
     * bundle, and dismissing or cancelling leaves the user on the list.
     */
    private void popDialog(Bundle bundle) {
        if (getActivity() == null || bundle == null) return;
        MaterialDialog dlg = new MaterialDialog.Builder(getActivity()).title("温馨提示")
                .titleGravity(GravityEnum.CENTER)
                .content("为了保障您的资金安全，请不要以大额附加费的方式预付充值或办理次卡。\n\n注：附加费是您本次服务中增加的项目费用，支付后将一次性结算给商家。")
                .negativeColorRes(R.color.t1a)
                .negativeText("返回")
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveColorRes(R.color.t3)
                .positiveText("继续支付")
                .buttonsGravity(GravityEnum.CENTER)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    HRouter.open(mContext, Utils.open("app/order/pay"), bundle);
                })
                .cancelable(true)
                .build();
        if (dlg.getContentView() != null) {
            // Sets no extra line spacing and a multiplier of 1 on the content text.
            dlg.getContentView().setLineSpacing(Utils.dip2px(0), 1f);
        }
        dlg.show();
    }

    /*
     * 再次购买，直接定位到产品详情页面
     */
    private void goReBuy(NewOrderListModel orderData) {
        // Needs at least one order item; only the first item's product is opened, after a click
        // stat is recorded with the order sequence.
        if (orderData == null || EmptyUtils.isEmpty(orderData.orderItemList)) {
            return;
        }

        Map<String, String> bm = BiFormatBuilder.getMap();
        bm.put("orderSeq", orderData.orderSeq);
        BiFormatBuilder.biRecordClick("b-order_list.buy_again.$", "再次购买", getSpmPre(), getScmPre(), bm);

        NewOrderListItemData orderItemData = orderData.orderItemList.get(0);
        Bundle orderDetail = new Bundle();
        orderDetail.putString("spm_pre", "b-order_list.buy_again.$");
        orderDetail.putString("scm_pre", orderData.orderSeq);
        orderDetail.putString("productId", orderItemData.productId);
        HRouter.open(getContext(), Utils.open("app/product/detail"), orderDetail);
    }

    private void goReserveOrder(NewOrderListModel item, boolean isEditable) {
        Bundle bundle = new Bundle();
        // isEditable is passed to the reservation URL builder; the cell action passes true.
        bundle.putString("url", H5URL.getOrderReservationUrl(item.orderSeq, isEditable));
        bundle.putString("order_seq", item.orderSeq);
        bundle.putBoolean("is_share", false);
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
    }


    private void goRefundOrder(NewOrderListModel item) {
        // Does nothing unless the order carries a refund item sequence.
        if (item == null || EmptyUtils.isEmpty(item.refundOrderItemSeq)) {
            return;
        }
        String refund_seq = item.refundOrderItemSeq;
        Bundle bundle = new Bundle();
        bundle.putString("url", H5URL.getOrderRefundUrl(refund_seq));
        bundle.putBoolean("is_share", false);
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
    }

    private void goShippingInfo(NewOrderListModel item) {
        Bundle bundle = new Bundle();
        bundle.putString("url", H5URL.getOrderLogistics(item.orderSeq));
        bundle.putBoolean("is_share", false);
        // webviewtype 1 is passed through to the web page for the logistics view.
        bundle.putInt("webviewtype", 1);
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
    }


    /**
     * Wires the adapter to the RecyclerView, the cell actions, the five tabs, load-more, item
     * clicks, scroll tracking and pull-to-refresh.
     */
    private void initListener() {

        rcyContent.setAdapter(mAdapter);
        mAdapter.setOperateListener(new OperateListener() {
            @Override
            public void newOrderCellAction(NewOrderListModel item, int type, int position) {
                String scmParam;
                // The type codes 49 to 56 and 72 to 75 are handled here, most with a click stat
                // first; any other code goes to the presenter's onEvent with the row position.
                switch (type) {
                    case 50:
                        scmParam = OrderBiUtils.getOrderSeqScm("订单详情", item.orderSeq);
                        AppClickAgent.onEvent(getActivity(), "b-order-list.orderdetail.$", scmParam);
                        goOrderDetail(item, null);
                        break;
                    case 49:
                        scmParam = OrderBiUtils.getOrderSeqScm("订单店铺点击", item.orderSeq);
                        AppClickAgent.onEvent(getActivity(), "b-order-list.shop.$", scmParam);
                        goShopDetail(item);
                        break;
                    case 51:
                        scmParam = OrderBiUtils.getOrderSeqScm("去支付按钮", item.orderSeq);
                        AppClickAgent.onEvent(getActivity(), "b-order-list.pay.$", scmParam);
                        goPayOrder(item);
                        break;
                    case 53:
                        goReBuy(item);
                        break;
                    case 54:
                        scmParam = OrderBiUtils.getOrderSeqScm("查看预约", item.orderSeq);
                        AppClickAgent.onEvent(getActivity(), "b-order-list.viewreservation.$", scmParam);
                        goReserveOrder(item, true);
                        break;
                    case 55:
                        goRefundOrder(item);
                        break;
                    case 56:
                        goShippingInfo(item);
                        break;
                    case 72:
                        // Code 72 is delegated to the presenter with the row position.
                        mPresenter.confirmTokenOver(position, item);
                        break;
                    case 73:
                        goPostComment(item);
                        break;
                    case 74:
                        goCommentDetail(item);
                        break;
                    case 75:
                        goGrouponDetail(item);
                        break;
                    default:
                        mPresenter.onEvent(position, type, item);
                        break;
                }
            }

            @Override
            public void startOrderDetail(NewOrderListModel item, WebViewLoadAction action) {
                goOrderDetail(item, action);
            }

            @Override
            public void serviceSubmitReserveTime(int position) {
                // After a reservation change the list is reloaded from that row on, keeping
                // earlier rows; the spinner is dismissed by checkDefaultState when the reply
                // arrives.
                Utils.showEmptyProgress(getActivity(), false);
                loadOrdersDataNew(position, position);
            }


            @Override
            public void serviceModifyReserveTime(int position) {
                Utils.showEmptyProgress(getActivity(), false);
                loadOrdersDataNew(position, position);
            }

            @Override
            public void modifyServiceAddress(Bundle bundle) {
                Intent intent = new Intent(getActivity(), HRouter.getActivityName(Utils.open("app/order/address/choose")));
                intent.putExtras(bundle);
                // The chosen address comes back through onActivityResult with request code 101.
                startActivityForResult(intent, 101);
            }

            @Override
            public void servicePayExtraFee(ServiceItem serviceItem, int position) {
                // The presenter decides whether a notice is needed and may call
                // showExtraFeeNoticeDialog.
                mPresenter.checkExtraFeeNotice(position, serviceItem);
            }

            @Override
            public void updateServiceAddress(int position) {
                loadOrdersDataNew(position, position);
            }

            @Override
            public void serviceList(OrderItemData orderItem) {
                Map map = new HashMap<>(getBiPreMap());
                map.put("order_seq", orderItem.getOrderSeq());
                AppClickAgent.onEvent(getActivity(), "200572", map);
                Bundle bundle = new Bundle();
                bundle.putString("url", H5URL.getOrderDetailUrl(orderItem.getOrderSeq(), orderItem.isCombineOrder()));
                bundle.putString("order_seq", orderItem.getOrderSeq());
                String productType = orderItem.getProductType();
                if (StringUtil.isNotEmpty(productType)) {
                    bundle.putString("product_type", productType);
                }
                bundle.putString("title", getResources().getString(R.string.order_detail_title));
                bundle.putString("spm_pre", "200572");
                bundle.putBoolean("is_share", false);
                HRouter.open(getActivity(), Utils.open("app/activity/webView"), bundle);
            }

            @Override
            public void requestDelay(ServiceItem serviceItem, int position) {
                // Only one delay lookup at a time; the flag is cleared in
                // updateOrderDelayTimeDataViewData.
                if (isLoading) return;
                isLoading = true;
                mPresenter.loadDelayTime(serviceItem);
            }

            @Override
            public void closeArtisanShow(ArtisanShowEntry item) {
                // Sets the shared OrderUtils._SHOW_ARTISAN_GROUP to 2 and clears the entry in both
                // the adapter and the presenter, the same pair that showArtisanGroup fills.
                OrderUtils._SHOW_ARTISAN_GROUP = 2;
                mAdapter.setArtisanShowEntry(null);
                mPresenter.setArtisanShowEntry(null);
                if (item != null) {
                    AppClickAgent.onEvent(getActivity(), "200610",
                            "content=" + item.desc + "&valueId=" + item.openUrl);
                }
            }

            @Override
            public void jumpToArtisanShow(ArtisanShowEntry item) {
                if (item != null && StringUtil.isNotEmpty(item.openUrl)) {
                    // Opens the link only when it is not empty, and records the click after
                    // jumping.
                    JumpUtil.jumpToParseUri(item.openUrl);
                    AppClickAgent.onEvent(getActivity(), "200609", "content=" + item.desc);
                }
            }

        });

        // Tab order matters: index 0 is "all", 3 is "doServiceing" and 4 is "un_comment",
        // positions that onOrderReserveSuccess and onMessageUpdateOrder select or check by number.
        tabOrders.addTab(tabOrders.newTab().setCustomView(new OrderCountView(getActivity(), "全部"))
                .setTag("all"));
        tabOrders.addTab(tabOrders.newTab().setCustomView(new OrderCountView(getActivity(), "待支付"))
                .setTag("notPay"));
        tabOrders.addTab(tabOrders.newTab().setCustomView(new OrderCountView(getActivity(), "待服务"))
                .setTag("waitService"));
        tabOrders.addTab(tabOrders.newTab().setCustomView(new OrderCountView(getActivity(), "进行中"))
                .setTag("doServiceing"));
        tabOrders.addTab(tabOrders.newTab().setCustomView(new OrderCountView(getActivity(), "评价有礼"))
                .setTag("un_comment"));

        // The starting tab is selected before the listener is registered, so building the tabs
        // does not itself start a load.
        int index = mPresenter.getIndexByOrderType(mOrderType);
        TabLayout.Tab tab = tabOrders.getTabAt(index);
        tab.select();
        ((OrderCountView) tab.getCustomView()).setChecked(true);

        tabOrders.addOnTabSelectedListener(iOnTabSelectedListener);

        /**
         * 加载更多
         */
        mAdapter.setLoadMoreListener(() -> {
            // The offset is the size of the list now shown, so with 20 orders loaded the next page
            // starts at 20; after recommendations took over, the next guess-you-like page is
            // requested instead.
            if (isOrder) {
                loadDataByIndex((isCommentList() ? mServiceData : mOrdersData).size(), -1, false);
            } else {
                mPresenter.loadGuessLike(mGuessLikePageNo);
            }
        });

        mAdapter.setOnItemClickListener((entry, position) -> {
            // The adapter's rows are orders, services, guess-you-like products and comment cards.
            Object item = entry;
            if (item == null) return;
            // This local isOrder shadows the field; rows of either order class are handled through
            // BaseOrderEntity.
            boolean isOrder = item instanceof OrderItemData || item instanceof ServiceItem;
            if (isOrder) {
                BaseOrderEntity baseOrderEntity = (BaseOrderEntity) item;
                Map<String, String> map = new HashMap<>();
                map.putAll(getBiPreMap());
                String orderSeq = baseOrderEntity.getOrderSeq();
                map.put("order_seq", orderSeq);
                AppClickAgent.onEvent(getActivity(), "b-order-list.orderdetail", map);
                Bundle bundle = new Bundle();
                bundle.putString("spm_pre", "b-order-list.orderdetail");
                bundle.putString("scm_pre", orderSeq);
                bundle.putString("url", H5URL.getOrderDetailUrl(orderSeq, baseOrderEntity.isCombineOrder()));
                String productType = baseOrderEntity.getProductType();
                if (StringUtil.isNotEmpty(productType)) {
                    bundle.putString("product_type", productType);
                }
                bundle.putString("order_seq", orderSeq);
                bundle.putBoolean("is_share", false);
                bundle.putString("title", getResources().getString(R.string.order_detail_title));
                // The row position is passed to the detail page under _key_order_index.
                bundle.putInt("_key_order_index", position);
                HRouter.open(getActivity(), Utils.open("app/activity/webView"), bundle);
            } else if (item instanceof ThwartContent) {
                ThwartContent guessLikeData = (ThwartContent) item;
                Map<String, String> map = new HashMap<>();
                map.putAll(getBiPreMap());
                map.put("product_id", guessLikeData.getProductId());
                AppClickAgent.onEvent(getActivity(), "b-order-list.guessyoulike.$", map);
                if (StringUtil.isNotEmpty(guessLikeData.getOpenUrl())) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("spm_pre", "b-order-list.guessyoulike.$");
                    map1.put("scm_pre", guessLikeData.getProductId());
                    JumpUtil.jumpToParseUri(guessLikeData.getOpenUrl(), map1);
                }
            } else if (item instanceof OrderListCommentModel) {
                OrderListCommentModel model = (OrderListCommentModel) item;
                Map<String, String> map = new HashMap<>();
                map.putAll(getBiPreMap());
                String orderSeq = model.getOrderSeq();
                map.put("order_seq", orderSeq);
                AppClickAgent.onEvent(getActivity(), "b-order-list.orderdetail.$", map);
                Bundle bundle = new Bundle();
                bundle.putString("spm_pre", "b-order-list.orderdetail.$");
                bundle.putString("scm_pre", orderSeq);
                // A product type of 1 selects the combined-order detail URL.
                bundle.putString("url", H5URL.getOrderDetailUrl(orderSeq, model.getProductType() == 1));
                bundle.putString("order_seq", orderSeq);
                bundle.putBoolean("is_share", false);
                bundle.putString("title", getResources().getString(R.string.order_detail_title));
                bundle.putInt("_key_order_index", position);
                HRouter.open(getActivity(), Utils.open("app/activity/webView"), bundle);
            }
        });

        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // dy is added on every scroll event; once the sum passes Utils.max_scroll_height
                // the back-to-top button shows, and below it the button hides.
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

        /**
         * 下拉刷新
         */
        ptrContent.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh reloads the current tab from offset 0 and keeps the scroll position.
            mIsRefreshing = true;
            loadDataByIndex(0, -1, true);
        });

        rcyContent.setOnTouchListener((view, event) ->
                // 刷新时拦截recyclerview的点击事件
                mIsRefreshing);
    }

    /**
     * Selecting a tab switches mOrderType and reloads from the top; unselecting only unchecks the
     * tab's count view.
     */
    IOnTabSelectedListener iOnTabSelectedListener = new IOnTabSelectedListener() {

        @Override
        protected void onITabSelected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            View view = tab.getCustomView();
            if (view instanceof OrderCountView) {
                ((OrderCountView) view).setChecked(true);
            }
            Object object = tab.getTag();
            // The tag is cast to String; a tab without a tag is ignored after being checked.
            if (StringUtil.isEmpty((String) object)) {
                return;
            }
            mOrderType = (String) object;
            // The adapter learns the new list type before the load starts.
            mAdapter.setListType(mOrderType);
            String scmParam = "scm=" + mOrderType;
            AppClickAgent.onEvent(getActivity(), "b-order-list.status.$", scmParam);

            // A tab switch always returns load-more to order paging, blocks touches and reloads
            // from offset 0 with a scroll to the top.
            isOrder = true;
            mIsRefreshing = true;
            loadDataByIndex(0, 0, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view != null) {
                if (view instanceof OrderCountView) {
                    ((OrderCountView) view).setChecked(false);
                }
            }
        }
    };

    @Override
    public void updateOrderDelayTimeDataViewData(ServiceItem item, OrderDelayTimeData data) {
        // The flag is cleared before the early returns, so a failed or late reply never leaves
        // delay requests blocked.
        isLoading = false;
        if (getActivity() == null || !isAdded()) return;

        if (data == null) return;
        requestDelayDialog(item, data.getPostponeDays(), data.getLastDay());
    }

    private void requestDelayDialog(ServiceItem item, int postponeDays, String lastDay) {
        // The title shows the days granted and the last day; the confirm button is guarded by
        // isLoading, and the presenter replies through updateDelayViewData or
        // updateDelayViewDataFailure.
        new MaterialDialog.Builder(Objects.requireNonNull(getActivity()))
                .title(String.format("申请延期%d天（至%s）", postponeDays, lastDay))
                .content(R.string.request_delay_content)
                .negativeText(R.string.request_delay_cancel)
                .positiveColorRes(R.color.dialog_color)
                .positiveText(R.string.request_delay_ok)
                .onPositive((materialDialog, dialogAction) -> {
                    if (isLoading) return;
                    isLoading = true;
                    mPresenter.requestDelay(item.getServiceSeq());
                })
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .show();
    }

    @Override
    public void updateDelayViewDataFailure(RxException e) {
        // Runs only while attached: API code "12115" opens the contact-support dialog, "12116" the
        // refresh dialog, and any other failure reloads the list.
        if (getActivity() != null && !isDetached()) {
            isLoading = false;
            Utils.dismissProgress();
            if ("12115".equals(e.getApiCode())) {
                callCenterDialog();
            } else if ("12116".equals(e.getApiCode())) {
                refreshDialog();
            } else {
                refreshDataNew();
            }
        }
    }

    @Override
    public void updateDelayViewData(BaseResp baseResp) {
        if (getActivity() == null || !isAdded()) return;

        isLoading = false;
        refreshDataNew();
    }

    private void callCenterDialog() {
        Activity activity = getActivity();
        if (activity == null || isDetached()) return;
        // The positive button places a call through Utils.makeCall to the fixed number.
        new MaterialDialog.Builder(activity)
                .content("手艺人店铺异常，请联系客服")
                .positiveText(activity.getResources().getString(R.string.call_server))
                .positiveColorRes(R.color.dialog_color)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> Utils.makeCall(activity, "4000000000"))
                .show();
    }

    private void refreshDialog() {
        Activity activity = getActivity();
        if (activity == null || isDetached()) return;
        // The only button reloads the list from the top.
        new MaterialDialog.Builder(activity)
                .content("该服务信息已更新，请点击查看")
                .positiveText(activity.getResources().getString(R.string.refresh_orders))
                .positiveColorRes(R.color.dialog_color)
                .onPositive((dialog, which) -> refreshDataNew())
                .show();
    }

    private void loadOrdersDataNew(int offset, int position) {
        // Defaults isRefresh to false.
        loadOrdersDataNew(offset, position, false);
    }

    private void loadOrdersDataNew(int offset, int position, boolean isRefresh) {
        // Dropping the recommendation rows and recording the current token happen before the
        // request, so onResume sees the new token even while the load is running.
        mProducts.clear();
        token = Settings.getToken();
        mPresenter.loadOrderList(mOrderType, offset, position, isRefresh);
    }

    @Override
    public void updateOrderListViewData(List<NewOrderListModel> list, int offset, int position) {
        // The reply is ignored once the fragment is detached, which leaves isLoading and
        // mIsRefreshing as they were.
        if (getActivity() == null || !isAdded()) return;

        isLoading = false;
        mIsRefreshing = false;
        ptrContent.finishRefresh();
        ptrContent.finishLoadMore();
        // Comment rows are always dropped because orders and comments are never shown together.
        mServiceData.clear();
        if (offset == 0) {
            mOrdersData.clear();
        }
        if (list != null) {
            // Rows from offset on are removed before the new list is handed to the adapter; with
            // 30 rows and offset 5, rows 0 to 4 stay. offset must not exceed the list size, or
            // subList throws.
            mOrdersData.subList(offset, mOrdersData.size()).clear();
            mAdapter.setOrderData(list);
            // Only position 0 scrolls to the top and resets the back-to-top tracking.
            if (position == 0) {
                rcyContent.scrollToPosition(0);
                scrollYDistance = 0;
                ivGoTops.setVisibility(View.GONE);
            }
        } else {
            mAdapter.setOrderData(null);
        }

        // An empty order list starts the first recommendation page; checkDefaultState then runs
        // from updateRecommendViewData instead of here.
        if (mOrdersData.isEmpty()) {
            mPresenter.loadGuessLike(0);
        } else {
            checkDefaultState();
        }

    }

    @Override
    public void updateRecommendViewData(int pageNumber, GuessLikeData guessLikeData) {
        // Page 0 is a fresh start, so scroll tracking resets and old products are cleared before
        // the new page.
        if (pageNumber == 0) scrollYDistance = 0;

        // From here load-more pages through recommendations until a tab switch sets isOrder back
        // to true.
        isOrder = false;
        if (guessLikeData != null) {
            mGuessLikePageNo = guessLikeData.nextPageNo();
            if (pageNumber == 0) {
                mProducts.clear();
            }
            mAdapter.setProductData(guessLikeData);
        } else {
            // A null page tells the adapter that nothing more loaded.
            mAdapter.notifyEmptyLoaded();
        }
        checkDefaultState();
    }

    @Override
    public void refreshDataNew() {
        // Reloads the current tab from offset 0 without scrolling.
        loadDataByIndex(0, -1, false);
    }

    @Override
    public void requestUpdateOrderInfo(int updateIndex, String orderItemSeq) {
        // 当前是全部，所以只更新当前
        if ("all".equalsIgnoreCase(mOrderType)) {
            // 更新订单数组
            if (mPresenter != null) {
                mPresenter.requestSingleOrderData(mOrderType, updateIndex, orderItemSeq);
            }
        } else {
            // Any other tab reloads its whole list rather than a single row.
            refreshDataNew();
        }

    }

    /**
     * 订单预约成功
     */
    @Override
    public void onOrderReserveSuccess() {
        // Tab 3 is "doServiceing": if it is already selected it is reloaded, otherwise selecting
        // it triggers the tab listener's load.
        if (tabOrders.getSelectedTabPosition() == 3) {
            refreshDataNew();
        } else {
            tabOrders.getTabAt(3).select();
        }
    }

    @Override
    public void updateOrderListItemViewData(OrderListCommentModel orderItemData) {
        if (mAdapter != null) {
            // The adapter replaces the matching row; nothing happens before the adapter exists.
            mAdapter.updateItemData(orderItemData);
        }
    }

    @Override
    public void updateServiceListItemViewData(NewOrderListModel orderItemData) {
        if (mAdapter != null) {
            mAdapter.updateItemData(orderItemData);
        }
    }

    private void loadServiceDataNew(int offset, int position, boolean isRefresh) {
        // The request map starts from the common network parameters plus the offset, and the token
        // stored for onResume's comparison is read from this map.
        Map<String, String> queryMap = NetUtils.getCommonMap();
        queryMap.put("offset", Integer.toString(offset));

        // Starting from offset 0 resets the back-to-top tracking ahead of the reply.
        if (offset == 0) {
            scrollYDistance = 0;
            ivGoTops.setVisibility(View.GONE);
        }
        mProducts.clear();
        token = queryMap.get("token");
        mPresenter.loadServiceList(offset, position, queryMap, isRefresh);
    }

    @Override
    public void updateServiceListViewData(int offset, int position, List<OrderListCommentModel> list) {
        isLoading = false;
        mIsRefreshing = false;
        ptrContent.finishRefresh();
        ptrContent.finishLoadMore();
        // At offset 0 the old comment rows are cleared; at a later offset the new page is passed
        // to the adapter after the existing rows.
        if (offset == 0) {
            mServiceData.clear();
        }
        mOrdersData.clear();
        // A null list just redraws and updates the default state; no recommendations are
        // requested.
        if (list == null) {
            mAdapter.notifyDataSetChanged();
            checkDefaultState();
            return;
        }
        if (offset == 0) {
            mServiceData.clear();
        }
        mAdapter.setServiceData(list);
        // Position 0 scrolls to the first row; scroll tracking was already reset when the request
        // was made.
        if (position == 0) {
            rcyContent.scrollToPosition(position);
        }

        // An empty comment list starts the first recommendation page, as the order callback does.
        if (mServiceData.isEmpty()) {
            mPresenter.loadGuessLike(0);
        } else {
            checkDefaultState();
        }
        mAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.iv_go_tops)
    void goTop() {
        // The smooth scroll fires scroll events, so scrollYDistance drops and the button hides on
        // the way up.
        rcyContent.smoothScrollToPosition(0);
    }

    private boolean isCommentList() {
        // Only "un_comment" counts; the "refund" and "after_sale" types also load the
        // comment/service list but are not matched here.
        return mOrderType.equalsIgnoreCase("un_comment");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A skin-change message recolors the action bar; other messages are left to the base
        // class.
        super.onMessageEvent(event);
        if (event == null) {
            return;
        }
        if (event.getMessage().equals("_action_update_skin")) {
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdateOrder(MessageUpdateOrder messageUpdateOrder) {
        if (messageUpdateOrder == null) {
            return;
        }
        // A non-empty type shows progress first, even for a type matched by no branch below; an
        // empty type reloads orders from updateIndex.
        String type = messageUpdateOrder.getType();
        int updateIndex = messageUpdateOrder.getPosition();
        if (StringUtil.isNotEmpty(type)) {
            showProgress();
            if ("OrdersFragment:refresh".equalsIgnoreCase(type)) {
                // "刷新订单状态"
                refreshDataNew();
            } else if ("serviceFinish".equalsIgnoreCase(type)) {
                // "完成服务"
                loadOrdersDataNew(updateIndex, updateIndex);
            } else if ("orderDelete".equalsIgnoreCase(type)) {
                // 删除订单
                mOrdersData.remove(updateIndex);

                // The adapter position is one higher than the data index when isMagicShow reports
                // an extra row before the orders; for example index 2 becomes adapter row 3.
                int orderIndex = updateIndex;
                boolean bflag = mAdapter.isMagicShow();
                if (bflag) {
                    orderIndex += 1;
                }
                mAdapter.notifyItemRemoved(orderIndex);
                Utils.showEmptyProgress(getActivity(), false);
                // The row at updateIndex is already gone, so the reload starts one row earlier.
                // When updateIndex is 0 the reload starts from offset 0.
                loadOrdersDataNew(Math.max(0, updateIndex - 1), -1);
            } else if (type.equalsIgnoreCase("order")) {
                // Reloads from the changed row on and keeps the scroll, since position 0 is the
                // only value that scrolls.
                loadOrdersDataNew(updateIndex, updateIndex);
            } else if (type.equalsIgnoreCase("newOrder")) {
                // 新订单，切换到全部列表
                tabOrders.getTabAt(0).select();
                // Selects the "all" tab, which may trigger a tab load of its own, and also reloads
                // orders from offset 0 with a scroll to the top.
                loadOrdersDataNew(0, 0);
            } else if (type.equalsIgnoreCase("serviceComment")) {
                // 服务商评论
                if (tabOrders.getSelectedTabPosition() == 4) {
                    // Comments are reloaded only when the comment tab (index 4) is the one
                    // showing.
                    loadServiceDataNew(0, 0, true);
                }
            } else if (type.equalsIgnoreCase("orderComment")) {
                // 单个订单评论
                loadOrdersDataNew(updateIndex, -1);
            } else if (type.equalsIgnoreCase("orderDetailComment")) {
                // Reloads whichever list the current tab uses from the top and scrolls to it.
                loadDataByIndex(0, 0, false);
            }
        } else {
            loadOrdersDataNew(updateIndex, updateIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderCount(OrderCountListEvent countList) {
        // Each tab with a count view gets the count matching its tag; tabs without one are
        // skipped.
        int count = tabOrders.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabOrders.getTabAt(i);
            View view = tab.getCustomView();
            if (view != null && view instanceof OrderCountView) {
                ((OrderCountView) view).setTabCount(
                        getOrderTypeCountByType(tab.getTag(), countList.getOrderCountEntries()));
            }
        }
    }

    /**
     * Returns the first matching entry's count, or 0 for a missing or non-String tag, an empty or
     * null list, or no match.
     */
    private int getOrderTypeCountByType(Object type, List<OrderCountEntry> counts) {
        int count = 0;
        if (type == null || !(type instanceof String)) return count;
        if (counts == null || counts.isEmpty()) {
            return count;
        }
        String tag = (String) type;
        if (StringUtil.isEmpty(tag)) {
            return count;
        }
        String order_type;
        // Only the four tags "all", "notPay", "waitService" and "doServiceing" map to themselves;
        // "un_comment", "refund", "after_sale" and unknown tags map to an empty type.
        switch (tag) {
            case "all":
                order_type = "all";
                break;
            case "notPay":
                order_type = "notPay";
                break;
            case "waitService":
                order_type = "waitService";
                break;
            case "doServiceing":
                order_type = "doServiceing";
                break;
            case "un_comment":
            case "refund":
            case "after_sale":
            default:
                order_type = "";
                break;
        }

        for (OrderCountEntry countEntry : counts) {
            if (countEntry.type.equalsIgnoreCase(order_type)) {
                return countEntry.count;
            }
        }
        return count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showArtisanGroup(ArtisanShowEntry artisanShowEntry) {
        // Both the adapter and the presenter keep the entry; closeArtisanShow clears both again.
        mAdapter.setArtisanShowEntry(artisanShowEntry);
        mPresenter.setArtisanShowEntry(artisanShowEntry);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateServiceAddress(EventUpdateServiceAddress event) {
        if (event == null) return;
        // Reloads orders from the changed row on without scrolling, since the position is the row
        // index.
        loadOrdersDataNew(event.getPosition(), event.getPosition());
    }

    @Override
    public void showExtraFeeNoticeDialog(int position, ServiceItem serviceItem, ExtraFeeData data) {
        // The dialog shows the server text, and the option picked is passed to the presenter with
        // the row position and service.
        new ExtraFeeNoticeDialog(getActivity()).setContent(data.getContent())
                .setOnIClickListener(cType -> mPresenter.jumpPayExtraFee(position, serviceItem, cType))
                .show();
    }

    @Override
    public void updateScenesViewData(List<HomePageWidget> widgetList) {
        if (mAdapter != null) {
            // The widget list is handed on only once the adapter exists.
            mAdapter.setScenesViewData(widgetList);
        }
    }

    /**
     * Stores a tab index for the next visible onResume, which maps it to an order type through the
     * presenter, selects that tab and resets the field to -1.
     */
    public void setShowIndex(int index) {
        mOrderIndex = index;
    }
}
