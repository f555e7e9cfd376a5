package com.renvazo.product.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view cache for list adapters: the child views found in a row are kept in the row's tag, so a
 * reused row looks each id up once.
 */
public class GlobalViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
