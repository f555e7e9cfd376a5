/*
 * Represents one product in search results: most fields are read directly, and display values come
 * from small getters. Several getters choose between alternative sources. Certification prefers
 * the artisan fields over the shop fields, the market price switches to the package total for
 * combined products, and badges come from scanning userLevels by level type. No getter caches;
 * each recomputes from the current fields, and an empty string stands for a missing icon.
 */
package com.renvazo.factory.data.protocol.search;

import android.text.TextUtils;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.search.model.ImageTagEntity;
import com.renvazo.util.ToolKitKt;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索产品
 */

public class SearchProductEntity implements Serializable {
    private String category;//服务大类 (tag_wei_zheng, tag_shi_wu) 选填
    public String advertPosId;//广告位ID
    public String advertId;//广告商品ID
    public int o2mApplyNum;//o2m商家单召集 已邀请机构数量
    public int o2mOrderNum;//o2m商品单成单数量
    public String o2mStatus;//o2m商品单状态中文名称
    public String o2mStatusIcon;//o2m商品状态图标

    private String productType;//商品类型 1:组合商品 其他:普通

    private String cardType;//卡类型 0 普通 1 金卡 2 黑卡

    private String totalOriginalPrice;//套餐总价

    public double goldenCardDiscount;//金卡折扣，返回0.085 display 8.5折
    public int artisanType;//匠人类型 0:品牌 1:个人 2:机构 选填

    public String dist;//产品距离 m

    public String productStatus;//商品状态

    public String productStatusDesc;//商品状态描述

    public double price;//实售价

    /**
     * 亮点
     */
    public String des;

    /**
     * 商品标签,显示在商品列表
     */
    public String promotionName;

    /**
     * 商品标签图标,显示在商品列表
     */
    public String promotionPic;

    public String promotionType;// 活动类型 0团购 1秒杀 2拍卖 3融资
    public int promotionState;

    public String activeTagName;//活动标签名
    public int activeTagDictType;//活动标签类型

    public String effectName;//体验券名
    public int sellAmount;
    public int weight;

    /**
     * 优惠信息也可能是折扣
     */
    public List<Promotion> promotions;

    public String coverPic;

    public String name;

    public String id;

    public int likeNum;

    public double leaderPrice;//团长价

    //打底数据
    public String viewActiveName;//活动名（打底数据）
    public String viewActiveImg;//活动图（打底数据）

    /**
     * 是否有黄金卡权限
     */
    public boolean isGoldCard;

    public String timeLabel;
    public String selfSupportIcon;

    public EnterpriseEntity enterprise;


    /**
     * Falls back to 0 when no enterprise block is present, so a missing score and a real zero look
     * the same.
     */
    public float getShopScore() {
        return enterprise == null ? 0 : enterprise.shopScore;
    }

    /**
     * Turns the stored ratio into the shown figure by multiplying by 100, then passes it to the
     * shared price formatter with both flags false.
     */
    public String getGoldenCardDiscount() {
        return Utils.autoFormatPrice(goldenCardDiscount * 100, false, false);
    }

    /**
     * Any non-empty promotion type, including "0", marks the product as discounted; the value
     * itself is not inspected.
     */
    public boolean isDiscountProduct() {
        return StringUtil.isNotEmpty(promotionType);
    }

    /**
     * 是否自营
     */
    public boolean isSelfSupport;

    /**
     * 是否支持分期
     */
    public boolean isPayStage;

    public class Promotion implements Serializable {
        public String tagName;
        public String promotionInfo;
    }

    public double originalPrice;

    public class EnterpriseEntity implements Serializable {
        public float shopScore;
    }

    /**
     * Delegates to the shared helper with serviceType, which stays at 0 when the payload omits it.
     */
    public String getServiceTypeStr() {
        return ToolKitKt.getServiceTypeText(serviceType);
    }

    public int serviceType = 0;//服务方式 0上门服务  1点位服务 3到店服务
    public int serviceMode = 0;//服务形式 0普通服务  1：送货服务

    /**
     * Both conditions are needed: tag type 50 alone is not enough, so a leaderPrice of 0 gives
     * false.
     */
    public boolean isPintuanEntity() {
        return activeTagDictType == 50 && leaderPrice > 0;
    }

    public String boardRank;
    private int isVideo;

