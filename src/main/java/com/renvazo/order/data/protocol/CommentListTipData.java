/*
 * Response of commentListTip: one tip string plus a list of named, described items.
 */
package com.renvazo.order.data.protocol;

import java.util.List;

/**
 * 获取订单评论标签列表
 */
public class CommentListTipData {
    public String tip;
    public List<Item> items;

    public static class Item{
        public String itemDesc;
        public String itemName;
    }
}
