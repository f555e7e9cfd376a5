/*
 * Header view for the post detail comment section; it only inflates view_community_post_comment
 * into itself. All four constructors call the matching super constructor and then initView; no
 * attributes, bindings or data are handled.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renvazo.community.R;

/**
 * 帖子详情评论View(header)
 */

public class PostDetailCommentView extends LinearLayout {

    public PostDetailCommentView(Context context) {
        super(context);
        initView(context);
    }

    public PostDetailCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostDetailCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Available only on API 21 and later, like the four-argument LinearLayout constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PostDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The inflater comes from the given context, so the inflated views use that context's
        // theme.
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout is added to this view.
        inflater.inflate(R.layout.view_community_post_comment, this, true);

    }
}
