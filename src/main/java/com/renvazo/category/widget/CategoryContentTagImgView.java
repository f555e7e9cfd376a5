/*
 * Renders up to three image-and-caption tags side by side from a list of tag data, and forwards
 * taps on a tag to one listener. setData always fills slot 1, fills slots 2 and 3 only when the
 * list reaches that length, and hides unused slots. Images load on a later UI pass. The listener
 * is read when a slot is tapped, so it may be set before or after setData.
 */
package com.renvazo.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.category.R;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.data.model.CategoryDetailItemTagContentData;

import java.util.List;

public class CategoryContentTagImgView extends LinearLayout {
    /**
     * The ly, iv and tv groups form slots 1 to 3, and list index i goes to slot i+1.
     */
    @BindView(R.id.ly_category_1)
    LinearLayout lyCategory1;
    @BindView(R.id.ly_category_2)
    LinearLayout lyCategory2;
    @BindView(R.id.ly_category_3)
    LinearLayout lyCategory3;

    @BindView(R.id.iv_category_1)
    ImageView ivCategory1;
    @BindView(R.id.iv_category_2)
    ImageView ivCategory2;
    @BindView(R.id.iv_category_3)
    ImageView ivCategory3;

    @BindView(R.id.tv_category_1)
    TextView tvCategory1;
    @BindView(R.id.tv_category_2)
    TextView tvCategory2;
    @BindView(R.id.tv_category_3)
    TextView tvCategory3;

    public CategoryContentTagImgView(Context context) {
        this(context, null);
    }

    public CategoryContentTagImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryContentTagImgView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_category_content_tag_img, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Does nothing for a null or empty list, leaving whatever the slots showed before. Entries
     * past the third are ignored.
     */
    public void setData(final List<CategoryDetailItemTagContentData> tagContents) {
        if (tagContents == null || tagContents.size() == 0) {
            return;
        }

        // The loads are posted to the view's message queue, so they run after this method returns
        // and after the caller has added the view. Each image view is passed to NetUtils.urlString
        // together with its URL.
        ivCategory1.post(new Runnable() {
            @Override
            public void run() {
                if (tagContents.size() > 0) {
                    HImageLoader.load(getContext(), NetUtils.urlString(tagContents.get(0).getImageUrl(), ivCategory1), ivCategory1);
                }
                if (tagContents.size() > 1) {
                    HImageLoader.load(getContext(), NetUtils.urlString(tagContents.get(1).getImageUrl(), ivCategory2), ivCategory2);
                }
                if (tagContents.size() > 2) {
                    HImageLoader.load(getContext(), NetUtils.urlString(tagContents.get(2).getImageUrl(), ivCategory3), ivCategory3);
                }
            }
        });

        tvCategory1.setText(tagContents.get(0).tagText);
        lyCategory1.setOnClickListener(v -> {
            if (CategoryContentTagImgView.this.mOnLabelClickListener != null) {
                CategoryContentTagImgView.this.mOnLabelClickListener.onClick(tagContents.get(0));
            }
        });
        // Unused slots are set INVISIBLE, not GONE, so they keep their space. For example, a list
        // of two shows slots 1 and 2 and leaves slot 3 blank in place.
        if (tagContents.size() == 1) {
            lyCategory2.setVisibility(INVISIBLE);
            lyCategory3.setVisibility(INVISIBLE);
        } else {
            // Set back to VISIBLE because an earlier call on the same view may have hidden this
            // slot.
            lyCategory2.setVisibility(VISIBLE);
            tvCategory2.setText(tagContents.get(1).tagText);
            lyCategory2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CategoryContentTagImgView.this.mOnLabelClickListener != null) {
                        CategoryContentTagImgView.this.mOnLabelClickListener.onClick(tagContents.get(1));
                    }
                }
            });

            if (tagContents.size() == 2) {
                lyCategory3.setVisibility(INVISIBLE);
            } else {
                lyCategory3.setVisibility(VISIBLE);
                tvCategory3.setText(tagContents.get(2).tagText);
                lyCategory3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CategoryContentTagImgView.this.mOnLabelClickListener != null) {
                            CategoryContentTagImgView.this.mOnLabelClickListener.onClick(tagContents.get(2));
                        }
                    }
                });
            }
        }
    }

    /**
     * Shared by the click handlers of all three slots; while it is null, taps do nothing.
     */
    private OnLabelClickListener mOnLabelClickListener;
    public void setOnLabelClickListener(OnLabelClickListener l) {
        this.mOnLabelClickListener = l;
    }

    /**
     * CategoryContentTagTextView also uses this interface, so one listener can serve both row
     * kinds.
     */
    public interface OnLabelClickListener {
        void onClick(CategoryDetailItemTagContentData data);
    }
}
