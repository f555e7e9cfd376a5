/*
 * Image view that the editor's media tiles use for their picture; both constructors forward to
 * AppCompatImageView, with a default style of zero.
 */
package com.renvazo.community.widget.editor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义 ImageView
 */

public class DataImageView extends AppCompatImageView {

    public DataImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
