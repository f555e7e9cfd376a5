/*
 * Builds a scrollable category detail panel from two widgets: an optional carousel banner at the
 * top and a list of category groups below it. Each group becomes a title line followed by image or
 * text tag rows. Tapping a row logs an analytics event and opens the tag's URL through JumpUtil. A
 * group with a name and no contents becomes the "all category" link instead. setData rebuilds the
 * groups only when the type widget has items, then shows or hides the banner. onResume and onPause
 * pass through to the banner only while it is visible.
 */
package com.renvazo.category.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.category.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.stat.WidgetTypeEventIDMapper;

import com.common.stat.AppClickAgent;
import com.renvazo.magic.widget.SingleBannerView;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.CarouselData;
import com.renvazo.widget.data.model.CategoryDetailData;
import com.renvazo.widget.data.model.CategoryDetailItemData;
import com.renvazo.widget.data.model.CategoryDetailItemTagContentData;
import com.renvazo.widget.data.model.CategoryDetailItemTagData;

import java.util.List;

public class CategoryContentView extends ScrollView {
    @BindView(R.id.bv_category_content)
    SingleBannerView bvCategoryContent;

    @BindView(R.id.ly_category_content)
    LinearLayout lyCategoryContent;

    @BindView(R.id.tv_all_category)
    TextView tvAllCategory;

    /**
     * Page id from the last setData call, written into the analytics params as a string.
     */
    private int mPageId;

    public CategoryContentView(Context context) {
        this(context, null);
    }

