/*
 * A deprecated studio-tag view that shows a short tag next to a line or block of content text. It
 * builds its children from a layout and reads colors, size, style and line count from XML
 * attributes. The line count picks one of two modes. With one line, tag and content sit side by
 * side in a row layout. With more lines, the tag label sits at the start and the content text is
 * padded with spaces so it starts after the label. setData chooses what to show from the strings
 * it gets, and the set*Layout, setTreatmentUi and setTagBackground methods restyle the tag views
 * afterwards.
 */
package com.renvazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

/**
 * 工作室标签
 */
@Deprecated
public class StudioTagView extends FrameLayout {

    @BindView(R2.id.tag_content_text_view)
    TextView mTagContentTextView;
    @BindView(R2.id.tag_label_text_view)
    TextView mTagLabelTextView;
    @BindView(R2.id.tag_one_line_text_view)
    TextView mTagOneLineTextView;
    @BindView(R2.id.one_line_layout)
    LinearLayout mOneLineLayout;
    @BindView(R2.id.content_one_line_text_view)
    TextView mContentOneLineTextView;
    @BindView(R2.id.enterprise_desc_tv)
    TextView mEnterpriseDescTv;
    /**
     * Content line count from XML (default 1); init and setData both use it to choose between the
     * one-line row and the padded multi-line text.
     */
    private int mContentLines;
    /**
     * Width in pixels of one space in the content paint; setTagContent overwrites it before each
     * use.
     */
    private float mContentSpaceWith = 1.0f;

    public StudioTagView(Context context) {
        this(context, null);
    }

    public StudioTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudioTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StudioTagView(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflates into this view, so the child views exist before ButterKnife binds the fields;
        // binding first would find no views.
        View convertView = inflate(context, R.layout.view_studio_tag_layout, this);
        ButterKnife.bind(this, convertView);

        try {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.StudioTagView, defStyleAttr, defStyleRes);
            int resourceId = typedArray.getResourceId(R.styleable.StudioTagView_tag_image_src, -1);
            int labelColor = typedArray.getColor(R.styleable.StudioTagView_tag_label_color, Color.WHITE);
            int labelBg = typedArray.getResourceId(R.styleable.StudioTagView_tag_label_bg, R.drawable.bg_studio_gradient_radius_1);
            int contentColor = typedArray.getColor(R.styleable.StudioTagView_tag_content_color, Color.BLACK);
            int textStyle = typedArray.getColor(R.styleable.StudioTagView_tag_content_text_style, 0);
            // The 11dp default is already in pixels, so the setTextSize calls below pass
            // COMPLEX_UNIT_PX to keep it from being scaled a second time.
            float contentSize = typedArray.getDimension(R.styleable.StudioTagView_tag_content_size, Utils.dip2px(11));
            float contentLineSpace = typedArray.getDimension(R.styleable.StudioTagView_tag_content_line_space, 0);
            mContentLines = typedArray.getInt(R.styleable.StudioTagView_tag_content_lines, 1);

            if (resourceId != -1) {
                mTagLabelTextView.setVisibility(View.GONE);
            } else {
                mTagLabelTextView.setVisibility(View.VISIBLE);
            }

            mTagLabelTextView.setTextColor(labelColor);
            mTagLabelTextView.setBackgroundResource(labelBg);
            mTagOneLineTextView.setTextColor(labelColor);
            mTagOneLineTextView.setBackgroundResource(labelBg);

            mTagContentTextView.setTextColor(contentColor);
            mTagContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            mContentOneLineTextView.setTextColor(contentColor);
            mContentOneLineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);

            // 默认不显示端点公司内容
            mEnterpriseDescTv.setVisibility(GONE);
            // A value of 1 gives bold and 2 gives italic; any other value, including the default
            // 0, gives normal, on both content views.
            switch (textStyle) {
                case 1:
                    mTagContentTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mContentOneLineTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case 2:
                    mTagContentTextView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    mContentOneLineTextView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    break;
                default:
                    mTagContentTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mContentOneLineTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    break;
            }

            // One-line mode shows the row layout and hides the multi-line content and label views
            // until setData fills the row.
            if (mContentLines == 1){
                mOneLineLayout.setVisibility(View.VISIBLE);
                mTagOneLineTextView.setMaxLines(1);
                mContentOneLineTextView.setMaxLines(1);
                mTagContentTextView.setVisibility(View.GONE);
                mTagLabelTextView.setVisibility(View.GONE);
            }else {
                mTagLabelTextView.setVisibility(View.GONE);
                // setLines fixes the height at N lines even for shorter text, and setMaxLines cuts
                // longer text at N.
                mTagContentTextView.setLines(mContentLines);
                mTagContentTextView.setMaxLines(mContentLines);
                //行间距属性
                if(contentLineSpace != 0){
                    // The first argument is extra spacing in pixels added to each line; the
                    // multiplier 1.0 keeps the normal line height.
                    mTagContentTextView.setLineSpacing(contentLineSpace,1.0f);
                }

            }

