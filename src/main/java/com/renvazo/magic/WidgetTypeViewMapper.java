/*
 * Resolves a home-page widget name to the View class that renders it and to the Gson Type its JSON
 * is parsed into, using two static HashMaps filled once when the class loads. queryHomeWidget
 * reads the view table, with one override that sends Products widgets carrying studio3x1-layout
 * StudioProductsData to StudioProductWidget. getWidgetDataType reads the data table and falls back
 * to HomePageWidget<HomeWidgetBaseCellData>. The two tables hold different key sets, so a name can
 * have a data type but no view; MagicViewTools then adds nothing for it.
 */
package com.renvazo.magic;

import static com.renvazo.magic.WidgetMapKey.*;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.renvazo.magic.widget.CompositionView;
import com.renvazo.magic.widget.HomeGridMenuView;
import com.renvazo.magic.widget.HotNewsWidget;
import com.renvazo.magic.widget.MagicNavRightBtnView;
import com.renvazo.magic.widget.MultipleProductGridWidget;
import com.renvazo.magic.widget.OneImageViewWidget;
import com.renvazo.magic.widget.RecommendStoreWidget;
import com.renvazo.magic.widget.SeparateSpaceWidget;
import com.renvazo.magic.widget.SpecialSelection2ndViewWidget;
import com.renvazo.magic.widget.StudioProductWidget;
import com.renvazo.magic.widget.ThwartView;
import com.renvazo.magic.widget.TopBannerView;
import com.renvazo.widget.model.Channel1and1Data;
import com.renvazo.widget.model.ChannelConfigData;
import com.renvazo.widget.model.ComposeSecKill;
import com.renvazo.widget.model.CountDownBuy1and2Data;
import com.renvazo.widget.model.GiftListData;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetCarouselData;
import com.renvazo.widget.model.HomeWidgetGridMenuData;
import com.renvazo.widget.model.HomeWidgetHotNewsData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.HomeWidgetMultiProductsData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;
import com.renvazo.widget.model.HomeWidgetSpecialSelect2ndData;
import com.renvazo.widget.model.MagicNavRightBtnData;
import com.renvazo.widget.model.MemberRecommend;
import com.renvazo.widget.model.ProductTopListData;
import com.renvazo.widget.model.ProfilePaidVipData;
import com.renvazo.widget.model.QuickReserveData;
import com.renvazo.widget.model.RecommendScrollTagData;
import com.renvazo.widget.model.RecommendStoreData;
import com.renvazo.widget.model.StudioProductsData;
import com.renvazo.widget.model.TopBarConfigData;
import com.renvazo.widget.model.WidgetArtisansData;
import com.renvazo.widget.model.WidgetPendantData;
import com.renvazo.widget.model.WidgetStudiosData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 类型和view之间的mapper
 */

public class WidgetTypeViewMapper {

    /**
     * Built as an anonymous HashMap subclass whose instance initializer runs the puts once, at
     * class load. It holds 13 keys, and lookups are exact and case-sensitive.
     */
    static HashMap<String, Class<? extends View>> widgetTypeMaps =
            new HashMap<String, Class<? extends View>>() {
                {
                    put(WIDGET_KEY_TopBannerView, TopBannerView.class);
                    put(WIDGET_KEY_TopTabBar, HomeGridMenuView.class);
                    put(WIDGET_KEY_HotNewsWidget, HotNewsWidget.class);
                    put(WIDGET_KEY_OneImageViewWidget, OneImageViewWidget.class);
                    // ImageLink and MultipleImages share OneImageViewWidget, but the data table
                    // gives them different payloads, HomeWidgetSingleImageData and
                    // HomeWidgetMultiImageData, so this view receives either one through setData.
                    put(WIDGET_KEY_MultipleImagesViewWidget, OneImageViewWidget.class);
                    put(WIDGET_KEY_MultipleProductGridWidget, MultipleProductGridWidget.class);
                    // Reached by an exact Products_studio3x1 name or through the studio3x1
                    // override in queryHomeWidget; the data table has no entry under this key.
                    put(WIDGET_KEY_Products_Studio3x1, StudioProductWidget.class);
                    // MagicViewTools also marks ThwartView as on screen after binding.
                    put(WIDGET_KEY_ThwartViewWidget, ThwartView.class);
                    // MagicViewTools resolves ComplexImages by image count and does not consult
                    // this entry.
                    put(WIDGET_KEY_ComplexImagesWidget, CompositionView.class);
                    put(WIDGET_KEY_SeparateSpaceWidget, SeparateSpaceWidget.class);
                    put(WIDGET_KEY_SelectForYouViewWidget, SpecialSelection2ndViewWidget.class);
                    put(WIDGET_KEY_RECOMMEND_STORE, RecommendStoreWidget.class);
                    // NavRightBtn has both a view here and a MagicNavRightBtnData payload in the
                    // data table.
                    put(WIDGET_KEY_NavRightBtn, MagicNavRightBtnView.class);
                }
            };

