/*
 * Callback response for checkCika, carrying ProductCikaData in its data field.
 */
package com.renvazo.product.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.product.domain.ProductCikaData;

public class ProductCikaResponse extends BaseResponseV3{
    public ProductCikaData data;
}
