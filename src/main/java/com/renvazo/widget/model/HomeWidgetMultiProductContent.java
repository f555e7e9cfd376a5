/*
 * Holds one product entry: names, several price fields stored as strings and doubles, a link, ids,
 * groupon and price info beans, artisan fields and studio info. Discount status and studio name
 * are derived from nested objects behind null checks.
 */
package com.renvazo.widget.model;

import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.widget.data.model.ThwartContent;

public class HomeWidgetMultiProductContent {

    public String name;

    public String price;

    public String storePrice;

    /**
     * True only when priceInfo exists and its promotionType is non-null; the outer promotionType
     * field plays no part, so an entry with that field set but no priceInfo reads as not
     * discounted.
     */
    public boolean isDiscountProduct(){

        return priceInfo != null && priceInfo.promotionType != null;
    };

    public double marketPrice;

    public String openUrl;

    public String productId;

    public String id;

    public String dist;


    public String imageUrl;

    public String productName;

    public GrouponActivityBean grouponActivity;

    public String category;

    public String activePrice;

    public int artisanLevel;

    public int artisanGlory;

    public String artisanNick;

    public int isCert;

    public String shopDistrict;

    public int promotionState;

    public String promotionName;

    public String timeLabel;

    public String coverPic;

    public String artisanId;

    public ThwartContent.Artisan artisan;


    public String promotionType;

    public String activeTagName;

    private StudioInfo studioInfo;

    public static class GrouponActivityBean {

        public int id;
        public int number;
        public String leaderPrice;
        public double memberPrice;
        public int effectiveDays;
        public int invalidHour;
        public int totalGroup;
        public int status;
        public String productId;
    }

    public PriceInfoBean priceInfo;

    /**
     * Holds the price details; its promotionType drives isDiscountProduct.
     */
    public static class PriceInfoBean {

        public String simName;
        public String promotionType;
        public double marketPrice;
        public double showCustomerPrice;
        public int showType;

        //直码价格信息
        public double minZhimaPrice;
        public double maxZhimaPrice;

    }


    public StudioInfo getStudioInfo() {
        return studioInfo;
    }

    public void setStudioInfo(StudioInfo studioInfo) {
        this.studioInfo = studioInfo;
    }

    /**
     * Returns "" when studioInfo is null instead of throwing; otherwise it returns whatever
     * StudioInfo.getStudioName gives.
     */
    public String getStudioName() {
        return studioInfo == null ? "" : studioInfo.getStudioName();
    }
}
