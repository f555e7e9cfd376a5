/*
 * A single tab cell that shows a tag's description and count. The whole cell is clickable and
 * reports its current CommentTagItem to one listener. setCheck switches between an underline
 * background with t3 text and a transparent background with t1 text. Clicking does not check the
 * cell by itself, so the owner must call setCheck.
 */
package com.renvazo.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.comment.R;
import com.renvazo.comment.R2;
import com.renvazo.comment.domain.CommentTagItem;

/**
 * 类名称：CommentTabView
 */
public class CommentTabView extends LinearLayout {

    @BindView(R2.id.comment)
    TextView comment;

    @BindView(R2.id.comment_count)
    TextView commentCount;

    private CommentTagItem mData;
    private OnCommentTagClickListener mOnCommentTagClickListener;

    public CommentTabView(Context context) {
        this(context, null);
    }

    public CommentTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_comment_item, this, true);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until both the listener and the data are set, so a tap before
                // setData does nothing.
                if (mOnCommentTagClickListener != null && mData != null) {
                    mOnCommentTagClickListener.onClick(mData);
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(CommentTagItem data) {
        // data must be non-null, since desc and count are read at once.
        this.mData = data;
        comment.setText(data.desc);
        // Joining with "" makes the count a string, so the CharSequence overload of setText is
        // used and the number is not treated as a resource id.
        commentCount.setText("" + data.count);
    }

    /**
     * 设置选中后的效果
     * @param isChecked
     */
    public void setCheck(boolean isChecked) {
        if (isChecked) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.order_underline));
            comment.setTextColor(getResources().getColor(R.color.t3));
            commentCount.setTextColor(getResources().getColor(R.color.t3));
        } else {
            setBackgroundColor(getResources().getColor(R.color.full_transparent));
            comment.setTextColor(getResources().getColor(R.color.t1));
            commentCount.setTextColor(getResources().getColor(R.color.t1));
        }
    }

    public void setOnCommentTagClickListener(OnCommentTagClickListener onCommentTagClickListener) {
        this.mOnCommentTagClickListener = onCommentTagClickListener;
    }

    public CommentTagItem getData() {
        // Returns null until setData has run.
        return mData != null ? mData : null;
    }

    public interface OnCommentTagClickListener {
        void onClick(CommentTagItem commentTag);
    }
}
