/*
 * Shows an order list with two segments, refund orders and after-sale orders, loads it page by
 * page through the presenter, and sends taps on order cards to web pages or to the shop, product
 * and payment screens. The segment listener sets isAfterSale, and loadListData reads that flag to
 * choose the presenter call; the presenter replies through updateRefundOrderListData or
 * updateOrderAfterSaleListData. Paging is keyed by offset: 0 starts the list again and
 * mOrdersData.size() continues it. initViewData must run before setViewListener, because the
 * listeners attach to the adapter it creates. Many taps log a click event through AppClickAgent or
 * BiFormatBuilder before opening a route with HRouter.
 */
package com.renvazo.order.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.order.model.BaseOrderEntity;
import com.renvazo.base.order.model.NewOrderListItemData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.NewOrderListPayModel;
import com.renvazo.base.order.model.OrderItemData;
import com.renvazo.base.order.model.OrderListCommentModel;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.order.R;
import com.renvazo.order.R2;
import com.renvazo.order.adapter.OrdersAdapter;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.impl.OperateListener;
import com.renvazo.order.presenter.RefundOrderListPresenter;
import com.renvazo.order.presenter.contract.RefundListContract;
import com.renvazo.order.utils.OrderBiUtils;
import com.renvazo.order.widget.OrderRefundSegmentView;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.widget.data.model.ThwartContent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the View side of RefundListContract; initInject supplies a RefundOrderListPresenter
 * built with this activity as its view, and mPresenter is the object that receives the load and
 * action calls.
 */
public class OrderRefundAfterSaleActivity extends SuperBaseActivity<RefundListContract.Presenter> implements RefundListContract.View{


	/**
	 * The segment listener treats index 1 as the after-sale list and every other index as the
	 * refund list.
	 */
	@BindView(R2.id.refund_segment_view)
	OrderRefundSegmentView segmentView;

	/**
	 * Both update methods call finishRefresh on this layout before they look at the data, so the
	 * refresh indicator stops even when a page comes back null.
	 */
	@BindView(R2.id.ptr_content)
	SmartRefreshLayout ptrContent;

	@BindView(R2.id.rcy_content)
	RecyclerView rcyContent;

	/**
	 * Created in initViewData; setViewListener and both update methods use it, so it has to exist
	 * before they run.
	 */
	private OrdersAdapter mAdapter;
	/**
	 * Starts false, so a load made before any segment is chosen asks for refund orders. It becomes
	 * true only when the segment at index 1 is selected.
	 */
	private boolean isAfterSale = false;

	/**
	 * Its size is the offset for load-more requests, and the update methods cut it back to the
	 * requested offset.
	 */
	private List<NewOrderListModel> mOrdersData = new ArrayList<>();
	private List<OrderListCommentModel> mServiceData = new ArrayList<>();
	private List<ThwartContent> mProducts = new ArrayList<>();

	@Override
	public int setContentViewId() {
		return R.layout.activity_order_refund_aftersale;
	}

	/**
	 * The body is empty, so this screen reads no extras from its launch bundle.
	 */
	@Override
	protected void initBundleData(Bundle bundle) {

	}

	@Override
	protected RefundListContract.Presenter initInject() {
		return new RefundOrderListPresenter(this);
	}

	@Override
	protected void initViewData() {
		// Lays the list out as a two-column grid.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		rcyContent.setLayoutManager(gridLayoutManager);
		mAdapter = new OrdersAdapter(this, rcyContent, mOrdersData, mServiceData, mProducts, false, getPreBiBundle(), getPreBiMap());
		rcyContent.setAdapter(mAdapter);
	}

