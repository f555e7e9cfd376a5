/*
 * Renders a home-screen cell with one large left cell and three stacked right cells, filled in
 * order from the contents of a SecKillData. init inflates the layout, binds the four cells, and
 * collects them in display order. It then sizes the left cell to match the height of the right
 * column. setData stores the contents, tags them for analytics and calls showBanner, which gives
 * item i to cell i. checkCellVisiable reports exposure records only when there are exactly four
 * contents.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.view.home.CompositionCellView;
import cn.cyrilin.view.home.SecKillCellView;

import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.SecKillContent;
import com.renvazo.widget.data.model.SecKillData;

import java.util.ArrayList;
import java.util.List;

public class SecKillView extends BaseRelativeLayoutView {

    @BindView(R.id.composition_left)
    SecKillCellView composition_left;
    @BindView(R.id.composition_top)
    CompositionCellView composition_top;
    @BindView(R.id.composition_center)
    CompositionCellView composition_center;
    @BindView(R.id.composition_bottom)
    CompositionCellView composition_bottom;

    private List<SecKillContent> contents;
    /**
     * Holds the cells in slot order: index 0 is the SecKillCellView, and indexes 1 to 3 are the
     * top, center and bottom CompositionCellViews. showBanner casts each entry by that position.
     */
    private List views = new ArrayList();
    private HomeEventParam params;

    public SecKillView(Context context) {
        super(context);
        init(null, 0);
    }

    public SecKillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SecKillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.home.R.layout.view_home_sec_kill, this, true);
        setBackgroundColor(Color.parseColor("#FFf0e6cc"));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, Utils.dip2px(0.5f), 0, Utils.dip2px(4f));
        // Binding must come before the cells are added to views; otherwise null entries would be
        // added.
        ButterKnife.bind(this);
        views.add(composition_left);
        views.add(composition_top);
        views.add(composition_center);
        views.add(composition_bottom);

        // Right cell height is 32/75 of half the screen width, rounded; for a 1080 px screen that
        // is 540 × 32 / 75 = 230.4, giving 230.
        int rightItemHeight = Math.round(BaseApplication.width / 2.0f * 32.0f / 75.0f);
        // The left cell is as tall as the three right cells together plus one dp; for 230 px cells
        // that is 690 px plus one dp.
        composition_left.getLayoutParams().height = rightItemHeight * 3 + Utils.dip2px(1f);
        composition_left.getLayoutParams().width = BaseApplication.width / 2;

        // The params are changed in place without setLayoutParams; this runs in the constructor,
        // so the sizes are picked up at the first layout pass.
        composition_top.getLayoutParams().height = rightItemHeight;
        composition_bottom.getLayoutParams().height = rightItemHeight;
        composition_center.getLayoutParams().height = rightItemHeight;

    }


    /**
     * 显示数据到 UI
     */
    private void showBanner() {
        if (contents != null && !contents.isEmpty()) {
            // Item 0 always goes to the left cell. Items beyond the number of cells are not shown.
            SecKillCellView cellView = (SecKillCellView) views.get(0);
            cellView.setData(contents.get(0));
            // Each extra item goes to the next right cell, bounded by both list sizes. With only
            // two contents, only the top cell is updated and the center and bottom cells keep what
            // they showed before.
            for (int i = 1; i < contents.size() && i < views.size(); i++) {
                CompositionCellView rightCell = (CompositionCellView) views.get(i);
                SecKillContent compositionContent = contents.get(i);
                rightCell.setData(compositionContent);
            }
        }
        invalidate();
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Any other non-null data type leaves the cell visible and the previous contents in
            // place.
            if (data instanceof SecKillData) {
                contents = ((SecKillData) data).getContents();
                // The analytics parameter must already be set through setBIData to be applied to
                // these contents.
                HomeEventParam.batchUpdateBIData(contents, params);
                showBanner();
            }
        }
    }


    @Override
    public void setBIData(HomeEventParam params) {
        this.params = params;
    }

    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        // Fewer or more than four contents gives null, so no exposure is reported for a partly
        // filled grid.
        if (contents == null || contents.size() != 4) {
            return null;
        }
        List<BiHomeCellData> biHomeCellDatas = new ArrayList<>();
        for (SecKillContent content : contents) {
            biHomeCellDatas.add(new BiHomeCellData(content.contentId, content.contentType));

        }
        return biHomeCellDatas;
    }
}
