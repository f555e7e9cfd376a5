package com.renvazo.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter over one row layout: a row is inflated from the resource when there is no view to
 * reuse, then {@link #convert} fills it for its item.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {
    private final int resource;

    public BaseArrayAdapter(Context context, int resource, List<T> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        convert(convertView, getItem(position), position);
        return convertView;
    }

    public abstract void convert(View convertView, T item, int position);
}
