/*
 * LinearLayout that fills itself from the view_bottom_home_page layout resource; each of the three
 * standard constructors calls initView right after super, so the content appears whether the view
 * is built in code or from XML.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.cyrilin.R;

public class HomePageBottomView extends LinearLayout {
    public HomePageBottomView(Context context) {
        super(context);
        initView();
    }

    public HomePageBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomePageBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true adds the inflated children directly under this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_home_page, this, true);
    }
}
