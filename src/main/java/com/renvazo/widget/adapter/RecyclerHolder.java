/*
 * Minimal ViewHolder that only hands its item view to RecyclerView.ViewHolder and adds no fields
 * or behavior.
 */
package com.renvazo.widget.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    public RecyclerHolder(@NonNull View view) {
        super(view);
    }
}
