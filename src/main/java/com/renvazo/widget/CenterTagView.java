/*
 * A tag view that inflates a layout into itself and shows one text, taken from the ctvTitle XML
 * attribute at construction or from setTitle later. Each constructor parses the attributes before
 * inflating, because initView reads the parsed title.
 */
package com.renvazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

public class CenterTagView extends RelativeLayout {

    @BindView(R.layout.ysf_product_tags_item)
    TextView mTagContentTv;

    /**
     * Holds the attribute value only until initView copies it into the text view. It is null when
     * the attribute is absent or parsing failed.
     */
    String title = null;

    public CenterTagView(@NonNull Context context) {
        this(context, null);
    }

    public CenterTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CenterTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttr(context, attrs, defStyleAttr, 0);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CenterTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseAttr(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void parseAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, cn.cyrilin.base.R.styleable.CenterTagView, defStyleAttr, defStyleRes);
            title = ta.getString(cn.cyrilin.base.R.styleable.CenterTagView_ctvTitle);
            ta.recycle();
        } catch (Exception e) {
            // A failure is only logged. The title stays null, so the view keeps the inflated
            // layout's own text.
            LogUtils.e(e.getMessage());
        }
    }

    private void initView(Context context) {
        inflate(context, cn.cyrilin.base.R.layout.view_center_tag, this);
        // Fills mTagContentTv through the generated binding, so this must run after the inflate
        // above has added the layout's views.
        ButterKnife.bind(this);
        if (StringUtil.isNotEmpty(title)) {
            mTagContentTv.setText(title);
        }
    }

    /**
     * A null or empty title is ignored and the current text is kept, so this cannot clear the
     * label.
     */
    public void setTitle(String title) {
        if (StringUtil.isNotEmpty(title)) {
            mTagContentTv.setText(title);
        }
    }
}
