package com.renvazo.base.product.domain;

import android.text.TextUtils;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.address.model.ServiceAddress;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.model.CardDetailsPageModel;
import cn.cyrilin.order.model.CommentSatisfactionVane;

import com.renvazo.base.product.model.PrePayCardMiniEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详细子 建议使用data
 * 详情页 属性
 *    <li>{@link ProductDetail#productId 服务ID}
 *    <li>{@link #artisan 技师信息}
 *
 */
public class ProductDetail extends MagicBaseData implements Serializable {
    public String productId;  //服务ID
    public ArtisanEntity artisan;
    public String productName; //名字
    //activity_tag
    public ActiveTag activeTag;
    public int activeTagType;      //状态类型
    //product_status
    public String productStatus;
    public String category;//品类
    public String productStatusDesc;//状态描述
    public boolean seckill;//是否秒杀
    public String workTime;//工作时间
    public ProductPriceEntity getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(ProductPriceEntity productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Private with an accessor pair, unlike the other fields.
     */
    private ProductPriceEntity productPrice;//电商逻辑处理的价格信息
    public List<PrePayCardMiniEntity> prePayCards;//此处能买的卡

    public int likeNum;
    public String effect;//效果
    public String keepTime;//保持时间
    public List<DescPicEntity> desPics;  //描述图片

    public ProductAdditionalInfoData productAdditionalInfo;

    public int processCount;//多少步
    public ArrayList<ProcessesEntity> processes;
    public ProductCommentEntity productComment;
    public String fitPeople;
    public String bodyParts;
    public String matterAttent;
    public String desc;
    public List<String> largePics;
    public List<String> pics;
    public ProductExtInfoMultipleEntity productExtInfoMultiple;
    public List<MaterialEntity> materials;
    /**
     * 服务模式，取值见 SERVICE_MODE_* 常量
     */
    public int serviceMode;
    public int serviceSex;//因为问题，接口没办法统一，增加这个用于判断是不是美容
    public double price;
    public double marketPrice;
    public double promotionPrice;
    public String serviceModeValue; //服务模式的描述
    public String favNumInfo;
    public ServiceGuaranteeGroupEntry serviceGuaranteeGroup;
    public String promotionName;//服务品牌
    public String promotionPic;//服务品牌图标
    public String ribbonUrl;//飘带icon
    public boolean artisanVisit;//是否支持技师上门
    public boolean showRemark;  //是否需要用户填备注
    public boolean showTimeInfo;  //是否需要用户填约预约时间
    public ProductCikaData productConfig;
    public CardDetailsPageModel cardDetailsPageModel;
    public boolean canBooking;//是否可预约  true 可以预约 false 不可以预约;
    public boolean customerVisit;//是否支持用户上门
    public double customerVisitPrice;//用户上门价格
    public boolean delayedReserve;//是否支持延时预约
    public boolean showRecommend;    // 详情页是否展示 此优惠
    public boolean yiMei;
    public String secToken;
    @Deprecated
    public String activeTagSubtitle;
    public static final int SERVICE_MODE_一对多 = 1;//服务模式
    public static final int SERVICE_MODE_普通 = 0;//服务模式
    @Deprecated
    public boolean isMeirong() {
        return ((!TextUtils.isEmpty(category) && category
                .contentEquals("tag_mei_rong")) || serviceSex == 1)
                && serviceMode != SERVICE_MODE_一对多;
    }

    public List<Promotion> promotions;
    /** Price shown for an offer (see ProductDiscountsInfo); absent for products without one. */
    public com.renvazo.base.product.model.ProductDiscountsInfo priceInfo;
    /** Price after the best coupon, when the server finds one. */
    public com.renvazo.base.product.model.AfterCouponData afterCoupon;

    // Fields of the detail the magic widgets read (server names as given).
    public com.renvazo.magic.product.model.ProductAdBannerData adBannerData;
    public com.renvazo.base.artisan.model.ArtisanScheduleDateData artisanSchedule;
    public List<ProductInfoBrands> brands;
    public com.renvazo.comment.domain.CommentForProductData commentForProductData;
    public List<String> coupons;
    /** Seconds until the offer starts / ends, as the server counts them. */
    public long activeStartTime;
    public long activeEndTime;
    public com.renvazo.base.product.model.AgentData agentData;
    /** "combine" (a card of several services), "linli" (neighbourhood) or a plain service. */
    public String productType;
    public com.renvazo.factory.data.protocol.search.StudioInfo studio;
    public com.renvazo.base.product.model.ProductVideoEntity video;
    public boolean isRangePrice;
    public String ornament;
    /** A physical product (shipped, not served). */
    public boolean shiwu;

    public static class ProductInfoBrands implements Serializable {
        public String name;
        public String introduction;
        public String origin;
    }

    /** An after-coupon price is shown once the server found a coupon that lowers the price. */
    public boolean afterCouponPriceEnable() {
        return afterCoupon != null && afterCoupon.getAfterCouponPrice() != null && afterCoupon.getAfterCouponPrice() > 0;
    }

    /** Offer start/end as milliseconds from now. */
    public long getActiveStartTime() {
        return activeStartTime * 1000;
    }

    public long getActiveEndTime() {
        return activeEndTime * 1000;
    }

    public com.renvazo.base.product.model.AgentData getAgentData() {
        return agentData;
    }

    public String getArtisanId() {
        return artisan == null ? null : artisan.artisanId;
    }

    public String getArtisanName() {
        return artisan == null ? null : artisan.name;
    }

    public CardDetailsPageModel getCardDetailsPageModel() {
        return cardDetailsPageModel;
    }

    public List<DescPicEntity> getDesPics() {
        return desPics;
    }

    public double getPrice() {
        return price;
    }

    public String getProductType() {
        return productType;
    }

    public com.renvazo.factory.data.protocol.search.StudioInfo getStudioInfo() {
        return studio;
    }

    public com.renvazo.base.product.model.ProductVideoEntity getVideo() {
        return video;
    }

    public void setVideo(com.renvazo.base.product.model.ProductVideoEntity video) {
        this.video = video;
    }

    /** Sold through an agent (distribution), whose name the carousel shows. */
    public boolean isDistributed() {
        return agentData != null && agentData.getDistributed();
    }

    /** The card kind of a combine product ("次卡", ...), from its card page. */
    public String getCardType() {
        return cardDetailsPageModel == null ? null : cardDetailsPageModel.getTypeDesc();
    }

    public String getCombineTitleDesc() {
        return cardDetailsPageModel == null ? null : cardDetailsPageModel.getDesc();
    }

    public boolean showVideo() {
        return video != null && StringUtil.isNotEmpty(video.getUrl());
    }

    public boolean isCombineProduct() {
        return "combine".equalsIgnoreCase(productType);
    }

    public boolean isLinLiProduct() {
        return "linli".equalsIgnoreCase(productType);
    }

    /** Nail (美甲) services. */
    public boolean isMeiJiaProduct() {
        return "tag_mei_jia".equalsIgnoreCase(category);
    }

    public boolean isStudio() {
        return studio != null;
    }

    /** The product's studio is switched off (onlineSwitch other than 1). */
    public boolean isOffLine() {
        return studio == null || studio.getOnlineSwitch() != 1;
    }

    /** "1" when sharing the product earns the sharer a rebate. */
    public String shareRewardType;

    public boolean isCashBack() {
        return "1".equalsIgnoreCase(shareRewardType);
    }

    /** The detail counts as loaded once it names its product. */
    public boolean isNotEmpty() {
        return StringUtil.isNotEmpty(productId);
    }

    /** An offer counts when priceInfo names its kind, as for the other product entities. */
    public boolean isDiscountProduct() {
        return priceInfo != null && priceInfo.promotionType != null;
    }
    /**
     * 滚动条提示
     */
    @Deprecated
    public List<String> descTag;

    /**
     * A missing productConfig counts as no card-count support.
     */
    public boolean isSupportCika(){
        return productConfig == null ? false :productConfig.openCika;
    }

    /**
     * Throws when artisan is null; a missing selfStore gives false.
     */
    public boolean isSelfStoreProduct(){
        return artisan.selfStore != null && artisan.selfStore.selfSupport;
    }

    /**
     * Returns the configured amount only when card-count is on; otherwise, or on null input, 1.
     */
    public static int getMaxPurchaseAmount(ProductDetail productNew) {
        return productNew != null && productNew.productConfig != null && productNew.isSupportCika() ? productNew.productConfig.maxPurchaseAmount : 1;
    }

    /**
     * Needs group-buy data present and productStatus "1", compared ignoring case.
     */
    public boolean isPinTuanProduct() {
       return productAdditionalInfo!=null && productAdditionalInfo.grouponProductResultModel!=null && "1".equalsIgnoreCase(productStatus);
    }
    public boolean needShowPTSwitchDesc(){
        // Calls isPinTuanProduct first, so the nested model is non-null when switchDesc is read.
        return isPinTuanProduct() && StringUtil.isNotEmpty(productAdditionalInfo.grouponProductResultModel.switchDesc);
    }

    /**
     * Inner class tied to a ProductDetail instance.
     */
    public class MaterialEntity implements Serializable{
        public String brandName;
        public String materialName;
        public String picUrl;
        public String productArea;
        public String materialDesc;
        public String detailUrl;
    }

    /**
     * Adds tag, colour and the card-count flag to desc and openUrl from ActiveTag.
     */
    public static class Promotion extends ActiveTag implements Serializable {
        public String tag; //营销标签 自带红色字体
        public String color;  //营销标签背景颜色
        public boolean forCika;//true表示此promotion可用于卡次商品

        public String getTag() {
            return tag;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * One page of guarantee items with paging data.
     */
    public static class ServiceGuaranteeGroupEntry implements Serializable{
        public List<ResultItem> resultList;
        public int currentPage;
        public int pageSize;
        public int totalNums;
        public int totalPages;
        public boolean hasNextPage;
        public String detailUrl;

        public static class ResultItem implements Serializable{
            public String title;
            public String icon;
            public String content;
            public int id;
        }
    }

    public static class ActiveTag implements Serializable {
        public String desc;
        /**
         * 有openurl才能点击
         */
        public String openUrl;

        public String getDesc() {
            return desc;
        }

        public String getOpenUrl() {
            return openUrl;
        }
    }

    public static class ArtisanEntity implements Serializable{
        public String artisanId;
        public String imUserId;
        public int imUserType;
        public String city;
        public String avatar;
        public String name;
        public boolean q;
        public boolean v;  //名字右边的图标
        public boolean s;
        public int reviews;
        public int artisanGlory;  //等级分数
        public String artisanTypeDesc;
        public  String artisanLevelValue; //等级值
        public List<String> serviceRange;   //服务范围 字符串数组
        public CommentSatisfactionVane satisfactionVane;
        /**
         * 只有搜索下拉提示时才返回的参数，用于做展示标签
         */
        public int artisanType;
        public int artisanLevel; //值 以前的值判断 店 ，帅 ，美  现在只是用level 展示
        public int starType;//值 0 没点亮 1 钻石 2皇冠
        public int starRate;//值 1 - 5 ；
        public double serviceTimes;//'服务次数',
        public double avePrice;     //服务均价
        public ServiceAddress store;     //门店信息
        public String desc;          //技师描述
        public double scoreSkill;    //技术好评 需要转化
        public double scorePunctuality; //服务准时
        public double scoreCommunication; //沟通耐心
        public String certOpenUrl; //认证html跳转地址
        public SelfStoreInfo selfStore; //自营门店信息
        public String satisfaction; //满意度
        public int good;////好评
        public int bad;//差评
        public int normal; //中评
        public int excited;
        /**
         * Private, so read it through isCert() and getCertIcon().
         */
        private int isCert;  //是否之认证
        private String certIcon;  //认证图标

        /**
         * Certified only when the flag is 1 and the icon is not empty.
         */
        /** The artisan's level badges (type "tianMao", "nucleic", ... with an icon). */
        public List<com.renvazo.base.search.model.ImageTagEntity> userLevels;

        public boolean isTianMao() {
            return StringUtil.isNotEmpty(levelIcon("tianMao"));
        }

        public String getTianMaoIcon() {
            return levelIcon("tianMao");
        }

        public String getNucleicIcon() {
            return levelIcon("nucleic");
        }

        /** The icon of the first badge of the type that has one, or "". */
        private String levelIcon(String type) {
            if (userLevels != null) {
                for (com.renvazo.base.search.model.ImageTagEntity entity : userLevels) {
                    if (type.equalsIgnoreCase(entity.getLevelType()) && StringUtil.isNotEmpty(entity.getIcon())) {
                        return entity.getIcon();
                    }
                }
            }
            return "";
        }

        public boolean isCert(){
            return (isCert == 1  && StringUtil.isNotEmpty(getCertIcon()));
        }
        public String getCertIcon(){
            return certIcon;
        }
     }

    /** 自营门店信息 **/
    public class SelfStoreInfo implements Serializable{
        public boolean selfSupport; //是否是自营门店
    }

    public static class ProcessesEntity implements Serializable {
        public String picUrl;//"步骤图"
        public String processSeq;// "步骤"
        public String processDesc;// "描述"
        public String processTime;// "工作时间"
        public String processName;// "名字"
    }

    /**
     * 商品预存卡相关信息
     */
    public static class ProductExtInfoMultipleEntity implements Serializable {
        public String icon;

        public int lowerNums;

        public int id;
        /**
         * 活动开始
         */
        public String serviceStartTime;
        /**
         * 活动结束
         */
        public String serviceEndTime;

        /**
         * 服务 开始时间 index为混动开始 不传或0表示 第一天; 1表示第二天, 2表示第三天
         */
        public int serviceStartTimeIndex;

        /**
         * 服务 结束时间 index为混动开始 不传或0表示 第一天; 1表示第二天, 2表示第三天
         */
        public int serviceEndTimeIndex;
        /**
         * 服务日期
         */
        public String serviceTime;
        /**
         * 报名最后时间
         */
        public String applyEndTime;
        /**
         * 已报名人数
         */
        public int applyNums;
        /**
         * 最大可报名人数
         */
        public int limitNums;
        /**
         * 报名状态展示 1 人数不够 2 可报名 3已报名 4.报名人数已达上限
         */
        public String applyStatusValue;
        /**
         * 状态 01 展示活动 02 报名时间已结束 03 报名人数已达上限 04 已经被其它技师报名
         */
        public String status;
        /**
         * 锁定人数
         */
        public int lockNums;

        /**
         * Coordinates are held as whole numbers.
         */
        public long longitude;
        public long latitude;

        public String address;

        public String addressId;

        public String productId;
    }

    /**
     * 评论信息（前3条，超出部分展示查看所有评论）
     */
    public static class ProductCommentEntity implements Serializable{
        public int amount;
        public int goodCount;
        public int badCount;
        public int normalCount;
        public int excitedCount;
    }
}
