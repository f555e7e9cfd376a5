/*
 * Models one product in an activity listing: artisan identity and level, cover and corner
 * pictures, service mode and type, sales and like counts, and several prices. Prices live in two
 * places. Top-level fields such as price, artisanVisitPrice and customerVisitPrice sit on the
 * model itself, while the nested PriceInfoBean adds display flags per service kind, a zhima price
 * range and a showType. Nothing here copies values between the two, so callers should pick one
 * source and use it consistently. Promotion fields such as activeState, leaderPrice, activeName
 * and promotionName have getters only.
 */
package com.renvazo.magic.recommend.model;

public class RecommendOptActivityModel {

    private String artisanId;
    private int isCert;
    /**
     * An int here, while PriceInfoBean keeps a boolean of the same name; the two are separate
     * values.
     */
    private int customerVisit;
    private double artisanVisitPrice;
    /**
     * getPriceInfo returns this as stored without creating a default, so it may be null.
     */
    private PriceInfoBean priceInfo;
    private double price;
    private String coverPic;
    private int artisanLevel;
    private String artisanNick;
    private int artisanGlory;
    private String productId;
    /**
     * A String kept alongside the int serviceMode; neither is derived from the other here.
     */
    private String serviceModeValue;
    private String cornerPic;
    private String artisanProfile;
    private int serviceMode;
    /**
     * Public and also exposed through getServiceType and setServiceType, so it can be changed
     * either way.
     */
    public int serviceType;
    private String artisanLevelValue;
    private String category;
    private int activeTagDictId;
    private int sellAmount;
    private int artisanVisit;
    private String name;
    private double marketPrice;//市场价
    /**
     * Kept as a String rather than a number, so callers must parse it before doing any arithmetic.
     */
    private String collectAmount;//喜欢
    private String promotionName;//活动名称
    private int activeState;
    /**
     * Carries its own leaderPrice, independent of the leaderPrice field two lines below; nothing
     * here reconciles them.
     */
    private RecommendGrouponActivity grouponActivity;//拼团活动
    private String activeSimName;//活动名字
    private double leaderPrice;//拼团价

    /**
     * A single value here, whereas PriceInfoBean carries a separate min and max pair.
     */
    private double zhimaPrice;

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getArtisanId() {
        return artisanId;
    }

    public void setArtisanId(String artisanId) {
        this.artisanId = artisanId;
    }

    public int getIsCert() {
        return isCert;
    }

    public void setIsCert(int isCert) {
        this.isCert = isCert;
    }

    public double getArtisanVisitPrice() {
        return artisanVisitPrice;
    }

