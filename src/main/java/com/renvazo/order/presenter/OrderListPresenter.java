/*
 * Runs the order list screen: it loads paged orders, service items, recommendation items and scene
 * widgets, and handles the actions a user triggers on an order row. Each request goes through
 * OrderServiceImpl, PerformanceService or HRouter, and its result is pushed to the
 * OrderListContract.View. Callbacks check getView() before touching the UI because the view can
 * detach while a request is running. Requests are registered with addSubscribe, so canOrderRequest
 * cancels them together, and loadOrderList and loadServiceList share one subscription slot, so a
 * new list load cancels the previous one. Recommendations from loadGuessLike feed exposure
 * reporting in uploadExposeBiData, which is shifted by the scene widgets and artisan entry.
 */
package com.renvazo.order.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.apm.Apm;
import cn.cyrilin.views.IHomeDataCallback;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.order.model.NewOrderListItemData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.NewOrderListPayModel;
import com.renvazo.base.order.model.OrderCommentListData;
import com.renvazo.base.order.model.OrderListCommentModel;
import com.renvazo.base.order.model.ReserveInfoData;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.HApiCallback;
import com.renvazo.common.contact.ContactConfirmDialog;
import com.renvazo.common.contact.ContactDialog;
import com.renvazo.common.contact.ContactHelper;
import com.renvazo.common.contact.ContactSource;
import com.renvazo.common.contact.ContactType;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.R;
import com.renvazo.order.adapter.OrdersAdapter;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.ExtraFeeData;
import com.renvazo.order.data.protocol.OrderDelayTimeData;
import com.renvazo.order.data.protocol.PerformanceData;
import com.renvazo.order.data.protocol.PerformancePayStageData;
import com.renvazo.order.data.protocol.PerformanceReservePostData;
import com.renvazo.order.data.protocol.ReserveItemPostData;
import com.renvazo.order.data.protocol.ServiceReservePostData;
import com.renvazo.order.impl.OrderOperatorImpl;
import com.renvazo.order.presenter.contract.OrderListContract;
import com.renvazo.order.service.impl.OrderServiceImpl;
import com.renvazo.order.service.impl.PerformanceService;
import com.renvazo.order.utils.OrderBiUtils;
import com.renvazo.order.widget.ReserveContactDialog;
import com.renvazo.order.widget.performance.PerformanceReserveDialog;
import com.renvazo.permission.PermissionHelper;
import com.yanzhenjie.permission.runtime.Permission;
import com.renvazo.router.AAction;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.MagicNavRightBtnData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Builds on RxPresenter, which provides getView, mActivity, addSubscribe, unSubscribe and the
 * progress and error helpers used throughout. It implements the list contract for one hosting
 * FragmentActivity.
 */
public class OrderListPresenter extends RxPresenter<OrderListContract.View> implements OrderListContract.Presenter {


    /**
     * These keys are the type values for the list tabs, and mOrderTypes fixes their tab order.
     * requestSingleOrderData sends the three service keys (un_comment, refund, after_sale) to the
     * service-item query and sends every other key as the order "type" parameter.
     */
    public static final String _ORDER_TYPE_ALL = "all";//全部
    public static final String _ORDER_TYPE_UN_PAY = "notPay";//待付款
    public static final String _ORDER_TYPE_UN_SERVICE = "waitService";//待服务
    public static final String _ORDER_TYPE_DOING = "doServiceing";//服务中
    public static final String _SERVICE_TYPE_UN_COMMENT = "un_comment";//待评价
    public static final String _SERVICE_TYPE_REFUND = "refund";//已退款
    public static final  String _SERVICE_TYPE_AFTER_SALE = "after_sale";//售后中
    /**
     * 已取消
     */
    @Deprecated
    public static final  String _SERVICE_TYPE_CANCEL = "canceled";//已取消

    /**
     * Product ids already reported as exposed. This class only adds to the list and never clears
     * it, so each id is reported at most once while this presenter lives.
     */
    private List<String> mExposeThwarts = new ArrayList<>();
    /**
     * Recommendation items in display order. Loading page 0 resets the list and later pages append
     * to it, so an index here matches the item's position among the recommendations.
     */
    private List<ThwartContent> mThwarts = new ArrayList<>();

    private OrderServiceImpl mOrderService;
    /**
     * One slot shared by loadOrderList and loadServiceList. Before a new list request is stored
     * here, the pending one is unsubscribed, so a late response from an older tab or page cannot
     * overwrite newer data.
     */
    private Subscription orderListSubscription;
    /**
     * When this is set, isMagicEmpty returns false even if the widget list is empty, which shifts
     * the exposure range in uploadExposeBiData.
     */
    private ArtisanShowEntry mArtisanShowEntry;

    /**
     * The open reservation dialog. It is kept after dismissal so a failed submit can show it
     * again, and it is cleared when a submit succeeds.
     */
    PerformanceReserveDialog mReserveDialog;
    /**
     * Scene widgets as last loaded, with the nav-right button widget removed. It stays null until
     * scenesOrderList succeeds, which isMagicEmpty treats as empty.
     */
    private List<HomePageWidget> mMagicOrderWidgets;
    private FragmentActivity mFragmentActivity;