	@Override
	protected void setViewListener() {
		// Pull-to-refresh reloads from offset 0 with currentCount -1, so the list is replaced but
		// the scroll position is not reset.
		ptrContent.setOnRefreshListener(refreshLayout -> loadListData(0, -1));
		segmentView.setListener(selIndex -> {
			// Any index other than 1 means the refund list.
			isAfterSale = selIndex == 1;
			// currentCount 0 makes the update method scroll back to position 0 once the new
			// segment's first page arrives.
			loadListData(0, 0);
		});
		// Only newOrderCellAction does anything; every other callback in this listener has an
		// empty body.
		mAdapter.setOperateListener(new OperateListener() {
			@Override
			public void closeArtisanShow(ArtisanShowEntry entity) {

			}

			@Override
			public void jumpToArtisanShow(ArtisanShowEntry entity) {

			}

			@Override
			public void newOrderCellAction(NewOrderListModel orderModel, int orderAction, int parentPosition) {
				// Action codes listed here are handled in this activity. Any other code goes to
				// the presenter's onEvent along with the card's parent position.
				switch (orderAction){
					case 99:
						afterSaleDetail(orderModel);
						break;
					case 49:
						// The scm value is built from a fixed label and the order's sequence
						// before the shop click is logged.
						String shopCardScm = OrderBiUtils.getOrderSeqScm("订单店铺点击", orderModel.orderSeq);
						AppClickAgent.onEvent(OrderRefundAfterSaleActivity.this, "b-order-list.shop.$", shopCardScm);
						goShopDetal(orderModel);
						break;
					case 50:
						String orderCardScm = OrderBiUtils.getOrderSeqScm("订单详情", orderModel.orderSeq);
						AppClickAgent.onEvent(OrderRefundAfterSaleActivity.this, "b-order-list.orderdetail.$", orderCardScm);
						// goOrderDetal logs its own "200572" event, so this path records two click
						// events for one tap.
						goOrderDetal(orderModel);
						break;
					case 53:
						goRebuy(orderModel);
						break;
					case 52:
						String reserveCardScm = OrderBiUtils.getOrderSeqScm("预约服务", orderModel.orderSeq);
						AppClickAgent.onEvent(OrderRefundAfterSaleActivity.this, "b-order-list.reservation.$", reserveCardScm);
						goReserveOrder(orderModel, false);
						break;
					case 54:
						String viewReserveCardScm = OrderBiUtils.getOrderSeqScm("查看预约", orderModel.orderSeq);
						AppClickAgent.onEvent(OrderRefundAfterSaleActivity.this, "b-order-list.viewreservation.$", viewReserveCardScm);
						// Viewing a reservation is left to the presenter instead of opening a page
						// here.
						mPresenter.doReserveOrder(orderModel);
						break;
					case 51:
						String payCardScm = OrderBiUtils.getOrderSeqScm("去支付按钮", orderModel.orderSeq);
						AppClickAgent.onEvent(OrderRefundAfterSaleActivity.this, "b-order-list.pay.$", payCardScm);
						goPayOrder(orderModel);
						break;
					case 55:
						goRefundOrder(orderModel);
						break;
					case 56:
						goShippingInfo(orderModel);
						break;
					default:
						mPresenter.onEvent(parentPosition, orderAction, orderModel);
						break;
				}
			}

			@Override
			public void serviceList(OrderItemData orderItemData) {

			}

			@Override
			public void requestDelay(ServiceItem serviceItem, int position) {

			}

			@Override
			public void servicePayExtraFee(ServiceItem serviceItem, int position) {

			}

			@Override
			public void modifyServiceAddress(Bundle bundle) {

			}

			@Override
			public void updateServiceAddress(int position) {

			}

			@Override
			public void serviceModifyReserveTime(int position) {

			}

			@Override
			public void serviceSubmitReserveTime(int position) {

			}
		});
		// Load-more passes the current list size as the offset. For example, with 20 orders shown
		// the next request starts at 20, and currentCount -1 leaves the scroll position alone.
		mAdapter.setLoadMoreListener(() -> loadListData(mOrdersData.size(), -1));
		mAdapter.setOnItemClickListener((entry, position) -> {
			Object data = entry;
			// Null entries are ignored.
			if (data == null){
				return;
			}
			// Both OrderItemData and ServiceItem are cast to BaseOrderEntity, so each of them has
			// to be a BaseOrderEntity.
			if (data instanceof OrderItemData || data instanceof ServiceItem) {
				BaseOrderEntity orderItemData = (BaseOrderEntity) data;
				// Starts from a copy of the pre-BI entries and adds order_seq to that copy.
				Map<String, String> biMaps = new HashMap<>();
				biMaps.putAll(getPreBiMap());
				String orderSeq = orderItemData.getOrderSeq();
				biMaps.put("order_seq", orderSeq);
				AppClickAgent.onEvent(OrderRefundAfterSaleActivity.this, "200572", biMaps);
				Bundle bundle = new Bundle();
				// isCombineOrder decides which detail URL variant H5URL builds.
				bundle.putString("url", H5URL.getOrderDetailUrl(orderSeq, orderItemData.isCombineOrder()));
				bundle.putString("order_seq", orderSeq);
				String productType = orderItemData.getProductType();
				// product_type is only added when it is non-empty, so the page gets no key at all
				// instead of an empty value.
				if (StringUtil.isNotEmpty(productType)) {
					bundle.putString("product_type", productType);
				}

				bundle.putString("title", getResources().getString(R.string.order_detail_title));
				bundle.putBoolean("is_share", false);
				bundle.putString("spm_pre", "200572");
				HRouter.open(OrderRefundAfterSaleActivity.this, Utils.open("app/activity/webView"), bundle);
			} else if (data instanceof ThwartContent) {
				ThwartContent product = (ThwartContent) data;
				Map<String, String> biMaps = new HashMap<>();
				biMaps.putAll(getPreBiMap());
				biMaps.put("product_id", product.getProductId());
				AppClickAgent.onEvent(OrderRefundAfterSaleActivity.this, "200441", biMaps);
				// A product with an empty open URL still logs its click but opens nothing.
				if (StringUtil.isNotEmpty(product.getOpenUrl())) {
					Map<String, String> biBundle = new HashMap<>();
					biBundle.put("spm_pre", "200441");
					JumpUtil.jumpToParseUri(product.getOpenUrl(), biBundle);
				}

			}
		});
	}

