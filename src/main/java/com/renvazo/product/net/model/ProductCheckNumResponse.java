/*
 * Callback response for checkBuyProduct, carrying ProductCheckNumData in its data field.
 */
package com.renvazo.product.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.product.domain.ProductCheckNumData;

public class ProductCheckNumResponse extends BaseResponseV3{

   public ProductCheckNumData data;
}
