package com.renvazo.base.order.model;

import java.util.List;

public class OrderCommentListData {

    public List<OrderListCommentModel> data;

}
