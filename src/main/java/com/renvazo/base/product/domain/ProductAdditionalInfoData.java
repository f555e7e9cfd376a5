package com.renvazo.base.product.domain;

import cn.cyrilin.base.domain.ProductArtisanTag;

import com.renvazo.base.product.model.PrePayCardMiniEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Extra product data that is loaded separately from the main detail.
 */
public class ProductAdditionalInfoData implements Serializable {

    /**
     * 拼团活动
     */
    public GrouponProductResultModel grouponProductResultModel;

    public List<ProductArtisanTag> userTags;

    public List<PrePayCardMiniEntity> cardTemplates;//此处能买的卡

    public ArtisanShowEntity artisanShow;

    /** The shop's place in its ranking list, shown as a tag ("朝阳区美甲热销榜第1名"). */
    public Rank rank;

    public static class Rank implements Serializable {
        public String shopRankDesc;
    }
}
