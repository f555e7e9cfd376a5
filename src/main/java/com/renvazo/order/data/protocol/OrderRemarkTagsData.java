/*
 * Response of getAllRemarkTags, wrapping the user's remark tags in a list.
 */
package com.renvazo.order.data.protocol;

import java.util.List;

/**
 * 获取订单备注列表
 */
public class OrderRemarkTagsData {
    public List<OrderRemarkTag> userTags;
}
