package com.renvazo.magic.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that hands pages out as views, like a list adapter: a page that leaves the pager
 * is kept per view type and given back as convertView to the next page of that type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final SparseArray<List<View>> mScrap = new SparseArray<>();

    /** The page at position; convertView is a page of the same type that left the pager, or null. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        View convertView = null;
        List<View> scrap = mScrap.get(type);
        if (scrap != null && !scrap.isEmpty()) {
            convertView = scrap.remove(scrap.size() - 1);
        }
        View view = getView(position, convertView, container);
        view.setTag(-0x52435059, type);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Object type = view.getTag(-0x52435059);
        int key = type instanceof Integer ? (Integer) type : 0;
        List<View> scrap = mScrap.get(key);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mScrap.put(key, scrap);
        }
        scrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** The number of real pages; a looping adapter's getCount is larger. */
    public int getRealCount() {
        return getCount();
    }
}
