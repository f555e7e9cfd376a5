/*
 * Response body wrapper whose data field carries one parsed ProductDetail.
 */
package com.renvazo.product;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.product.domain.ProductDetail;

public class ProductDetailNewResponse extends BaseResponseV3 {

    public ProductDetail data;
}
