/*
 * Shows a vertical list of recommended products laid out two per row, and hides itself when there
 * is nothing to show. The constructor inflates view_product_recommend, binds the fields and makes
 * the header visible. setDatas then builds one horizontal row for each pair of entities, with each
 * cell a ProductItemView without artisan info, and adds the rows to lyContent. Each card gets its
 * own analytics map holding both the viewed product's id and the card's own id.
 */
package cn.cyrilin.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import com.renvazo.base.search.model.SearchProductEntity;
import cn.cyrilin.base.utils.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendProductView extends LinearLayout {
    @Bind(R.id.ly_content)
    LinearLayout lyContent;
    @Bind(R.id.ly_header)
    LinearLayout lyHeader;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.bottom_recommend)
    RelativeLayout bottomRecommend;

    public RecommendProductView(Context context) {
        this(context, null);
    }

    public RecommendProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_product_recommend,
                this, true);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        lyHeader.setVisibility(VISIBLE);
    }

    /**
     * 设置数据
     *
     * @param data    需要显示的推荐数据
     * @param prodctId 需要显示推荐商品的浏览界面projectId
     */
    public void setDatas(List<SearchProductEntity> data, String prodctId) {

        // Base analytics map. Cards only get copies of it, so it keeps just product_id1.
        final Map<String, String> biMap = new HashMap<>();
        biMap.put("product_id1", prodctId);


        // Null or empty data hides the whole view, header included.
        if (data != null && data.size() > 0) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);

            }

            // lpItem gives each card zero width and weight 1, so with weightSum 2 the two cards
            // split a row evenly.
            LinearLayout.LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DeviceUtil.dp2px(getContext(), 1);
            lp.rightMargin = DeviceUtil.dp2px(getContext(), 1);

            LinearLayout.LayoutParams lpItem = new LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpItem.weight = 1;
            // Steps by two, building one row per pass from items i and i+1. For example, 5 items
            // give rows (0,1), (2,3) and (4), the last with a single card.
            for (int i = 0; i < data.size(); i += 2) {
                LinearLayout ly = new LinearLayout(getContext());
                ly.setDividerDrawable(getResources().getDrawable(
                        R.drawable.ly_shape));
                ly.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                ly.setWeightSum(2.0f);
                ly.setOrientation(LinearLayout.HORIZONTAL);
                ProductItemView leftCard = new ProductItemView(getContext());

                SearchProductEntity leftItem = data.get(i);
                leftCard.setLayoutParams(lpItem);

                // each item keeps its own copy so its click reports its own id
                Map<String, String> leftBiMap = new HashMap<>(biMap);
                leftBiMap.put("product_id2", leftItem.id);
                // i == 0 marks the first row, whose cards lose their top margin.
                leftCard.showBodyItem(leftItem, true, leftBiMap, i == 0);
                ly.addView(leftCard);
                // Same as i + 1 < size: a right card is added only when a second item exists.
                if (i + 1 <= data.size() - 1) {
                    ProductItemView rightCard = new ProductItemView(getContext());
                    SearchProductEntity rightItem = data.get(i + 1);
                    Map<String, String> rightBiMap = new HashMap<>(biMap);
                    rightBiMap.put("product_id2", rightItem.id);
                    rightCard.showBodyItem(rightItem, true, rightBiMap, i == 0);
                    ly.addView(rightCard, lpItem);
                }

                // Rows are appended after whatever lyContent already holds.
                lyContent.addView(ly, lp);
            }
            lyContent.invalidate();

        }else{
            setVisibility(GONE);
        }
    }

}
