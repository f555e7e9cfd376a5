/*
 * Lays out recommended content as rows of two cells and reports which cells have scrolled into
 * view. setDatas appends the rows and keeps each populated cell in thwartCellViews. onScreen
 * stores the visibility flag and forwards it to those cells, and cells added later also receive
 * it. checkCellVisiable walks the rows, measures each cell's window position and returns BI data
 * for cells newly on screen, marking them so each is reported only once.
 */
package com.renvazo.guessulike.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.home.model.IHomeDataCallback;
import cn.cyrilin.views.ILifeCycle;

import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.ThwartContent;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeView extends LinearLayout implements IHomeDataCallback,ILifeCycle{
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    @BindView(R.id.ctv_recommend)
    View ctvRecommend;
    /**
     * Created in the constructor with event id "200234". setBIData replaces it, and setDatas
     * passes it along with the items to batchUpdateBIData.
     */
    private HomeEventParam homeEventParam;
    private List<ThwartCellView> thwartCellViews = new ArrayList();
    /**
     * The last value given to onScreen. When it is true, cells created later by setDatas are told
     * at once.
     */
    private boolean visiable;
    @BindView(R.id.v_space)
    View vSpace;

    public GuessYouLikeView(Context context) {
        this(context, null);
    }

    public GuessYouLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessYouLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context)
                .inflate(com.renvazo.guessulike.R.layout.view_home_guess_you_like, this, true);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        ctvRecommend.setBackgroundResource(com.renvazo.guessulike.R.color.cl_white);
        homeEventParam = new HomeEventParam();
        homeEventParam.eventId = "200234";
    }

    @Override
    public void setData(BaseCellData data) {

    }

    /**
     * Rows are appended to lyContent and thwartCellViews and nothing earlier is removed, so a
     * second call adds to the first. Items fill rows left to right. For example, 5 items give rows
     * at i = 0, 2 and 4, and the third row's right cell is INVISIBLE, which keeps its space in the
     * row.
     */
    public void setDatas(List<ThwartContent> datas) {
        if (datas != null && datas.size() > 0) {
            HomeEventParam.batchUpdateBIData(datas, homeEventParam);
            int width = 0;
            int height = LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(width, height);
            lp.weight = 1.0f;
            for (int i = 0; i < datas.size(); i += 2) {
                View view = LayoutInflater.from(getContext()).inflate(com.renvazo.guessulike.R.layout.view_guess_like_compose,null);
                ThwartCellView thwartCellViewLeft = (ThwartCellView) view.findViewById(com.renvazo.guessulike.R.id.composition_left);
                ThwartCellView thwartCellViewRight = (ThwartCellView) view.findViewById(com.renvazo.guessulike.R.id.composition_right);
                thwartCellViews.add(thwartCellViewLeft);//加入集合是为了回调onScreen的时候方便
                if (visiable) {
                    thwartCellViewLeft.onScreen(true);
                }

                ThwartContent leftItem = datas.get(i);
                thwartCellViewLeft.setData(leftItem);
                // The item is stored as a tag so that checkItemVisiable can recover it when
                // building BI data.
                thwartCellViewLeft.setTag(com.renvazo.guessulike.R.id.tag_for_view, leftItem);

                if (i + 1 < datas.size()) {
                    ThwartContent rightItem = datas.get(i + 1);
                    thwartCellViewRight.setVisibility(View.VISIBLE);
                    thwartCellViewRight.setData(rightItem);
                    thwartCellViewRight.setTag(com.renvazo.guessulike.R.id.tag_for_view, rightItem);
                    thwartCellViews.add(thwartCellViewRight);
                    if (visiable) {
                        thwartCellViewRight.onScreen(true);
                    }
                } else {
                    thwartCellViewRight.setVisibility(View.INVISIBLE);
                }

                lyContent.addView(view);
            }
        }

        // The header, content and spacer show only when at least one row exists. A null or empty
        // list with no earlier rows therefore hides the whole block.
        if (0 == lyContent.getChildCount()) {
            ctvRecommend.setVisibility(GONE);
            lyContent.setVisibility(GONE);
            vSpace.setVisibility(GONE);
        }
        else {
            ctvRecommend.setVisibility(VISIBLE);
            lyContent.setVisibility(VISIBLE);
            vSpace.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setTitle(String t) {

    }

    @Override
    public void loadPreview(Widget w, int preViewType) {

    }

    @Override
    public void setBIData(HomeEventParam item) {
        this.homeEventParam = item;
    }

    /**
     * Returns null when there are no rows. Otherwise it returns a list, possibly empty, of cells
     * that are on screen and not yet reported. Only children that are LinearLayouts with children
     * of their own are inspected as rows.
     */
    public List<BiHomeCellData> checkCellVisiable() {
        if (lyContent == null || lyContent.getChildCount() < 1)
            return null;
        List<BiHomeCellData> datas = new ArrayList<>();
        int count = lyContent.getChildCount();
        for (int i = 0; i < count; i++) {
            View innerView = lyContent.getChildAt(i);
            if (innerView != null && innerView instanceof LinearLayout
                    && ((LinearLayout) innerView).getChildCount() > 0) {
                checkItemVisiable(datas, (LinearLayout) innerView);
            }
        }

        return datas;
    }

    public String getTitle() {
        return "首页猜你喜欢";
    }

    public void setWidget(Widget widget) {

    }

    /**
     * A tag_for_view2 value of true marks a cell already reported, so a cell enters the list at
     * most once for the life of its view. The mark is set only after checkCell passes.
     */
    private void checkItemVisiable(List<BiHomeCellData> visiableViews, LinearLayout layout) {
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View innerInnerView = layout.getChildAt(i);
            if (innerInnerView != null && innerInnerView instanceof ThwartCellView) {
                Object data = innerInnerView.getTag(com.renvazo.guessulike.R.id.tag_for_view);
                Object isAdded = innerInnerView.getTag(com.renvazo.guessulike.R.id.tag_for_view2);
                if (isAdded != null && isAdded instanceof Boolean && (boolean) isAdded)
                    continue;
                if (data != null && data instanceof ThwartContent) {
                    if (!checkCell(innerInnerView))
                        continue;
                    innerInnerView.setTag(com.renvazo.guessulike.R.id.tag_for_view2, true);
                    visiableViews.add(new BiHomeCellData(((ThwartContent) data).contentId, ((ThwartContent) data).contentType));
                }
            }
        }
    }

    /**
     * minTop is the cell's bottom edge in window coordinates, and top is its top edge moved up by
     * 50dp. A cell counts as visible when its bottom is below the window's top and its top is less
     * than 50dp past BaseApplication.height. For example, with y 1900, height 300 and 50dp =
     * 150px, the bottom is 2200 > 0 and 1750 < 1920, so the cell is visible.
     */
    private boolean checkCell(View view) {
        int remain;
        int minTop;
        int top;
        int[] location = new int[2];
        view.getLocationInWindow(location);

        remain = view.getHeight();
        minTop = location[1] + remain;
        top = location[1] - Utils.dip2px(50);
        return minTop > 0 && (top) < BaseApplication.height;
    }

    /**
     * Cell的onScreen(boolean)方法
     */
    public void onScreen(boolean visibility){
        visiable = visibility;
        showSubView(visiable);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Each cell is called inside its own try, so one failing cell does not stop the rest from
     * being notified.
     */
    private void showSubView(boolean visiable) {
        if (thwartCellViews != null && thwartCellViews.size() > 0) {
            for (ThwartCellView cellView:thwartCellViews) {
                try {
                    cellView.onScreen(visiable);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
