/*
 * Horizontal row of up to three text labels. Each label is a clickable tag, with no image and no
 * separate container. The constructor inflates the text layout into this view and binds the three
 * labels. setData fills labels from the front of the list, sets their click handlers and hides any
 * unused labels. Clicks use the OnLabelClickListener interface from CategoryContentTagImgView, so
 * one listener can serve both kinds of row.
 */
package cn.cyrilin.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import com.renvazo.widget.data.model.CategoryDetailItemTagContentData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 选中分类的文字类型标签内容表现view
 */
public class CategoryContentTagTextView extends LinearLayout {

    @Bind(R.id.tv_category_label1) TextView tvCategoryLabel1;
    @Bind(R.id.tv_category_label2) TextView tvCategoryLabel2;
    @Bind(R.id.tv_category_label3) TextView tvCategoryLabel3;


    /**
     * May stay null; handlers check it on each click, so it can be set before or after setData.
     */
    private CategoryContentTagImgView.OnLabelClickListener mOnLabelClickListener;

    public CategoryContentTagTextView(Context context) {
        this(context, null);
    }

    public CategoryContentTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here; the inflated layout is attached to this view, so bind finds
     * the three label ids among its children.
     */
    public CategoryContentTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_category_content_tag_text, this, true);
        ButterKnife.bind(this);
    }

    public void setData(final List<CategoryDetailItemTagContentData> tagContents) {
        // A null or empty list returns at once and leaves earlier text and handlers in place.
        if (tagContents == null || tagContents.size() == 0) {
            return;
        }
        // Label one is always filled here; the TextView itself takes the click, unlike the image
        // row's container.
        tvCategoryLabel1.setText(tagContents.get(0).tagText);
        tvCategoryLabel1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnLabelClickListener != null) {
                    // The entry is read from the kept list when clicked, so later changes to that
                    // list are seen.
                    mOnLabelClickListener.onClick(tagContents.get(0));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // INVISIBLE keeps the hidden labels' width, so label one keeps its position. One entry
        // hides labels two and three; two entries hide only label three.
        if (tagContents.size() == 1) {
            tvCategoryLabel2.setVisibility(INVISIBLE);
            tvCategoryLabel3.setVisibility(INVISIBLE);
        } else {
            // Like the image view, labels two and three are made VISIBLE again when the list has
            // entries for them.
            tvCategoryLabel2.setVisibility(VISIBLE);
            tvCategoryLabel2.setText(tagContents.get(1).tagText);
            tvCategoryLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnLabelClickListener != null) {
                        mOnLabelClickListener.onClick(tagContents.get(1));
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Three or more entries fill label three; entries past index 2 are never shown.
            if (tagContents.size() == 2) {
                tvCategoryLabel3.setVisibility(INVISIBLE);
            } else {
                tvCategoryLabel3.setVisibility(VISIBLE);
                tvCategoryLabel3.setText(tagContents.get(2).tagText);
                tvCategoryLabel3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mOnLabelClickListener != null) {
                            mOnLabelClickListener.onClick(tagContents.get(2));
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setOnLabelClickListener(CategoryContentTagImgView.OnLabelClickListener onLabelClickListener) {
        this.mOnLabelClickListener = onLabelClickListener;
    }
}
