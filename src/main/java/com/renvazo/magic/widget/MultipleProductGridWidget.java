/*
 * Shows a cell's products in a single horizontally scrolling row and reports product exposures and
 * clicks for analytics. setData accepts only a HomeWidgetMultiProductsData with products and one
 * of four datasource values, keeps its products in list and passes the data to the adapter.
 * Exposure is reported from two places, the idle-scroll listener and checkCellVisible, and both
 * add to mExposeProduct, so a product reported by one is skipped by the other. A product tap opens
 * its openUrl or else the product detail route, and a "look more" tap opens the given URL, each
 * passing spm_pre and scm_pre along.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.views.BaseLinearLayoutView;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.callback.IClickListener;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.magic.widget.adapter.MultipleProductGridAdapter;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiProductContent;
import com.renvazo.widget.model.HomeWidgetMultiProductsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页横向滑动删格样式：
 */

public class MultipleProductGridWidget extends BaseLinearLayoutView {

	public MultipleProductGridWidget(Context context) {
		super(context);
		initView(context);
	}

	public MultipleProductGridWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MultipleProductGridWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Stays null until ButterKnife.bind runs in initView.
	 */
	@BindView(R.id.muktiple_product_recycleview)RecyclerView recyclerview;
	private MultipleProductGridAdapter adapter;
	/**
	 * Same list object as the products of the last accepted data; the scroll listener and
	 * checkCellVisible index it by item position.
	 */
	private List<HomeWidgetMultiProductContent> list;
	/**
	 * Products already reported as exposed; entries are only ever added here, so a product that is
	 * equal to one seen before is not reported again by this view.
	 */
	private List<HomeWidgetMultiProductContent> mExposeProduct = new ArrayList<>();