    /**
     * Public and mutable. Each value comes from an anonymous TypeToken subclass, which keeps the
     * full generic type, such as HomePageWidget<HomeWidgetCarouselData>, so Gson can fill data
     * with the concrete class instead of a plain map. Example: getWidgetDataType("Carousel")
     * returns that type, and parsing with it yields a HomePageWidget whose data is a
     * HomeWidgetCarouselData.
     */
    public static HashMap<String, Type> widgetDataTypeMaps =
            new HashMap<String, Type>() {
                {
                    // 顶部的banner
                    put(WIDGET_KEY_TopBannerView,
                            new TypeToken<HomePageWidget<HomeWidgetCarouselData>>() {
                            }.getType());
                    // 老主页悬浮的banner
                    put(WIDGET_KEY_HomeCarouselWidget,
                            new TypeToken<HomePageWidget<HomeWidgetCarouselData>>() {
                            }.getType());

                    // 倒计
                    put(WIDGET_KEY_CountDownBuy1and2Widget,
                            new TypeToken<HomePageWidget<CountDownBuy1and2Data>>() {
                            }.getType());
                    // 1and1
                    put(WIDGET_KEY_Channel1and1Widget,
                            new TypeToken<HomePageWidget<Channel1and1Data>>() {
                            }.getType());
                    // 多宫格 tab bar
                    put(WIDGET_KEY_TopTabBar, new TypeToken<HomePageWidget<HomeWidgetGridMenuData>>() {
                    }.getType());
                    // 热词
                    put(WIDGET_KEY_HotNewsWidget, new TypeToken<HomePageWidget<HomeWidgetHotNewsData>>() {
                    }.getType());
                    // 单图
                    put(WIDGET_KEY_OneImageViewWidget,
                            new TypeToken<HomePageWidget<HomeWidgetSingleImageData>>() {
                            }.getType());
                    // banner
                    put(WIDGET_KEY_MultipleImagesViewWidget,
                            new TypeToken<HomePageWidget<HomeWidgetMultiImageData>>() {
                            }.getType());
                    // 商品列表
                    put(WIDGET_KEY_MultipleProductGridWidget,
                            new TypeToken<HomePageWidget<HomeWidgetMultiProductsData>>() {
                            }.getType());

                    //磨方列表
                    put(WIDGET_DATA_Products_StudioSearch,
                            new TypeToken<HomePageWidget<StudioProductsData>>() {
                            }.getType());

                    // Products shares its payload type with ProductsSlider even though the two
                    // render as different views.
                    put(WIDGET_KEY_ThwartViewWidget,
                            new TypeToken<HomePageWidget<HomeWidgetMultiProductsData>>() {
                            }.getType());
                    // 组合图
                    put(WIDGET_KEY_ComplexImagesWidget,
                            new TypeToken<HomePageWidget<HomeWidgetMultiImageData>>() {
                            }.getType());
                    // 分割
                    put(WIDGET_KEY_SeparateSpaceWidget,
                            new TypeToken<HomePageWidget<HomeWidgetSingleImageData>>() {
                            }.getType());
                    // 悬浮图标数据
                    put(WIDGET_KEY_PENDANT,
                            new TypeToken<HomePageWidget<WidgetPendantData>>() {
                            }.getType());

                    // PendantLive reuses the Pendant payload type.
                    put(WIDGET_KEY_LIVE_IMAGE,
                            new TypeToken<HomePageWidget<WidgetPendantData>>() {
                            }.getType());

                    // 人工选斋
                    put(WIDGET_KEY_ARTISANS, new TypeToken<HomePageWidget<WidgetArtisansData>>() {
                    }.getType());
                    // 工作室
                    put(WIDGET_KEY_STUDIOS, new TypeToken<HomePageWidget<WidgetStudiosData>>() {
                    }.getType());

                    put(WIDGET_KEY_SelectForYouViewWidget,
                            new TypeToken<HomePageWidget<HomeWidgetSpecialSelect2ndData>>() {
                            }.getType());

                    // 轮播商品编辑位
                    put(WIDGET_KEY_Scroll_Recommend,
                            new TypeToken<HomePageWidget<RecommendScrollTagData>>() {
                            }.getType());

                    // 推荐商家
                    put(WIDGET_KEY_RECOMMEND_STORE,
                            new TypeToken<HomePageWidget<RecommendStoreData>>() {
                            }.getType());


                    // NoticeImage, ImageLink and Space all parse as HomeWidgetSingleImageData.
                    put(WIDGET_KEY_NoticeImage,
                            new TypeToken<HomePageWidget<HomeWidgetSingleImageData>>() {
                            }.getType());

                    put(WIDGET_KEY_NavRightBtn,
                            new TypeToken<HomePageWidget<MagicNavRightBtnData>>() {
                            }.getType());

                    put(WIDGET_KEY_PROFILE_PAID_VIP,
                            new TypeToken<HomePageWidget<ProfilePaidVipData>>() {
                            }.getType());

                    put(WIDGET_KEY_HOME_TOPBAR_CONFIG,
                            new TypeToken<HomePageWidget<TopBarConfigData>>() {
                            }.getType());

                    put(WIDGET_KEY_HOME_Channel_CONFIG,
                            new TypeToken<HomePageWidget<ChannelConfigData>>() {
                            }.getType());

                    // HotWikis reuses the hot-news payload type.
                    put(WIDGET_KEY_TYPE_HOME_HOT_WIKI,
                            new TypeToken<HomePageWidget<HomeWidgetHotNewsData>>() {
                            }.getType());
                    put(WIDGET_KEY_TYPE_HOME_GIFT_LIST,
                            new TypeToken<HomePageWidget<GiftListData>>() {
                            }.getType());

                    put(WIDGET_KEY_TYPE_PRODUCT_TOP_LIST,
                            new TypeToken<HomePageWidget<ProductTopListData>>() {
                            }.getType());

                    // With Object as the type argument, Gson parses data into generic structures:
                    // JSON objects become maps, arrays become lists and numbers become Double.
                    put("MyService4thConfig",
                            new TypeToken<HomePageWidget<Object>>() {
                            }.getType());

                    put("MyTopbarSlotConfig",
                            new TypeToken<HomePageWidget<Object>>() {
                            }.getType());

                    // Lowercase "pendant" is a separate key from WIDGET_KEY_PENDANT ("Pendant")
                    // because lookups are case-sensitive; it gets the untyped Object payload.
                    put("pendant", // 这个类型暂时用Object
                            new TypeToken<HomePageWidget<Object>>() {
                            }.getType());

                    put(WIDGET_KEY_TYPE_HOME_OR_SHOP,
                            new TypeToken<HomePageWidget<QuickReserveData>>() {
                            }.getType());
                    // categoryZone keeps its payload as a string-keyed map, with no model class.
                    put(WIDGET_KEY_TYPE_CATEGORY_ITEM_LIST,
                            new TypeToken<HomePageWidget<Map<String, Object>>>() {
                            }.getType());
                    put(WIDGET_KEY_TYPE_Member_Recommend,
                            new TypeToken<HomePageWidget<MemberRecommend>>() {
                            }.getType());

                    // newSeckill parses as ComposeSecKill but has no entry in the view table.
                    put(WIDGET_KEY_TYPE_BANNER_AND_CHANNEL,
                            new TypeToken<HomePageWidget<ComposeSecKill>>() {
                            }.getType());


                }
            };

