/*
 * Shows up to three products of a home-page widget in three fixed cells and reports their clicks
 * and exposure data. setData accepts only multi-product data from certain sources, converts it,
 * stores the product list and then fills the cells in showContentView. onClick and getBiData later
 * read that same stored list and the spm set during setData. Each filled cell gets this holder as
 * its click listener, so a tap comes back here with the cell's content and index.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.magic.widget.ThwartCellView;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiProductContent;
import com.renvazo.widget.model.HomeWidgetMultiProductsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripleProductViewHolder extends MagicBaseViewHolder implements IItemClickListener<HomeWidgetMultiProductContent> {

    @BindView(R.id.composition_left)
    ThwartCellView composition_left;

    @BindView(R.id.composition_top)
    ThwartCellView composition_top;

    @BindView(R.id.composition_bottom)
    ThwartCellView composition_bottom;

    private List<HomeWidgetMultiProductContent> contents;
    /**
     * Cells in display order (left, top, bottom); product i goes into views.get(i).
     */
    private List<ThwartCellView> views = new ArrayList<>();

    public TripleProductViewHolder(View itemView) {
        super(itemView);

        views.add(composition_left);
        views.add(composition_top);
        views.add(composition_bottom);
    }

    @Override
    public void setData(HomeWidgetBaseCellData cellData, String spm) {
        // Null data, other cell types and an empty or null product list all hide the holder.
        if (cellData != null && cellData instanceof HomeWidgetMultiProductsData) {
            HomeWidgetMultiProductsData data = (HomeWidgetMultiProductsData) cellData;
            if (data.products != null && !data.products.isEmpty()) {
                String datasource = data.datasource;
                // The datasource is compared without case, so "Slot" or "SEARCH" also pass.
                if ("widgetId".equalsIgnoreCase(datasource)
                        || "slot".equalsIgnoreCase(datasource)
                        || "search".equalsIgnoreCase(datasource)
                        || "choice".equalsIgnoreCase(datasource)
                        ) {
                    setViewHolderVisible(true);
                    data.convertProduct();
                    contents = data.products;
                    setSpm(spm);
                    showContentView();
                }
            } else {
                setViewHolderVisible(false);
            }
        } else {
            setViewHolderVisible(false);
        }
    }

    private void showContentView() {
        if (contents != null && contents.size() > 0) {
            int i = 0;
            for (HomeWidgetMultiProductContent content : contents) {
                try {
                    // Products beyond the third are ignored: with five products the loop fills
                    // cells 0 to 2 and returns when i reaches 3.
                    if (i >= views.size()) {
                        return;
                    }
                    ThwartCellView view = views.get(i);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.setData(content);
                        view.setItemClickListener(this);
                        // The cell index is assigned only when an spm is present; otherwise the
                        // cell keeps whatever index it already had.
                        if (StringUtil.isNotEmpty(getSpm())) {
                            view.index = i;
                        }
                        view.onScreen(true);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                i++;
            }
        } else {
            setViewHolderVisible(false);
        }
    }


    @Override
    public void onClick(HomeWidgetMultiProductContent data, int index) {
        if (data == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        Bundle bundle = new Bundle();
        String spm;
        String scm = null;
        // Tracking events and the spm_pre/scm_pre keys are added only when both an spm and a
        // product id exist; scm takes the form "product.<id>".
        if (StringUtil.isNotEmpty(getSpm()) && StringUtil.isNotEmpty(data.productId)) {
            spm = HomeBiDataHandler.getSpmAtIndex(index, getSpm());
            scm = "product." + data.productId;
            AppClickAgent.onEvent(getViewHolderContext(), spm,
                    HomeBiDataHandler.getClickEventValueSting(scm, null));
            HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("productId", data.productId));

            map.put("spm_pre", spm);
            map.put("scm_pre", scm);
            bundle.putString("scm_pre", scm);
            bundle.putString("spm_pre", spm);
        }

        // An openUrl takes precedence and receives the tracking map. Otherwise the product detail
        // page opens with the id and tracking keys in a bundle. With neither, the click does
        // nothing beyond tracking.
        if (StringUtil.isNotEmpty(data.openUrl)) {
            JumpUtil.jumpToParseUri(data.openUrl, map);
        } else if (StringUtil.isNotEmpty(data.productId)) {
            bundle.putString("productId", data.productId);
            HRouter.open(getViewHolderContext(), Utils.action("app/product/detail"), bundle);
        }
    }

    @Override
    public HomeBiWidgetData getBiData() {
        if (contents == null) {
            return null;
        }
        HomeBiWidgetData data = new HomeBiWidgetData();
        data.spm = getSpm();
        // The scm keys are list positions, counted over every product, including those without an
        // id: ids at positions 0 and 2 give {"0": "product.A", "2": "product.C"}. With an empty
        // list, scm is left unset.
        if (contents.size() > 0) {
            HashMap<String, String> scmData = new HashMap<>();
            int index = 0;
            for (HomeWidgetMultiProductContent content : contents) {
                if (StringUtil.isNotEmpty(content.productId)) {
                    scmData.put(index + "", "product." + content.productId);
                }
                index++;
            }
            data.scm = scmData;
        }
        return data;
    }
}
