/*
 * A FrameLayout base for home widgets that fills the data and lifecycle callback interfaces with
 * empty methods, so a subclass overrides only what it needs. The title is private and is read
 * through getTitle, while the widget sits in a protected field that subclasses read directly. All
 * three constructors only pass through to FrameLayout.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.cyrilin.home.model.IHomeDataCallback;
import cn.cyrilin.home.model.ILifeCycle;
import cn.cyrilin.stat.HomeEventParam;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;

/**
 * The older home widgets' FrameLayout base (beside BaseLinearLayoutView): keeps the title and the
 * widget; data, preview, BI and lifecycle calls do nothing unless a widget overrides them.
 */
public abstract class BaseFrameLayoutView extends FrameLayout implements IHomeDataCallback, ILifeCycle {
    /**
     * This field is null until setWidget is called, so a subclass reading it earlier must allow
     * for null.
     */
    protected Widget mWidget;
    private String mTitle;

    public BaseFrameLayoutView(Context context) {
        super(context);
    }

    public BaseFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(BaseCellData data) {
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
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
    public void loadPreview(Widget w, int pageId) {
    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {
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
}
