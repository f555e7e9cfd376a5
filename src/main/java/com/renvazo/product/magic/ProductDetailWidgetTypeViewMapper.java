/*
 * Maps widget type names from product detail data to two things: the View class that renders each
 * type, and the Gson Type used to parse its payload. Both tables are public static mutable
 * HashMaps keyed by type strings, but their key sets differ. Some types have only a view, and
 * "NavBar", "Consulter", "BuyView", "GoldenCard", "PromotionBubble", "ProProductPrice" and
 * "ProActivityPrice" have only a data type. A view lookup returns null for an unknown type, while
 * a data-type lookup falls back to the generic widget-data payload.
 */
package com.renvazo.product.magic;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.renvazo.magic.product.ProductDetailAnchorWidget;
import com.renvazo.magic.product.ProductDetailDividerLineWidget;
import com.renvazo.magic.product.ProductDetailDoctorInfoWidget;
import com.renvazo.magic.product.ProductDetailPromiseWidget;
import com.renvazo.magic.product.ProductOrderEscapeWidget;
import com.renvazo.magic.product.model.MagicViewGoldenCardData;
import com.renvazo.magic.product.model.ProductBuyViewData;
import com.renvazo.magic.product.model.ProductDetailActivityData;
import com.renvazo.magic.product.model.ProductDetailAliCreditData;
import com.renvazo.magic.product.model.ProductDetailAnchorData;
import com.renvazo.magic.product.model.ProductDetailAssistantData;
import com.renvazo.magic.product.model.ProductDetailMagicWidget;
import com.renvazo.magic.product.model.ProductDetailNavBarData;
import com.renvazo.magic.product.model.ProductDetailPromiseData;
import com.renvazo.magic.product.model.ProductDetailWidgetData;
import com.renvazo.magic.product.model.ProductOrderEscapeData;
import com.renvazo.magic.product.model.ProductPromiseDetailData;
import com.renvazo.magic.product.model.PromotionBubble;
import com.renvazo.magic.widget.ProductCombineContentView;
import com.renvazo.product.widget.nirvana.ProductNirvanaPromiseDetailView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ProductDetailWidgetTypeViewMapper {
    /**
     * Double-brace initialisation: an anonymous HashMap subclass whose instance initialiser fills
     * the entries once, when the class loads. Several keys share a class, e.g. "Advertising" and
     * "ImageLink" both use the ad banner widget, and both divider types use the divider line
     * widget. Keys are case-sensitive, and "yiMeiArtisanInfo" starts in lowercase.
     */
    public static HashMap<String, Class<? extends View>> widgetTypeMaps = new HashMap<String, Class<? extends View>>() {{
        put("ProductCarousel", ProductDetailCarouselWidget.class);
        put("ProductPrice", ProductDetailCommonPriceWidget.class);
        put("ActivityPrice", ProductDetailActivityPriceWidget.class);
        put("ProductTitle", ProductDetailTitleWidget.class);
        put("ActSubtitle", ProductDetailDiscountDescWidget.class);
        put("SwitchDesc", ProductDetailPinTuanTipsWidget.class);
        put("OtherBlock", ProductDetailJoinPinTuanWidget.class);
        put("CouponsList", ProductDetailCouponsWidget.class);
        put("ShopCards", ProductDetailPrePayCardsWidget.class);
        put("Promotion", ProductDetailPromotionsWidget.class);
        put("Advertising", ProductDetailAdBannerWidget.class);
        put("ImageLink", ProductDetailAdBannerWidget.class);
        put("ServiceArea", ProductDetailServiceAreaWidget.class);
        put("ScheduleCard", ProductDetailReserveTimeWidget.class);
        put("ProductArtisans", ProductDetailArtisanInfoWidget.class);
        put("ProductComments", ProductDetailCommentsWidget.class);
        put("ProductBrief", ProductDetailContentInfoWidget.class);
        put("ProductDesc", ProductDetailContentDetailWidget.class);
        put("MixtureProductDesc", ProductDetailContentPicsWidget.class);
        put("ItemIntro", ProductDetailContentSpecialIntroWidget.class);
        put("WorkShow", ProductDetailContentPicsWidget.class);
        put("ServiceStep", ProductDetailContentServiceStepWidget.class);
        put("Materials", ProductDetailContentMaterialsWidget.class);
        put("HospitalStyle", ProductDetailHospitalPicsWidget.class);
        put("GroupProductPrice", ProductDetailPinTuanPriceWidget.class);
        put("PrimaryDivider", ProductDetailDividerLineWidget.class);
        put("SecondaryDivider", ProductDetailDividerLineWidget.class);
        put("MultiProductCard", ProductCombineContentView.class);
        put("HotProducts", ProductDetailRecommendWidget.class);
        put("Anchor", ProductDetailAnchorWidget.class);
        put("Promise", ProductDetailPromiseWidget.class);
        put("StudioPromise", ProductDetailPromiseWidget.class);
        put("yiMeiArtisanInfo", ProductDetailDoctorInfoWidget.class);
        put("Report", ProductOrderEscapeWidget.class);
        put("HuaBeiPay", ProductDetailAliCreditView.class);
        put("ShiwuPromiseDetail", ProductNirvanaPromiseDetailView.class);
    }};

    /**
     * Each value is a TypeToken's getType(), which keeps the generic argument so Gson builds
     * ProductDetailMagicWidget with the right data class; a plain Class object could not carry
     * that argument.
     */
    public static HashMap<String, Type> widgetDataTypeMaps = new HashMap<String, Type>() {{
        put("ProductCarousel", new TypeToken<ProductDetailMagicWidget<ProductDetailWidgetData>>() {
        }.getType());
        put("ProductPrice", new TypeToken<ProductDetailMagicWidget<ProductDetailWidgetData>>() {
        }.getType());
        put("ActivityPrice", new TypeToken<ProductDetailMagicWidget<ProductDetailActivityData>>() {
        }.getType());
        put("ProductTitle", new TypeToken<ProductDetailMagicWidget<ProductDetailWidgetData>>() {
        }.getType());
        put("ProductArtisans", new TypeToken<ProductDetailMagicWidget<ProductDetailWidgetData>>() {
        }.getType());
        put("NavBar", new TypeToken<ProductDetailMagicWidget<ProductDetailNavBarData>>() {
        }.getType());
        put("Anchor", new TypeToken<ProductDetailMagicWidget<ProductDetailAnchorData>>() {
        }.getType());
        put("Promise", new TypeToken<ProductDetailMagicWidget<ProductDetailPromiseData>>() {
        }.getType());
        put("StudioPromise", new TypeToken<ProductDetailMagicWidget<ProductDetailPromiseData>>() {
        }.getType());
        put("Consulter", new TypeToken<ProductDetailMagicWidget<ProductDetailAssistantData>>() {
        }.getType());
        put("Report", new TypeToken<ProductDetailMagicWidget<ProductOrderEscapeData>>() {
        }.getType());
        put("HotProducts", new TypeToken<ProductDetailMagicWidget<ProductDetailWidgetData>>() {
        }.getType());

        // These price variants share the activity-data payload with "ActivityPrice".
        put("ProProductPrice", new TypeToken<ProductDetailMagicWidget<ProductDetailActivityData>>() {
        }.getType());
        put("ProActivityPrice", new TypeToken<ProductDetailMagicWidget<ProductDetailActivityData>>() {
        }.getType());

        put("BuyView", new TypeToken<ProductDetailMagicWidget<ProductBuyViewData>>() {
        }.getType());
        put("GoldenCard", new TypeToken<ProductDetailMagicWidget<MagicViewGoldenCardData>>() {
        }.getType());
        put("HuaBeiPay", new TypeToken<ProductDetailMagicWidget<ProductDetailAliCreditData>>() {
        }.getType());
        put("ShiwuPromiseDetail", new TypeToken<ProductDetailMagicWidget<ProductPromiseDetailData>>() {
        }.getType());

        put("PromotionBubble", new TypeToken<ProductDetailMagicWidget<PromotionBubble>>() {
        }.getType());
    }};

    /**
     * Returns null for an unknown type so the caller can tell it has no view; params is not read.
     * The unchecked cast holds because every value in widgetTypeMaps is declared as a View
     * subclass.
     */
    public static Class<? extends View> queryProductDetailWidget(String widgetType, Object params) {
        Class<?> clazz = widgetTypeMaps.get(widgetType);
        if (clazz == null) {
            return null;
        }
        return (Class<? extends View>) clazz;
    }

    /**
     * Unknown types, e.g. "ServiceArea" or "ProductComments", get
     * ProductDetailMagicWidget<ProductDetailWidgetData>, the same type stored for "ProductTitle";
     * each such miss builds a new TypeToken.
     */
    public static Type getWidgetDataType(String widgetType) {
        Type type = widgetDataTypeMaps.get(widgetType);
        if (type == null) {
            return new TypeToken<ProductDetailMagicWidget<ProductDetailWidgetData>>() {
            }.getType();
        }
        return type;
    }
}
