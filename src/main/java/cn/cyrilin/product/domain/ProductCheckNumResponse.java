/*
 * Carries the result of a product quantity check, which is a pass flag, a message and a count.
 */
package cn.cyrilin.product.domain;

import cn.cyrilin.net.model.BaseResponseV3;

public class ProductCheckNumResponse extends BaseResponseV3 {
    public ProductCheckNumData data;

    public class ProductCheckNumData {
        public boolean flag;
        public String message;
        public int productNum;
    }
}
