package com.renvazo.magic.widget.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment pager whose pages follow their data on notifyDataSetChanged: a page whose item is
 * still at its position (by {@link #equals(Object, Object)}) keeps its fragment; a page whose item
 * is gone or has moved is dropped and made again, as the base adapter keeps fragments by position.
 */
public abstract class UpdatePagerAdapter<T> extends FragmentStatePagerAdapter {
    private final Map<Fragment, T> mFragmentData = new HashMap<>();
    private final Map<Fragment, Integer> mFragmentPosition = new HashMap<>();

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
        mFragmentPosition.put(fragment, position);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentData.remove(object);
        mFragmentPosition.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        T oldData = mFragmentData.get(object);
        if (oldData == null) {
            return POSITION_NONE;
        }
        int position = getDataPosition(oldData);
        if (position < 0 || position != mFragmentPosition.get(object)) {
            return POSITION_NONE;
        }
        T newData = getItemData(position);
        return newData != null && equals(oldData, newData) ? position : POSITION_NONE;
    }
}
