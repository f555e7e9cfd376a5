/*
 * Defines the order-list screen's presenter and view. The presenter loads order and service pages,
 * guess-like recommendations and scene widgets, and acts on single rows. Results return through
 * the View's update methods, since every presenter method except getOrderTypeByIndex,
 * getIndexByOrderType and fixStart returns nothing. Row-level calls carry a position so the view
 * can apply a result to the right adapter item.
 */
package com.renvazo.order.presenter.contract;

import android.view.ViewGroup;

import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.OrderListCommentModel;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.adapter.OrdersAdapter;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.ExtraFeeData;
import com.renvazo.order.data.protocol.OrderDelayTimeData;
import com.renvazo.rx.RxException;
import com.renvazo.widget.model.HomePageWidget;

import java.util.List;
import java.util.Map;

public interface OrderListContract {
    public interface Presenter extends BasePresenter<View> {
        /**
         * The page and loadType passed here reappear in updateOrderListViewData, so the view can
         * tell a first load from an appended page when data arrives.
         */
        void loadOrderList(String orderType, int page, int loadType, boolean nextPage);

        /**
         * Dispatches one list action; action selects the action and position identifies the row
         * being acted on.
         */
        void onEvent(int position, int action, NewOrderListModel model);

        void loadDelayTime(ServiceItem item);

        /**
         * package_req_type is passed as a string map of request parameters; page and loadType are
         * echoed back through updateServiceListViewData.
         */
        void loadServiceList(int page, int loadType, Map<String, String> package_req_type, boolean nextPage);

        /**
         * Declared with getIndexByOrderType as converters in opposite directions between an int
         * index and an order-type string.
         */
        String getOrderTypeByIndex(int index);

        int getIndexByOrderType(String orderType);

        void checkExtraFeeNotice(int position, ServiceItem serviceItem);

        void jumpPayExtraFee(int position, ServiceItem serviceItem);

        /**
         * Boxed Boolean, so hasMake can be null as well as true or false.
         */
        void jumpPayExtraFee(int position, ServiceItem serviceItem, Boolean hasMake);

        /**
         * requestDelay's outcome arrives through updateDelayViewData on success or
         * updateDelayViewDataFailure with the RxException on error.
         */
        void requestDelay(String orderId);

        void confirmTokenOver(int position, NewOrderListModel model);

        void loadGuessLike(int sceneType);

        /**
         * subscriptionItemIndex is a String, not an int like position, so it is passed through as
         * text.
         */
        void requestSingleOrderData(String orderId,int position,String subscriptionItemIndex);

        void scenesOrderList(ViewGroup viewGroup);

        void setArtisanShowEntry(ArtisanShowEntry artisanShowEntry);

        void uploadExposeBiData(OrdersAdapter ordersAdapter);

        int fixStart(int i);

        void canOrderRequest();
    }

    public interface View extends BaseView {
        void updateOrderListViewData(List<NewOrderListModel> orderCommentListData, int page, int loadType);

        void updateOrderDelayTimeDataViewData(ServiceItem item, OrderDelayTimeData orderDelayTimeData);

        void updateServiceListViewData(int page, int loadType, List<OrderListCommentModel> orderListCommentModels);

        void showExtraFeeNoticeDialog(int position, ServiceItem serviceItem, ExtraFeeData extraFeeData);

        void updateDelayViewData(BaseResp resp);

        void updateDelayViewDataFailure(RxException exception);

        void updateRecommendViewData(int page, GuessLikeData guessLikeData);

        /**
         * Gives back the row position with the orderId so a single row can be refetched without
         * reloading the page.
         */
        void requestUpdateOrderInfo(int position,String orderId);

        void updateServiceListItemViewData(NewOrderListModel newOrderListModel);

        void updateOrderListItemViewData(OrderListCommentModel orderListCommentModel);

        void updateScenesViewData(List<HomePageWidget> homePageWidgets);

        void onOrderReserveSuccess();

        void refreshDataNew();
    }

}