    public OrderListPresenter(FragmentActivity activity) {
        super(activity);
        mReserveDialog = null;
        mFragmentActivity = activity;

        mOrderService = new OrderServiceImpl();
    }



    @Override
    public void checkExtraFeeNotice(int position, final ServiceItem serviceItem) {
        if (getView() == null || serviceItem == null) {
            return;
        }
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(BaseApplication.getInstance());
            return;
        }

        if (!Settings.isDisExtraFeeNoticeShow() && !serviceItem.isExtraFeeEmpty()) {
            // This progress indicator comes from Utils rather than the view, and onComplete
            // dismisses it only while the view is still attached.
            Utils.showEmptyProgress(mActivity);
            addSubscribe(mOrderService.checkServiceExtraFeeNotice(serviceItem, new RxSubscriber<ExtraFeeData>() {

                @Override
                protected void onComplete() {
                    if (getView() != null) {
                        Utils.dismissProgress();
                    }
                }

                @Override
                protected void doNext(ExtraFeeData data) {
                    if (getView() == null) {
                        return;
                    }
                    // The notice dialog is shown only when the server returns noticeOrNot equal to
                    // 1. Null data, any other value or an error (in errorCall) all fall through to
                    // opening payment, so a failed check does not block paying.
                    if (data != null && data.getNoticeOrNot() == 1) {
                        getView().showExtraFeeNoticeDialog(position, serviceItem, data);
                    } else {
                        jumpPayExtraFee(position, serviceItem);
                    }
                }

                @Override
                public void errorCall(RxException e) {
                    if (getView() == null) {
                        return;
                    }
                    jumpPayExtraFee(position, serviceItem);
                }
            }));
        } else {
            jumpPayExtraFee(position, serviceItem);
        }
    }

    @Override
    public void jumpPayExtraFee(int position, ServiceItem item, Boolean hasForbidInput) {
        if (hasForbidInput) {
            Settings.setDisShowExtraFeeNotice();
        }
        jumpPayExtraFee(position, item);
    }

    @Override
    public void loadDelayTime(final ServiceItem serviceItem) {
        if (getView() == null) {
            return;
        }
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(BaseApplication.getInstance());
            return;
        }
        getView().showProgress();
        addSubscribe(mOrderService.delayOrderTime(serviceItem, new RxSubscriber<OrderDelayTimeData>() {

            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(OrderDelayTimeData data) {
                if (getView() != null) {
                    getView().updateOrderDelayTimeDataViewData(serviceItem, data);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }
                showError(e.getApiMessage());
                // On failure the view gets nulls for both item and data after the error message,
                // so it can tell a failed load from a successful one.
                getView().updateOrderDelayTimeDataViewData(null, null);
            }
        }));
    }

    @Override
    public void loadOrderList(String _currentType, int start, int position, boolean isNew) {

        if (getView() == null) {
            return;
        }

        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(BaseApplication.getInstance());
            return;
        }

        if (isNew && start == 0) {
             showProgress();
        }
        // Fires the order-count router action each time the list loads, alongside the page
        // request.
        HRouter.action(Utils.action("action/order/count"));
        // The final copies let the anonymous subscriber below read these values after the method
        // returns.
        final String tempCondition = _currentType;
        final int finalStart = start;
        final int orderIndex = position;
        if(orderListSubscription != null && !orderListSubscription.isUnsubscribed()){
            orderListSubscription.unsubscribe();
        }



        // The page size of 20 matches fixStart, which rounds offsets down to multiples of 20.
        orderListSubscription = mOrderService.orderList(tempCondition, start, 20, new RxSubscriber<List<NewOrderListModel>>() {

                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(List<NewOrderListModel> data) {
                        if (getView() != null) {
                            getView().updateOrderListViewData(data, finalStart, orderIndex);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() != null) {
                            // On failure the view still gets the same start and index, with null
                            // data, so it can close its loading state for that page.
                            getView().updateOrderListViewData(null, finalStart, orderIndex);
                            showError(e.getApiMessage());
                            if(finalStart ==0){
                                //只有第一页的时候打点
                                Map<String,String > map= new HashMap<>();
                                map.put("orderType",tempCondition);

                                // Reports to Apm with a page name, a path and the failing tab's
                                // type in a map.
                                Apm.blank("订单列表","/orderlist",map);
                            }
                        }
                    }
                });

        addSubscribe(orderListSubscription);

    }

    @Override
    public void requestDelay(String orderSeq) {

        if (getView() == null) {
            return;
        }

        showProgress();
        addSubscribe(mOrderService.requestDelay(orderSeq, new RxSubscriber<BaseResp>() {

            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(BaseResp data) {
                if (getView() != null) {
                    getView().updateDelayViewData(data);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().updateDelayViewDataFailure(e);
                }
            }
        }));
    }

    @Override
    public void loadServiceList(final int _pageOffset, final int page, Map<String, String> params, boolean isNew) {
        if (getView() == null) {
            return;
        }

        if (isNew) {
            showProgress();
        }
        HRouter.action(Utils.action("action/order/count"));
        if(orderListSubscription != null && !orderListSubscription.isUnsubscribed()){
            orderListSubscription.unsubscribe();
        }
        orderListSubscription = mOrderService.serviceList(params, new RxSubscriber<OrderCommentListData>() {

            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(OrderCommentListData data) {
                if (getView() == null) {
                    return;
                }
                // An empty result list is turned into null, so the view only has to check for null
                // when deciding that a page is empty.
                if (data != null && !EmptyUtils.isEmpty(data.data)) {
                    getView().updateServiceListViewData(_pageOffset, page, data.data);
                } else {
                    getView().updateServiceListViewData(_pageOffset, page, null);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }
                showError(e.getApiMessage());
                getView().updateServiceListViewData(_pageOffset, page, null);
            }
        });

        addSubscribe(orderListSubscription);

    }

    @Override
    public void uploadExposeBiData(OrdersAdapter adapter) {
        if (getView() == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (mThwarts.isEmpty()) {
            return;
        }

        Map<Integer, String> idMap = new HashMap<>();
        // The adapter position is lowered by 2, and by one more when scene widgets or the artisan
        // entry are shown. For example, a last position of 12 with widgets present gives 9, so
        // indexes 0 to 8 of mThwarts are checked, capped at the list size.
        int lastPosition = adapter.getLastPosition() - 2;
        if (!isMagicEmpty()) {
            lastPosition--;
        }
        for (int i = 0, size = Math.min(lastPosition, mThwarts.size()); i < size; i++) {
            // An exception from one item, such as a null entry, skips that item and the loop goes
            // on with the rest.
            try {
                ThwartContent content = mThwarts.get(i);
                String itemId = content.getProductId();
                if (!mExposeThwarts.contains(itemId)) {
                    mExposeThwarts.add(itemId);
                    idMap.put(i, itemId);
                }
            } catch (Exception ignored) {
            }
        }
        if (!idMap.isEmpty()) {
            // The event parameter packs each newly exposed item's list index and product id as
            // JSON after the scm key. For example, indexes 0 and 3 give a map of two entries.
            AppClickAgent.onEvent(mActivity, "b-order_detail.guessyoulike.$", "type=2|scm=" + StringUtil.toJson(idMap));
        }
    }

    private boolean isMagicEmpty() {
        // Returns true when widgets were never loaded, or when they loaded empty and no artisan
        // entry is set. An empty widget list with an artisan entry counts as not empty.
        return mMagicOrderWidgets == null || (mMagicOrderWidgets.isEmpty() && mArtisanShowEntry == null);
    }

    @Override
    public void loadGuessLike(final int page) {

        if (getView() == null) {
            return;
        }

        if (Settings.isNotLoggedIn()) {
            dismissProgress();
            return;
        }

        showProgress();
        Map<String, String> param = NetUtils.getCommonMap();
        param.put("pageSize", "20");
        param.put("pageNo", Integer.toString(page));
        HRouter.action(Utils.action("action/guessLike/order"), param, new HApiCallback<GuessLikeData>() {

            @Override
            public void apiFailure(RxException e) {
                if (getView() != null) {
                    // On failure the view gets null for that page and mThwarts is left as it was.
                    getView().updateRecommendViewData(page, null);
                }
            }

            @Override
            public void apiOk(GuessLikeData guessLike) {
                if (getView() == null) {
                    return;
                }

                if (guessLike != null && guessLike.resultList != null) {
                    // Page 0 replaces the list, so after a refresh the indexes start again at the
                    // top of the recommendations.
                    if (page == 0) {
                        mThwarts.clear();
                    }
                    mThwarts.addAll(guessLike.resultList);
                }

                getView().updateRecommendViewData(page, guessLike);
            }
        });
    }

    @Override
    public void scenesOrderList(final ViewGroup rightFrameLayout) {
        if (getView() == null) {
            return;
        }
        addSubscribe(mOrderService.scenesOrderList(new RxSubscriber<List<HomePageWidget>>() {

            @Override
            protected void doNext(List<HomePageWidget> data) {

                if (getView() == null) {
                    return;
                }

                HomePageWidget rightWidget = null;
                if (EmptyUtils.isNotEmpty(data)) {
                    for (HomePageWidget widget : data) {
                        if ("NavRightBtn".equals(widget.name) && widget.data instanceof MagicNavRightBtnData) {
                            rightWidget = widget;
                            break;
                        }
                    }
                }

                if (rightWidget != null) {
                    if (((MagicNavRightBtnData) rightWidget.data).isNotEmpty()) {
                        updateNavRightBtnViewData(rightWidget, rightFrameLayout);
                    }
                    // This changes the list object the service returned, and the same object is
                    // stored below.
                    data.remove(rightWidget);
                }
                mMagicOrderWidgets = data;
                getView().updateScenesViewData(data);
            }

            @Override
            public void errorCall(RxException e) {
                // A failure is only logged. The header stays as it was and mMagicOrderWidgets
                // keeps its earlier value.
                LogUtils.e(e.getReportMessage());
            }

            @Override
            protected void onComplete() {

            }
        }));
    }

    /**
     * Asks the router to build a view for the NavRightBtn widget and, if a View comes back,
     * replaces whatever rightFrameLayout held with it, filling the container. Widget data and its
     * spm are passed to the view only when it implements IHomeDataCallback.
     */
    private void updateNavRightBtnViewData(final HomePageWidget entity, final ViewGroup rightFrameLayout) {
        if (getView() == null || rightFrameLayout == null) {
            return;
        }

        Object object = HRouter.action(AAction.url("action/magic/view/byId"), new HashMap<String, Object>() {
            {
                // The context of the container is passed, so the built view is inflated for the
                // screen that hosts it.
                put("context", rightFrameLayout.getContext());
                put("widget_id", "NavRightBtn");
            }
        });
        if (object != null && object instanceof View) {
            rightFrameLayout.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightFrameLayout.addView((View) object, lp);
            if (object instanceof IHomeDataCallback) {
                ((IHomeDataCallback) object).setData((HomeWidgetBaseCellData) entity.data, entity.spm);
            }
        }

    }

    @Override
    public int fixStart(int start) {
        if (start < 0 || start < 20) {
            return 0;
        }

        return start / 20 * 20;
    }

    @Override
    public void setArtisanShowEntry(ArtisanShowEntry artisanShowEntry) {
        mArtisanShowEntry = artisanShowEntry;
    }

    /**
     * The array order is the tab order: index i here is tab i in getIndexByOrderType and
     * getOrderTypeByIndex.
     */
    private String[] mOrderTypes = {
            _ORDER_TYPE_ALL,
            _ORDER_TYPE_UN_PAY,
            _ORDER_TYPE_UN_SERVICE,
            _ORDER_TYPE_DOING,
            _SERVICE_TYPE_UN_COMMENT,
            _SERVICE_TYPE_REFUND,
            _SERVICE_TYPE_AFTER_SALE
    };

    @Override
    public int getIndexByOrderType(String orderType) {
        for (int i = 0, size = mOrderTypes.length; i < size; i++) {
            if (mOrderTypes[i].equalsIgnoreCase(orderType)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String getOrderTypeByIndex(int index) {
        if (index < 0 || index >= mOrderTypes.length) {
            return _ORDER_TYPE_ALL;
        }
        return mOrderTypes[index];
    }



    /**
     * Opens the web view on the order reservation page, passing the order sequence and the row
     * position so the result can be matched to that row.
     */
    private void doReserveOrderWeb(NewOrderListModel orderItemData, int position) {

        Bundle arg = new Bundle();
        arg.putString("url", H5URL.getOrderReservationUrl(orderItemData.orderSeq, false));
        arg.putString("order_seq", orderItemData.orderSeq);
        arg.putBoolean("is_share", false);
        arg.putInt("_key_order_index", position);

        HRouter.open(mFragmentActivity, Utils.open("app/activity/webView"), arg);
    }

    /**
     * Starts a reservation. An order that needs contact first gets a contact dialog instead of the
     * reservation form. Otherwise the performance data for the order is loaded and the reservation
     * dialog is shown with it.
     */
    private void doReserveOrder(int position, final NewOrderListModel orderItemData) {

        if (getView() == null || orderItemData == null) {
            return;
        }

        if (orderItemData.isNeedContact()) {
            ReserveContactDialog contactDialog = new ReserveContactDialog(mFragmentActivity);
            // When the user taps the mobile option, the shop's privacy-number setting is checked.
            // If it is off, the shop mobile is dialed directly; if it is on, a confirm dialog set
            // up for an artisan contact from an order is shown.
            contactDialog.setMobileClickCall(() -> {
                HAnalytics.onEvent("b-performance.reserve_tel");
                ContactHelper.INSTANCE.getPrivacyNumberEnable(mFragmentActivity, orderItemData.shopId, enable -> {
                    if (!enable) {
                        ContactHelper.INSTANCE.dial(orderItemData.getShopMobile());
                    } else {
                        ContactConfirmDialog dialog = new ContactConfirmDialog(mFragmentActivity);
                        dialog.setData(ContactType.Artisan, true, orderItemData.shopId, ContactSource.Order, orderItemData.orderSeq);
                        dialog.show();
                    }

                    // These lambdas return null because the callback types they implement expect a
                    // return value.
                    return null;
                });
                return null;
            });
            contactDialog.show();
            return;
        }

        showProgress();
        // This subscription is passed to addSubscribe, so unSubscribe cancels it.
        addSubscribe(PerformanceService.loadUserList(orderItemData.orderSeq).subscribe(new RxSubscriber<PerformanceData>() {

            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(PerformanceData data) {
                if (getView() == null) {
                    return;
                }
                // The dialog is built only while the view is attached. Progress ends in
                // onComplete.
                displayPerformanceReserveDialog(position, data, orderItemData);

            }

            @Override
            public void errorCall(RxException e) {
                if (e != null) {
                    showError(e.getApiMessage());
                }
            }
        }));
    }

    @Override
    public void onEvent(int position, int action, NewOrderListModel orderItemData) {
        if (orderItemData == null) {
            return;
        }

        ReserveInfoData reserveInfo = orderItemData.reserveInfo;

        switch (action) {
            case 52: {
                // The click event's scm value combines a fixed label with the order sequence.
                String orderSeqScm = OrderBiUtils.getOrderSeqScm("预约服务", orderItemData.orderSeq);
                AppClickAgent.onEvent(getActivity(), "b-order-list.reservation.$", orderSeqScm);

                doReserveOrder(position, orderItemData);

                break;
            }

            case 61: {
                if (orderItemData.reserveInfo == null) {
                    showError("预约信息为空");
                    return;
                }

                goReserveDetail(reserveInfo, orderItemData);
                break;
            }

            case 62: {
                if (orderItemData.reserveInfo == null) {
                    showError("预约信息为空");
                    return;
                }

                reserveUserConfirm(position, reserveInfo, orderItemData);
                break;
            }

            case 63: {
                // New orders ignore this action, so the extra fee here is paid only for orders
                // that are not new.
                if (orderItemData.isNewOrder()) {
                    return;
                }

                if (orderItemData.reserveInfo == null) {
                    showError("预约信息为空");
                    return;
                }

                jumpPayExtraFee(position, reserveInfo, orderItemData);
                break;
            }

            case 64: {
                if (orderItemData.reserveInfo == null) {
                    showError("预约信息为空");
                    return;
                }
                dealContact(orderItemData);
                break;
            }

            case 67:
            case 68:
                // Codes 67 and 68 build the same payment bundle as alertPayStageFee: card type,
                // pay type and code, quantity and payable amount. The order is flagged as an
                // extra-fee payment only when orderType is "3", compared without regard to case.
                if (orderItemData == null || orderItemData.applyPayModel == null) {
                    return;
                }

                NewOrderListPayModel applyPayModel = orderItemData.applyPayModel;

                Bundle jumpMap = new Bundle();
                jumpMap.putString("product_type", orderItemData.isMixCard() ? "1" : "0");
                jumpMap.putString("_order_pay_type", applyPayModel.applyPayType);
                jumpMap.putInt("_order_pay_product_num", Integer.valueOf(orderItemData.totalNum));
                jumpMap.putString("order_id", orderItemData.orderSeq);
                jumpMap.putString("applyPayCode", applyPayModel.applyPayCode);
                jumpMap.putDouble("_order_pay_amount", Double.valueOf(applyPayModel.payableFee));
                if ("3".equalsIgnoreCase(orderItemData.orderType)) {
                    jumpMap.putBoolean("_order_order_pay_type_extra_fee", true);
                } else {
                    jumpMap.putBoolean("_order_order_pay_type_extra_fee", false);
                }
                HRouter.open(mActivity, Utils.open("app/order/pay"), jumpMap);
                break;

            default:
                LogUtils.e("undefine action:" + action);
                break;
        }
    }

    /**
     * Opens the artisan contact dialog. If the shop uses privacy numbers, the dialog targets the
     * artisan id with the performance sequence as the source. If not, it gets the artisan's id and
     * mobile for a direct call.
     */
    private void dealContact(final NewOrderListModel orderItemData) {
        if (orderItemData == null || orderItemData.reserveInfo == null) {
            return;
        }
        ContactHelper.INSTANCE.getPrivacyNumberEnable(mActivity, orderItemData.shopId, enable -> {
            ContactDialog dialog = new ContactDialog(mActivity);
            if (enable) {
                dialog.setData(ContactType.Artisan, orderItemData.reserveInfo.getArtisanId());
                dialog.setSource(ContactSource.Performance, orderItemData.reserveInfo.getPerformanceSeq());
            } else {
                dialog.setData(orderItemData.reserveInfo.getArtisanId(), orderItemData.reserveInfo.getArtisanMobile());
            }
            dialog.show();
            return null;
        });
    }

    @Override
    public void requestSingleOrderData(final String orderType, int lastPosition, String orderSeq) {
        if (getView() == null) {
            return;
        }

        if (EmptyUtils.isEmpty(orderSeq)) {
            dismissProgress();
            return;
        }

        showProgress();
        int offset = lastPosition;
        // The window starts one row before the changed row. For example, lastPosition 5 sends
        // offset "4" and size "3", while lastPosition 0 sends offset "0".
        if (lastPosition > 0) {
            offset = lastPosition - 1;
        }

        Map<String, String> map = NetUtils.getCommonMap();
        map.put("offset", Integer.toString(offset));
        map.put("size", "3");

        Subscription subscription;
        // Service tab types query service items, and every other type queries orders with the type
        // added to the params.
        switch (orderType) {
            case _SERVICE_TYPE_UN_COMMENT:
            case _SERVICE_TYPE_REFUND:
            case _SERVICE_TYPE_AFTER_SALE:
                subscription = mOrderService.requestSingleServiceItemData(map, orderSeq).subscribe(new RxSubscriber<OrderListCommentModel>() {

                    @Override
                    protected void doNext(OrderListCommentModel data) {
                        if (getView() == null) {
                            return;
                        }
                        // Progress is dismissed here only when the row was found; the full-refresh
                        // branch leaves it to the reload.
                        if (null == data) {
                            //没有这条数据了，刷新新全部
                            LogUtils.e("查询列表里面没有该条数据 刷新 全部列表");
                            getView().refreshDataNew();
                        } else {
                            LogUtils.e("查询列表里面有 该条数据 刷新 该条数据");
                            dismissProgress();
                            getView().updateOrderListItemViewData(data);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        LogUtils.e("获取列表失败:刷新全部数据:" + e.getApiMessage());
                        if (getView() != null) {
                            getView().refreshDataNew();
                        }
                    }

                    @Override
                    protected void onComplete() {

                    }
                });
                break;

            default:
                map.put("type", orderType);
                subscription = mOrderService.requestSingleOrderItemData(map, orderSeq).subscribe(new RxSubscriber<NewOrderListModel>() {

                    @Override
                    protected void doNext(NewOrderListModel data) {
                        if (getView() == null) {
                            return;
                        }

                        if (data == null) {
                            //没有这条数据了，刷新新全部
                            getView().refreshDataNew();
                        } else {
                            dismissProgress();
                            getView().updateServiceListItemViewData(data);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().refreshDataNew();
                    }

                    @Override
                    protected void onComplete() {

                    }
                });
                break;
        }

        addSubscribe(subscription);
    }

    @Override
    public void canOrderRequest() {
        unSubscribe();
    }

    @Override
    public void confirmTokenOver(int position, final NewOrderListModel orderBean) {
        if (getView() == null) {
            return;
        }
        if (EmptyUtils.isEmpty(orderBean.orderSeq)) {
            dismissProgress();
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (NewOrderListItemData item : orderBean.orderItemList) {
            sb.append(item.itemSeq);
            sb.append(",");
        }

        String itemSeqs = "";
        // This drops the trailing comma. A buffer holding only "," from one empty sequence also
        // ends up as "".
        if (sb.length() > 1) {
            itemSeqs = sb.substring(0, sb.length() - 1);
        }

        showProgress();
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("orderSeq", orderBean.orderSeq);
        params.put("itemSeqs", itemSeqs);

        addSubscribe(mOrderService.requestConfirmTakeOver(params).subscribe(new RxSubscriber<BaseResp>() {

            @Override
            protected void doNext(BaseResp data) {
                if (getView() == null) {
                    return;
                }
                ToastUtil.show("已确认收货");
                getView().requestUpdateOrderInfo(position, orderBean.orderSeq);
            }

            @Override
            public void errorCall(RxException e) {
                showError(e.getApiMessage());
                if (getView() != null) {
                    getView().requestUpdateOrderInfo(position, orderBean.orderSeq);
                }
            }

            @Override
            protected void onComplete() {

            }
        }));
    }


    @Override
    public void jumpPayExtraFee(int position, ServiceItem serviceItem) {
        Bundle arg = new Bundle();
        arg.putString("order_id", serviceItem.getOrderSeq());
        arg.putString("service_seq", serviceItem.getServiceSeq());
        arg.putBoolean("_order_order_pay_type_extra_fee", true);
        arg.putDouble("_order_pay_amount", Double.valueOf(serviceItem.getExtraFeePrice()));
        arg.putInt("_order_pay_product_num", serviceItem.getProduct().getProductQuantity());
        arg.putInt("_key_order_index", position);
        arg.putString("spm_pre", "b-order_list.extra_fee");

        HRouter.open(mActivity, Utils.open("app/order/pay"), arg);
    }

    /**
     * A variant of the extra-fee payment for row action 63, built from reservation info. It uses
     * the reservation's payable price and sends no product quantity or spm.
     */
    private void jumpPayExtraFee(int position, ReserveInfoData info, NewOrderListModel orderItemData) {
        if (orderItemData == null || info == null) {
            return;
        }
        Bundle arg = new Bundle();

        arg.putString("order_id", orderItemData.orderSeq);
        arg.putString("service_seq", info.getServiceSeq());
        arg.putBoolean("_order_order_pay_type_extra_fee", true);
        arg.putDouble("_order_pay_amount", Double.valueOf(info.getShouldPayPrice()));
        arg.putInt("_key_order_index", position);

        HRouter.open(mActivity, Utils.open("app/order/pay"), arg);
    }

    /**
     * New orders open the reservation page for their performance sequence, and other orders open
     * the order detail page, both in the web view with sharing off.
     */
    private void goReserveDetail(ReserveInfoData info, NewOrderListModel newOrderItem) {
        Bundle arg = new Bundle();

        if (newOrderItem.isNewOrder()) {
            arg.putString("url", H5URL.getOrderReservationUrl(newOrderItem.orderSeq, info.getPerformanceSeq(), true));
        } else {
            arg.putString("url", H5URL.getOrderDetailUrl(newOrderItem.orderSeq, false));
        }
        arg.putString("order_seq", newOrderItem.orderSeq);
        arg.putBoolean("is_share", false);

        HRouter.open(mActivity, Utils.open("app/activity/webView"), arg);
    }

    /**
     * Confirms that a service was finished. New orders confirm through PerformanceService using
     * the performance sequence and return early, with nothing subscribed, when that sequence is
     * empty. Other orders go through OrderOperatorImpl, and its callback reloads the row.
     */
    private void reserveUserConfirm(int position, ReserveInfoData info, NewOrderListModel newOrder) {
        Subscription subscription;
        if (newOrder.isNewOrder()) {
            String performanceSeq = info.getPerformanceSeq();
            if (EmptyUtils.isEmpty(performanceSeq)) {
                return;
            }

            showProgress();
            subscription = PerformanceService.userConfirm(performanceSeq).subscribe(new RxSubscriber<PerformancePayStageData>() {

                @Override
                protected void onComplete() {
                    dismissProgress();
                }

                @Override
                protected void doNext(PerformancePayStageData data) {

                    // code "2": a staged fee still has to be paid
                    if ("2".equalsIgnoreCase(data.getCode())) {
                        alertPayStageFee(data, newOrder);

                    } else {
                        // showError is used here to display a success message, after which the row
                        // is reloaded.
                        showError(mActivity.getString(R.string.msg_service_ensure_finish));

                        if (getView() != null) {
                            getView().requestUpdateOrderInfo(position, newOrder.orderSeq);
                        }

                        // After confirming, the comment-posting route is opened for this service,
                        // product and artisan, with fixed project and product type values.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("context", mFragmentActivity);
                        params.put("orderSeq", newOrder.orderSeq);
                        params.put("serviceSeq", info.getServiceSeq());
                        params.put("productId", info.getProductId());
                        params.put("artisanId", info.getArtisanId());
                        params.put("projectType", "1");
                        params.put("productType", "0");
                        HRouter.action(Utils.action("action/comment/post"), params);
                    }
                }

                @Override
                public void errorCall(RxException e) {
                    // On failure the row is still reloaded, so it reflects the server's current
                    // state.
                    showError(e.getApiMessage());
                    if (getView() != null) {
                        getView().requestUpdateOrderInfo(position, newOrder.orderSeq);
                    }
                }
            });

        } else {
            subscription = new OrderOperatorImpl(mActivity, null, null).dealServiceNeedConfirm(
                    0, newOrder.orderSeq, info.getServiceSeq(), activity -> {
                        if (getView() != null) {
                            getView().requestUpdateOrderInfo(position, newOrder.orderSeq);
                        }
                        return null;
                    });
        }

        addSubscribe(subscription);
    }

    private void alertPayStageFee(PerformancePayStageData data, NewOrderListModel newOrderItem) {
        // Without a payment model no dialog is shown. Otherwise the dialog shows the server's
        // message, and confirming opens payment with the same bundle as row actions 67 and 68.
        final NewOrderListPayModel applyPayModel = data.getApplyPayModel();
        if (applyPayModel == null) {
            return;
        }

        new MaterialDialog.Builder(mActivity)
                .content(data.getMessage())
                .negativeText("取消")
                .positiveText("去支付")
                .onPositive((dialog, which) -> {
                    final NewOrderListModel orderItemData = newOrderItem;
                    Bundle jumpMap = new Bundle();
                    jumpMap.putString("product_type", orderItemData.isMixCard() ? "1" : "0");
                    jumpMap.putString("_order_pay_type", applyPayModel.applyPayType);
                    jumpMap.putInt("_order_pay_product_num", Integer.valueOf(orderItemData.totalNum));
                    jumpMap.putString("order_id", orderItemData.orderSeq);
                    jumpMap.putString("applyPayCode", applyPayModel.applyPayCode);
                    jumpMap.putDouble("_order_pay_amount", Double.valueOf(applyPayModel.payableFee));
                    if ("3".equalsIgnoreCase(orderItemData.orderType)) {
                        jumpMap.putBoolean("_order_order_pay_type_extra_fee", true);
                    } else {
                        jumpMap.putBoolean("_order_order_pay_type_extra_fee", false);
                    }
                    HRouter.open(mActivity, Utils.open("app/order/pay"), jumpMap);
                })
                .show();
    }

    /**
     * 预约
     */

    private void displayPerformanceReserveDialog(int position, PerformanceData data, NewOrderListModel newOrder) {
        // Each call replaces the stored dialog. Its submit callback passes shopId first to
        // submitPerformanceReserveData, the rest of the values in a new order, and the order
        // model.
        mReserveDialog = new PerformanceReserveDialog(mFragmentActivity, data, newOrder);
        mReserveDialog.setOnSubmitDataCall((pData, sData, shopId, categoryId) -> {
            submitPerformanceReserveData(shopId, pData, sData, newOrder, categoryId);
            return null;
        });

        mReserveDialog.show();
    }

    /**
     * 提交预约数据
     *
     * @param pData  绩效预约数据
     * @param sData  服务预约数据
     * @param categoryId 分类id
     */
    private void submitPerformanceReserveData(String shopId, PerformanceReservePostData pData, ServiceReservePostData sData, NewOrderListModel newOrder, String categoryId) {
        // The dialog is hidden but kept, so errorCall can show it again with the user's input.
        // Only a successful submit clears the reference.
        if (mReserveDialog != null) {
            mReserveDialog.dismiss();
        }

        showProgress();

        // One subscriber serves both submit paths below, so success and failure are handled the
        // same whichever service was called.
        RxSubscriber subscriber = new RxSubscriber<BaseResp<?>>() {

            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(BaseResp<?> result) {

                if (getView() == null) {
                    return;
                }

                // The calendar sync is requested before the view is told the reservation
                // succeeded.
                syncCalendarRemind();
                if (mReserveDialog != null) {
                    mReserveDialog = null;
                }

                if (getView() != null) {
                    getView().onOrderReserveSuccess();
                }

                // The tips dialog is shown only when the first reserve item has service type 2 and
                // the category is not "tag_wei_zheng". In every other case, a null pData included,
                // a success toast is shown instead.
                boolean reserveFilter = pData != null && !EmptyUtils.isEmpty(pData.getReserveItems()) && pData.getReserveItems().get(0).getServiceType() == 2
                        && !"tag_wei_zheng".equalsIgnoreCase(categoryId);
                if (reserveFilter) {
                    popReserveTipsDialog(pData, shopId);
                } else {
                    ToastUtil.show("预约成功");
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }
                if (e != null) {
                    showError(e.getApiMessage());
                }
                if (mReserveDialog != null) {
                    mReserveDialog.show();
                }
            }
        };

        // New orders submit the performance data through PerformanceService, and other orders
        // submit the service data through OrderServiceImpl.
        Subscription sus;
        if (newOrder.isNewOrder()) {
            sus = PerformanceService.submitReserveData(pData).subscribe(subscriber);
        } else {
            sus = mOrderService.submitReserveData(sData).subscribe(subscriber);
        }

        addSubscribe(sus);
    }

    private void popReserveTipsDialog(
        PerformanceReservePostData pData,
        String shopId
    ) {
        // The dialog is skipped when the activity is gone or finishing, the shop id is empty or
        // there are no reserve items.
        if (mFragmentActivity == null || mFragmentActivity.isDestroyed() || mFragmentActivity
                .isFinishing()) {
            return;
        }
        if (EmptyUtils.isEmpty(shopId)) {
            return;
        }
        if (pData == null || pData.getReserveItems() == null || pData.getReserveItems().isEmpty()) {
            return;
        }
        ReserveItemPostData rData = pData.getReserveItems().get(0);

        String mContent1 = "预约信息已提交~为降低您的到店等待时间，请提前与服务店铺：";
        String mContent2 = pData.getShopName();
        String mContent3 = "，确认您的到店服务时间：";
        String mContent4 = rData.getReserveTime();
        // The message combines fixed text with the shop name and the first reserve item's time.
        String content = mContent1 + mContent2 + mContent3 + mContent4;
        
        HAnalytics.onAppear("b-reservedaodian-toast");

        new MaterialDialog.Builder(mFragmentActivity)
            .title("提示").titleGravity(GravityEnum.CENTER)
            .positiveText("联系店铺").content(content).positiveColor(Color.parseColor("#B18B5F"))
            .negativeText("取消").negativeColor(Color.parseColor("#1A1A1A"))
            .onPositive(
                (dialog, which) -> {
                    // "Contact shop" starts the privacy-number chain below and records a click
                    // event.
                    requestPrivacyNumberEnable(shopId);
                    HAnalytics.onAppear("b-reservedaodian-toast.phone");
                })
            .onNegative((dialog, which) -> {
            })
            .show();
    }

    /**
     * Checks whether the shop uses privacy numbers. Only when it does and the activity is still
     * alive is a privacy number requested; otherwise nothing happens.
     */
    private void requestPrivacyNumberEnable(String shopId) {
        if (shopId == null) {
            return;
        }
        ContactHelper.INSTANCE.getPrivacyNumberEnable(mFragmentActivity, shopId, it -> {
            if (it && mFragmentActivity != null && !mFragmentActivity.isDestroyed() && !mFragmentActivity.isFinishing()) {
                requestPrivacyNumber(shopId);
            }
            return null;
        });
    }

    /**
     * Requests a privacy number that links the user's stored mobile to the shop, then dials the
     * returned number if the activity is still alive.
     */
    private void requestPrivacyNumber(String shopId) {
        if (shopId == null) {
            return;
        }
        ContactHelper.INSTANCE.getPrivacyNumber(mFragmentActivity, Settings.getMobile(), ContactType.Shop, shopId, null, null, it -> {
            if (mFragmentActivity != null && !mFragmentActivity.isDestroyed() && !mFragmentActivity.isFinishing()) {
                ContactHelper.INSTANCE.dial(it);
            }
            return null;
        });
    }

    /**
     * Asks for the calendar permission group. If it is granted, the calendar reminder route runs
     * with argument "1"; if it is denied, a toast says the order could not be added to the phone's
     * calendar.
     */
    private void syncCalendarRemind() {
        PermissionHelper.request(mActivity, Permission.Group.CALENDAR, new PermissionHelper.RequestPermissionCallback() {

            @Override
            public void onGranted() {
                HRouter.action(Utils.action("app/app/CalendarReminder"), "1");
            }

            @Override
            public void onDenied() {
                ToastUtil.show("缺少日历权限，订单记录未能同步到您的手机，无法提醒您服务时间");
            }
        });

    }
}
