/*
 * Shows a two-column grid of selectable items in a RecyclerView with reset and confirm buttons,
 * and reports user actions to an optional ConditionFilterListener. Views are inflated and bound by
 * ButterKnife in init, which installs an adapter over an empty list; setData later swaps in a new
 * adapter over the caller's list and restores preselected items. Taps and long taps both toggle an
 * item through the adapter. Confirm passes the adapter's selected items to ok and then hides the
 * view, and every visibility change goes through the overridden setVisibility so the listener
 * hears show or hide.
 */
package com.welleza.multiselectrecyclergridview;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import com.renvazo.widget.layout.SafeGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;

import java.util.ArrayList;
import java.util.List;

public class ConditionFilterSelectionView extends RelativeLayout implements MultiSelectRecyclerViewAdapter.ViewHolder.ClickListener {
    @BindView(R.id.button_reset)
    Button buttonCancel;
    @BindView(R.id.button_confirm)
    Button buttonConfirm;
    @BindView(R.id.buttons_layout)
    LinearLayout buttonsLayout;
    @BindView(R.id.condition_separator)
    View conditionSeparator;
    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    private List<Object> mArrayList = new ArrayList<>();
    private MultiSelectRecyclerViewAdapter mAdapter;
    private ConditionFilterListener listener;

    public ConditionFilterSelectionView(Context context) {
        super(context);
        init(null, 0);
    }

    public ConditionFilterSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, 0);
    }

    public ConditionFilterSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.condition_filter_selection_view, this, true);
        ButterKnife.bind(this);
        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new SafeGridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MultiSelectRecyclerViewAdapter(getContext(), mArrayList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds a fresh adapter on the given list rather than updating the old one, so any selection
     * held by the previous adapter is dropped; the selections are applied only after the new
     * adapter is attached.
     */
    public void setData(List data, List selections) {
        this.mArrayList = data;
        mAdapter = new MultiSelectRecyclerViewAdapter(getContext(), mArrayList, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setSelectedItems(selections);
    }

    @Override
    public void onItemClicked(int position) {
        toggleSelection(position);
    }

    /**
     * A long press does the same toggle as a tap and returns true to mark the event as consumed.
     */
    @Override
    public boolean onItemLongClicked(int position) {
        toggleSelection(position);
        return true;
    }

    private void toggleSelection(int position) {
        mAdapter.togglePositionSelection(position);
    }

    /**
     * Clears every selection in the adapter and then tells the listener, but leaves the view
     * visible.
     */
    @OnClick(R.id.button_reset)
    public void reset(View view) {
        mAdapter.clearAllSelection();
        if(listener != null) {
            listener.reset(this);
        }
    }

    /**
     * ok runs before the view is hidden, so the listener receives the selection before its hide
     * callback fires.
     */
    @OnClick(R.id.button_confirm)
    public void confirm(View view) {
        if(listener != null) {
            listener.ok(mAdapter.getSelectedItems());
        }
        setVisibility(View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, including INVISIBLE, counts as hidden and triggers hide.
        if(visibility == View.VISIBLE) {
            if(listener != null)
                listener.show(this);
        }else {
            if(listener != null)
                listener.hide(this);
        }
    }

    public ConditionFilterListener getListener() {
        return listener;
    }

    public void setListener(ConditionFilterListener listener) {
        this.listener = listener;
    }

    public interface ConditionFilterListener {
        void ok(List selectedItems);
        void reset(ConditionFilterSelectionView view);
        void hide(ConditionFilterSelectionView view);
        void show(ConditionFilterSelectionView view);
    }
}
