/*
 * A single tab showing a comment tag's description and count. setData stores the item and fills
 * both texts. setCheck switches between the selected underline look and the plain look. A click
 * anywhere on the view reports the stored item to the registered listener; clicks before setData,
 * or with no listener set, are ignored.
 */
package cn.cyrilin.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.order.model.CommentTagResponse;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommentTagView extends LinearLayout
{
    @Bind(R.id.comment)
    TextView comment;
    @Bind(R.id.comment_count)
    TextView commentCount;

    private CommentTagResponse.CommentTagItem mData;

    public CommentTagView(Context context)
    {
        this(context, null);
    }

    public CommentTagView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CommentTagView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_comment_item, this, true);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The NBSEventTraceEngine calls bracket the click so the tracing agent records it,
                // and the listener runs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnCommentTagClickListener != null && mData != null){
                    mOnCommentTagClickListener.onClick(mData);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setData(CommentTagResponse.CommentTagItem data)
    {
        mData = data;
        comment.setText(data.desc);
        // The concatenation converts count to a String for display.
        commentCount.setText(data.count + "");
    }

    public void setCheck(boolean isCheck)
    {
        if (isCheck){
            // Selection uses the same underline drawable and t3/t1 colours as
            // CommentTypesView.updateCheckedChanged.
            setBackgroundDrawable(getResources().getDrawable(R.drawable.order_underline));
            comment.setTextColor(getResources().getColor(R.color.t3));
            commentCount.setTextColor(getResources().getColor(R.color.t3));
        }else{
            setBackgroundColor(getResources().getColor(R.color.full_transparent));
            comment.setTextColor(getResources().getColor(R.color.t1));
            commentCount.setTextColor(getResources().getColor(R.color.t1));
        }
    }

    public void setOnCommentTagClickListener(OnCommentTagClickListener onCommentTagClickListener){
        mOnCommentTagClickListener = onCommentTagClickListener;
    }
    private OnCommentTagClickListener mOnCommentTagClickListener;


    public CommentTagResponse.CommentTagItem getData() {
        return mData != null ? mData : null;
    }

    /**
     * Receives the item that setData stored for the clicked tab.
     */
    public interface OnCommentTagClickListener{
        void onClick(CommentTagResponse.CommentTagItem commentTagItem);
    }
}
