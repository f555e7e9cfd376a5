/*
 * Renders a home-page widget that shows up to three products in fixed cells, after checking the
 * incoming cell data and its data source. Construction inflates the layout, binds the child views
 * and collects the left, top and bottom cells in that order. That order decides which product
 * lands in which cell and which position clicks and tracking report. setData stores the product
 * list, the screen name used as the spm and a loaded flag, then fills the cells; onScreen records
 * visibility and passes it to the cells once loaded. Clicks come back from the cells through
 * onClick, which sends tracking and opens either the product's URL or its detail page.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.views.BaseLinearLayoutView;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.ThwartData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiProductContent;
import com.renvazo.widget.model.HomeWidgetMultiProductsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThwartView extends BaseLinearLayoutView implements IItemClickListener<HomeWidgetMultiProductContent> {
    @BindView(R.layout.visit_home_go_shop_card_view)
    LinearLayout rootLayout;
    @BindView(2131494130)
    FrameLayout titleLayout;
    @BindView(2131494129)
    ImageView title_image;
    @BindView(R.layout.design_bottom_navigation_item)
    ThwartCellView composition_left;
    @BindView(R.layout.design_bottom_sheet_dialog)
    ThwartCellView composition_top;
    @BindView(R.layout.customer_notitfication_layout)
    ThwartCellView composition_bottom;
    @BindView(R.layout.shopping_cart_item_product)
    TextView more;

    /**
     * Holds exactly three cells after init. Its size caps the products shown, the cells told about
     * visibility and the keys built for tracking.
     */
    private List<ThwartCellView> views = new ArrayList<>();
    /**
     * Set only by setData for an accepted data source. It stays null until then, which makes
     * checkCellVisible return null.
     */
    private List<HomeWidgetMultiProductContent> contents;
    /**
     * loaded gates forwarding of visibility to the cells. visible remembers the last onScreen
     * value so that cells filled later can be told they are on screen.
     */
    private boolean loaded = false;
    private boolean visible = false;

    /**
     * Screen name taken from setData. When it is empty, cells get no index and clicks send no
     * tracking.
     */
    private String spm;
    private int pageId;
    private int widgetId;
    private ThwartData thwartData;

    public ThwartView(Context context) {
        super(context);
        init(null, 0);
    }

    public ThwartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ThwartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Neither parameter is used. The cells must be added after binding, because the fields are
     * null before it.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.view_home_thwart, this);
        ButterKnife.bind(this, this);

        views.add(composition_left);
        views.add(composition_top);
        views.add(composition_bottom);
        // Skipped when rendering in a layout editor.
        if (!isInEditMode()) {
            ViewGroup.LayoutParams params = title_image.getLayoutParams();
            // The title height is a ninth of the screen width, so a width of 1080 gives 120.
            // Screens below both 720 wide and 1280 high use a fixed 60 instead: 1079x1920 still
            // gets 119, while 480x800 gets 60.
            params.height = BaseApplication.width / 9;
            if (BaseApplication.width < 720 && BaseApplication.height < 1280) {
                params.height = 60;
            }
            title_image.setLayoutParams(params);
            title_image.invalidate();
        }
    }

    /**
     * Fills the cells in list order and ignores any products beyond the third. Cells with no
     * product are hidden.
     */
    private void showContentView() {
        if (contents == null || contents.size() <= 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            int i = 0;
            for (HomeWidgetMultiProductContent homeWidgetMultiProductContent : contents) {
                try {
                    if (i >= views.size()) {
                        break;
                    }
                    ThwartCellView cellView = views.get(i);
                    if (cellView != null) {
                        cellView.setVisibility(VISIBLE);
                        cellView.setData(homeWidgetMultiProductContent);
                        cellView.setItemClickListener(this);
                        // The index is assigned only when spm is non-empty; otherwise the cell
                        // keeps whatever index it already had.
                        if (StringUtil.isNotEmpty(spm)) {
                            cellView.index = i;
                        }
                        // Cells filled after onScreen(true) are told at once, because onScreen
                        // reached only the cells that existed when loaded was already true.
                        if (visible) {
                            cellView.onScreen(true);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                i++;
            }
            // Hides the cells left over. With two products, i ends at 2 and only the bottom cell
            // is hidden.
            for (; i < views.size(); i++) {
                ThwartCellView emptyCell = views.get(i);
                if (emptyCell != null) {
                    emptyCell.setVisibility(GONE);
                }
            }
            this.invalidate();
        }
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String screenName) {
        super.setData(data, screenName);
        // Widgets that are not product lists hide the view and leave any earlier contents
        // untouched.
        if (data == null || !(data instanceof HomeWidgetMultiProductsData)) {
            this.setVisibility(GONE);
            return;
        }

        HomeWidgetMultiProductsData multiProductsData = (HomeWidgetMultiProductsData) data;
        if (multiProductsData == null || multiProductsData.products == null || multiProductsData.products.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }
        String source = multiProductsData.datasource;
        // Only these four sources, matched ignoring case, are shown. convertProduct runs before
        // products is read, so the list holds its converted form.
        if ("widgetId".equalsIgnoreCase(source) || "slot".equalsIgnoreCase(source) || "search".equalsIgnoreCase(source) || "choice".equalsIgnoreCase(source)) {
            multiProductsData.convertProduct();
            contents = multiProductsData.products;
            spm = screenName;
            loaded = true;
        } else {
            // Any other source returns without changing visibility, contents or loaded, so the
            // view keeps its previous state.
            return;
        }

        showContentView();
        this.setVisibility(VISIBLE);
    }

    @Override
    public void setData(BaseCellData data) {
        // Hides the view only on null. Non-null base data is not rendered here.
        super.setData(data);
        if (data == null) {
            this.setVisibility(GONE);
            return;
        }
    }

    @Override
    public void setBIData(HomeEventParam param) {

    }

    /**
     * The value is stored even before data arrives, so showContentView can apply it later.
     */
    public void onScreen(boolean visible) {
        this.visible = visible;
        if (loaded) {
            showSubView(visible);
        }
    }

    private void showSubView(boolean visible) {
        if (views != null && views.size() > 0) {
            // Every cell is told, including cells hidden because there is no product for them.
            for (ThwartCellView cellView : views) {
                try {
                    cellView.onScreen(visible);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }

    @Override
    public HomeBiWidgetData checkCellVisible() {
        if (contents == null) {
            return null;
        }
        HomeBiWidgetData biData = new HomeBiWidgetData();
        if (contents.size() > 0) {
            HashMap<String, String> scm = new HashMap<>();
            int i = 0;
            for (HomeWidgetMultiProductContent product : contents) {
                if (i >= views.size()) {
                    break;
                }
                if (StringUtil.isNotEmpty(product.productId)) {
                    scm.put("" + i, "product." + product.productId);
                }
                i++;
            }
            biData.scm = scm;
        }
        return biData;
    }

    @Override
    public void onClick(HomeWidgetMultiProductContent data, int index) {
        if (data == null) {
            return;
        }

        Map<String, String> spmMaps = new HashMap<>();
        Bundle bundle = new Bundle();
        // Tracking runs only when both the screen spm and the product id are present. In that case
        // the spm_pre and scm_pre values also travel with the navigation.
        if (StringUtil.isNotEmpty(this.spm) && StringUtil.isNotEmpty(data.productId)) {
            String spm = HomeBiDataHandler.getSpmAtIndex(index, this.spm);
            String scm = "product." + data.productId;
            AppClickAgent.onEvent(this.getContext(), spm, HomeBiDataHandler.getClickEventValueSting(scm, getBiPreMap()));
            HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("productId", data.productId));
            spmMaps.put("spm_pre", spm);
            spmMaps.put("scm_pre", scm);
            bundle.putString("scm_pre", scm);
            bundle.putString("spm_pre", spm);
        }

        // An open URL takes precedence over the product id, and the router path gets the bundle
        // with productId added. With neither, the click does nothing beyond tracking.
        if (StringUtil.isNotEmpty(data.openUrl)) {
            JumpUtil.jumpToParseUri(data.openUrl, spmMaps);
        } else if (StringUtil.isNotEmpty(data.productId)) {
            bundle.putString("productId", data.productId);
            HRouter.open(getContext(), Utils.action("app/product/detail"), bundle);
        }
    }
}
