/*
 * Represents one recommendation result card and derives display values from its raw public fields.
 * isPintuanEntity gates the price helpers: when it holds, leaderPrice becomes the main price and
 * price the comparison price. Otherwise promotionState chooses between activePrice, price and
 * marketPrice. getTagText picks one label by fixed precedence: shop label, then cardType, then
 * enterprise status, then studio code.
 */
package com.renvazo.magic.recommend.model;

import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.search.model.ImageTagEntity;
import com.renvazo.magic.ProductInfoUtils;
import com.renvazo.search.data.SearchLabel;
import com.renvazo.search.data.SearchResultShop;
import com.renvazo.util.ToolKitKt;

import java.util.List;

public class RecommendResultModel {
    public int type;
    public String coverPic;
    public String openUrl;
    public String subTitle;
    public String title;
    public List<String> tags;
    public int activeTagDictType;
    public String artisanId;
    public String artisanAvatar;
    public String artisanNick;
    public int artisanGlory;
    public int artisanLevel;
    public String category;
    public String dist;
    public String shopDistrict;
    public int likeCount;                 // 喜欢
    public String productId;
    public String name;

    public List<SearchLabel> labels;         //艺人标签
    // 门店评分
    public String shopScore;
    public int storeType;
    // 榜单
    public String artisanBoardName;
    public String boardCategory;
    public String boardId;
    public String boardName;
    public String boardPeriod;
    public String boardRank;
    public String boardType;
    public SearchLabel shoplabel;           // 门店标签
    public SearchResultShop shopData;       // 门店数据
    public int themeType;
    public String orderName;//最近预约下单的人
    public int orderType;//订单类型


    public int serviceType;
    public RecommendBBS postData;           // 贴子

    public double activePrice;
    public int promotionState;
    public String promotionName;
    public double leaderPrice;
    public String activeTagName;
    public double price;
    public double marketPrice;
    public String cardType;
    public String explain;
    public String viewActiveImg;
    public String reserveRecommendExplain;
    public String code;
    public String studioCode;
    public String moreItemUrl;
    public String nucleicText;

    /**
     * For example, activeTagDictType 50 with leaderPrice 29.9 gives true.
     */
    public boolean isPintuanEntity() {
        return activeTagDictType == 50 && leaderPrice > 0.0;
    }

    public String getMarketPriceTitle() {
        return "";
    }

    public String getPromotionTagDisplay() {
        return isPintuanEntity()
                ? "拼团"
                : (EmptyUtils.isNotEmpty(activeTagName) ? activeTagName : null);
    }

    /**
     * For a non-pintuan item with activePrice 80 and price 100, promotionState 2 returns 80.
     * promotionState 1 returns 100, and getPreviewPriceDisplay shows the 80 instead.
     */
    public double getPriceDisplay() {
        return isPintuanEntity()
                ? leaderPrice
                : (promotionState == 2 ? activePrice : price);
    }

    /**
     * Zero means no market price. For non-pintuan items, promotionState 1 always returns 0. States
     * other than 1 and 2 return marketPrice only when ProductInfoUtils.isShowMarketPrice(category)
     * is true.
     */
    public double getMarketPriceDisplay() {
        return isPintuanEntity()
                ? price
                : (promotionState == 2
                    ? price
                    : promotionState == 1
                        ? 0 : (ProductInfoUtils.isShowMarketPrice(category) ? marketPrice : 0)
                   );
    }

    /**
     * Non-zero only for non-pintuan items whose promotionState is 1.
     */
    public double getPreviewPriceDisplay() {
        return isPintuanEntity()
                ? 0
                : (promotionState == 1 ? activePrice : 0);
    }

    public boolean isEnterprise() {
        return storeType == 7;
    }

    /**
     * For example, storeType 7 with a userLevels entry of level type kaShop returns the label with
     * icon shop_property_shop_heart, even if studioCode is also set. A shop label is used only
     * when its label text is non-null.
     */
    public SearchLabel getTagText() {
        if (shoplabel != null && shoplabel.getLabel() != null) {
            return shoplabel;
        }

        if (StringUtil.isNotEmpty(cardType)) {
            return new SearchLabel(0, null, cardType, null);
        }

        // 企业门店
        if (isEnterprise()) {
            // userLevels is nullable, so it is checked before iterating. A null list, or one with
            // no kaShop entry, falls through to the label with icon shop_property_shop.
            if (userLevels != null) {
                for (ImageTagEntity imageTagEntity : userLevels) {
                    if ("kaShop".equals(imageTagEntity.getLevelType())) {
                        return new SearchLabel(0, null, "心选门店", "shop_property_shop_heart");
                    }
                }
            }

            return new SearchLabel(0, null, "优选门店", "shop_property_shop");
        }

        // 品牌馆
        if (StringUtil.isNotEmpty(studioCode)) {
            return new SearchLabel(0, null, "品牌馆", null);
        }

        return null;
    }


    public String getServiceTypeStr(){
        return ToolKitKt.getServiceTypeText(serviceType);
    }

    /**
     * True for type values 2 through 6 inclusive; 1 and 7 give false.
     */
    public boolean getTypeBiArtisan(){
        return  type == 2 || type == 3 || type == 4 || type == 5 || type == 6;
    }

    @Nullable
    public List<ImageTagEntity> userLevels; //艺人等级标签

}