	/**
	 * 售后详情
	 *
	 * @param orderModel
	 */
	private void afterSaleDetail(NewOrderListModel orderModel) {
		// Without oldModelOnlyUseAfterSale the tap does nothing. The URL is built from that item's
		// order sequence, service sequence, status and after-sale code.
		if (orderModel != null && orderModel.oldModelOnlyUseAfterSale != null) {
			ServiceItem serviceItemData = orderModel.oldModelOnlyUseAfterSale;
			Bundle bundle = new Bundle();
			bundle.putString("url", Utils.getOrderAfterSaleDetailUrl(serviceItemData.getOrderSeq(),
					serviceItemData.getServiceSeq(),
					serviceItemData.getStatus(),
					serviceItemData.getAfterSaleCode()));
			bundle.putString("title", "售后详情");
			bundle.putBoolean("is_share", false);
			HRouter.open(OrderRefundAfterSaleActivity.this, Utils.open("app/activity/webView"), bundle);
		}
	}

	private void goShopDetal(NewOrderListModel orderModel) {
		// Does nothing when shopId is null; shopName is passed as it is, even if it is null.
		if (orderModel != null && orderModel.shopId != null) {
			Bundle bundle = new Bundle();
			bundle.putString("artisanId", orderModel.shopId);
			bundle.putString("artisanName", orderModel.shopName);
			bundle.putString("spm_pre", "b-order-list.shop.$");
			HRouter.open(OrderRefundAfterSaleActivity.this, Utils.open("app/artisan/detail"), bundle);
		}
	}

