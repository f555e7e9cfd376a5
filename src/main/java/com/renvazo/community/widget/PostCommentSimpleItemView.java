/*
 * Shows one reply row made of an edit icon, the sender's nickname and a content line of the form
 * "sender回复receiver:content". Every constructor runs init, which inflates the layout, binds the
 * views and sets a white background. setPostCommentViewData then fills the views, and only the row
 * at index 0 shows the edit icon.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import com.renvazo.community.data.protocol.PostCommentReplyEntity;

/**
 * 评论编辑完后展示的评论View
 */

public class PostCommentSimpleItemView extends LinearLayout {

    /**
     * Edit icon, shown only on the first row.
     */
    @BindView(R.id.iv_comment_edit)
    ImageView ivCommentEdit;
    @BindView(R.id.tv_comment_user_nick)
    TextView tvCommentUserNick;
    @BindView(R.id.tv_comment_time)
    TextView tvCommentTime;
    @BindView(R.id.tv_comment_content)
    TextView tvCommentContent;


    public PostCommentSimpleItemView(Context context) {
        super(context);
        init(context);

    }

    public PostCommentSimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public PostCommentSimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PostCommentSimpleItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the row's layout as this view's child, then binds its views.
     */
    private void init(Context context) {
        inflate(context, R.layout.item_view_post_comment_simple, this);
        ButterKnife.bind(this);
        // Opaque white, 0xFFFFFFFF, drawn behind the inflated layout.
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Shows a reply as "sender回复receiver:content"; a null reply hides the view and a later
     * non-null call makes it visible again.
     */
    public void setPostCommentViewData(int index, PostCommentReplyEntity replyEntity) {
        if (replyEntity == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned whether or
            // not they show it.
            ivCommentEdit.setVisibility(index == 0 ? VISIBLE : INVISIBLE);
            tvCommentUserNick.setText(replyEntity.getSenderName());


            String senderName = replyEntity.getSenderName();
            String receiverName = replyEntity.getReceiverName();

            // No JSON unwrapping happens here, and the 回复 form is used even when receiverName is
            // empty.
            String finalContent = senderName + "回复" + receiverName + ":" + replyEntity.getContent();

            SpannableStringBuilder builder = new SpannableStringBuilder(finalContent);

            // Colors "回复receiver:" in #330000: for "Al回复Bo:hi" the span is [2,7). With
            // EXCLUSIVE_INCLUSIVE, text inserted at offset 7 would join the span, but text
            // inserted at offset 2 would not.
            int start = senderName.length();
            int end = start + ("回复" + receiverName + ":").length();
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#330000")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvCommentContent.setText(builder);

        }


    }
}
