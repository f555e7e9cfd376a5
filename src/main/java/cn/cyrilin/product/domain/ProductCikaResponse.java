/*
 * Carries a product's card-purchase settings; ProductDetail reuses ProductCikaData as its
 * productConfig, which isSupportCika and getMaxPurchaseAmount read.
 */
package cn.cyrilin.product.domain;

import cn.cyrilin.net.model.BaseResponseV3;

import java.io.Serializable;

public class ProductCikaResponse extends BaseResponseV3 {

    public ProductCikaData data;

    public class ProductCikaData implements Serializable {
        public int maxPurchaseAmount = 1;
        public boolean openCika = false;
    }
}
