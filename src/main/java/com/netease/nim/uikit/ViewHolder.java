/*
 * Caches child-view lookups on a parent view. The parent's tag holds a SparseArray from view id to
 * child view, so repeated lookups of a found id skip findViewById.
 */
package com.netease.nim.uikit;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder;
        Object object = view.getTag();
        // The tag must be unset or a SparseArray placed here; any other tag object makes the cast
        // below fail.
        if (object == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        } else {
            viewHolder = (SparseArray<View>) object;
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            // If the id is not found, null is cached, and the get above treats it as a miss, so
            // the search runs again on the next call.
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