    /**
     * Returns null for unknown names, which MagicViewTools treats as nothing to add.
     */
    @Nullable
    public static Class<? extends View> queryHomeWidget(String key, Object data) {

        // This check ignores case but the table lookups do not. A widget named "products" without
        // studio data finds no entry and returns null, while "Products" returns ThwartView.
        if (WIDGET_KEY_ThwartViewWidget.equalsIgnoreCase(key)) {
            //如果有Layout参数,并且是studio3x1模式，就特殊处理
            if (data != null && data instanceof StudioProductsData && "studio3x1".equalsIgnoreCase(((StudioProductsData) data).getLayout())) {
                // Example: name Products with StudioProductsData whose layout is "Studio3x1" (case
                // ignored) yields StudioProductWidget.
                return widgetTypeMaps.get(WIDGET_KEY_Products_Studio3x1);
            }
        }
        Class<? extends View> classType = widgetTypeMaps.get(key);
        if (classType == null)
            return null;

        return classType;
    }

    /**
     * Never returns null: names without an entry, such as PopupAD, get
     * HomePageWidget<HomeWidgetBaseCellData>, so callers always have a type to parse with.
     */
    public static Type getWidgetDataType(String key) {
        Type type = widgetDataTypeMaps.get(key);
        // The fallback TypeToken is created anew on each miss rather than cached.
        if (type == null) {
            // 未知类型使用基础数据类型
            return new TypeToken<HomePageWidget<HomeWidgetBaseCellData>>() {
            }.getType();
        }
        return type;
    }

}
