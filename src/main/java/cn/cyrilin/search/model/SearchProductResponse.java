/*
 * Response wrapper whose data field holds product search data.
 */
package cn.cyrilin.search.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.search.model.SearchProductData;

public class SearchProductResponse extends BaseResponseV3 {

    public SearchProductData data;
}
