/*
 * Shows a titled section of recommended products laid out as rows of two ProductItemView cards.
 * The title comes from an XML attribute read in the constructor and is applied in onFinishInflate.
 * Each setDatas call throws away the old rows and rebuilds them, or hides the whole section when
 * the list is null or empty. Every card gets its own copy of the stat map, holding the source
 * product id and that card's own id.
 */
package com.renvazo.guessulike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.search.model.SearchProductEntity;
import com.renvazo.guessulike.R;
import com.renvazo.guessulike.R2;
import com.renvazo.widget.CenterTagView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendProductView extends LinearLayout {
    @BindView(R2.id.ctv_recommend)
    CenterTagView ctvRecommend;
    @BindView(R2.id.ly_content)
    LinearLayout lyContent;

    /**
     * Set only from the content_title attribute; it stays null when the view is built in code or
     * that attribute is missing.
     */
    private String mTitle;

    public RecommendProductView(Context context) {
        this(context, null);
    }

    public RecommendProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If reading attributes throws, the message is logged and construction goes on with a null
        // title, so the layout is still inflated and bound.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecommendProductView, defStyleAttr, 0);
            mTitle = typedArray.getString(R.styleable.RecommendProductView_content_title);

            typedArray.recycle();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        LayoutInflater.from(context).inflate(R.layout.view_product_recommend, this, true);

        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }

    /**
     * Android calls this only when the view is inflated from XML, after the constructor has set
     * mTitle; the CenterTagView keeps its own title when mTitle is empty.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (StringUtil.isNotEmpty(mTitle)) {
            ctvRecommend.setTitle(mTitle);
        }
    }

    /**
     * productId is stored under product_id1 in every card's map, while each card adds its own id
     * under product_id2, so one card's map never changes another's.
     */
    public void setDatas(List<SearchProductEntity> data, String productId) {
        Map<String, String> biMap = new HashMap<>();
        biMap.put("product_id1", productId);
        if (data != null && data.size() > 0) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            // Old rows are removed first, so repeated calls do not stack rows.
            if (lyContent.getChildCount() > 0) {
                lyContent.removeAllViews();
            }
            // Two products per row
            for (int i = 0; i < data.size(); i += 2) {
                // With 5 items the loop runs for i = 0, 2 and 4, building rows (0,1), (2,3) and
                // (4); the last row holds one card that takes half the width under weightSum 2.
                LinearLayout ly = new LinearLayout(getContext());
                ly.setBackgroundColor(Color.WHITE);
                ly.setDividerDrawable(new ColorDrawable(Color.WHITE));
                ly.setDividerPadding(Utils.dip2px(4.0F));
                ly.setWeightSum(2);
                ly.setOrientation(LinearLayout.HORIZONTAL);

                ProductItemView leftCard = new ProductItemView(getContext());

                SearchProductEntity leftItem = data.get(i);
                Map<String, String> leftBiMap = new HashMap<>(biMap);
                leftBiMap.put("product_id2", leftItem.id);
                // Cards here always hide artisan info, and only the cards in the first row (i ==
                // 0) lose their top margin.
                leftCard.showBodyItem(leftItem, true, leftBiMap, i == 0);

                // Width 0 with weight 1 splits the row evenly; the 2dp right margin here and the
                // 2dp left margin on the right card leave a 4dp gap between them.
                LayoutParams lpItem = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                lpItem.weight = 1;
                lpItem.leftMargin = 0;
                lpItem.rightMargin = Utils.dip2px(2.0F);

                ly.addView(leftCard, lpItem);

                // True when a second item exists for this row, that is when i + 1 < data.size().
                if (i + 1 <= data.size() - 1) {
                    ProductItemView rightCard = new ProductItemView(getContext());

                    SearchProductEntity rightItem = data.get(i + 1);
                    Map<String, String> rightBiMap = new HashMap<>(biMap);
                    rightBiMap.put("product_id2", rightItem.id);
                    rightCard.showBodyItem(rightItem, true, rightBiMap, i == 0);

                    LayoutParams lpItem1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    lpItem1.weight = 1;
                    lpItem1.rightMargin = 0;
                    lpItem1.leftMargin = Utils.dip2px(2.0F);

                    ly.addView(rightCard, lpItem1);
                }

                ly.setPadding(Utils.dip2px(5.0F), 0, Utils.dip2px(5.0F), 0);
                lyContent.addView(ly);
            }
            lyContent.invalidate();
        } else {
            // A null or empty list hides the whole section, including its title.
            setVisibility(GONE);
        }
    }
}