	private void goOrderDetal(NewOrderListModel orderModel) {
		// Logs event "200572" with order_seq added to a copy of the pre-BI entries. The web view
		// then opens the H5 detail page, and isMixCard picks the URL variant.
		Map biMaps = new HashMap<>(getPreBiMap());
		biMaps.put("order_seq", orderModel.orderSeq);
		AppClickAgent.onEvent(OrderRefundAfterSaleActivity.this, "200572", biMaps);
		Bundle bundle = new Bundle();
		bundle.putString("url", H5URL.getOrderDetailUrl(orderModel.orderSeq, orderModel.isMixCard()));
		bundle.putString("order_seq", orderModel.orderSeq);
		bundle.putString("title", getResources().getString(R.string.order_detail_title));
		bundle.putString("spm_pre", "200572");
		bundle.putBoolean("is_share", false);
		HRouter.open(OrderRefundAfterSaleActivity.this, Utils.open("app/activity/webView"), bundle);
	}
	/**
	 * 去支付
	 *
	 * @param orderModel
	 */
	private void goPayOrder(NewOrderListModel orderModel) {
		// Without a pay model the tap opens nothing.
		if (orderModel != null && orderModel.applyPayModel != null) {
			NewOrderListPayModel applyPayModel = orderModel.applyPayModel;
			Bundle bundle = new Bundle();
			// A mix-card order is sent as product type "1", and any other order as "0".
			bundle.putString("product_type", orderModel.isMixCard() ? "1" : "0");
			bundle.putString("_order_pay_type", applyPayModel.applyPayType);
			// The item count and, below, the payable fee are converted into int and double extras
			// for the pay screen.
			bundle.putInt("_order_pay_product_num", Integer.valueOf(orderModel.totalNum));
			bundle.putString("order_id", orderModel.orderSeq);
			bundle.putString("applyPayCode", applyPayModel.applyPayCode);

			bundle.putDouble("_order_pay_amount", Double.valueOf(applyPayModel.payableFee));

			// Order type "3", compared ignoring case, marks this as an extra-fee payment. Every
			// other type, null included, passes false.
			if ("3".equalsIgnoreCase(orderModel.orderType)) {
				bundle.putBoolean("_order_order_pay_type_extra_fee", true);
			} else {
				bundle.putBoolean("_order_order_pay_type_extra_fee", false);
			}

			HRouter.open(OrderRefundAfterSaleActivity.this, Utils.open("app/order/pay"), bundle);
		}
	}
	/**
	 * 再次购买
	 *
	 * @param orderModel
	 */
	private void goRebuy(NewOrderListModel orderModel) {
		// Needs at least one order item. Only the first item's productId is used to open the
		// product detail page.
		if (orderModel == null || EmptyUtils.isEmpty(orderModel.orderItemList)) {
			return;
		}
		NewOrderListItemData workOrderData = orderModel.orderItemList.get(0);
		Map<String, String> biMap = BiFormatBuilder.getMap();
		biMap.put("orderSeq", orderModel.orderSeq);
		// Records the buy-again click with orderSeq, together with this screen's spm and scm
		// prefixes.
		BiFormatBuilder.biRecordClick("b-order_list.buy_again.$", "再次购买", getSpmPre(), getScmPre(), biMap);
		Bundle bundle = new Bundle();
		bundle.putString("spm_pre", "b-order_list.buy_again.$");
		// scm_pre carries the order sequence and not an scm string.
		bundle.putString("scm_pre", orderModel.orderSeq);
		bundle.putString("productId", workOrderData.productId);
		HRouter.open(this, Utils.open("app/product/detail"), bundle);
	}

	/**
	 * 预约服务h5
	 *
	 * @param orderModel
	 */
	private void goReserveOrder(NewOrderListModel orderModel, boolean isCombine) {
		Bundle bundle = new Bundle();
		// The only caller in this activity passes isCombine as false.
		bundle.putString("url", H5URL.getOrderReservationUrl(orderModel.orderSeq, isCombine));
		bundle.putString("order_seq", orderModel.orderSeq);
		bundle.putBoolean("is_share", false);
		HRouter.open(OrderRefundAfterSaleActivity.this, Utils.open("app/activity/webView"), bundle);
	}

