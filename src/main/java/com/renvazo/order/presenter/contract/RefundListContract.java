/*
 * Refund and after-sale order lists share one view; both loaders take a page and an int named
 * percent, and results come back per list type.
 */
package com.renvazo.order.presenter.contract;

import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface RefundListContract {

    public interface Presenter extends BasePresenter<View> {
        void loadOrderAfterSaleList(int page, int percent);

        void loadRefundOrderList(int page, int percent);

        void onEvent(int position, int action, NewOrderListModel model);

        void doReserveOrder(NewOrderListModel item);

    }

    public interface View extends BaseView {

        /**
         * The page is echoed back with a count beside the orders.
         */
        void updateRefundOrderListData(int page, int count, List<NewOrderListModel> orders);

        void updateOrderAfterSaleListData(int page, int count, List<NewOrderListModel> orders);
    }
}
