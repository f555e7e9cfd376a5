package cn.cyrilin.home.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home grid of up to 10 cells, 5 to a row (WidgetTypeViewMapper.getTopTabBar).
 */
public class Top10TabBar extends TopTabBar {

    public Top10TabBar(Context context) {
        super(context);
    }

    public Top10TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int columnCount() {
        return 5;
    }
}
