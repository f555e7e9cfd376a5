/*
 * FrameLayout that shows one page state at a time: loading, empty, network error, an optional
 * extra view, or content. Each show method first hides every direct child, then makes a single
 * view visible. The constructor inflates the built-in state views, and onFinishInflate takes the
 * first child declared in XML as the content view. Tapping the network error view switches to
 * loading and calls the refresh listener.
 */
package com.renvazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import cn.cyrilin.base.R;
import com.renvazo.commons.core.utils.UIUtils;

/**
 * Loading等待View, 空数据，网络异常
 * 回调使用说明
 * setOnErrorRefreshClickListener(..
 * 点击刷新
 */
public class PageLoadingView extends FrameLayout implements View.OnClickListener {

    private View mContent;
    private View mLoadingView;
    private TextView mEmptyText;
    private View mOther;

    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener onErrorRefreshClickListener) {
        mOnErrorRefreshClickListener = onErrorRefreshClickListener;
    }

    private OnErrorRefreshClickListener mOnErrorRefreshClickListener;

    private View mEmptyView;
    private View mNetworkErrorView;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.base_commons_page_loading_view, this);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;
        // The constructor's inflate adds the built-in children before the XML children, so index 3
        // is read as the first child declared inside this view in XML.
        if (getChildCount() > 3) {
            View childAt = getChildAt(3);
            if (childAt != null) {
                setContentView(childAt);
            }
        }
    }

    private void initView() {
        mLoadingView = findViewById(R.id.hlj_commons_page_view_loading);
        mEmptyView = findViewById(R.id.hlj_commons_page_view_empty);
        mEmptyText = (TextView) findViewById(R.id.hlj_commons_page_view_empty_text);
        mNetworkErrorView = findViewById(R.id.hlj_commons_page_view_network_error);
        mNetworkErrorView.setOnClickListener(this);
        hideAll();
    }

    /**
     * This hides every direct child, including the content and any added empty view, which is why
     * each show method leaves only its target visible.
     */
    protected void hideAll() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * A null view is ignored and the previous one is kept.
     */
    public void setOtherView(View other) {
        if (other == null) return;

        mOther = other;
        hideView(mOther);
    }

    public void setOtherView(@IdRes int id) {
        setOtherView(findViewById(id));
    }

    public void showOtherView() {
        hideAll();
        showView(mOther);

    }

    public void showOtherView(boolean isShow) {
        if (isShow) {
            showOtherView();
        } else {
            hideOtherView();
        }
    }

    public void hideOtherView() {
        hideView(mOther);
    }


    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyText(@StringRes int resId) {
        mEmptyText.setText(resId);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(@IdRes int id) {
        setEmptyView(findViewById(id));
    }

    /**
     * The view is moved under this layout if it is not already a child, so hideAll covers it. A
     * previous empty view stays a child and is only hidden.
     */
    public void setEmptyView(View v) {
        if (v == null) return;

        if (v.getParent() != this) {
            UIUtils.removeFromParent(v);
            addView(v);
        }
        mEmptyView = v;
        hideView(mEmptyView);
    }

    /**
     * A null view is accepted here. The show and hide helpers skip null, but isContentShow
     * requires a content view.
     */
    public void setContentView(View v) {
        mContent = v;
        hideView(mContent);
    }

    public void showLoading() {
        hideAll();
        showView(mLoadingView);
    }

    public void hideLoading() {
        hideView(mLoadingView);
    }

    public boolean isLoading() {
        return mLoadingView.getVisibility() == VISIBLE;
    }

    public void showNetworkError() {
        hideAll();
        showView(mNetworkErrorView);
    }

    /**
     * false does nothing here, unlike showOtherView(false), which hides the other view.
     */
    public void showContent(boolean isContent){
        if(isContent){
            showContent();
        }
    }

    public void showContent() {
        hideAll();
        showView(mContent);
    }

    public void showEmpty(boolean isShow) {
        if (isShow) {
            showEmpty();
        }
    }

    public void showEmpty() {
        hideAll();
        showView(mEmptyView);
    }

    private static void hideView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    private static void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is registered only on the network error view. Loading is shown before the listener
     * runs, so the listener starts the retry from the loading state.
     */
    @Override
    public void onClick(View v) {
        showLoading();
        if (mOnErrorRefreshClickListener != null) {
            mOnErrorRefreshClickListener.onErrorRefreshClick();
        }
    }

    public boolean isContentShow() {
        return mContent.getVisibility() == VISIBLE;
    }

    /**
     * isShown also needs every ancestor to be visible, while isLoading and isContentShow check
     * only the view's own visibility.
     */
    public boolean isShowError() {
        return mNetworkErrorView.isShown();
    }


    public View getLoadingView() {
        return mLoadingView;
    }

    public interface OnErrorRefreshClickListener {
        void onErrorRefreshClick();
    }
}
