/*
 * A horizontal bar of exactly five equal-width CommentTabViews, built from the first five tag
 * items, that acts as a single-select control. setData rebuilds the bar, checks the tab at
 * position and at once passes that item to the listener. Each tab click goes to updateChecked,
 * which checks tabs whose name matches and unchecks the rest. The item listener should be set
 * before setData, or the first selection is not reported.
 */
package com.renvazo.comment.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.renvazo.comment.domain.CommentTagItem;

import java.util.List;

/**
 *
 * 类名称：CommentTypesNewView
 */
public class CommentTypesNewView extends LinearLayout {

    private CommentTabView.OnCommentTagClickListener mOnCommentTagClickListener;
    private List<CommentTagItem> mData;


    public CommentTypesNewView(Context context) {
        this(context, null);
    }

    public CommentTypesNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTypesNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 设置item点击事件
     *
     * @param onCommentTagClickListener
     */
    public void setItemClickListener(CommentTabView.OnCommentTagClickListener onCommentTagClickListener) {
        this.mOnCommentTagClickListener = onCommentTagClickListener;
    }

    /**
     * 绑定数据
     */
    public void setData(List<CommentTagItem> list, int position) {
        // The bar is cleared first, so a list that is too short leaves it empty, not stale.
        removeAllViews();
        // Fewer than five items shows nothing. More than five keeps only the first five.
        if (list == null || list.isEmpty() || list.size() < 5) {
            return;
        }

        // subList is a view backed by the caller's list, so later changes to that list show
        // through mData.
        mData = list.subList(0, 5);

        // All tabs share one params object: width 0 with weight 1 splits the row into five equal
        // parts.
        LinearLayout.LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        if (list == null || list.isEmpty()) {
            return;
        } else {
            for (int i = 0; i < mData.size(); i++) {
                CommentTagItem commentTagItem = mData.get(i);
                CommentTabView ctv = new CommentTabView(getContext());
                ctv.setLayoutParams(lp);
                ctv.setData(commentTagItem);
                ctv.setOnCommentTagClickListener(new CommentTabView.OnCommentTagClickListener() {
                    @Override
                    public void onClick(CommentTagItem commentTag) {
                        updateChecked(commentTag);
                    }
                });

                // A position outside 0 to 4 leaves every tab unchecked and sends no callback.
                if (i == position) {
                    ctv.setCheck(true);
                    if (mOnCommentTagClickListener != null) {
                        mOnCommentTagClickListener.onClick(commentTagItem);
                    }
                }

                addView(ctv, lp);
            }
        }
    }

    /**
     * 设置选中颜色
     *
     * @param commentTag
     */
    private void updateChecked(CommentTagItem commentTag) {
        if (getChildCount() == 0 || commentTag == null) {
            return;
        }

        // The cast relies on setData being the only code that adds children.
        for (int i = 0; i < getChildCount(); i++) {
            CommentTabView ctv = (CommentTabView) getChildAt(i);
            // Names are compared ignoring case. If two tabs share a name, both get checked and the
            // listener fires once for each match.
            if (ctv.getData() != null && ctv.getData().name.equalsIgnoreCase(commentTag.name)) {
                ctv.setCheck(true);
                if (mOnCommentTagClickListener != null) {
                    mOnCommentTagClickListener.onClick(commentTag);
                }
            } else {
                ctv.setCheck(false);
            }
        }
    }
}
