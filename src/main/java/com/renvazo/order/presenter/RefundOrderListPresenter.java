/*
 * Loads paged refund-order and after-sale lists for a list view, handing each result back with the
 * caller's start offset and position. After-sale entries are converted into the same
 * NewOrderListModel shape the refund list uses, each with fixed status, flag and type values and a
 * single detail button, so the view renders both kinds from one model. A failed page reaches the
 * view as a null list, while a successful response with a null list is dropped.
 */
package com.renvazo.order.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.order.model.NewOrderListActionButton;
import com.renvazo.base.order.model.NewOrderListItemData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.NewOrderListPriceData;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.order.presenter.contract.RefundListContract;
import com.renvazo.order.service.RefundService;
import com.renvazo.order.service.impl.RefundServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderListPresenter extends RxPresenter<RefundListContract.View> implements RefundListContract.Presenter {
    /**
     * Created once in the constructor and shared by both list requests.
     */
    private RefundService mRefundService;

    public RefundOrderListPresenter(Activity activity) {
        super(activity);
        mRefundService = new RefundServiceImpl();
    }

    @Override
    public void loadRefundOrderList(final int start, final int position) {
        // This request is not passed to addSubscribe, unlike the other order requests.
        mRefundService.orderList(start, new RxSubscriber<List<NewOrderListModel>>() {
            @Override
            protected void onComplete() {
                if (getView() != null){
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(List<NewOrderListModel> list) {
                // A null list is dropped with no view update, unlike errorCall, which passes null
                // so the view can react.
                if (list == null) {
                    return;
                }

                if (getView() == null) {
                    return;
                }

                getView().updateRefundOrderListData(start, position, list);
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }

                getView().updateRefundOrderListData(start, position, null);
            }
        });
    }

    @Override
    public void loadOrderAfterSaleList(final int start, final int position) {
        //售后单列表
        mRefundService.afterSaleList(start, new RxSubscriber<List<ServiceItem>>() {
            @Override
            protected void onComplete() {
                if (getView() != null){
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(List<ServiceItem> list) {
                if (list == null) {
                    return;
                }

                if (getView() == null) {
                    return;
                }

                // Items are converted before the view sees them, so the view receives
                // NewOrderListModel entries rather than ServiceItem ones.
                getView().updateOrderAfterSaleListData(start, position, convertModel(list));
            }

            // On error, null is passed so the view learns that this page failed to load.
            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }

                getView().updateOrderAfterSaleListData(start, position, null);
            }
        });
    }

    /**
     * 将售后单列表转换为订单列表模型
     * @param list 售后单列表数据
     * @return 订单列表模型，list 为 null 时返回 null
     */
    private List<NewOrderListModel> convertModel(List<ServiceItem> list) {
        // Keeps the input order and count, one model per item; an empty input yields an empty
        // list, not null.
        if (list == null) {
            return null;
        }

        List<NewOrderListModel> newList = new ArrayList<>();
        for (ServiceItem model : list) {
            newList.add(doConvertModel(model));
        }

        return newList;
    }

    private NewOrderListModel doConvertModel(ServiceItem oldModelOnlyUseAfterSale) {
        // Builds a fresh model from one ServiceItem; fields whose source object is absent are left
        // at their defaults rather than filled.
        NewOrderListModel newOrderListModel = new NewOrderListModel();
        newOrderListModel.orderSeq = oldModelOnlyUseAfterSale.getOrderSeq();
        if (oldModelOnlyUseAfterSale.getAfterSaleInfo() != null) {
            // Without after-sale info, orderStatusStr is left unset while orderStatus is still
            // assigned below.
            newOrderListModel.orderStatusStr = oldModelOnlyUseAfterSale.getAfterSaleInfo().getAfterSaleStatusDesc();
        }

        // Every converted entry gets this same status value whatever its after-sale state; the
        // readable state travels only in orderStatusStr.
        newOrderListModel.orderStatus = "800";

        NewOrderListPriceData priceData = new NewOrderListPriceData();
        // Only paidFee is filled on the price data, as the string form of the real pay price.
        priceData.paidFee = String.valueOf(oldModelOnlyUseAfterSale.getRealPayPrice());
        newOrderListModel.orderPrice = priceData;

        if (oldModelOnlyUseAfterSale.getArtisan() != null) {
            newOrderListModel.shopName = oldModelOnlyUseAfterSale.getArtisan().getArtisanName();
            newOrderListModel.shopId = oldModelOnlyUseAfterSale.getArtisan().getArtisanId();
        }

        // At most one item is built, from the product; without a product, orderItemList stays
        // unset.
        if (oldModelOnlyUseAfterSale.getProduct() != null) {
            List<NewOrderListItemData> orderItemList = new ArrayList<>();
            NewOrderListItemData newOrderListItemData = new NewOrderListItemData();
            newOrderListItemData.picUrl = oldModelOnlyUseAfterSale.getProduct().getProductCover();
            newOrderListItemData.productName = oldModelOnlyUseAfterSale.getProduct().getProductName();
            newOrderListItemData.productNum = String.valueOf(oldModelOnlyUseAfterSale.getProduct().getProductQuantity());
            newOrderListItemData.productId = oldModelOnlyUseAfterSale.getProduct().getProductId();
            newOrderListItemData.productPrice = oldModelOnlyUseAfterSale.getProduct().getProductPrice();
            orderItemList.add(newOrderListItemData);
            newOrderListModel.orderItemList = orderItemList;
        }

        // Each converted entry carries exactly one action button, the after-sale detail one, with
        // a fixed event value.
        List<NewOrderListActionButton> orderBtn = new ArrayList<>();
        NewOrderListActionButton actionButton = new NewOrderListActionButton();
        actionButton.title = "售后详情";
        actionButton.event = 99;
        orderBtn.add(actionButton);
        newOrderListModel.orderBtn = orderBtn;

        // The source item is attached unchanged, so fields not copied above stay reachable from
        // the model.
        newOrderListModel.oldModelOnlyUseAfterSale = oldModelOnlyUseAfterSale;
        // Flag and type are the same fixed values for every converted entry, regardless of the
        // source item.
        newOrderListModel.orderFlag = "1";
        newOrderListModel.orderType = "1";

        return newOrderListModel;
    }

    @Override
    public void doReserveOrder(NewOrderListModel model) {

    }

    @Override
    public void onEvent(int position, int action, NewOrderListModel model) {

    }
}
