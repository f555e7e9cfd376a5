// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout), a pull-to-refresh layout that
// no registry serves: the layout that wraps a list, with the switch of its pull-down refresh.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    private boolean mPullDownRefreshEnable = true;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }
}