    /**
     * Only 1 means the product has a video; any other value, including an absent field left at 0,
     * means none.
     */
    public boolean isVideoIn() {
        return isVideo == 1;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Compares the product type string to "1"; null or any other value counts as an ordinary
     * product.
     */
    public boolean isCombineProduct() {
        return "1".equalsIgnoreCase(getProductType());
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTotalOriginalPrice() {
        return totalOriginalPrice;
    }

    public void setTotalOriginalPrice(String totalOriginalPrice) {
        this.totalOriginalPrice = totalOriginalPrice;
    }


    private String certIcon;//认证icon
    private int isCert;//认证
    private String artisanCertIcon;
    private int artisanIsCert;

    /**
     * The artisan pair is checked first and wins; the shop pair is used only when the artisan pair
     * fails. Each pair needs its flag at 1 and a non-empty icon.
     */
    public boolean isCert() {
        if (this.artisanIsCert == 1 && StringUtil.isNotEmpty(artisanCertIcon)) {
            return true;
        }
        return this.isCert == 1 && StringUtil.isNotEmpty(certIcon);
    }

    /**
     * Uses the same precedence as isCert, so isCert is true exactly when this returns a non-empty
     * icon.
     */
    public String getCertIcon() {
        if (this.artisanIsCert == 1 && StringUtil.isNotEmpty(artisanCertIcon)) {
            return artisanCertIcon;
        } else if (this.isCert == 1 && StringUtil.isNotEmpty(certIcon)) {
            return certIcon;
        }
        return "";
    }

    public String artisanBoardName;
    public String boardName;
    public String boardId;//board id
    public String boardType;//board type
    public String artisanAvatar;//匠人头像
    public String artisanNick;//匠人昵称
    public int artisanGlory;//匠人荣誉等级

    public int artisanLevel;//匠人认证等级：0表示匠人头衔为空，1-5表示对应的代表星数

    private StudioInfo studioInfo;//工作室信息

    public String favNumInfo;


    public StudioInfo getStudioInfo() {
        return studioInfo;
    }

    public void setStudioInfo(StudioInfo studioInfo) {
        this.studioInfo = studioInfo;
    }

    /**
     * For combined products, the package total replaces the stored market price, even when that
     * total is null.
     */
    public String getMarketPrice() {
        if (isCombineProduct()) {
            return getTotalOriginalPrice();
        } else {
            return marketPrice;
        }
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    private String marketPrice;//原价

    private List<ImageTagEntity> userLevels;

    public List<ImageTagEntity> getUserLevels() {
        return userLevels;
    }

    public void setUserLevels(List<ImageTagEntity> userLevels) {
        this.userLevels = userLevels;
    }

    /**
     * Scans in list order and stops at the first match; isTianMao and getTianMaoIcon use the same
     * test, so they always agree.
     */
    public boolean isTianMao() {
        if (this.userLevels != null && !this.userLevels.isEmpty()) {
            for (ImageTagEntity entity : this.userLevels) {
                if ("tianMao".equalsIgnoreCase(entity.getLevelType()) && StringUtil.isNotEmpty(entity.getIcon())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getTianMaoIcon() {
        if (this.userLevels != null && !this.userLevels.isEmpty()) {
            for (ImageTagEntity entity : this.userLevels) {
                if ("tianMao".equalsIgnoreCase(entity.getLevelType()) && StringUtil.isNotEmpty(entity.getIcon())) {
                    return entity.getIcon();
                }
            }
        }
        return "";
    }

    public String getNucleicIcon() {
        if (this.userLevels != null && !this.userLevels.isEmpty()) {
            for (ImageTagEntity entity : this.userLevels) {
                if ("nucleic".equalsIgnoreCase(entity.getLevelType()) && StringUtil.isNotEmpty(entity.getIcon())) {
                    return entity.getIcon();
                }
            }
        }
        return "";
    }

    /**
     * Unlike getNucleicIcon, this ignores the icon, so it can be true while getNucleicIcon returns
     * an empty string.
     */
    public boolean isNucleic() {
        if (this.userLevels != null && !this.userLevels.isEmpty()) {
            for (ImageTagEntity entity : this.userLevels) {
                if ("nucleic".equalsIgnoreCase(entity.getLevelType())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Category comparisons ignore case; a null category makes both this and isShiWu false.
     */
    public boolean isYiMei() {
        return "tag_wei_zheng".equalsIgnoreCase(category);
    }

    public boolean isShiWu() {
        return "tag_shi_wu".equalsIgnoreCase(category);
    }

    /**
     * storeType 7 is the only value treated as an enterprise.
     */
    public boolean isEnterprise() {
        return storeType == 7;
    }

    public int storeType;//7 企业 9工作室 8非企业
    public String storeName;//店名 非企业 显示品牌名
    public String storeSerial;

    /**
     * The studio is shown only when studio info exists and carries a non-empty code;
     * TextUtils.isEmpty treats null as empty.
     */
    public boolean showStudio() {
        return studioInfo != null && !TextUtils.isEmpty(studioInfo.getStudioCode());
    }
}