    public void setArtisanVisitPrice(double artisanVisitPrice) {
        this.artisanVisitPrice = artisanVisitPrice;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getArtisanLevel() {
        return artisanLevel;
    }

    public void setArtisanLevel(int artisanLevel) {
        this.artisanLevel = artisanLevel;
    }

    public String getArtisanNick() {
        return artisanNick;
    }

    public void setArtisanNick(String artisanNick) {
        this.artisanNick = artisanNick;
    }

    public int getArtisanGlory() {
        return artisanGlory;
    }

    public void setArtisanGlory(int artisanGlory) {
        this.artisanGlory = artisanGlory;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getZhimaPrice() {
        return zhimaPrice;
    }

    public void setZhimaPrice(double zhimaPrice) {
        this.zhimaPrice = zhimaPrice;
    }

    public String getServiceModeValue() {
        return serviceModeValue;
    }

    public void setServiceModeValue(String serviceModeValue) {
        this.serviceModeValue = serviceModeValue;
    }

    public String getCornerPic() {
        return cornerPic;
    }

    public void setCornerPic(String cornerPic) {
        this.cornerPic = cornerPic;
    }

    public String getArtisanProfile() {
        return artisanProfile;
    }

    public void setArtisanProfile(String artisanProfile) {
        this.artisanProfile = artisanProfile;
    }

    public String getArtisanLevelValue() {
        return artisanLevelValue;
    }

    public void setArtisanLevelValue(String artisanLevelValue) {
        this.artisanLevelValue = artisanLevelValue;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public int getActiveTagDictId() {
        return activeTagDictId;
    }

    public void setActiveTagDictId(int activeTagDictId) {
        this.activeTagDictId = activeTagDictId;
    }

    public int getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(int sellAmount) {
        this.sellAmount = sellAmount;
    }

    public int getArtisanVisit() {
        return artisanVisit;
    }

    public void setArtisanVisit(int artisanVisit) {
        this.artisanVisit = artisanVisit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCustomerVisit() {
        return customerVisit;
    }

    public void setCustomerVisit(int customerVisit) {
        this.customerVisit = customerVisit;
    }

    /**
     * Reads the field declared just below; where a field is declared does not matter in Java.
     */
    public double getCustomerVisitPrice() {
        return customerVisitPrice;
    }

    public void setCustomerVisitPrice(double customerVisitPrice) {
        this.customerVisitPrice = customerVisitPrice;
    }

    private double customerVisitPrice;

    public int getActiveState() {
        return activeState;
    }

    public double getLeaderPrice() {
        return leaderPrice;
    }

    public String getActiveName() {
        return activeName;
    }

    /**
     * Getter only. It is a field separate from promotionName, even though both hold activity
     * names.
     */
    private String activeName;//活动名称


    public String getActiveSimName() {
        return activeSimName;
    }

    public String getCategory() {
        return category;
    }

    public RecommendGrouponActivity getGrouponActivity() {
        return grouponActivity;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getCollectAmount() {
        return collectAmount;
    }

    public void setCollectAmount(String collectAmount) {
        this.collectAmount = collectAmount;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Static nested, so it can be created without an outer instance. Each service kind has a
     * visibility flag next to its price: artisanVisit with artisanVisitPrice, and customerVisit
     * with customerVisitPrice. The flags are plain booleans, and nothing here zeroes a price when
     * its flag is false.
     */
    public static class PriceInfoBean {

        /**
         * Getter only; no method here gives meaning to particular values.
         */
        private int showType;

        public boolean isArtisanVisit() {
            return artisanVisit;
        }

        public void setArtisanVisit(boolean artisanVisit) {
            this.artisanVisit = artisanVisit;
        }

        private boolean artisanVisit;//用于上门服务是否显示

        public double getArtisanVisitPrice() {
            return artisanVisitPrice;
        }

        public void setArtisanVisitPrice(double artisanVisitPrice) {
            this.artisanVisitPrice = artisanVisitPrice;
        }

        private double artisanVisitPrice;

        public boolean isCustomerVisit() {
            return customerVisit;
        }

        public void setCustomerVisit(boolean customerVisit) {
            this.customerVisit = customerVisit;
        }

        private boolean customerVisit;//用于到店服务是否显示

        public double getCustomerVisitPrice() {
            return customerVisitPrice;
        }

        public void setCustomerVisitPrice(double customerVisitPrice) {
            this.customerVisitPrice = customerVisitPrice;
        }

        private double customerVisitPrice;

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        private double marketPrice;

        public double getMaxZhimaPrice() {
            return maxZhimaPrice;
        }

        public void setMaxZhimaPrice(double maxZhimaPrice) {
            this.maxZhimaPrice = maxZhimaPrice;
        }

        /**
         * Stored independently of minZhimaPrice; no method here checks that min does not exceed
         * max, so a caller showing a range should handle both values being 0.
         */
        private double maxZhimaPrice;

        public double getMinZhimaPrice() {
            return minZhimaPrice;
        }

        public void setMinZhimaPrice(double minZhimaPrice) {
            this.minZhimaPrice = minZhimaPrice;
        }

        private double minZhimaPrice;

        public boolean isRangeArtisanVisitPrice() {
            return rangeArtisanVisitPrice;
        }

        public void setRangeArtisanVisitPrice(boolean rangeArtisanVisitPrice) {
            this.rangeArtisanVisitPrice = rangeArtisanVisitPrice;
        }

        /**
         * A plain flag stored and returned as is; no method here derives it from the other prices.
         */
        private boolean rangeArtisanVisitPrice;

        public double getShowCustomerPrice() {
            return showCustomerPrice;
        }

        public void setShowCustomerPrice(double showCustomerPrice) {
            this.showCustomerPrice = showCustomerPrice;
        }

        private double showCustomerPrice;//后台设置的值

        public int getShowType() {
            return showType;
        }

        public String getSimName() {
            return simName;
        }

        /**
         * Getter only, with no setter.
         */
        private String simName;
    }
}
