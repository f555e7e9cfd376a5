package com.renvazo.commons.core.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvazo.commons.core.component.delegate.BaseFragmentDelegate;
import com.renvazo.commons.core.component.delegate.DelegateFactory;

/**
 * Base of the core's fragments: inflates {@link #getContentLayout()}, then, once the view exists,
 * runs findViews, setListeners and process in that order.
 */
public abstract class BaseFragment extends Fragment {
    private BaseFragmentDelegate mDelegate;
    protected View mRootView;
    /** Set once process() has run, i.e. the views and their data hookups are in place. */
    protected boolean isProcessCalled;
    protected volatile boolean isDestroyed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDelegate = DelegateFactory.createBaseFragmentDelegate(this);
        mRootView = inflater.inflate(getContentLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListeners();
        process();
        isProcessCalled = true;
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    public BaseFragmentDelegate getDelegate() {
        return mDelegate;
    }

    /** A view of the page this fragment inflated. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected abstract int getContentLayout();

    protected abstract void findViews(@Nullable View view);

    protected abstract void setListeners();

    protected abstract void process();
}
