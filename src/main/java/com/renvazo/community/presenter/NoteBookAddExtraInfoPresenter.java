/*
 * Presenter that loads pages of the user's orders and of artisans for a notebook screen, each page
 * keyed by a start offset that is handed back to the view. Orders come through an HRouter action
 * callback and are flattened by reformDataModel into OrderListItemEntity rows. Artisans come from
 * PostService through an RxSubscriber registered with addSubscribe. Both paths show a blocking
 * progress before the request, hide it on completion, and on failure pass null with the same
 * offset so the view can handle a page that came back empty.
 */
package com.renvazo.community.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.order.model.NewOrderListItemData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.NewOrderListPriceData;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.presenter.contact.NoteBookAddExtraInfoContract;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteBookAddExtraInfoPresenter extends RxPresenter<NoteBookAddExtraInfoContract.View> implements NoteBookAddExtraInfoContract.Presenter {

    private PostService mPostService;

    public NoteBookAddExtraInfoPresenter(Activity activity) {
        super(activity);
        mPostService = new PostServiceImpl();
    }

    /**
     * Asks the router action for all orders, passing start as the only parameter.
     */
    @Override
    public void loadOrderList(final int start) {
        if (getView() == null) {
            return;
        }
        Utils.showEmptyProgress(mActivity);
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        HRouter.action(Utils.action("action/order/list/all"), params, new HCallback<List<NewOrderListModel>>() {
            @Override
            public void start() {

            }

            @Override
            public void complete() {
                if (getView() != null) {
                    // Progress is hidden only while a view is attached; once the view is detached,
                    // the shown progress is left as is.
                    Utils.dismissProgress();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getView() != null) {
                    getView().showError(throwable.getMessage());
                    // Null data with the original offset is how the view learns that this page
                    // failed.
                    getView().updateOrderViewData(null, start);
                }
            }

            @Override
            public void ok(List<NewOrderListModel> orderListModels, Object code) {
                if (getView() != null) {
                    getView().updateOrderViewData(reformDataModel(orderListModels), start);
                }
            }
        });
    }

    /**
     * Returns null, not an empty list, when there are no orders. Each order becomes one row built
     * from its first item only, and orders with no items are skipped.
     */
    private List<OrderListItemEntity> reformDataModel(List<NewOrderListModel> originDatas) {
        if (EmptyUtils.isEmpty(originDatas)) {
            return null;
        }
        List<OrderListItemEntity> newDatas = new ArrayList<>();
        for (NewOrderListModel listModel : originDatas) {
            if (EmptyUtils.isEmpty(listModel.orderItemList)) {
                continue;
            }
            NewOrderListItemData newOrderListItemData = listModel.orderItemList.get(0);
            OrderListItemEntity trade = new OrderListItemEntity();
            trade.product = new OrderListItemEntity.OrderListProduct();
            trade.artisan = new OrderListItemEntity.OrderListArtisan();
            // The paid amount defaults to "0". For example, an order with no price data gets "0"
            // and leaves realPayDesc unset.
            String realPayText = "0";
            NewOrderListPriceData priceData = listModel.orderPrice;
            if (priceData != null){
                if (EmptyUtils.isNotEmpty(priceData.payTips)){
                    trade.realPayDesc = priceData.payTips;
                }
                if (EmptyUtils.isNotEmpty(priceData.payTipsFee)){
                    realPayText = priceData.payTipsFee;
                }
            }
            trade.realPayText = realPayText;
            trade.product.productCover = newOrderListItemData.picUrl;
            // The SKU id is preferred as the product id, and productId is used only when the item
            // has no SKU id.
            trade.product.productId = newOrderListItemData.skuId == null ? newOrderListItemData.productId : newOrderListItemData.skuId;
            trade.product.productName = newOrderListItemData.productName;
            trade.product.productPrice = newOrderListItemData.productPrice;
            trade.product.productSum = newOrderListItemData.productNum;
            trade.artisan.artisanId = listModel.shopId;
            trade.artisan.artisanName = listModel.shopName;
            newDatas.add(trade);
        }
        return newDatas;
    }

    /**
     * Same flow as loadOrderList, but it goes through PostService and passes the selected filter
     * values with the offset.
     */
    @Override
    public void loadArtisanList(final int start, SerializableMap selectedValues) {
        if (getView() == null) {
            return;
        }
        Utils.showEmptyProgress(mActivity);
        addSubscribe(mPostService.loadArtisanList(start, selectedValues, new RxSubscriber<SearchArtisanData>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(SearchArtisanData dataEntity) {
                if (getView() != null) {
                    getView().updateArtisanViewData(dataEntity, start);
                }
            }

            @Override
            public void errorCall(RxException error) {
                if (getView() != null) {
                    getView().showError(error.getMessage());
                    getView().updateArtisanViewData(null, start);
                }
            }
        }));
    }
}
