/*
 * Base for the product-detail widgets. It holds the state each widget shares: the raw
 * ProductDetail, the optional ProductNirvanaDetailData, the widget data and spm, the widget name,
 * a click listener and two tracking maps. It also builds the scm strings sent with AppClickAgent
 * events. Callers set the name, widget data and extra data through the ProductDetailDataCallback
 * methods, then call setData, which subclasses override to fill their views. getScm reads the
 * product id and the extra data, so those must be set before events are logged.
 */
package com.renvazo.magic.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.model.CardProductModel;
import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.model.ProductNirvanaDetailData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.magic.product.model.ProductDetailWidgetData;

import java.util.HashMap;
import java.util.Map;

/**
 * MagicWidget 基类
 */

public class ProductDetailBaseMagicWidget extends RelativeLayout implements ProductDetailDataCallback {
    /**
     * Filled by subclasses in setData; getProductId falls back to it.
     */
    protected ProductDetail mProductDetail;
    protected OnWidgetClickListener mListener;

    protected Context mContext;

    // 用于存储Widget数据
    protected ProductDetailWidgetData mBaseWidgetData;

    /**
     * When set, scm strings report apiVersion.2, and product ids are taken from here first.
     */
    private ProductNirvanaDetailData mDetailData;

    protected String widgetName;

    protected String mSpm;

    private boolean isShowHeadIv;

    protected Map<String, String> biDataMap;

    private Map<String, String> mBiPreMap;

    /**
     * Only this constructor hides the widget and stores mContext. The attribute constructors leave
     * mContext null and the visibility at its default.
     */
    public ProductDetailBaseMagicWidget(Context context) {
        super(context);
        this.setVisibility(View.GONE);
        mContext = context;
    }

    public ProductDetailBaseMagicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductDetailBaseMagicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetName(String name) {
        this.widgetName = name;
    }

    /**
     * 复写该方法设置数据
     */
    @Override
    public void setData(MagicBaseData data, String spm) {

    }

    @Override
    public Map<String, String> getBiPreData() {
        // Created lazily, so callers always get a map back, even after setBiPreData(null). Its
        // entries are appended to every scm built by getScm.
        if (mBiPreMap == null) {
            mBiPreMap = new HashMap<>();
        }
        return mBiPreMap;
    }