	public void initView(final Context context) {
		inflate(context, cn.cyrilin.base.R.layout.multiple_product_grid_widget, this);
		setBackgroundResource(cn.cyrilin.base.R.color.white);
		setOrientation(LinearLayout.HORIZONTAL);
		// Must follow inflate, because the bound view only exists once the layout has been
		// inflated into this view; the recyclerview calls below rely on it.
		ButterKnife.bind(this);
		setPadding(0, Utils.dip2px(10f), 0, Utils.dip2px(10f));
		adapter = new MultipleProductGridAdapter(context);
		recyclerview.setAdapter(adapter);
		recyclerview.setHasFixedSize(true);
		// One span in horizontal orientation gives a single scrolling row; GridLayoutManager is a
		// LinearLayoutManager, so the scroll listener's instanceof check passes.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false);
		gridLayoutManager.setRecycleChildrenOnDetach(true);
		recyclerview.setLayoutManager(gridLayoutManager);
		recyclerview.addItemDecoration(new SpaceItemDecoration());

		recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				// Exposure is computed only when scrolling stops, so the items left on screen are
				// reported once rather than on every scroll frame.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && (manager instanceof LinearLayoutManager)) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
					int last = linearLayoutManager.findLastVisibleItemPosition();
					// Returns -1 when nothing is visible; the loop below clamps the start at 0,
					// and a last of -1 leaves the loop empty.
					int first = linearLayoutManager.findFirstVisibleItemPosition();
					LogUtils.i("first== " + first + "    last==" + last);

					HomeBiWidgetData homeBiWidgetData = new HomeBiWidgetData();
					HashMap<String, String> scmMap = new HashMap<>();
					// The upper bound is inclusive, so the last visible item is counted too; with
					// first=2 and last=5, positions 2, 3, 4 and 5 are checked.
					for(int i = Math.max(first, 0); i <= last ; i++){
						// Skips visible positions that have no entry in list.
						if(i < list.size()) {
							HomeWidgetMultiProductContent wm = list.get(i);
							if(mExposeProduct.contains(wm))continue;
							mExposeProduct.add(wm);
							if(StringUtil.isNotEmpty(wm.productId)) {
								// Key is the position as text and value is "product." plus the id,
								// e.g. position 3 with id 88 gives "3" → "product.88"; a product
								// without an id is still marked exposed but is not reported.
								scmMap.put(i + "", "product." + wm.productId);
							}
						}
					}
					homeBiWidgetData.scm = scmMap;
					// Events are sent only when at least one newly exposed product has an id.
					if (!scmMap.isEmpty()) {
						AppClickAgent.onEvent(getContext(), mSpm, "scm=" + StringUtil.toJson(scmMap) + HomeBiDataHandler.getBiParamsSeparator() + HomeBiDataHandler.getTypeExposure());
						HAnalytics.onEvent(mSpm, scmMap);
					}
				}
			}
		});


		adapter.setItemClickListener(new IItemClickListener<HomeWidgetMultiProductContent>() {
			@Override
			public void onClick(HomeWidgetMultiProductContent dataBean, int index) {

				// Per-item spm derived from the clicked index and the cell's spm.
				String spm = HomeBiDataHandler.getSpmAtIndex(index, mSpm);
				String scm = "product." + dataBean.productId;
				// Click analytics need both the cell spm and a product id, but the navigation
				// below runs either way.
				if (StringUtil.isNotEmpty(mSpm) && StringUtil.isNotEmpty(dataBean.productId)) {
					AppClickAgent.onEvent(getContext(),
							spm,
							HomeBiDataHandler.getClickEventValueSting(scm, getBiPreMap()));
					HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("productId", dataBean.productId));
				}
				// openUrl takes precedence over the product id; if both are empty the tap does
				// nothing.
				if (StringUtil.isNotEmpty(dataBean.openUrl)) {
					Map<String, String> subParams = new HashMap<>();
					subParams.put("spm_pre", spm);
					subParams.put("scm_pre", scm);
					JumpUtil.jumpToParseUri(dataBean.openUrl, subParams);
				} else if (StringUtil.isNotEmpty(dataBean.productId)) {
					Bundle bundle = new Bundle();
					bundle.putString("scm_pre", scm);
					bundle.putString("spm_pre", spm);
					bundle.putString("productId", dataBean.productId);
					HRouter.open(getContext(), Utils.action("app/product/detail"), bundle);
				}
			}
		});

		// Only a non-empty URL is acted on; spm analytics and the pre params are added only when
		// the cell has an spm.
		adapter.setLookMoreClickListener(new IClickListener<String>() {
			@Override
			public void onClick(String lookMoreUrl) {
				if (StringUtil.isNotEmpty(lookMoreUrl)) {
					Map<String, String> subParams = new HashMap<>();
					if (StringUtil.isNotEmpty(mSpm)) {
						// The "look more" click always uses index 0 for its spm.
						String spm = HomeBiDataHandler.getSpmAtIndex(0, mSpm);
						AppClickAgent.onEvent(getContext(), spm, HomeBiDataHandler.getClickEventValueSting(lookMoreUrl, getBiPreMap()));
						HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("url", lookMoreUrl));
						subParams.put("scm_pre", lookMoreUrl);
						subParams.put("spm_pre", spm);
					}
					// Still navigates without an spm, just with an empty parameter map.
					JumpUtil.jumpToParseUri(lookMoreUrl, subParams);
				}
			}
		});
	}

	/**
	 * Adds 15dp before the first item and after the last, and 10dp between items. With three
	 * items: position 0 gets left 15, position 1 left 10, position 2 left 10 and right 15. A
	 * single item takes the first branch only, so it has no right margin.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			int size = ((MultipleProductGridAdapter) parent.getAdapter()).getDataListSize();
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.left = Utils.dip2px(15f);
			} else if (parent.getChildAdapterPosition(view) == size - 1) {
				outRect.left = Utils.dip2px(10f);
				outRect.right = Utils.dip2px(15f);
			} else {
				outRect.left = Utils.dip2px(10f);
			}
		}
	}


	@Override
	public void setData(HomeWidgetBaseCellData homeCellData, String spm) {
		super.setData(homeCellData, spm);
		// The instanceof check already excludes null; any other cell type hides the widget.
		if (homeCellData != null && (homeCellData instanceof HomeWidgetMultiProductsData)) {
			HomeWidgetMultiProductsData data = (HomeWidgetMultiProductsData) homeCellData;
			if (data == null || data.products == null || data.products.isEmpty()) {
				setVisibility(GONE);
				return;
			}

			String datasource = data.datasource;
			// Only these four datasource values, ignoring case, fill the row; any other value
			// leaves the content and visibility as they were.
			if ("widgetId".equalsIgnoreCase(datasource) ||
					"slot".equalsIgnoreCase(datasource) ||
					"search".equalsIgnoreCase(datasource) ||
					"choice".equalsIgnoreCase(datasource)) {
				// Runs before the adapter receives the data, so the adapter sees the converted
				// products.
				data.convertProduct();
				updateMultipleProductContents(data);
				setVisibility(VISIBLE);
			}
		} else {
			setVisibility(GONE);
			return;
		}
	}

	@Override
	public void setData(BaseCellData cellData) {
		super.setData(cellData);
	}

	private void updateMultipleProductContents(HomeWidgetMultiProductsData data) {
		list = data.products;
		adapter.setDataList(data);
	}

	@Override
	public HomeBiWidgetData checkCellVisible() {
		HomeBiWidgetData homeWidgetData = new HomeBiWidgetData();
		homeWidgetData.spm = mSpm;
		if (list != null) {
			// Reports at most the first four products, e.g. six products give indices 0–3; those
			// already in mExposeProduct are skipped and the new ones are added, so a later idle
			// scroll does not report them again.
			int size = Math.min(4, list.size());
			HashMap<String, String> scmMap = new HashMap<>();
			for(int i = 0; i < size ; i++){
				HomeWidgetMultiProductContent wm = list.get(i);
				if(mExposeProduct.contains(wm))continue;
				mExposeProduct.add(wm);
				if(StringUtil.isNotEmpty(wm.productId)) {
					scmMap.put(i + "", "product." + wm.productId);
				}
			}
			homeWidgetData.scm = scmMap;
		}
		return homeWidgetData;
	}

	public RecyclerView getRecyclerView() {
		return recyclerview;
	}

}
