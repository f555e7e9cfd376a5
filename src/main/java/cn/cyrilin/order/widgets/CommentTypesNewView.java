/*
 * Builds a horizontal row of five equal-width CommentTagView tabs from a tag list. setData
 * rebuilds the row, marks the tab at selPosition as checked and reports it. A tab click goes to
 * updateChecked, which checks the tab whose item name matches and unchecks the rest, reporting the
 * choice to the listener set by setItemClickListener. The listener must be registered before
 * setData, or the initial selection is not reported.
 */
package cn.cyrilin.order.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.cyrilin.order.model.CommentTagResponse;

import java.util.List;

public class CommentTypesNewView extends LinearLayout
{


    public CommentTypesNewView(Context context)
    {
        this(context, null);
    }

    public CommentTypesNewView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CommentTypesNewView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
    }


    public void setItemClickListener(CommentTagView.OnCommentTagClickListener onCommentTagClickListener) {
        mOnCommentTagClickListener = onCommentTagClickListener;
    }
    private CommentTagView.OnCommentTagClickListener mOnCommentTagClickListener;

    private List<CommentTagResponse.CommentTagItem> mData;
    /**
     * Lists with fewer than 5 items leave the row empty, and only the first 5 items become tabs.
     * For example, a 7-item list yields 5 tabs. The tabs of an earlier call are removed first.
     */
    public void setData(List<CommentTagResponse.CommentTagItem> data, int selPosition)
    {
        // The row is cleared before the size check, so a short or null list leaves it empty
        // instead of showing old tabs.
        removeAllViews();
        if (data == null || data.isEmpty() || data.size() < 5){
            return;
        }
        mData = data;
        // subList returns a view over the caller's list, not a copy.
        mData = mData.subList(0, 5);
        // A width of 0 with weight 1 splits the row equally among the five tabs.
        LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        if (data != null && !data.isEmpty())
            for (int i = 0; i < mData.size(); i++) {
                final CommentTagResponse.CommentTagItem commentTagItem = mData.get(i);
                final CommentTagView ctv = new CommentTagView(getContext());
                ctv.setLayoutParams(lp);
                ctv.setData(commentTagItem);
                ctv.setOnCommentTagClickListener(new CommentTagView.OnCommentTagClickListener()
                {
                    @Override
                    public void onClick(CommentTagResponse.CommentTagItem commentTagItem)
                    {
                        updateChecked(commentTagItem);
                    }
                });
                // A selPosition outside 0..4 leaves every tab unchecked and reports nothing.
                if (i == selPosition){
                    ctv.setCheck(true);
                    if (mOnCommentTagClickListener != null){
                        mOnCommentTagClickListener.onClick(commentTagItem);
                    }
                }
                addView(ctv, lp);
            }
    }

    private void updateChecked(CommentTagResponse.CommentTagItem item){
        if (getChildCount() == 0 || item == null)
            return;

        for (int i = 0; i < getChildCount(); i++){
            CommentTagView ctv = (CommentTagView) getChildAt(i);
            // Tabs are matched by name with case ignored; the click comes from a tab's own stored
            // item, so that tab always matches.
            if (ctv.getData() != null && ctv.getData().name.equalsIgnoreCase(item.name)){
                ctv.setCheck(true);

                // This fires inside the loop, once for each tab that matches.
                if (mOnCommentTagClickListener != null){
                    mOnCommentTagClickListener.onClick(item);
                }
            }else{
                ctv.setCheck(false);
            }
        }


    }

}
