/*
 * Holds one recommended product for a classified listing: prices, like count, artisan details,
 * promotion fields, distance and service type. The nested ArtisanBean carries the artisan's
 * profile. ExtraInfo bundles shop ranking data with a boolean flag, and isNucleic and getShopBoard
 * read through it so callers get false or null instead of a NullPointerException when it is
 * absent. Several fields, including category, activeState and the promotion prices, have getters
 * but no setters here.
 */
package com.renvazo.magic.recommend.model;

public class RecommendClassifyData {
    /**
     * Artisan shown on the card; nothing here gives it a default, so it may be null and callers
     * must check before reading its fields.
     */
    private ArtisanBean artisan;
    private String category;
    private double hlj_price;
    private int like_num;
    private double market_price;
    private String mode;
    private int mode_value;
    private int people_no;
    private String picture;
    private int productStatus;
    private String productStatusDesc;
    private String product_id;
    private String product_name;
    private String timeLabel;
    /**
     * Getter only, like activeGrouponActivity, activeSimName, activeTagName, zhimaPrice and
     * showCustomerPrice below; if never assigned, the numbers stay 0 and the references stay null.
     */
    private int activeState;
    private RecommendGrouponActivity activeGrouponActivity;//拼团活动
    private String activeSimName;//活动名字
    private String activeTagName;//营销标签
    private double zhimaPrice;//芝麻家价
    private double showCustomerPrice;//后台配置的价格
    private String dist;//距离
    private int serviceType;//服务类型
    private String shopDistrict;//艺人所在城市

    /**
     * Optional. Both isNucleic and getShopBoard treat a null value here as "no data" rather than
     * failing.
     */
    private ExtraInfo extra;//门店榜单数据和核酸标签

    public String getShopDistrict() {
        return shopDistrict;
    }

    public void setShopDistrict(String shopDistrict) {
        this.shopDistrict = shopDistrict;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Returns false when extra is null, otherwise the stored hesuan flag. An extra that is present
     * with hesuan false also returns false, so callers cannot tell the two cases apart.
     */
    public boolean isNucleic(){
        if(extra ==null)return false;
        return extra.hesuan;
    }

    /**
     * Returns null when extra is missing or its board is null, otherwise that board; callers must
     * null-check the result either way.
     */
    public ShopBoard getShopBoard(){
        if(extra ==null)return null;
        if(extra.board == null)return null;
        return extra.board;
    }

    /**
     * An inner (non-static) class, so Java code that creates one needs an enclosing
     * RecommendClassifyData instance. Its fields are public and are read directly by the two
     * accessors above.
     */
    public class ExtraInfo{
        public ShopBoard  board;
        public boolean hesuan;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public int getServiceType() {
        return serviceType;
    }

    /**
     * Static nested, so it can be built without a RecommendClassifyData. It is a plain holder
     * whose getters and setters move values in and out unchanged.
     */
    public static class ArtisanBean {
        private String artisan_id;
        private int artisan_level;
        private String artisan_type;
        private String avatar;
        private String desc;
        private int isCert;
        private String nick;

        public String getArtisan_id() {
            return artisan_id;
        }

        public void setArtisan_id(String artisan_id) {
            this.artisan_id = artisan_id;
        }

        public int getArtisan_level() {
            return artisan_level;
        }

        public void setArtisan_level(int artisan_level) {
            this.artisan_level = artisan_level;
        }

        public String getArtisan_type() {
            return artisan_type;
        }

        public void setArtisan_type(String artisan_type) {
            this.artisan_type = artisan_type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Returns the raw int; this class gives no meaning to particular values.
         */
        public int getIsCert() {
            return isCert;
        }

        public void setIsCert(int isCert) {
            this.isCert = isCert;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }

    public ArtisanBean getArtisan() {
        return artisan;
    }

    public void setArtisan(ArtisanBean artisan) {
        this.artisan = artisan;
    }

    public double getHlj_price() {
        return hlj_price;
    }

    public void setHlj_price(double hlj_price) {
        this.hlj_price = hlj_price;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getMode_value() {
        return mode_value;
    }

    public void setMode_value(int mode_value) {
        this.mode_value = mode_value;
    }

    public int getPeople_no() {
        return people_no;
    }

    public void setPeople_no(int people_no) {
        this.people_no = people_no;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public String getProductStatusDesc() {
        return productStatusDesc;
    }

    public void setProductStatusDesc(String productStatusDesc) {
        this.productStatusDesc = productStatusDesc;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public int getActiveState() {
        return activeState;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The method name differs from the field activeGrouponActivity. It returns null when no
     * activity was assigned, so callers reading its leader price must check first.
     */
    public RecommendGrouponActivity getGrouponActivity() {
        return activeGrouponActivity;
    }

    public String getActiveSimName() {
        return activeSimName;
    }

    public double getZhimaPrice() {
        return zhimaPrice;
    }

    public double getShowCustomerPrice() {
        return showCustomerPrice;
    }


    public String getActiveTagName() {
        return activeTagName;
    }
}
