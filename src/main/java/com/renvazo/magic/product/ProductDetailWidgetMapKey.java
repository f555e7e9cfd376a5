/*
 * Holds the string keys that name the modules of the product detail page, as plain String
 * constants with no logic. Several constant names differ from their values, so code matching a
 * module must use the value, not the constant's name.
 */
package com.renvazo.magic.product;

/**
 * 商品详情页，模块名称定义
 */

public class ProductDetailWidgetMapKey {

    public static final String WIDGET_KEY_ProductTitle = "ProductTitle";
    public static final String WIDGET_KEY_ProductPrice = "ProductPrice";
    /**
     * The value is "Anchor", without the Product prefix that the constant name carries.
     */
    public static final String WIDGET_KEY_ProductAnchor = "Anchor";
    /**
     * The value is plural, "ProductComments", while the name is singular.
     */
    public static final String WIDGET_KEY_ProductComment = "ProductComments";
    public static final String WIDGET_KEY_ProductMultiProductCard = "MultiProductCard";
    public static final String WIDGET_KEY_ProductSwitchDesc = "SwitchDesc";
    public static final String WIDGET_KEY_ProductCarousel = "ProductCarousel"; // 广告位轮播图
    public static final String WIDGET_KEY_ProductProductBanner = "Advertising"; // 广告位
    public static final String WIDGET_KEY_ProductServiceArea = "ServiceArea";
    public static final String WIDGET_KEY_ProductProductDesc = "ProductDesc";
    public static final String WIDGET_KEY_ProductProductBrief = "ProductBrief";
    public static final String WIDGET_KEY_ProductWorkShow = "WorkShow";
    /**
     * The value is "Report" even though the name says OrderEscape.
     */
    public static final String WIDGET_KEY_ProductOrderEscape = "Report";
    public static final String WIDGET_KEY_ProductMaterials = "Materials";
    /**
     * Distinct from the StudioPromise and ShiwuPromiseDetail keys; each is its own module.
     */
    public static final String WIDGET_KEY_ProductPromise = "Promise";
    public static final String WIDGET_KEY_ProductOtherBlock = "OtherBlock"; // 其他
    public static final String WIDGET_KEY_ProductServiceStep = "ServiceStep";
    public static final String WIDGET_KEY_ProductTopShare = "TopShare";
    public static final String WIDGET_KEY_ProductPrimaryDivider = "PrimaryDivider"; // 一级分隔线
    public static final String WIDGET_KEY_ProductSecondaryDivider = "SecondaryDivider"; // 二级分隔线
    public static final String WIDGET_KEY_ProductConsulter = "Consulter";
    public static final String WIDGET_KEY_ProductStudioPromise = "StudioPromise";
    /**
     * The value is the plural "ProductArtisans".
     */
    public static final String WIDGET_KEY_ProductArtisan = "ProductArtisans";
    public static final String WIDGET_KEY_ProductHotProducts = "HotProducts";
    public static final String WIDGET_KEY_ProductPromotion = "Promotion";
    public static final String WIDGET_KEY_ProductNavBar = "NavBar";
    public static final String WIDGET_KEY_ProductScheduleCard = "ScheduleCard";
    public static final String WIDGET_KEY_ShopScheduleCard = "ShopScheduleCard";
    public static final String WIDGET_KEY_ProductActSubtitle = "ActSubtitle";
    public static final String WIDGET_KEY_ProductActivityPrice = "ActivityPrice";
    public static final String WIDGET_KEY_ProductCouponsList = "CouponsList";
    /**
     * The value puts Product in the middle: "GroupProductPrice".
     */
    public static final String WIDGET_KEY_ProductGroupPrice = "GroupProductPrice";
    public static final String WIDGET_KEY_ProductHospitalStyle = "HospitalStyle";
    public static final String WIDGET_KEY_ProductShopCards = "ShopCards";
    public static final String WIDGET_KEY_ProductItemIntro = "ItemIntro";


    public static final String WIDGET_KEY_MixtureProductProductDesc = "MixtureProductDesc";//宝贝描述

    /**
     * The value is "SelectSku", unlike the View suffix in the name.
     */
    public static final String WIDGET_KEY_SKU_View = "SelectSku";
    public static final String WIDGET_KEY_SKU_GROUPS = "SkuGroups";

    // 服务地址
    public static final String WIDGET_KEY_Pro_Service_Address = "ProServiceAddress";
    // 商品价格
    public static final String WIDGET_KEY_Pro_Product_Price = "ProProductPrice";
    // 活动价格
    public static final String WIDGET_KEY_Pro_Activity_Price = "ProActivityPrice";
    // 商品评论
    public static final String WIDGET_KEY_Pro_Comments = "ProComments";
    // 体验报告
    public static final String WIDGET_KEY_ProExperienceReport = "ProExperienceReport";
    // 推荐标签
    public static final String WIDGET_KEY_Recommend_Tag = "ProductTag";

    // 实物详情相关
    public static final String WIDGET_KEY_ENTITY_ADDRESS = "ShiWuAddress";
    /**
     * Values in this group spell ShiWu with a capital W, except the promise-detail key below.
     */
    public static final String WIDGET_KEY_ENTITY_TAX_SHIWU = "ShiWuTax";
    public static final String WIDGET_KEY_ENTITY_POSTAL_DUE = "ShiWuPostalDue";
    /**
     * This value uses a lowercase w, "Shiwu", unlike its neighbours.
     */
    public static final String WIDGET_KEY_PROMISE_DETAIL = "ShiwuPromiseDetail";

    /**
     * The value adds Address to what the name says.
     */
    public static final String WIDGET_KEY_SERVICE_TYPE = "ServiceTypeAddress";

    // 金卡
    public static final String WIDGET_KEY_GOLDEN_CARD = "GoldenCard";

    // 商品属性
    public static final String WIDGET_KEY_PRODUCT_ATTRIBUTES = "ProductAttributes";

    // 热销榜单
    public static final String WIDGET_KEY_HOT_LIST = "ListRank";


    /**
     * The value "HuaBeiPay" does not follow the constant name.
     */
    public static final String WIDGET_KEY_ALI_CREDIT = "HuaBeiPay";

    //回到顶部
    public static final String WIDGET_KEY_BackTop = "BackTop";
    //拼团轮播
    public static final String WIDGET_KEY_GROUPON_JOIN = "GrouponCarousel";

    /**
     * The value carries a Unit prefix that the name lacks.
     */
    public static final String WIDGET_KEY_JOIN_CARD = "UnitJoinCard";


    // 店铺
    public static final String WIDGET_KEY_Shop_View = "ArtisanShop";
    /**
     * The value ends with an underscore, unlike the other keys.
     */
    public static final String WIDGET_KEY_Enterprise_Shop_View = "ArtisanEnterpriseShop_";//独立店铺
    public static final String WIDGET_KEY_Shop_YiMei_View = "YiMeiArtisanShop";
    /**
     * The value begins with a lowercase letter, unlike the neighbouring keys.
     */
    public static final String WIDGET_KEY_yiMeiArtisanInfo = "yiMeiArtisanInfo";
    /**
     * The value is the plural "ProductProjects" under a View-suffixed name.
     */
    public static final String WIDGET_KEY_Project_View = "ProductProjects";
    public static final String WIDGET_KEY_Buy_View = "BuyView";
    public static final String WIDGET_KEY_Local_Hot_Product_Item = "LocalHotProductItem";
    public static final String WIDGET_KEY_PromotionBubble = "PromotionBubble";

}
