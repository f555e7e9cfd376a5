/*
 * Abstract RecyclerView adapter fixed to RecyclerHolder that redeclares the item count, holder
 * creation and binding callbacks as abstract, so every subclass must implement all three.
 */
package com.renvazo.widget.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc : 继承这个又包了一层
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    @Override
    public abstract int getItemCount();

    @NonNull
    @Override
    public abstract RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(@NonNull RecyclerHolder holder, int position);
}
