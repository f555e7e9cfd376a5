/*
 * Holds the payload of a response that describes one banner: its image source, alternate text,
 * title and link.
 */
package cn.cyrilin.product.domain;

import cn.cyrilin.net.model.BaseResponseV3;

public class ProductAdBannerResponse extends BaseResponseV3 {
    public ProductAdBannerData data;

    public class ProductAdBannerData {
        public String alt;

        public String imgSrc;

        public String openUrl;

        public String title;
    }
}
