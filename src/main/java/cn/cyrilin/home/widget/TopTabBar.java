package cn.cyrilin.home.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.home.R;

import com.renvazo.home.adapter.TopTabBarRecycleAdapter;
import com.renvazo.widget.data.model.AssembleData;
import com.renvazo.widget.data.model.BaseCellData;

/**
 * The home page's grid of entry cells (widget type 1, AssembleData): at most two rows, each cell
 * opening its link. Top8TabBar lays it out four, Top10TabBar five to a row.
 */
public class TopTabBar extends BaseLinearLayoutView {
    RecyclerView topTabBar;
    protected TopTabBarRecycleAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    public TopTabBar(Context context) {
        super(context);
    }

    public TopTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cells in a row before any data has come. */
    protected int columnCount() {
        return 4;
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.view_home_top_tab_bar, this);
        ButterKnife.bind(this, this);
        mAdapter = new TopTabBarRecycleAdapter(getContext(), columnCount(), BaseApplication.width / columnCount());
        mLayoutManager = new GridLayoutManager(getContext(), mAdapter.getDisplayColumn());
        topTabBar.setLayoutManager(mLayoutManager);
        topTabBar.setAdapter(mAdapter);
    }

    @Override
    public void setData(BaseCellData data) {
        if (!(data instanceof AssembleData) || data.getContents() == null || data.getContents().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mAdapter.setData(((AssembleData) data).getContents());
        mLayoutManager.setSpanCount(mAdapter.getDisplayColumn());
    }
}
