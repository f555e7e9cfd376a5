/*
 * TabLayout listener that forwards only selection to the abstract onITabSelected and leaves
 * unselect and reselect empty, so subclasses implement one method.
 */
package com.renvazo.callback;

import com.google.android.material.tabs.TabLayout;

public abstract class IOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
    protected abstract void onITabSelected(TabLayout.Tab tab);

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onITabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
