/*
 * Shows one tab header made of a name and a count badge. Every constructor ends in the
 * three-argument one, which inflates the layout and binds both text views, so the setters depend
 * on it having run. The tag constructor fills in the name and then passes 0 to setTabCount, which
 * starts the badge hidden. setChecked switches the name between bold in the cl_cfb290 color and
 * regular black.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.order.R;
import com.renvazo.order.R2;

public class OrderCountView extends RelativeLayout {

    @BindView(R2.id.tv_tab_name)
    TextView tvTabName;

    @BindView(R2.id.tv_tab_count)
    TextView tvTabCount;

    private String mTag;
    private int mTabCount;

    public OrderCountView(Context context) {
        this(context, (AttributeSet) null);
    }

    public OrderCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.order_view_tab_count, this);
        ButterKnife.bind(this);
    }

    /**
     * The tag becomes the visible name, and the count starts at zero.
     */
    public OrderCountView(Context context, String tabTag) {
        this(context);

        mTag = tabTag;
        setTabName(mTag);
        mTabCount = 0;
        setTabCount(mTabCount);
    }

    /**
     * A null or empty text leaves the previous name in place rather than clearing it.
     */
    public void setTabName(String tabText) {
        if (StringUtil.isNotEmpty(tabText)) {
            tvTabName.setText(tabText);
        }
    }
    /**
     * A count of 5 shows "5" and 150 shows "99+", while zero or a negative count hides the badge
     * entirely.
     */
    public void setTabCount(int tabCount) {
        if (tabCount <= 0) {
            tvTabCount.setVisibility(GONE);
        } else {
            tvTabCount.setVisibility(VISIBLE);
            tvTabCount.setText(tabCount > 99 ? "99+" : "" + tabCount);
        }
    }
    public void setChecked(boolean checked) {
        this.tvTabName.setTypeface(checked ? Typeface.DEFAULT_BOLD :
                Typeface.DEFAULT);
        this.tvTabName.setTextColor(
                ContextCompat.getColor(
                        getContext(),
                        checked ? R.color.cl_cfb290 : R.color.black
                )
        );
    }
}
