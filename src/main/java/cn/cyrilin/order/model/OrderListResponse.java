/*
 * Older response type carrying a list of OrderListObject entries and a type string.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponse;

import java.util.ArrayList;

@Deprecated
public class OrderListResponse extends BaseResponse {
    public ArrayList<OrderListObject> data;
    public String type;
}