            typedArray.recycle();
        }catch (Exception e){
            // Any exception while reading attributes is only logged, so the view keeps whatever
            // styling was applied before it.
            LogUtils.e(e.getMessage());
        }
    }

    public void setData(String tag, String content) {
        // An empty enterprise description keeps the description view hidden in one-line mode.
        setData(tag, "", content);
    }

    public void setData(String tag, String enterpriseDesc, String content) {
        // With no content the whole view is hidden, even if a tag is given.
        if (StringUtil.isEmpty(content)) {
            setVisibility(View.GONE);
            return;
        }
        // With no tag, content goes in the multi-line view whatever mContentLines is, and the row
        // layout is hidden.
        if (StringUtil.isEmpty(tag)){
            mOneLineLayout.setVisibility(View.GONE);
            mTagLabelTextView.setVisibility(View.GONE);
            mTagContentTextView.setVisibility(View.VISIBLE);
            mTagContentTextView.setText(content);
        }else if (mContentLines == 1){
            mTagLabelTextView.setVisibility(GONE);
            mTagContentTextView.setVisibility(GONE);
            mOneLineLayout.setVisibility(View.VISIBLE);
            mTagOneLineTextView.setVisibility(VISIBLE);
            mContentOneLineTextView.setVisibility(VISIBLE);
            if (StringUtil.isNotEmpty(enterpriseDesc)) {
                mEnterpriseDescTv.setText(enterpriseDesc);
                mEnterpriseDescTv.setVisibility(VISIBLE);
            } else {
                mEnterpriseDescTv.setVisibility(GONE);
            }
            mTagOneLineTextView.setText(tag);
            mContentOneLineTextView.setText(content);

        }else {
            mTagLabelTextView.setVisibility(View.VISIBLE);
            mTagContentTextView.setVisibility(View.VISIBLE);
            mTagLabelTextView.setText(tag);
            // The label width is the tag text width plus 10dp of padding, plus 0.5 to round. For
            // example, 40px of text plus 30px (10dp at density 3) plus 0.5 gives 70.5, which
            // becomes 70 after the cast.
            float labelWidth = mTagLabelTextView.getPaint().measureText(tag) + Utils.dip2px(10) + 0.5f;
            setTagContent((int) labelWidth, content);
        }

        // Sets the view visible again in case an earlier call with empty content hid it.
        setVisibility(View.VISIBLE);

    }

    // 用空格占位，让内容文字从标签宽度之后开始
    private void setTagContent(int labelWidth, String content) {
        // The space is measured with the content paint, because the padding has to fill the label
        // width in the content's own font and size.
        mContentSpaceWith = mTagContentTextView.getPaint().measureText(" ");
        // Rounds to the nearest whole space. For example, a 70px label with 7px spaces gives 10.5,
        // which becomes 10 spaces.
        int speceCount = (int) (labelWidth / mContentSpaceWith + 0.5f);
        String speceString = "";
        for (int i = 0; i < speceCount; i++) {
            speceString += " ";
        }
        mTagContentTextView.setText(speceString + content);
    }


    /**
     * Studio style gives white text and the gradient background to both the multi-line label and
     * the one-line tag.
     */
    public void setStudioIconLayout() {
        mTagLabelTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.cl_white));
        mTagLabelTextView.setBackgroundResource(R.drawable.bg_studio_gradient_radius_1);
        mTagOneLineTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.cl_white));
        mTagOneLineTextView.setBackgroundResource(R.drawable.bg_studio_gradient_radius_1);
    }

    /**
     * Changes only the background of both tag views and keeps their current text color.
     */
    public void setSelfSupportIconLayout() {
        mTagLabelTextView.setBackgroundResource(R.drawable.bg_e7c269_c3902c_2);
        mTagOneLineTextView.setBackgroundResource(R.drawable.bg_e7c269_c3902c_2);
    }

    /**
     * Affects only the multi-line label, so the one-line tag keeps its look.
     */
    public void setTreatmentUi() {
        mTagLabelTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.cl_white));
        mTagLabelTextView.setBackgroundResource(R.drawable.bg_00b5ff_0083ff_1);
    }

    /**
     * Takes a drawable resource id and applies it to both tag views.
     */
    public void setTagBackground(int background) {
        mTagOneLineTextView.setBackgroundResource(background);
        mTagLabelTextView.setBackgroundResource(background);
    }
}
