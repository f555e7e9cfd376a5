/*
 * Base for home modules: it keeps the widget and title and gives no-op defaults for the lifecycle,
 * data, preview and stat hooks, so subclasses override only what they need. Every constructor
 * calls initView right after the LinearLayout constructor, before the subclass's field
 * initializers and constructor body run.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.home.model.IHomeDataCallback;
import cn.cyrilin.home.model.ILifeCycle;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;

/**
 * 模块基类
 */
public abstract class BaseLinearLayoutView extends LinearLayout implements IHomeDataCallback,ILifeCycle {
    /**
     * Stored by setWidget for subclasses; nothing in this class reads it.
     */
    protected Widget mWidget;
    private String mTitle;

    public BaseLinearLayoutView(Context context) {
        super(context);
        // Subclasses inflate and bind in initView, because it runs during construction.
        initView();
    }

    public BaseLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Subclasses call super.setData first, and this default ignores the data.
     */
    @Override
    public void setData(BaseCellData data) {

    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setWidget(Widget widget) {
        mWidget = widget;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }


    @Override
    public void loadPreview(Widget w, int pageId) {

    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {

    }
}
