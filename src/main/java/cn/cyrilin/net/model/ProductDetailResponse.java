/*
 * Extends BaseResponse with a single Product in its data field.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.Product;

/**
 * 获取产品详细信息
 * @deprecated
 */
@Deprecated
public class ProductDetailResponse extends BaseResponse {
    public Product data;
}
