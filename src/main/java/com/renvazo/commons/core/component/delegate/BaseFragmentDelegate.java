/*
 * Holds the fragment that a delegate serves, so delegates made by the app's
 * DelegateFactory.IFactory can reach it through getFragment.
 */
package com.renvazo.commons.core.component.delegate;

import androidx.annotation.NonNull;

import com.renvazo.commons.core.component.BaseFragment;

/** What the app decides for every {@link BaseFragment}. */
public class BaseFragmentDelegate {
    protected final BaseFragment fragment;

    public BaseFragmentDelegate(@NonNull BaseFragment fragment) {
        this.fragment = fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }
}
