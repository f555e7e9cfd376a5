/*
 * Renders a home-page category tab as a vertical scroll view: a carousel banner at the top, rows
 * built from a category-detail widget, and an optional "all category" link. The constructor
 * inflates the layout into this view and binds its fields. setData then rebuilds the rows and
 * configures or hides the banner, and onResume and onPause forward to the banner while it is
 * shown. A HomeEventParam made on each setData call carries the page and widget ids into the rows'
 * event data. Tag and link clicks log an event through AppClickAgent when event data is present,
 * then open the item's URL through JumpUtil; nothing happens when the URL is empty.
 */
package cn.cyrilin.view.home;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.home.widget.SingleBannerView;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.stat.WidgetTypeEventIDMapper;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.CarouselData;
import com.renvazo.widget.data.model.CategoryDetailData;
import com.renvazo.widget.data.model.CategoryDetailItemData;
import com.renvazo.widget.data.model.CategoryDetailItemTagContentData;
import com.renvazo.widget.data.model.CategoryDetailItemTagData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CategoryContentView extends ScrollView {

    @Bind(R.id.bv_category_content)
    SingleBannerView bvCategoryContent;
    @Bind(R.id.ly_category_content)
    LinearLayout lyCategoryContent;
    @Bind(R.id.tv_all_category)
    TextView tvAllCategory;
    /**
     * Page id from the last setData call, written into the event params of the category rows.
     */
    private int mPageId;

    public CategoryContentView(Context context) {
        this(context, null);
    }

    public CategoryContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation attaches the layout as this ScrollView's child, and a ScrollView accepts only
        // one direct child, so the layout needs a single root. Binding must come after inflation
        // so the @Bind fields can be found.
        LayoutInflater.from(context).inflate(R.layout.view_category_content, this, true);
        ButterKnife.bind(this);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Stretches the child to the viewport height when there are too few rows to fill it.
        setFillViewport(true);
        setBackgroundResource(R.color.b1);
        // 10dp on the left, right and bottom, with no top padding.
        setPadding(DeviceUtil.dp2px(context, 10), 0, DeviceUtil.dp2px(context, 10)
                , DeviceUtil.dp2px(context, 10));
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

    }

    /**
     * Rebuilds the category rows only when categoryDetailWidget has a non-empty list, then sets up
     * the banner independently; a null bannerWidget hides the banner. Each widget's data is cast
     * to the expected model, so a widget carrying another data type throws ClassCastException.
     */
    public void setData(final int pageId, Widget bannerWidget, final Widget categoryDetailWidget) {
        mPageId = pageId;
        if (categoryDetailWidget != null) {
            CategoryDetailData data = (CategoryDetailData) categoryDetailWidget.getData();
            // A null or empty dataList keeps the old rows and adds nothing.
            if (data.dataList != null && data.dataList.size() > 0) {
                final HomeEventParam homeEventParam = new HomeEventParam();
                homeEventParam.page_id = Integer.toString(mPageId);
                homeEventParam.widgetId = Integer.toString(categoryDetailWidget.getWidgetId());

                // Clears only rows built on earlier calls; tvAllCategory is outside this container,
                // so it is hidden here until an item below shows it again.
                lyCategoryContent.removeAllViews();
                tvAllCategory.setVisibility(GONE);
                // Items are sorted three ways. A named item with no contents becomes the
                // all-category link, and a later such item replaces the text and listener of an
                // earlier one. Any other item with null contents is dropped. Every remaining item
                // gets a title row followed by its tag rows, so an unnamed item with an empty list
                // adds just a title.
                for (final CategoryDetailItemData item : data.dataList) {
                    if (!StringUtil.isEmpty(item.getName()) && (item.getContents() == null || item.getContents().isEmpty())) {
                        tvAllCategory.setVisibility(VISIBLE);
                        tvAllCategory.setText(item.getName());
                        // On click, the item's content id and type and a fixed event id are
                        // written into the homeEventParam shared by this setData call before it is
                        // logged; nothing happens when the item has no jump URL.
                        tvAllCategory.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                if (!StringUtil.isEmpty(item.getJumpUrl())) {
                                    if (homeEventParam != null) {
                                        homeEventParam.contentId = item.contentId;
                                        homeEventParam.contentType = item.contentType;
                                        homeEventParam.eventId = "200172";
                                        AppClickAgent.onEvent(getContext(), homeEventParam.eventId, homeEventParam);
                                    }
                                    JumpUtil.jumpToParseUri(item.getJumpUrl());
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                        continue;
                    }
                    if (item.getContents() == null) {
                        continue;
                    }
                    // The event id comes from the widget type, so it is the same for every item.
                    // It is set before the tag rows below pass homeEventParam to
                    // batchUpdateBIData.
                    homeEventParam.eventId = WidgetTypeEventIDMapper.getEventID(categoryDetailWidget.getType());



                    // Title row: one line of 14sp text with 16dp top padding.
                    TextView lable = new TextView(getContext());
                    lable.setPadding(0, DeviceUtil.dp2px(getContext(), 16), 0, 0);
                    lable.setGravity(Gravity.TOP);
                    lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    lable.setTextColor(Color.parseColor("#FF1A1A1A"));
                    lable.setText(item.getTitle());
                    lable.setLines(1);
                    lyCategoryContent.addView(lable);
                    // Kind of the previous tag row within this item: 0 none yet, 1 image row, 2
                    // text row. It sets the top gap of a text row: 30dp right after an image row,
                    // 10dp otherwise; image rows always get 10dp. Tags [image, text, text] give
                    // gaps 10, 30, 10.
                    int ylapading = 0;

                    // A null item here, or a tag with null tagContents, is skipped; the remaining
                    // tags and items are still drawn.
                    for (CategoryDetailItemTagData it : item.getContents()) {
                    	if(it == null){
                    		continue;
                    	}
                        // Only tagType 1 (image row) and 2 (text row) are drawn; tags of other
                        // types add nothing.
                        if (it.tagType == 1) {
                            CategoryContentTagImgView categoryContentTagImgView = new CategoryContentTagImgView(getContext());
                            categoryContentTagImgView.setOnLabelClickListener(onLabelCliclListener);
                            if (it.tagContents != null) {
                                List<CategoryDetailItemTagContentData> lCategoryDetailItemTagContentData = it.tagContents;
                                HomeEventParam.batchUpdateBIData(lCategoryDetailItemTagContentData, homeEventParam);

                                if (ylapading == 0) {
                                    categoryContentTagImgView.setPadding(0, Utils.dip2px(getContext(), 10), 0, 0);
                                } else if (ylapading == 1) {
                                    categoryContentTagImgView.setPadding(0, Utils.dip2px(getContext(), 10), 0, 0);
                                } else if (ylapading == 2) {
                                    categoryContentTagImgView.setPadding(0, Utils.dip2px(getContext(), 10), 0, 0);
                                }
                                lyCategoryContent.addView(categoryContentTagImgView);
                                ylapading = 1;
                                categoryContentTagImgView.setData(lCategoryDetailItemTagContentData);
                            } else {
                                continue;
                            }
                        } else if (it.tagType == 2) {
                            CategoryContentTagTextView categoryContentTagTextView = new CategoryContentTagTextView(getContext());
                            if (it.tagContents != null) {
                                List<CategoryDetailItemTagContentData> lCategoryDetailItemTagContentData = it.tagContents;
                                HomeEventParam.batchUpdateBIData(lCategoryDetailItemTagContentData, homeEventParam);
                                categoryContentTagTextView.setData(lCategoryDetailItemTagContentData);
                                categoryContentTagTextView.setOnLabelClickListener(onLabelCliclListener);

                                if (ylapading == 0) {
                                    categoryContentTagTextView.setPadding(0, Utils.dip2px(getContext(), 10), 0, 0);
                                } else if (ylapading == 1) {
                                    categoryContentTagTextView.setPadding(0, Utils.dip2px(getContext(), 30), 0, 0);
                                } else if (ylapading == 2) {
                                    categoryContentTagTextView.setPadding(0, Utils.dip2px(getContext(), 10), 0, 0);
                                }
                                lyCategoryContent.addView(categoryContentTagTextView);

                                ylapading = 2;
                            } else {
                                continue;
                            }
                        }
                    }


                }
                // A blank spacer the height of the tabbar_mask dimension closes the list; it is
                // built from the application context.
                View bottomView = new View(BaseApplication.getInstance());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tabbar_mask));
                bottomView.setLayoutParams(lp);
                lyCategoryContent.addView(bottomView);
                // Returns to the top after each rebuild, so new data is not shown at the old
                // scroll offset.
                smoothScrollTo(0, 0);
            }
        }

        if (bannerWidget != null) {
            final CarouselData carouselData = (CarouselData) bannerWidget.getData();
            // The banner's padding is removed, its event data with a fixed event id is set before
            // the carousel data, and its onResume is called here as well as from this view's
            // onResume.
            bvCategoryContent.setVisibility(VISIBLE);
            bvCategoryContent.setNoPadding();
            final HomeEventParam homeHeaderEventParam = new HomeEventParam();
            homeHeaderEventParam.page_id = Integer.toString(pageId);
            homeHeaderEventParam.widgetId = Integer.toString(bannerWidget.getWidgetId());
            homeHeaderEventParam.eventId = "200169";
            bvCategoryContent.setBIData(homeHeaderEventParam);
            bvCategoryContent.setData(carouselData);
            bvCategoryContent.onResume();
        } else {
            bvCategoryContent.setVisibility(GONE);
        }


    }

    /**
     * Forwards to the banner only while it is visible; the null check covers the time after
     * ButterKnife has unbound the fields.
     */
    public void onResume() {
        if (bvCategoryContent != null && bvCategoryContent.getVisibility() == VISIBLE) {
            bvCategoryContent.onResume();
        }
    }

    /**
     * Same guard as onResume, so a hidden banner receives neither call.
     */
    public void onPause() {
        if (bvCategoryContent != null && bvCategoryContent.getVisibility() == VISIBLE) {
            bvCategoryContent.onPause();
        }
    }


    /**
     * One listener shared by every image and text tag row. A tag with an empty open URL does
     * nothing; otherwise the tag's own biEventParam is logged when present and the URL is opened.
     */
    public CategoryContentTagImgView.OnLabelClickListener onLabelCliclListener = new CategoryContentTagImgView.OnLabelClickListener() {

        public void onClick(CategoryDetailItemTagContentData data) {
            if (!StringUtil.isEmpty(data.getOpenUrl())) {
                if (data.biEventParam != null) {
                    AppClickAgent.onEvent(getContext(), data.biEventParam.eventId, data.biEventParam);
                }
                JumpUtil.jumpToParseUri(data.getOpenUrl());
            }
        }
    };

}
