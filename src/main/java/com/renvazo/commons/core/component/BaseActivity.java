/*
 * Each activity of the core gets a delegate from DelegateFactory that supplies the status bar's
 * style and colour. onCreate makes that delegate before it sets the layout and before it runs any
 * hook. A subclass can change what the delegate decides by overriding preferredStatusBarStyle or
 * preferredStatusBarBackgroundColor.
 */
package com.renvazo.commons.core.component;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renvazo.commons.core.component.delegate.BaseActivityDelegate;
import com.renvazo.commons.core.component.delegate.DelegateFactory;
import com.renvazo.commons.core.utils.StatusBarCompat;

/**
 * Base of the core's activities: sets the layout of {@link #getLayoutId()}, styles the status bar,
 * then runs initBundleData, initViewData, setViewListener and loadData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private BaseActivityDelegate mDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is made before the layout and every hook, so any of them that reach
        // getComponentDelegate get this instance.
        mDelegate = DelegateFactory.createBaseActivityDelegate(this);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, and the hooks then run with no content view set
        // by this class.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        StatusBarCompat.compat(this);
        initBundleData(savedInstanceState);
        initViewData();
        setViewListener();
        loadData();
    }

    public BaseActivityDelegate getComponentDelegate() {
        // This makes the delegate lazily when something asks for it before onCreate has run;
        // onCreate then replaces it unconditionally with a new one.
        if (mDelegate == null) {
            mDelegate = DelegateFactory.createBaseActivityDelegate(this);
        }
        return mDelegate;
    }

    /** One of the StatusBarCompat.STATUS_BAR_STYLE_* values; the delegate's by default. */
    public int preferredStatusBarStyle() {
        return getComponentDelegate().preferredStatusBarStyle();
    }

    public int preferredStatusBarBackgroundColor() {
        return getComponentDelegate().preferredStatusBarBackgroundColor();
    }

    protected abstract int getLayoutId();

    protected abstract void initBundleData(@Nullable Bundle savedInstanceState);

    protected abstract void initViewData();

    protected abstract void setViewListener();

    protected abstract void loadData();
}