    @Override
    public void setBiPreData(Map<String, String> biPreData) {
        this.mBiPreMap = biPreData;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public Map<String, String> getBiData() {
        if (biDataMap == null) {
            biDataMap = new HashMap<>();
        }

        return biDataMap;
    }

    public void setBiDataMap(Map<String, String> biDataMap) {
        this.biDataMap = biDataMap;
    }

    public void setOnWidgetClickListener(OnWidgetClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setBaseWidgetData(ProductDetailWidgetData widgetData, String spm) {
        mBaseWidgetData = widgetData;
        mSpm = spm;
    }

    @Override
    public ProductDetailWidgetData getBaseWidgetData() {
        return mBaseWidgetData;
    }

    /**
     * 如果Widget 需要一张Header顶部的Image凸显营销活动页面,请在对应的View 内曝光该View
     * see {@link #isShowWidgetHeadImage()}
     * 该方法需要显示指定
     */
    protected void updateWidgetHeaderImage(ProductDetailWidgetData widgetData, ImageView widgetImageHead) {
        // The image view must already have layout params. The height comes from
        // getRealHeightBaseImageScale(1) and the width from the screen width. A missing URL, or a
        // height of zero or less, hides the view instead.
        if (widgetData != null && widgetData.componentTitleImg != null
                && StringUtil.isNotEmpty(widgetData.componentTitleImg.url)) {
            String imageUrl = widgetData.componentTitleImg.url;
            int imageHeight = widgetData.componentTitleImg.getRealHeightBaseImageScale(1);
            if (imageHeight > 0) {
                widgetImageHead.setVisibility(VISIBLE);
                ViewGroup.LayoutParams layoutParams = widgetImageHead.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth();
                layoutParams.height = imageHeight;
                HImageLoader.loadDontAnimate(getContext(), NetUtils.urlString(imageUrl, widgetImageHead), widgetImageHead);
            } else {
                widgetImageHead.setVisibility(GONE);
            }
        } else {
            widgetImageHead.setVisibility(GONE);
        }

        // Taken from the view's final visibility, so isShowWidgetHeadImage answers for whichever
        // branch ran.
        isShowHeadIv = widgetImageHead.getVisibility() == VISIBLE;
    }

    /**
     * 设置额外的数据信息
     */
    @Override
    public void setProductNirvanaDetailData(ProductNirvanaDetailData detailData) {
        this.mDetailData = detailData;
    }

    @Override
    public ProductNirvanaDetailData getProductNirvanaDetailData() {
        return mDetailData;
    }

    /**
     * @return true 该Widget内显示了一张顶部的Image
     */
    public boolean isShowWidgetHeadImage() {
        return isShowHeadIv;
    }

    /**
     * Host callbacks set through setOnWidgetClickListener; the listener may be null, so callers
     * check it before use.
     */
    public interface OnWidgetClickListener {
        void onArtisanInfoWidgetClick();

        void onProductShareClick(boolean preview);

        void onRecommentWidgetItemClick(SearchProductEntity hot, int position);

        void onMultiProductWidgetItemClick(CardProductModel product, int positon);

        void onMultiProductWidgetSeeAllClick(boolean preview);

        void onPinTuanWidgetItemBuyClick(Othergroupons groupon);

        void onPinTuanWidgetReloadData();

    }

    /**
     * Returns an empty string while no spm has been set.
     */
    public String getSpm() {
        return mSpm == null ? "" : mSpm;
    }

    /**
     * The event id is used as given. Each map entry is appended as |key=value after the default
     * scm, followed by |type=3.
     */
    public void clickEvent(String id, Map<String, String> map) {
        StringBuilder scm = new StringBuilder(getScm());
        if (EmptyUtils.isNotEmpty(map)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                scm.append("|").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        AppClickAgent.onEvent(getContext(), id, scm.toString() + "|type=3");
    }

    /**
     * An empty id falls back to getSpm(). Example: path artisan.42, product 100 and no extra data
     * give scm=artisan.42|productId.100|apiVersion.1, then a bar is added before type=3.
     */
    public void clickEvent(String id, String path) {
        String scm = getScm(path);
        if (!scm.endsWith("|")) {
            scm = scm + "|";
        }

        String spm = EmptyUtils.isEmpty(id) ? getSpm() : id;

        AppClickAgent.onEvent(getContext(), spm, scm + "type=3");
    }

    public void exportEvent() {
        exportEvent(getSpm(), "");
    }

    /**
     * Same as clickEvent(String, String), except that it tags the event type=2 instead of type=3.
     */
    public void exportEvent(String id, String path) {
        String scm = getScm(path);
        if (!scm.endsWith("|")) {
            scm = scm + "|";
        }
        String spm = EmptyUtils.isEmpty(id) ? getSpm() : id;

        AppClickAgent.onEvent(getContext(), spm, scm + "type=2");
    }

    public String getScm() {
        return getScm("");
    }

    /**
     * A non-empty argument that already contains scm is treated as complete and returned
     * untouched, skipping product id, apiVersion and extra data. Otherwise the string is scm= plus
     * the argument and a bar, then productId.<id>| when an id is known. After that comes
     * apiVersion.2 when extra data is set, or apiVersion.1 when not, then |key=value for each bi
     * pre entry.
     */
    public String getScm(String scm) {
        StringBuilder scmBuilder = new StringBuilder("scm=");
        if (EmptyUtils.isNotEmpty(scm)) {
            if (scm.contains("scm")) {
                return scm;
            } else {
                scmBuilder.append(scm).append("|");
            }

        }

        String productId = getProductId();
        if (EmptyUtils.isNotEmpty(productId)) {
            scmBuilder.append("productId.").append(productId).append("|");
        }

        ProductNirvanaDetailData dd = getProductNirvanaDetailData();
        if (dd != null) {
            scmBuilder.append("apiVersion.").append(2);
        } else {
            scmBuilder.append("apiVersion.").append(1);
        }

        Map<String, String> biPreData = getBiPreData();
        if (EmptyUtils.isNotEmpty(biPreData)) {
            for (Map.Entry<String, String> entry : biPreData.entrySet()) {
                scmBuilder.append("|").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }


        return scmBuilder.toString();
    }

    /**
     * Prefers the id from the extra data, then the ProductDetail's id, and returns an empty string
     * rather than null when neither has one.
     */
    public String getProductId() {
        ProductNirvanaDetailData dd = getProductNirvanaDetailData();
        if (dd != null) {
            String productId = dd.getProductId();

            if (EmptyUtils.isNotEmpty(productId)) {
                return productId;
            }
        }

        if (mProductDetail != null && EmptyUtils.isNotEmpty(mProductDetail.productId)) {
            return mProductDetail.productId;
        }

        return "";
    }
}