	/**
	 * 退款详情h5
	 *
	 * @param newOrderListModel
	 */
	private void goRefundOrder(NewOrderListModel newOrderListModel) {
		// Returns without opening anything when the refund item sequence is null or empty.
		if (newOrderListModel == null || EmptyUtils.isEmpty(newOrderListModel.refundOrderItemSeq)) {
			return;
		}
		String refundOrderItemSeq = newOrderListModel.refundOrderItemSeq;
		Bundle bundle = new Bundle();
		bundle.putString("url", H5URL.getOrderRefundUrl(refundOrderItemSeq));
		bundle.putBoolean("is_share", false);
		bundle.putInt("webviewtype", 1);
		HRouter.open(OrderRefundAfterSaleActivity.this, Utils.open("app/activity/webView"), bundle);
	}
	/**
	 * 物流详情h5
	 */
	private void goShippingInfo(NewOrderListModel newOrderListModel) {
		// The logistics page is addressed only by the order sequence.
		String orderSeq = newOrderListModel.orderSeq;
		Bundle bundle = new Bundle();
		bundle.putString("url", H5URL.getOrderLogistics(orderSeq));
		bundle.putBoolean("is_share", false);
		bundle.putInt("webviewtype", 1);
		HRouter.open(OrderRefundAfterSaleActivity.this, Utils.open("app/activity/webView"), bundle);
	}


	@Override
	protected void loadData() {
		// The first load starts at offset 0 with currentCount -1, for whichever segment
		// isAfterSale currently selects.
		loadListData(0, -1);
	}


	@Override
	public void updateRefundOrderListData(int offset, int currentCount, List<NewOrderListModel> newData) {
		ptrContent.finishRefresh();
		// An offset of 0 empties the whole list before the new page is applied.
		if (offset == 0) {
			mOrdersData.clear();
		}
		if (newData != null) {
			// Keeps only the first offset entries, so offset must not exceed the current size or
			// subList throws IndexOutOfBoundsException. For example, with 30 entries, offset 20
			// removes entries 20 to 29, and offset 30 removes nothing.
			mOrdersData.subList(offset, mOrdersData.size()).clear();
			// The page is handed to the adapter through setOrderData; this method does not add it
			// to mOrdersData.
			mAdapter.setOrderData(newData);
			// currentCount 0 comes only from a segment switch, so only a new segment scrolls back
			// to the top.
			if (currentCount == 0){
				rcyContent.scrollToPosition(0);
			}
		} else {
			// A null page is still passed on to the adapter as null.
			mAdapter.setOrderData(null);
		}
	}

	@Override
	public void updateOrderAfterSaleListData(int offset, int currentCount, List<NewOrderListModel> newData) {
		// Runs the same steps as updateRefundOrderListData, but for pages of the after-sale
		// segment.
		ptrContent.finishRefresh();
		if (offset == 0) {
			mOrdersData.clear();
		}
		if (newData != null) {
			mOrdersData.subList(offset, mOrdersData.size()).clear();
			mAdapter.setOrderData(newData);
			if (currentCount == 0){
				rcyContent.scrollToPosition(0);
			}
		} else {
			mAdapter.setOrderData(null);
		}
	}

	/**
	 * 分页加载数据
	 * @param offset       开始加载的位置
	 * @param currentCount 0 切换分段后刷新并回到顶部；-1 下拉刷新或加载更多
	 */
	private void loadListData(int offset, int currentCount) {
		// The flag set by the segment view picks the presenter call, and offset and currentCount
		// are passed on unchanged.
		if (isAfterSale) {
			mPresenter.loadOrderAfterSaleList(offset, currentCount);
		} else {
			mPresenter.loadRefundOrderList(offset, currentCount);
		}
	}

}
