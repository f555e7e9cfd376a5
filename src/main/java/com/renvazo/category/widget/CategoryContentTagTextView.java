/*
 * Text-only counterpart of the image tag row: shows up to three tag captions from a list and
 * reports taps through the listener interface of CategoryContentTagImgView. setData always fills
 * label 1, fills labels 2 and 3 only when the list is long enough, and hides the rest.
 */
package com.renvazo.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.category.R;
import com.renvazo.widget.data.model.CategoryDetailItemTagContentData;

import java.util.List;

public class CategoryContentTagTextView extends LinearLayout {
    /**
     * Labels 1 to 3 show list entries 0 to 2; later entries are never shown.
     */
    @BindView(R.id.tv_category_label1)
    TextView tvCategoryLabel1;
    @BindView(R.id.tv_category_label2)
    TextView tvCategoryLabel2;
    @BindView(R.id.tv_category_label3)
    TextView tvCategoryLabel3;

    public CategoryContentTagTextView(Context context) {
        this(context, null);
    }

    public CategoryContentTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryContentTagTextView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The layout is inflated into this view itself, which is why the binding searches this
        // view for the label ids.
        LayoutInflater.from(context).inflate(R.layout.view_category_content_tag_text, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null or empty list returns at once and leaves the labels as they were.
     */
    public void setData(final List<CategoryDetailItemTagContentData> tagContents) {
        if (tagContents == null || tagContents.size() == 0) {
            return;
        }
        tvCategoryLabel1.setText(tagContents.get(0).tagText);
        tvCategoryLabel1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CategoryContentTagTextView.this.mOnLabelClickListener != null) {
                    CategoryContentTagTextView.this.mOnLabelClickListener.onClick(tagContents.get(0));
                }
            }
        });

        // INVISIBLE keeps each label's width, so label 1 stays in its place. For example, a single
        // entry leaves labels 2 and 3 blank.
        if (tagContents.size() == 1) {
            tvCategoryLabel2.setVisibility(INVISIBLE);
            tvCategoryLabel3.setVisibility(INVISIBLE);
        } else {
            // Like the image row, these labels are set back to VISIBLE when the list has entries
            // for them.
            tvCategoryLabel2.setVisibility(VISIBLE);
            tvCategoryLabel2.setText(tagContents.get(1).tagText);
            tvCategoryLabel2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CategoryContentTagTextView.this.mOnLabelClickListener != null) {
                        CategoryContentTagTextView.this.mOnLabelClickListener.onClick(tagContents.get(1));
                    }
                }
            });
            // With two entries only label 3 is hidden; with three or more, all three are shown and
            // clickable.
            if (tagContents.size() == 2) {
                tvCategoryLabel3.setVisibility(INVISIBLE);
            } else {
                tvCategoryLabel3.setVisibility(VISIBLE);
                tvCategoryLabel3.setText(tagContents.get(2).tagText);
                tvCategoryLabel3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CategoryContentTagTextView.this.mOnLabelClickListener != null) {
                            CategoryContentTagTextView.this.mOnLabelClickListener.onClick(tagContents.get(2));
                        }
                    }
                });
            }
        }
    }

    /**
     * Typed with the image row's interface, so CategoryContentView passes one listener to both row
     * kinds. It is read at click time.
     */
    private CategoryContentTagImgView.OnLabelClickListener mOnLabelClickListener;
    public void setOnLabelClickListener(CategoryContentTagImgView.OnLabelClickListener l) {
        this.mOnLabelClickListener = l;
    }
}
