package com.renvazo.magic.widget.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment pager whose pages follow their data on notifyDataSetChanged: a page whose item is
 * still there (by {@link #equals(Object, Object)}) keeps its fragment, moved to the item's new
 * position; a page whose item is gone is dropped and made again.
 */
public abstract class UpdatePagerAdapter<T> extends FragmentStatePagerAdapter {
    private final Map<Fragment, T> mFragmentData = new HashMap<>();

    public UpdatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract T getItemData(int position);

    public abstract int getDataPosition(T t);

    public abstract boolean equals(T oldItemData, T newItemData);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragmentData.put(fragment, getItemData(position));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentData.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        T oldData = mFragmentData.get(object);
        if (oldData == null) {
            return POSITION_NONE;
        }
        int position = getDataPosition(oldData);
        if (position < 0) {
            return POSITION_NONE;
        }
        T newData = getItemData(position);
        return newData != null && equals(oldData, newData) ? position : POSITION_NONE;
    }
}
