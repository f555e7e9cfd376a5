/*
 * RecyclerView adapter that shows a fixed list of values as centred text cells. Each cell is drawn
 * selected or not from a separate list of selected values, compared with equals. Taps and long
 * taps go out as adapter positions to the ClickListener given at construction. A tap never changes
 * the selection by itself, so the listener has to call togglePositionSelection. The item list is
 * kept as passed, not copied, so outside changes to it need a notify call.
 */
package com.welleza.multiselectrecyclergridview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the condition values of one filter tab (each shown by its toString), where any number
 * of them can be selected; ConditionFilterSelectionView turns clicks into toggles.
 */
public class MultiSelectRecyclerViewAdapter extends RecyclerView.Adapter<MultiSelectRecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private final List<Object> items;
    private final ViewHolder.ClickListener clickListener;
    /**
     * Selection is held by value, not by position: two equal items in the list both show as
     * selected, and a value stays selected even when its position moves.
     */
    private final List<Object> selectedItems = new ArrayList<>();

    public MultiSelectRecyclerViewAdapter(Context context, List<Object> items, ViewHolder.ClickListener clickListener) {
        this.context = context;
        this.items = items == null ? new ArrayList<Object>() : items;
        this.clickListener = clickListener;
    }

    /** Selects the given values (those of them in the list); null selects none. */
    public void setSelectedItems(List selections) {
        selectedItems.clear();
        if (selections != null) {
            for (Object o : selections) {
                // Values not in the list and repeats are dropped, so
                // setSelectedItems(Arrays.asList("A", "A", "Z")) on the list [A, B] selects only
                // A.
                if (items.contains(o) && !selectedItems.contains(o)) {
                    selectedItems.add(o);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void togglePositionSelection(int position) {
        Object item = items.get(position);
        // remove returns false when the value was not selected, and the value is then added;
        // toggling the same position twice leaves the selection as it was. Only that one cell
        // rebinds.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        notifyItemChanged(position);
    }

    public void clearAllSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /** The selected values, in the order they were selected. */
    public List<Object> getSelectedItems() {
        // A copy, so callers who change it do not touch the adapter's state.
        return new ArrayList<>(selectedItems);
    }

    public boolean isSelected(int position) {
        // position must lie in 0..getItemCount()-1, or items.get throws.
        return selectedItems.contains(items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView, clickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean selected = isSelected(position);
        // String.valueOf shows a null item as the text "null".
        holder.textView.setText(String.valueOf(items.get(position)));
        // Bound views are reused, so the selected state, the colour and the background are all set
        // in both cases.
        holder.textView.setSelected(selected);
        holder.textView.setTextColor(selected ? Color.parseColor("#FFC9A063") : Color.parseColor("#FF333333"));
        holder.textView.setBackgroundResource(selected ? R.drawable.golden_stroke : R.drawable.filter_item_default);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView textView;
        private final ClickListener listener;

        public ViewHolder(TextView itemView, ClickListener listener) {
            super(itemView);
            this.textView = itemView;
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed, and it is passed on unchanged.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener this returns false, so the long press is not consumed.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);
        }
    }
}
