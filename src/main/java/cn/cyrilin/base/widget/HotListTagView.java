/*
 * Compound view that inflates the hot-list tag layout into itself and binds its text view. setData
 * either shows the given tag or hides the whole view. Every constructor ends in the same
 * inflate-and-bind step, so tagText is set before setData can run.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.EmptyUtils;

public class HotListTagView extends RelativeLayout {

    /**
     * This ID is the one the generated binding uses; the binding looks up R.id.tag_text.
     */
    @BindView(R.id.tag_text)
    TextView tagText;

    public HotListTagView(Context context) {
        super(context);
        initView();
    }

    public HotListTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotListTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HotListTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // attachToRoot true adds the layout's views as children of this RelativeLayout. Binding
        // has to come after, because the view is looked up among those children.
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.hot_list_tag_view, this, true);
        ButterKnife.bind(this, this);
    }

    public void setData(String tag) {
        // A tag that EmptyUtils reports as empty hides the view with GONE, so it takes no layout
        // space. Any other tag is shown, and the view becomes visible again if it was hidden
        // before.
        if (EmptyUtils.isEmpty(tag)) {
            setVisibility(GONE);
        } else {
            tagText.setText(tag);
            setVisibility(VISIBLE);
        }
    }
}
