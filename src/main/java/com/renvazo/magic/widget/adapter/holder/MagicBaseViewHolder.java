/*
 * Common base for the widget list holders. It binds annotated view fields with ButterKnife on
 * construction. It keeps per-holder state set by callers: the spm code, whether the item is
 * attached to the window, and whether the list is scrolling. Subclasses implement setData and
 * getBiData from MagicDataCallback and collapse themselves through setViewHolderVisible.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renvazo.magic.MagicDataCallback;

public abstract class MagicBaseViewHolder extends RecyclerView.ViewHolder implements MagicDataCallback {

    public MagicBaseViewHolder(View itemView) {
        super(itemView);
        // This runs before any subclass constructor body, so their @BindView fields are already
        // set when they configure views.
        ButterKnife.bind(this, itemView);
    }

    private boolean isViewHolderVisible = true; // 当前ViewHolder是否在显示区域||是否attach到window
    private boolean isScrolling = false; // 列表是否正在滚动
    private String mSpm; // spm编码


    /**
     * itemView是WRAP_CONTENT时需要强制
     * isVisible: true --> itemView的ViewGroup.LayoutParams.WRAP_CONTENT
     *            false -->ViewGroup.LayoutParams宽高都是0
     * @param isVisible
     */
    protected void setViewHolderVisible(boolean isVisible) {
        // The params are always written back through setLayoutParams so the parent lays the item
        // out again at its new size; a hidden item is both GONE and 0 by 0 so it takes no space.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) { // 理论上不可能
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (isVisible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }


    /**
     *  对于需要在TreeObserver中单独监听和设置高度的需调用此方法
     * @param available 传入高度
     */
    protected void setSelfHeightInTreeObserver(int available) {
        // A height of zero or less collapses the item instead of being applied.
        if (available > 0) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = available;
            itemView.setLayoutParams(params);
        } else {
            setViewHolderVisible(false);
        }
    }

    protected Context getViewHolderContext() {
        return itemView.getContext();
    }

    protected boolean checkViewVisible(View view) {
        // True when some part of the view is not clipped; the computed rect itself is discarded.
        return view.getLocalVisibleRect(new Rect());
    }

    //itemView被加载到window
    public void viewHolderAttachedToWindow(){
        isViewHolderVisible = true;
    }

    //itemView在列表中从window中移除
    public void viewHolderDetachedFromWindow(){
        isViewHolderVisible = false;
    }

    public boolean isViewHolderVisible() {
        return isViewHolderVisible;
    }

    public String getSpm() {
        return mSpm;
    }

    public void setSpm(String spm) {
        mSpm = spm;
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }


}
