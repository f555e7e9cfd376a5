/*
 * Shows a horizontally scrolling strip of product cards for a home widget and reports product
 * exposures and clicks. setData accepts only multi-product data with products and one of four
 * datasource values, converts it, and hands it to MultipleProductGridAdapter. getBiData reports up
 * to the first four products, and each time scrolling stops the visible products are reported.
 * Both share mExposeProduct, so each product is reported at most once per holder. A tap on a
 * product opens its URL or its detail page, and the look-more action opens the URL it receives.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.renvazo.callback.IClickListener;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.magic.widget.adapter.MultipleProductGridAdapter;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiProductContent;
import com.renvazo.widget.model.HomeWidgetMultiProductsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleProductGridViewHolder extends MagicBaseViewHolder {

    @BindView(R.id.multiple_product_recycleview)
    RecyclerView recyclerview;

    private MultipleProductGridAdapter adapter;
    private List<HomeWidgetMultiProductContent> list;
    /**
     * Products already reported as exposed. contains matches them by equals, and this code never
     * clears the list, not even when new data is bound.
     */
    private List<HomeWidgetMultiProductContent> mExposeProduct = new ArrayList<>();

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Cards get 15dp before the first, 10dp before each later one and 15dp after the last;
            // e.g. three cards lay out as 15, A, 10, B, 10, C, 15. A single card matches only the
            // first branch, so it gets no right inset.
            int total = ((MultipleProductGridAdapter) parent.getAdapter()).getDataListSize();
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = Utils.dip2px((float) 15) ;
            } else if (parent.getChildAdapterPosition(view) == total - 1) {
                outRect.left = Utils.dip2px((float)10);
                outRect.right =  Utils.dip2px((float)15) ;
            } else {
                outRect.left = Utils.dip2px((float)10);
            }

        }
    }

    public MultipleProductGridViewHolder(View itemView) {
        super(itemView);
        // recyclerview is already bound by the superclass constructor when this runs.
        initViewHolder(itemView);
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {

        // Anything that is not multi-product data, including null, collapses the item.
        if (data == null || !(data instanceof HomeWidgetMultiProductsData)) {
            setViewHolderVisible(false);
            return;
        }

        HomeWidgetMultiProductsData multiProductsData = (HomeWidgetMultiProductsData) data;
        if (multiProductsData == null || multiProductsData.products == null || multiProductsData.products.isEmpty()) {
            setViewHolderVisible(false);
            return;
        }

        String datasource = multiProductsData.datasource;
        // An unknown datasource hides the item.
        if (!"widgetId".equalsIgnoreCase(datasource)
                && !"slot".equalsIgnoreCase(datasource)
                && !"search".equalsIgnoreCase(datasource)
                && !"choice".equalsIgnoreCase(datasource)) {
            setViewHolderVisible(false);
            return;
        }

        //产品数据转换
        multiProductsData.convertProduct();
        setSpm(spm);

        updateMultipleProductContents(multiProductsData);

        setViewHolderVisible(true);
    }

    private void updateMultipleProductContents(HomeWidgetMultiProductsData multiProductsData) {
        // list is what the exposure code indexes by position.
        list = multiProductsData.products;
        adapter.setDataList(multiProductsData);
        adapter.notifyDataSetChanged();
    }

    private void initViewHolder(View view) {
        view.setBackgroundResource(cn.cyrilin.base.R.color.white);

        view.setPadding(0, Utils.dip2px((float)10), 0, Utils.dip2px((float) 10));

        adapter = new MultipleProductGridAdapter(view.getContext());

        recyclerview.setAdapter(adapter);

        recyclerview.setHasFixedSize(true);

        // One span in horizontal orientation puts the cards in a single row, and GridLayoutManager
        // is a LinearLayoutManager, which the scroll listener checks for.
        GridLayoutManager manager = new GridLayoutManager(view.getContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        // Child views go back to the recycled pool when the strip is detached from the window.
        manager.setRecycleChildrenOnDetach(true);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new SpaceItemDecoration());

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Exposure is computed only when scrolling settles, not on every scroll frame.
                if ( newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager instanceof LinearLayoutManager) {  // idle
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                    int firstPos = linearLayoutManager.findFirstVisibleItemPosition();

                    LogUtils.i("first== " + firstPos + "    last==" + lastPos);

                    HomeBiWidgetData data = new HomeBiWidgetData();
                    HashMap<String, String> params = new HashMap<>();
                    // The bound is inclusive, so the last visible item is counted. When
                    // nothing is visible, both positions are -1 and the loop does nothing.
                    for (int i = Math.max(firstPos, 0); i <= lastPos; i++) {
                        // Visible positions past the end of the product list are skipped.
                        if (i < list.size()) {
                            HomeWidgetMultiProductContent content = list.get(i);
                            if (!mExposeProduct.contains(content)) {
                                mExposeProduct.add(content);
                                if (StringUtil.isNotEmpty(content.productId)) {
                                    // Keys are positions and values are "product." plus the id; a
                                    // product with no id is still marked exposed but not reported.
                                    params.put(i + "", ("product." + content.productId));
                                }
                            }
                        }
                    }

                    data.scm = params;
                    // An event is sent only when this scroll stop found at least one newly exposed
                    // product with an id.
                    if (!params.isEmpty()) {
                        AppClickAgent.onEvent(itemView.getContext(), getSpm(), "scm=" + StringUtil.toJson(params) + HomeBiDataHandler.getBiParamsSeparator() + HomeBiDataHandler.getTypeExposure());
                    }
                }
            }
        });


        adapter.setItemClickListener(new IItemClickListener<HomeWidgetMultiProductContent>() {
            @Override
            public void onClick(HomeWidgetMultiProductContent data, int pos) {

                // The spm index follows the tapped position, and scm is built even when the id is
                // empty.
                String spm = HomeBiDataHandler.getSpmAtIndex(pos, getSpm());

                String scm = "product." + data.productId;
                // The click event is sent only when both the spm and the product id are present.
                if (StringUtil.isNotEmpty(getSpm()) && StringUtil.isNotEmpty(data.productId)) {
                    AppClickAgent.onEvent(itemView.getContext(),
                                          spm,
                                          HomeBiDataHandler.getClickEventValueSting(scm, null));

                    HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("productId", data.productId));
                }

                // An open URL wins and carries spm_pre and scm_pre; otherwise a product id opens
                // the product detail route with the same values plus productId; with neither, the
                // tap does nothing.
                if (StringUtil.isNotEmpty(data.openUrl)) {
                    Map<String, String> params = new HashMap<>();


                    params.put("spm_pre", spm);
                    params.put("scm_pre", scm);

                    JumpUtil.jumpToParseUri(data.openUrl, params);
                } else if (StringUtil.isNotEmpty(data.productId)){
                    Bundle bundle= new Bundle();
                    bundle.putString("scm_pre", scm);
                    bundle.putString("spm_pre", spm);
                    bundle.putString("productId", data.productId);
                    HRouter.open(itemView.getContext(), Utils.action("app/product/detail"), bundle);
                }
            }

        });

        adapter.setLookMoreClickListener(new IClickListener<String>() {
            @Override
            public void onClick(String data) {
                // data is the target URL, also used as the event value and scm_pre, with spm index
                // 0.
                if (StringUtil.isNotEmpty(data)) {
                    Map<String, String> params = new HashMap<>();
                    if (StringUtil.isNotEmpty(getSpm())) {
                        String spm = HomeBiDataHandler.getSpmAtIndex(0, getSpm());

                        AppClickAgent.onEvent(itemView.getContext(), spm, HomeBiDataHandler.getClickEventValueSting(data, null));
                        HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("url", data));

                        params.put("scm_pre", data);
                        params.put("spm_pre", spm);
                    }

                    JumpUtil.jumpToParseUri(data, params);
                }
            }
        });
    }

    @Override
    public HomeBiWidgetData getBiData() {
        HomeBiWidgetData data = new HomeBiWidgetData();

        data.spm = getSpm();
        if (list != null) {
            int count = Math.min(4, list.size()) ;
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < count; i++) {
                HomeWidgetMultiProductContent content = list.get(i);
                if (!mExposeProduct.contains(content)) {
                    mExposeProduct.add(content);
                    if (StringUtil.isNotEmpty(content.productId)) {
                        params.put(i + "", ("product." + content.productId));
                    }
                }
            }

            data.scm = params;
        }

        return data;
    }
}
