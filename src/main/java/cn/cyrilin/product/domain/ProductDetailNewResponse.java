/*
 * Wraps a single ProductDetail as the data payload of a response.
 */
package cn.cyrilin.product.domain;

import cn.cyrilin.net.model.BaseResponseV3;

public class ProductDetailNewResponse extends BaseResponseV3 {

    public ProductDetail data;
}
