/*
 * Response wrapper whose data field holds an array of product list items.
 */
package cn.cyrilin.search.model;

import cn.cyrilin.model.ProductListItem;
import com.renvazo.net.model.BaseResponse;

public class ProductListResponse extends BaseResponse {
  public ProductListItem[] data;
}
