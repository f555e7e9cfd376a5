/*
 * Response of suggestArtisan, wrapping the matched artisans in resultList.
 */
package com.renvazo.order.data.protocol;

import java.util.List;

/**
 * 工匠推荐查询返回结果
 */
public class OrderSuggestArtsianData {
    public List<OrderSuggestArtsianInfo> resultList;
}