    public CategoryContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_category_content, this, true);
        ButterKnife.bind(this);

        // setFillViewport lets short content still stretch to the view's full height.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setFillViewport(true);
        setBackgroundResource(R.color.b1);
        setPadding(DeviceUtil.dp2px(context, 10), 0, DeviceUtil.dp2px(context, 10), 0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Precondition: typeWidget's data must be a non-null CategoryDetailData and carouselWidget's
     * data a CarouselData, or the casts and field reads throw.
     */
    public void setData(int pageId, Widget carouselWidget, Widget typeWidget, boolean showBottomMask) {
        mPageId = pageId;

        if (typeWidget != null) {
            CategoryDetailData categoryList = (CategoryDetailData) typeWidget.getData();
            // Old rows are removed only inside this branch, so a null typeWidget or an empty list
            // keeps the rows from the previous call.
            if (categoryList.dataList != null && categoryList.dataList.size() > 0) {
                // One param object is shared by every group and row in this call. page_id and
                // widgetId are fixed here, while eventId is changed per group below.
                final HomeEventParam homeEventParam = new HomeEventParam();
                homeEventParam.page_id = Integer.toString(mPageId);
                homeEventParam.widgetId = Integer.toString(typeWidget.getWidgetId());
                lyCategoryContent.removeAllViews();
                // The link starts hidden and is shown only if some item qualifies below. When
                // several items do, the last one's name and target win.
                tvAllCategory.setVisibility(View.GONE);
                for (final CategoryDetailItemData item : categoryList.dataList) {
                    // An item with a name and no contents (null or empty) becomes the "all
                    // category" link. An item with an empty contents list and no name falls to the
                    // next branch and gets only a title line.
                    if (StringUtil.isNotEmpty(item.getName()) && (item.getContents() == null || item.getContents().isEmpty())) {
                        tvAllCategory.setVisibility(View.VISIBLE);
                        tvAllCategory.setText(item.getName());
                        tvAllCategory.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps do nothing when the item has no jump URL. Otherwise the
                                // item's content id and type are written into the shared param and
                                // logged before the jump.
                                if (!StringUtil.isEmpty(item.getJumpUrl())) {
                                    if (null != homeEventParam) {
                                        homeEventParam.contentId = item.contentId;
                                        homeEventParam.contentType = item.contentType;
                                        homeEventParam.eventId = "200172";
                                        AppClickAgent.onEvent(getContext(), homeEventParam.eventId, homeEventParam);
                                    }

                                    JumpUtil.jumpToParseUri(item.getJumpUrl());
                                }
                            }
                        });
                    } else if (item.getContents() != null) {
                        // The event id is looked up from the type widget's type and set before
                        // batchUpdateBIData runs for this group's rows.
                        homeEventParam.eventId = WidgetTypeEventIDMapper.getEventID(typeWidget.getType());
                        TextView tvTypeTitle = new TextView(getContext());
                        tvTypeTitle.setPadding(0, DeviceUtil.dp2px(getContext(), 16), 0, 0);
                        tvTypeTitle.setGravity(Gravity.TOP);
                        tvTypeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tvTypeTitle.setTextColor(Color.parseColor("#FF1A1A1A"));
                        tvTypeTitle.setText(item.getTitle());
                        tvTypeTitle.setLines(1);
                        lyCategoryContent.addView(tvTypeTitle);
                        // type of the previously added tag row: 0 none, 1 image, 2 text
                        int contentType = 0;
                        for (CategoryDetailItemTagData content : item.getContents()) {
                            // A null entry is skipped; later entries and groups are still drawn.
                            if (content == null) {
                                continue;
                            }

                            if (content.tagType == 1) {
                                CategoryContentTagImgView tagImageView = new CategoryContentTagImgView(getContext());
                                // The same listener serves image and text rows and is read at tap
                                // time.
                                tagImageView.setOnLabelClickListener(onLabelClickListener);
                                // A null tag list skips only this entry.
                                if (content.tagContents == null) {
                                    continue;
                                }
                                List<CategoryDetailItemTagContentData> data = content.tagContents;
                                HomeEventParam.batchUpdateBIData(data, homeEventParam);

                                // Image rows get 10dp top padding whatever came before them.
                                if (contentType == 0) {
                                    tagImageView.setPadding(0, Utils.dip2px(getContext(), 10.0f), 0, 0);
                                } else if (contentType == 1) {
                                    tagImageView.setPadding(0, Utils.dip2px(getContext(), 10.0f), 0, 0);
                                } else if (contentType == 2) {
                                    tagImageView.setPadding(0, Utils.dip2px(getContext(), 10.0f), 0, 0);
                                }
                                lyCategoryContent.addView(tagImageView);
                                tagImageView.setData(data);
                                // contentType changes only after a row is added, so a skipped
                                // entry does not affect the spacing of the next row.
                                contentType = 1;
                            } else if (content.tagType == 2) {
                                CategoryContentTagTextView tagImageView = new CategoryContentTagTextView(getContext());
                                if (content.tagContents == null) {
                                    continue;
                                }
                                List<CategoryDetailItemTagContentData> data = content.tagContents;
                                HomeEventParam.batchUpdateBIData(data, homeEventParam);
                                tagImageView.setData(data);
                                tagImageView.setOnLabelClickListener(onLabelClickListener);

                                // Text rows get 30dp top padding right after an image row and 10dp
                                // otherwise. For example, rows image, text, text get 10, 30 and 10
                                // dp.
                                if (contentType == 0) {
                                    tagImageView.setPadding(0, Utils.dip2px(getContext(), 10.0f), 0, 0);
                                } else if (contentType == 1) {
                                    tagImageView.setPadding(0, Utils.dip2px(getContext(), 30.0f), 0, 0);
                                } else if (contentType == 2) {
                                    tagImageView.setPadding(0, Utils.dip2px(getContext(), 10.0f), 0, 0);
                                }
                                lyCategoryContent.addView(tagImageView);
                                contentType = 2;
                            }
                        }
                    }
                }

                // Adds a spacer as tall as the tabbar_mask dimension at the end of the list, built
                // with the application context.
                if (showBottomMask) {
                    View bottomLayoutViewMask = new View(BaseApplication.getInstance());
                    bottomLayoutViewMask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tabbar_mask)));
                    lyCategoryContent.addView(bottomLayoutViewMask);
                }

                // Returns to the top after the rows are rebuilt. It does not run when the groups
                // were left unchanged.
                this.smoothScrollTo(0, 0);
            }
        }

        // With a carousel, the banner is shown with no padding and its own param object (event
        // 200169), then started with onResume. Without one the banner is GONE, which also stops
        // onResume and onPause below from reaching it.
        if (carouselWidget != null) {
            CarouselData carouselData = (CarouselData) carouselWidget.getData();
            bvCategoryContent.setVisibility(View.VISIBLE);
            bvCategoryContent.setNoPadding();
            HomeEventParam homeEventParam = new HomeEventParam();
            homeEventParam.page_id = Integer.toString(mPageId);
            homeEventParam.widgetId = Integer.toString(carouselWidget.getWidgetId());
            homeEventParam.eventId = "200169";
            bvCategoryContent.setBIData(homeEventParam);
            bvCategoryContent.setData(carouselData);
            bvCategoryContent.onResume();
        } else {
            bvCategoryContent.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        // Only a visible banner is resumed, so a hidden one stays idle.
        if (bvCategoryContent != null && bvCategoryContent.getVisibility() == View.VISIBLE) {
            bvCategoryContent.onResume();
        }
    }

    public void onPause() {
        if (bvCategoryContent != null && bvCategoryContent.getVisibility() == View.VISIBLE) {
            bvCategoryContent.onPause();
        }
    }

    /**
     * Handles taps from every tag row. Nothing happens without an open URL; otherwise the tag's
     * biEventParam, when present, is logged before JumpUtil opens the URL.
     */
    public CategoryContentTagImgView.OnLabelClickListener onLabelClickListener = new CategoryContentTagImgView.OnLabelClickListener() {
        @Override
        public void onClick(CategoryDetailItemTagContentData data) {
            if (StringUtil.isNotEmpty(data.getOpenUrl())) {
                if (null != data.biEventParam) {
                    AppClickAgent.onEvent(getContext(), data.biEventParam.eventId, data.biEventParam);
                }
                JumpUtil.jumpToParseUri(data.getOpenUrl());
            }
        }
    };
}
