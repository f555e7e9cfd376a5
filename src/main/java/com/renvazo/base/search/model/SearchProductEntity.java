/*
 * Describes one product entry in search results, with price, sales, artisan, promotion, store and
 * status fields, mostly public and filled from response data. Two derived checks read the private
 * certificate fields, and in both of them the artisan's certification is considered before the
 * entry's own.
 */
package com.renvazo.base.search.model;

import cn.cyrilin.base.utils.StringUtil;

import java.util.List;

public class SearchProductEntity {

    public String id;
    public String name;
    public String coverPic;
    public String des;
    public double price;
    public String artisanAvatar;
    public int artisanLevel;
    public String marketPrice;
    public int sellAmount;
    public int likeNum;
    public String favNumInfo;
    public int weight;
    public String viewActiveName;
    public String viewActiveImg;
    public int activeTagDictType;
    public String activeTagName;
    public double leaderPrice;
    public boolean isSelfSupport;   //if false not show self support flag
    public String selfSupportIcon;
    public String timeLabel;
    public String dist;
    public String productStatus;
    public String productStatusDesc;
    public String effectName;
    public String artisanNick;
    public String promotionPic;
    public List<Promotion> promotions;
    public int artisanType;

    //store entity
    public String storeSerial;
    public int serviceMode;
    public String storeName;
    /**
     * 创意家状态
     * 1 申请：已报提交申请 创意家报名后显示
     *  2 上线：已上线 创意家审核通过后显示
     *  3 已拒绝：未通过审核 创意家审核不通过后显示
     */
    public String o2mStatus;
    /**
     * o2m图标icon
     */
    public String o2mStatusIcon;
    /**
     * 创意家参与的商品中的订单数
     */
    public int o2mOrderNum;
    /**
     * 通过创意家申请的商品
     */
    public int o2mApplyNum;

    public int artisanGlory;

    private String certIcon;
    private String artisanCertIcon;

    private int isCert;
    private int artisanIsCert;

    /**
     * True only when activeTagDictType is 50 and leaderPrice is above zero; for example, type 50
     * with a leaderPrice of 0 gives false.
     */
    public boolean isPintuanEntity(){
        return activeTagDictType == 50 && leaderPrice > 0;
    }

    /**
     * A flag of 1 counts only together with a non-empty icon, and either the artisan pair or the
     * entry's own pair is enough.
     */
    public boolean isCert() {
        return ((artisanIsCert == 1) && StringUtil.isNotEmpty(artisanCertIcon)) ||
                ((isCert == 1) && StringUtil.isNotEmpty(certIcon));
    }
    /**
     * Checks the artisan flag first, then the entry's flag; artisanIsCert 0 with isCert 1 returns
     * certIcon, and with neither flag set it returns an empty string. The icon is not checked for
     * emptiness here.
     */
    public String getCertIcon() {
        return artisanIsCert == 1 ? artisanCertIcon : (isCert == 1 ? certIcon : "");
    }

    /**
     * Inner, non-static class holding one promotion's text and tag name.
     */
    public class Promotion {
        public String promotionInfo;
        public String tagName;
    }

}
