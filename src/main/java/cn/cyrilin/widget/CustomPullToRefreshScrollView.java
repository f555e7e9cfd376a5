/*
 * Wraps the pull-to-refresh scroll view so that its inner scroller is a DetailParallaxScrollView
 * and its own scroll changes go to one listener. The base class gets the scroller from
 * createRefreshableView, and getheader exposes the header loading layout to callers.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.cyrilin.R;
import cn.cyrilin.base.widget.DetailParallaxScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class CustomPullToRefreshScrollView extends PullToRefreshScrollView {

    private OnPullActionListener listener;

    public CustomPullToRefreshScrollView(Context context) {
        super(context);
    }

    public CustomPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public CustomPullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        DetailParallaxScrollView scrollView;
        scrollView = new DetailParallaxScrollView(context, attrs);
        // With a fixed id the scroller can be found by id, and Android can save and restore its
        // view state.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }


    public void setOnPullActionListener(OnPullActionListener listener){
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The offsets are this container's own, not the inner scroll view's. With no listener set,
        // only the base class handles the change.
        if(listener != null){
            listener.onPullAction(l, t, oldl, oldt);
        }
    }

    public LoadingLayout getheader(){
        return getHeaderLayout();
    }

    public interface OnPullActionListener{
        void onPullAction(int l, int t, int oldl, int oldt);
    }

}
