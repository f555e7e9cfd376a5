/*
 * Inflates the item_view_post_comment layout into a LinearLayout and binds it with ButterKnife.
 * Each of the four constructors passes its arguments to the matching super constructor and then
 * calls initView; no attributes are read and no data is set.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;

import com.renvazo.community.R;

/**
 * 帖子评论区域中的每一个评论Item
 */

public class PostCommentItemView extends LinearLayout {
    public PostCommentItemView(Context context) {
        super(context);
        initView(context);
    }


    public PostCommentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostCommentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Requires API 21 for the four-argument LinearLayout constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PostCommentItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views are added as children of this view.
        inflater.inflate(R.layout.item_view_post_comment, this, true);
        ButterKnife.bind(this);

    }
}
