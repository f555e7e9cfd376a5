/*
 * Holds the widget name strings that WidgetTypeViewMapper uses as keys in its view-class and
 * data-type tables, and that MagicViewTools compares against HomePageWidget.name. Constant names
 * do not always match their values: WIDGET_KEY_CountDownBuy1and2Widget is "Preference",
 * WIDGET_KEY_TopTabBar is "GridMenu" and WIDGET_KEY_ThwartViewWidget is "Products". Look a widget
 * up by its string value. Table lookups are exact HashMap gets, so case matters there; "Pendant"
 * and the literal "pendant" in the data-type table are separate entries with different payload
 * types.
 */
package com.renvazo.magic;

/**
 * Not every constant appears in both tables. PopupAD, InReview and ItemsConfig are in neither, so
 * getWidgetDataType gives them the base cell data type and queryHomeWidget returns null for them.
 * Products_studio3x1 is only a view key, reached directly or through the studio3x1 layout override
 * on Products. Products_StudioSearch is only a data key. Changing a value changes which widgets
 * match, because incoming names are compared against the value as it stands.
 */
public class WidgetMapKey {
    /**
     * 首页preference
     */
    public static final String WIDGET_KEY_CountDownBuy1and2Widget = "Preference";
    /**
     * 弹窗广告
     */
    public static final String WIDGET_KEY_MAGIC_POP_DIALOG = "PopupAD";
    /**
     * 1and1
     */
    public static final String WIDGET_KEY_Channel1and1Widget = "BBSInfo";
    /**
     * 1 n
     */
    public static final String WIDGET_KEY_ComplexImagesWidget = "ComplexImages";
    /**
     * 时间分割块
     */
    public static final String WIDGET_KEY_SeparateSpaceWidget = "Space";
    /**
     * 商品瀑布流
     */
    public static final String WIDGET_KEY_ThwartViewWidget = "Products";
    /**
     * 图片banner
     */
    public static final String WIDGET_KEY_MultipleImagesViewWidget = "MultipleImages";
    /**
     * 多商品列表
     */
    public static final String WIDGET_KEY_MultipleProductGridWidget = "ProductsSlider";
    /**
     * 首屏banner
     */
    public static final String WIDGET_KEY_TopBannerView = "Carousel";
    /**
     * topbar
     */
    public static final String WIDGET_KEY_TopTabBar = "GridMenu";
    /**
     * 单图
     */
    public static final String WIDGET_KEY_OneImageViewWidget = "ImageLink";
    /**
     * 热搜词
     */
    public static final String WIDGET_KEY_HotNewsWidget = "HotNews";
    /**
     * 顶部topbar的key
     */
    public static final String WIDGET_KEY_HOME_TOPBAR_CONFIG = "Topbar";
    /**
     * 中部channel
     */
    public static final String WIDGET_KEY_HOME_Channel_CONFIG = "ChannelConfig";
    /**
     * 老主页 首屏fragment
     */
    public static final String WIDGET_KEY_HomeCarouselWidget = "HomeCarousel";
    /**
     * 复合类型2and2卡券模式
     */
    public static final String WIDGET_KEY_TYPE_BANNER_AND_CHANNEL = "newSeckill";
    /**
     * 人工选 key
     */
    public static final String WIDGET_KEY_ARTISANS = "Artisans";;
    /**
     * 工作室key
     */
    public static final String WIDGET_KEY_STUDIOS = "Studios";;

    /**
     * 2nd 豆腐块儿.
     */
    public static final String WIDGET_KEY_SelectForYouViewWidget = "SelectForYou";
    /**
     * 未审核 key
     */
    public static final String WIDGET_KEY_INREVIEW = "InReview";
    /**
     * 悬浮图标top banner key
     */
    public static final String WIDGET_KEY_PENDANT = "Pendant";

    /**
     * 直播悬浮图标
     */
    public static final String WIDGET_KEY_LIVE_IMAGE = "PendantLive";

    /*
     * 商品推荐widget(轮播Tag)
     */
    public static final String WIDGET_KEY_Scroll_Recommend = "ProductRecommend";

    /**
     * 搜图预约到店推荐商家
     */
    public static final String WIDGET_KEY_RECOMMEND_STORE = "SearchRecommendShop";

    /**
     * 顶部banner和卡券模式的channel
     */
    public static final String WIDGET_KEY_TYPE_CATEGORY_ITEM_LIST = "categoryZone";

    /**
     *顶部group信息的key
     */
    public static final String WIDGET_KEY_NoticeImage = "NoticeImage";

    /**
     * 顶部带预约功能的搜索框常量
     */
    public static final String WIDGET_KEY_TYPE_HOME_OR_SHOP = "QuickReserve";

    /**
     * 顶部导航栏的button
     */
    public static final String WIDGET_KEY_NavRightBtn = "NavRightBtn";

    /**
     * 推荐商品编辑位
     */
    public static final String WIDGET_KEY_TYPE_Member_Recommend = "MemberRecommend";

    /**
     * 礼物列表
     */
    public static final String WIDGET_KEY_TYPE_HOME_GIFT_LIST = "LifeCouponPacket";

    /**
     * 热门wiki
     */
    public static final String WIDGET_KEY_TYPE_HOME_HOT_WIKI = "HotWikis";

    /**
     ** 置顶商品列表
     */
    public static final String WIDGET_KEY_TYPE_PRODUCT_TOP_LIST = "ProductTopList";

    /**
     *付费会员开通入口
     **/
    public static final String WIDGET_KEY_PROFILE_PAID_VIP = "mine-paid-vip";
    /**
     *返券入口
     **/
    public static final String WIDGET_KEY_PROFILE_REBATE_TAG = "ItemsConfig";

    /**
     * 磨方 3*1
     */
    public static final String WIDGET_KEY_Products_Studio3x1 = "Products_studio3x1";

    /** 磨方搜索 */
    public static final String WIDGET_DATA_Products_StudioSearch = "Products_StudioSearch";


}
