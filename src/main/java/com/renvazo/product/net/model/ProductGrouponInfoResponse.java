/*
 * Callback response for getProductGrouponInfo, with the groupon result model held in data.
 */
package com.renvazo.product.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.product.domain.GrouponProductResultModel;

public class ProductGrouponInfoResponse extends BaseResponseV3 {
  public GrouponProductResultModel data;
}
