/*
 * Describes one entry in an index recommendation feed: a type code and a data payload. The payload
 * carries card text, artisan info, prices, promotion fields, board ranking fields and shop
 * attributes. Fields mix private ones behind getters with public ones read directly. Two methods
 * derive values: getServiceTypeStr turns serviceType into display text through ToolKitKt, and
 * isPintuanEntity combines activeTagDictType with leaderPrice.
 */
package com.renvazo.magic.recommend.model;

import com.renvazo.base.search.model.ImageTagEntity;
import com.renvazo.util.ToolKitKt;

import java.util.List;

public class RecommendForIndexItem {

    /**
     * Item-level type code. It is separate from the type field inside data, and nothing here keeps
     * the two in sync.
     */
    public int type;
    /**
     * Payload for this entry; nothing in this class sets it, so it may be null.
     */
    public RecommendForIndexItemData data;

    /**
     * Static nested, so it can be created on its own; it holds everything one card needs. Several
     * private fields, such as orderType, cardType and the prices, have getters but no setters.
     */
    public static class RecommendForIndexItemData {
        private String coverPic;
        private String openUrl;
        private String subTitle;
        private String title;
        private int type;
        /**
         * The list is stored and returned by reference, so changes made through the list from
         * getTags affect this object.
         */
        private List<String> tags;
        private int activeTagDictType;
        private String artisanAvatar;
        private String artisanNick;
        private int artisanVisit;
        private String category;
        private int customerVisit;
        private String dist;
        private String shopDistrict;
        private String id;
        private int likeNum;
        private String name;
        private String explain;
        private String cardType; // 品牌馆of标题说明
        private String promotionName;// 营销标签
        private double activePrice;// 营销价格
        private double price;// 当前店铺自己价格
        private String activeTagName;// 拼团标签
        private double marketPrice;//市场价
        private String code;

        /**
         * Declared ahead of its field, which has no effect in Java. The field has no setter.
         */
        public int getOrderType() {
            return orderType;
        }

        private  int orderType;//订单类型
        private  String orderName;//最近预约下单的人
        private String studioCode;//品牌馆id
        private  String moreItemUrl;//更多项目

        public String getOrderName() {
            return orderName;
        }

        public String getStudioCode() {
            return studioCode;
        }

        public String getMoreItemUrl() {
            return moreItemUrl;
        }

        /**
         * Converts the public serviceType field on every call, so a later change to serviceType
         * shows up at once. If serviceType was never assigned, 0 is converted.
         */
        public String getServiceTypeStr(){
            return ToolKitKt.getServiceTypeText(serviceType);
        }

        public int getArtisanGlory(){
            return artisanGlory;
        }

        public void setArtisanGlory(int artisanGlory){
            this.artisanGlory = artisanGlory;
        }

        private int artisanGlory; //荣耀，榜单
        private int artisanLevel;

        /**
         * Read only through getLeaderPrice and isPintuanEntity. With no setter it stays 0.0 unless
         * assigned some other way, which keeps isPintuanEntity false.
         */
        private double leaderPrice;

        public int getArtisanLevel() {
            return artisanLevel;
        }

        public void setArtisanLevel(int artisanLevel) {
            this.artisanLevel = artisanLevel;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public void setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public int getActiveTagDictType() {
            return activeTagDictType;
        }

        public void setActiveTagDictType(int activeTagDictType) {
            this.activeTagDictType = activeTagDictType;
        }

        public String getArtisanAvatar() {
            return artisanAvatar;
        }

        public void setArtisanAvatar(String artisanAvatar) {
            this.artisanAvatar = artisanAvatar;
        }

        public String getArtisanNick() {
            return artisanNick;
        }

        public void setArtisanNick(String artisanNick) {
            this.artisanNick = artisanNick;
        }

        public int getArtisanVisit() {
            return artisanVisit;
        }

        public void setArtisanVisit(int artisanVisit) {
            this.artisanVisit = artisanVisit;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getCustomerVisit() {
            return customerVisit;
        }

        public void setCustomerVisit(int customerVisit) {
            this.customerVisit = customerVisit;
        }

        public String getDist() {
            return dist;
        }

        public void setDist(String dist) {
            this.dist = dist;
        }

        public String getShopDistrict() {
            return shopDistrict;
        }

        public void setShopDistrict(String shopDistrict) {
            this.shopDistrict = shopDistrict;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getCardType() {
            return cardType;
        }

        public String getPromotionName() {
            return promotionName;
        }

        /**
         * Returns the public promotionState field declared further down; that field can also be
         * written directly.
         */
        public int getPromotionState() {
            return promotionState;
        }

        public double getLeaderPrice() {
            return leaderPrice;
        }

        public double getActivePrice() {
            return activePrice;
        }

        public double getPrice() {
            return price;
        }

        public String getActiveTagName() {
            return activeTagName;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        /**
         * Has a getter but no setter.
         */
        private String refId;
        /**
         * Returns an int despite the is- prefix, and shares its name with the field below; Java
         * allows a method and a field to have the same name.
         */
        public int isCert() {
            return isCert;
        }

        private int isCert;

        public String getRefId() {
            return refId;
        }

        public String getCode() {
            return code;
        }
        /**
         * True only when activeTagDictType is exactly 50 and leaderPrice is strictly above zero.
         * For example, type 50 with leaderPrice 0.0 gives false, and type 51 with leaderPrice 39
         * also gives false. RecommendResultModel applies the same test to its own fields.
         */
        public boolean isPintuanEntity() {
            return activeTagDictType == 50 && leaderPrice > 0;
        }

        /**
         * Public and mutable; getServiceTypeStr reads it each time it is called.
         */
        public int serviceType;// 属于哪种服务类型

        /**
         * Public board strings, using the same names that ShopBoard and RecommendResultModel
         * carry; they are read directly, with no accessors.
         */
        public String boardType;
        public String artisanBoardName;
        public String boardCategory;
        public String boardId;
        public String boardName;
        public String boardPeriod;
        public String boardRank;

        public String viewActiveImg;
        public String reserveRecommendExplain;

        /**
         * Nothing here gives it a default, so readers should allow for null.
         */
        public List<ImageTagEntity> userLevels; //艺人等级标签
        /**
         * 营销状态
         */
        public int promotionState;

        /**
         * 门店类型
         */
        public int storeType;

        /**
         * Public and read directly; it has no accessor.
         */
        public String studioName;

        /**
         * 是否为企业账号
         */
        public int enterpriseFlag;

    }
}
