/*
 * Reply holding a list of price filter entries, each with minimum, maximum and interval stored as
 * strings rather than numbers; entries can be built empty or fully.
 */
package cn.cyrilin.net.model;

import java.util.List;

public class PriceFilterResponse extends BaseResponse {

    public List<PriceEntity> price;

    public static class PriceEntity {
        public String minPrice;
        public String maxPrice;
        public String priceInterval;

        public PriceEntity(){}

        public PriceEntity(String minPrice, String maxPrice, String priceInterval) {
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
            this.priceInterval = priceInterval;
        }
    }
}
