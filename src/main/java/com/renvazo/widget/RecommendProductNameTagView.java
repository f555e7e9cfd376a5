/*
 * FrameLayout with a tag text view and a product name text view, bound by ButterKnife after the
 * layout is inflated. setTagView hides both when the label and the name are both empty, and shows
 * only the name when there is no label. Otherwise it styles the tag and pads the name with leading
 * spaces.
 */
package com.renvazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.search.data.SearchLabel;
import com.renvazo.widget.tag.TagStyleManager;

public class RecommendProductNameTagView extends FrameLayout {

    @BindView(R.id.content_text_view)
    TextView contentTextView;

    @BindView(R.id.tag_text_view)
    TextView tagTextView;


    public RecommendProductNameTagView(@NonNull Context context) {
        this(context,null);
    }

    public RecommendProductNameTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendProductNameTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr,0);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
        // The layout must be inflated before bind, because binding looks the two ids up under this
        // view.
        inflate(context, cn.cyrilin.base.R.layout.recommend_product_name_tag_view,this);
        ButterKnife.bind(this,this);
    }
    public void setTagView(SearchLabel label, String proName){
        String labelStr = null;
        if (label != null) {
            labelStr = label.getLabel();
        }
        if (StringUtil.isAllEmpty(labelStr,proName)) {
            tagTextView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
            return;
        }

        // From here on labelStr is non-empty, which means label is not null, so the calls on label
        // below cannot see null.
        if (StringUtil.isEmpty(labelStr)) {
            tagTextView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(proName);
            return;
        }

        if (label.getStyle() != null) {
            TagStyleManager.apply(tagTextView, label.getStyle());
        } else {
            tagTextView.setBackgroundResource(cn.cyrilin.base.R.drawable.bg_recommend_tag);
            // This default colour is written as an opaque ARGB value for when the label carries no
            // style.
            tagTextView.setTextColor(0xff846745);
        }
        tagTextView.setVisibility(View.VISIBLE);
        contentTextView.setVisibility(View.VISIBLE);
        // Prefix the name with spaces so the tag overlaid on its start does not cover it
        String tempName = " ";
        // The padding is the tag's text width plus 9 dp, divided by the width of one space. With a
        // 60 px label at density 3, the size is 60 + 27.5, truncated to 87. With a 10 px space
        // that gives 8 extra spaces, plus the initial one.
        int size = (int) (tagTextView.getPaint().measureText(labelStr) + dip2px(9));
        int space = (int)(size / contentTextView.getPaint().measureText(" "));
        for (int index = 0; index < space; index++) {
            tempName += " ";
        }
        tempName += proName;
        contentTextView.setText(tempName);
        tagTextView.setText(labelStr);
    }

    public float dip2px(float dpValue) {
        // The added 0.5 makes the later int cast round to nearest instead of truncating.
        final float scale = getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

}
