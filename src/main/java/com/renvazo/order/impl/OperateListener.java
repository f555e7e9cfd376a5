package com.renvazo.order.impl;

import android.os.Bundle;

import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.OrderItemData;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.base.web.WebViewLoadAction;
import com.renvazo.order.data.protocol.ArtisanShowEntry;

/**
 * Callbacks that order list rows raise toward their host; positions are adapter positions of the
 * tapped row.
 */
public interface OperateListener {
    /**
     * 开启服务详情
     *
     * @param needRedirectStep
     */
    default void startOrderDetail(NewOrderListModel model, WebViewLoadAction needRedirectStep) {}

    /**
     * 修改服务地址
     *
     * @param bundle
     */
    void modifyServiceAddress(Bundle bundle);

    /**
     * Takes a row position, unlike modifyServiceAddress, which takes a prepared Bundle.
     */
    void updateServiceAddress(int position);

    /**
     * 设置服务列表
     *
     * @param orderItem
     */
    void serviceList(OrderItemData orderItem);

    /**
     * 服务修改预约时间
     *
     * @param position
     */
    void serviceModifyReserveTime(int position);

    /**
     * 服务提交预约时间
     *
     * @param position
     */
    void serviceSubmitReserveTime(int position);

    /**
     * 服务补交差价
     *
     * @param item
     * @param position
     */
    void servicePayExtraFee(ServiceItem item, int position);

    /**
     * 申请延期
     *
     * @param item
     * @param position
     */
    void requestDelay(ServiceItem item, int position);

    void jumpToArtisanShow(ArtisanShowEntry item);

    void closeArtisanShow(ArtisanShowEntry item);

    /**
     * 订单首页点击
     *
     * @param model
     * @param cellAction
     * @param position
     */
    void newOrderCellAction(NewOrderListModel model, int cellAction, int position);
}
