/*
 * Fills a container with either one full-width image or a row of weighted images taken from a home
 * cell. It sizes the widget from an image's scale-based height, and on tap it opens the image's
 * open URL and records click analytics. setData empties the container, sets isMulti and picks the
 * single or multi path. That path stores imageData or imageList, which checkCellVisible later
 * reads to build the scm map of image links. A non-positive computed height hides the whole
 * widget.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.views.BaseLinearLayoutView;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneImageViewWidget extends BaseLinearLayoutView {
	public OneImageViewWidget(Context context) {
		super(context);
		initView(context);
	}

	public OneImageViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OneImageViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@BindView(R.id.images_container) LinearLayout imagesContainer;
	/**
	 * Set on each setData and read by the click listeners when a tap happens, so a tap uses the
	 * most recent spm.
	 */
	private String spm;
	/**
	 * Decides whether checkCellVisible reads imageList or imageData.
	 */
	private boolean isMulti = false;
	private List<HomeWidgetSingleImageData> imageList;
	private HomeWidgetSingleImageData imageData;

	public void initView(final Context context) {
		inflate(context, cn.cyrilin.base.R.layout.one_image_widget, this);
		setBackgroundResource(cn.cyrilin.base.R.color.cl_f1e9da);
		ButterKnife.bind(this);
	}

	@Override public void setData(HomeWidgetBaseCellData homeCellData, String spm) {
		super.setData(homeCellData, spm);
		if (homeCellData == null) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		this.spm = spm;
		// Clears the images of the previous setData so that repeated binds do not stack image
		// views.
		imagesContainer.removeAllViews();
		// A cell of any other type leaves the container empty while the widget stays visible.
		if (homeCellData instanceof HomeWidgetSingleImageData) {
			isMulti = false;
			updateOneImageWidgetContents(homeCellData);
		} else if (homeCellData instanceof HomeWidgetMultiImageData) {
			isMulti = true;
			updateThreeImageWidgetContents(homeCellData);
		}

	}

	@Override public void setData(BaseCellData cellData) {
		super.setData(cellData);
	}

	private void updateThreeImageWidgetContents(HomeWidgetBaseCellData widgetBaseCellData) {
		HomeWidgetMultiImageData widgetData = (HomeWidgetMultiImageData) widgetBaseCellData;
		// Stored before the empty check, so checkCellVisible can still read a non-null empty list.
		imageList = widgetData.images;
		boolean innerLine = widgetData.innerLine;
		final List<HomeWidgetSingleImageData> widgetimages = widgetData.images;
		if (widgetimages == null || widgetimages.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		// Children are added to the container, which setData empties before each update.
		imagesContainer.setVisibility(VISIBLE);
		int paddingtop = 0;
		int paddingbottom = 0;
		if (widgetData.topLine) {
			paddingtop = Utils.dip2px(0.5f);
		}
		if (widgetData.bottomLine) {
			paddingbottom = Utils.dip2px(0.5f);
		}
		imagesContainer.setPadding(0, paddingtop, 0, paddingbottom);
		// The whole row takes its height from the first image scaled for the number of images,
		// plus the line paddings, e.g. 200px scaled height with 1px top and bottom padding gives
		// 202px.
		final int selfheight = widgetimages.get(0)
				.getRealHeightBaseImageScale(widgetData.images.size()) + paddingtop + paddingbottom;
		int height60dp = Utils.dip2px(60f);
		// A non-positive height hides the widget here, while the loop below still adds the image
		// views.
		setSelfHeightInTreeObserver(selfheight);
		int size = widgetimages.size();
		for (int i = 0; i < size; i++) {
			final HomeWidgetSingleImageData homeWidgetImageData = widgetimages.get(i);
			ImageView simpleDraweeView = (ImageView) LayoutInflater.from(getContext())
					.inflate(cn.cyrilin.base.R.layout.widget_image_item, null);
			// Every image gets weight 1 so the images share the row's width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
					1);
			// With innerLine, each inner edge gets a 0.25dp margin, so neighbours are 0.5dp apart;
			// outer edges get none. A single image takes this branch and gets only the right
			// margin.
			if (i == 0) {
				float zhanspace = 0.0f;
				if (innerLine) {
					zhanspace = 0.25f;
				}
				params.setMargins(0, 0, Utils.dip2px(zhanspace), 0);
			} else if (i == size - 1) {
				float zhanspace = 0.0f;
				if (innerLine) {
					zhanspace = 0.25f;
				}
				params.setMargins(Utils.dip2px(zhanspace), 0, 0, 0);
			} else {
				float zhanspace = 0.0f;
				if (innerLine) {
					zhanspace = 0.25f;
				}

				float zhanspace1 = 0.0f;
				if (innerLine) {
					zhanspace1 = 0.25f;
				}
				params.setMargins(Utils.dip2px(zhanspace), 0, Utils.dip2px(zhanspace1), 0);
			}
			simpleDraweeView.setLayoutParams(params);
			imagesContainer.addView(simpleDraweeView);

			// More than two images use the square empty placeholder; with one or two, rows under
			// 60dp load without a placeholder and taller rows use the landscape one.
			if (size > 2) {
				HImageLoader.loadDontAnimate(getContext(),
						NetUtils.urlString(homeWidgetImageData.getImageUrl(), simpleDraweeView),
						cn.cyrilin.base.R.drawable.icon_empty_image, simpleDraweeView);
			} else {
				if (selfheight < height60dp) {
					HImageLoader.loadDontAnimate(getContext(), NetUtils.urlString(
							homeWidgetImageData.getImageUrl(), simpleDraweeView), simpleDraweeView);
				} else {
					HImageLoader.loadDontAnimate(getContext(), NetUtils.urlString(
							homeWidgetImageData.getImageUrl(), simpleDraweeView),
							cn.cyrilin.base.R.drawable.icon_empty_image_land, simpleDraweeView);
				}
			}

			// Copied to a final local so the listener can use the loop index for its per-item spm.
			final int position = i;
			simpleDraweeView.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					// Any exception during the click is logged instead of propagating out of the
					// click handler.
					try {
						if (StringUtil.isNotEmpty(homeWidgetImageData.getOpenUrl())) {
							Map<String, String> subParams = new HashMap<>();
							if (StringUtil.isNotEmpty(spm)) {
								String spmPre = HomeBiDataHandler.getSpmAtIndex(position, spm);
								AppClickAgent.onEvent(v.getContext(), spmPre,
										HomeBiDataHandler.getClickEventValueSting(
												homeWidgetImageData.getOpenUrl(), getBiPreMap()));
								HAnalytics.onEvent(spmPre, HomeBiDataHandler.getClickParam(
										"url",
										homeWidgetImageData.getOpenUrl()));
								subParams.put("spm_pre", spmPre);
								subParams.put("scm_pre", homeWidgetImageData.getOpenUrl());
							}
							JumpUtil.jumpToParseUri(homeWidgetImageData.getOpenUrl(), subParams);
						}
					} catch (Exception e) {
						LogUtils.e(e.getMessage());
					}
				}
			});

		}
	}

	private void updateOneImageWidgetContents(HomeWidgetBaseCellData widgetBaseCellData) {
		final HomeWidgetSingleImageData homeWidgetImageData
				= (HomeWidgetSingleImageData) widgetBaseCellData;
		final int selfHeight = homeWidgetImageData.getRealHeightBaseImageScale(1);
		// The single-image path hides the widget when the scaled height is not positive.
		if (selfHeight <= 0) {
			setVisibility(GONE);
			return;
		} else {
			imagesContainer.setVisibility(VISIBLE);
			imageData = homeWidgetImageData;
			int paddingtop = 0;
			int paddingbottom = 0;
			if (homeWidgetImageData.topLine) {
				paddingtop = Utils.dip2px(0.5f);
			}
			if (homeWidgetImageData.bottomLine) {
				paddingbottom = Utils.dip2px(0.5f);
			}
			imagesContainer.setPadding(0, paddingtop, 0, paddingbottom);
			final int finalSelfHeight = paddingtop + selfHeight + paddingbottom;
			// When the container already has layout params, it is fixed at the padded height and
			// the application's stored screen width; the image view itself gets the unpadded
			// height.
			ViewGroup.LayoutParams layoutParams = imagesContainer.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = finalSelfHeight;
				layoutParams.width = BaseApplication.width;
			}
			ImageView simpleDraweeView
					= (ImageView) LayoutInflater.from(getContext())
					.inflate(cn.cyrilin.base.R.layout.widget_image_item, null);
			LinearLayout.LayoutParams params
					= new LinearLayout.LayoutParams(BaseApplication.width, selfHeight);
			imagesContainer.addView(simpleDraweeView, params);
			int height60dp = Utils.dip2px(60f);
			// Strictly greater here, while the multi path uses strictly less for its
			// no-placeholder case, so a height of exactly 60dp gets the landscape placeholder in
			// both paths.
			if (finalSelfHeight > height60dp) {
				HImageLoader.loadDontAnimate(getContext(),
						NetUtils.urlString(homeWidgetImageData.getImageUrl(), simpleDraweeView),
						cn.cyrilin.base.R.drawable.icon_empty_image_land, simpleDraweeView);
			} else {
				HImageLoader.loadDontAnimate(getContext(), NetUtils.urlString(
						homeWidgetImageData.getImageUrl(), simpleDraweeView), simpleDraweeView);
			}

			simpleDraweeView.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					try {
						// The click checks and opens getOpenUrl, but reports link as the click
						// value and as scm_pre, always with index 0.
						if (StringUtil.isNotEmpty(homeWidgetImageData.getOpenUrl())) {
							Map<String, String> subParams = new HashMap<>();
							if (StringUtil.isNotEmpty(spm)) {
								String spmPre = HomeBiDataHandler.getSpmAtIndex(0, spm);
								AppClickAgent.onEvent(v.getContext(), spmPre,
										HomeBiDataHandler.getClickEventValueSting(
												homeWidgetImageData.link, getBiPreMap()));
								HAnalytics.onEvent(spmPre, HomeBiDataHandler.getClickParam(
										"url", homeWidgetImageData.link));
								subParams.put("spm_pre", spmPre);
								subParams.put("scm_pre", homeWidgetImageData.link);
							}
							JumpUtil.jumpToParseUri(homeWidgetImageData.getOpenUrl(), subParams);
						}
					} catch (Exception ex) {
						LogUtils.e(ex.getMessage());
					}
				}
			});
		}
	}

	private void setSelfHeightInTreeObserver(final int selfheight) {
		if (selfheight <= 0) {
			setVisibility(GONE);
			return;
		}
		// If the widget already has layout params, the height is applied at once; otherwise it is
		// applied on the first global layout, when the params exist.
		LayoutParams paramsRL = (LinearLayout.LayoutParams) getLayoutParams();
		if (paramsRL != null) {
			paramsRL.height = selfheight;
			imagesContainer.getLayoutParams().height = selfheight;
		} else {
			ViewTreeObserver vto = getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override public void onGlobalLayout() {
					LayoutParams paramsRLLayou = (LinearLayout.LayoutParams) getLayoutParams();
					paramsRLLayou.height = selfheight;
					imagesContainer.getLayoutParams().height = selfheight;

					// Removed after its first run, so the height is set only once per
					// registration.
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		}
	}

	@Override public HomeBiWidgetData checkCellVisible() {
		HomeBiWidgetData homeWidgetData = new HomeBiWidgetData();
		homeWidgetData.spm = spm;
		//scm-item: 同一个 Cell 下，上报键值唯一，为 Cell 内的一个参数，如 seckill.view_list.0(内键值)
		if (isMulti && imageList != null) {
			// The index advances even for images without a link, so keys keep image positions:
			// links [a, empty, c] give {"0": a, "2": c}.
			int index = 0;
			HashMap<String, String> scmMap = new HashMap<>();
			for (HomeWidgetSingleImageData imageData : imageList) {
				if (StringUtil.isNotEmpty(imageData.link)) {
					scmMap.put(index + "", imageData.link);
				}
				index++;
			}
			homeWidgetData.scm = scmMap;
		} else if (!isMulti && imageData != null) {
			HashMap<String, String> scmMap = new HashMap<>();
			if (StringUtil.isNotEmpty(imageData.link)) {
				scmMap.put("0", imageData.link);
			}
			homeWidgetData.scm = scmMap;
		}
		return homeWidgetData;
	}

}
