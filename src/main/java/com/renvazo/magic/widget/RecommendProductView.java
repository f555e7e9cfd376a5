/*
 * Shows a titled section of recommended products, two per row. The title comes from the
 * content_title XML attribute and is applied once inflation finishes. setDatas rebuilds every row
 * from a product list: it inflates a row, fills its left and right ProductItemView from
 * consecutive items, and leaves the right slot invisible on an odd last item. An empty list hides
 * the whole section. getItemViews exposes every item view made, in row order.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.callback.IItemClickListener;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.widget.CenterTagView;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductView extends LinearLayout {

    @BindView(R.id.lyContent)
    LinearLayout lyContent;

    @BindView(R.id.ctvRecommend)
    CenterTagView ctvRecommend;

    /**
     * Filled in left, right order for each row, including an invisible right slot, and cleared on
     * every setDatas call.
     */
    private List<ProductItemView> mItemViews = new ArrayList();

    private String mTitle;

    public RecommendProductView(Context context) {
        this(context, null);
    }

    public RecommendProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If reading the attribute fails, the error is logged, mTitle stays null, and the title is
        // never set.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    cn.cyrilin.base.R.styleable.RecommendProductView, defStyleAttr, 0);
            mTitle = typedArray.getString(cn.cyrilin.base.R.styleable.RecommendProductView_content_title);
            typedArray.recycle();
        }catch (Exception e){
            LogUtils.e(e.getMessage());
        }
        inflate(context, cn.cyrilin.base.R.layout.view_product_recommend, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        setBackgroundResource(cn.cyrilin.base.R.color.b1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML, so an instance built in code
        // never applies mTitle.
        if (StringUtil.isNotEmpty(mTitle)){
            ctvRecommend.setTitle(mTitle);
        }
    }

    public void setDatas(List<SearchProductEntity> productEntities, IItemClickListener<SearchProductEntity> iItemClickListener) {
        // A null or empty list hides the section with GONE and leaves the old rows in place.
        if (productEntities != null && productEntities.size() > 0) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (lyContent.getChildCount() > 0) {
                lyContent.removeAllViews();
            }
            mItemViews.clear();
            int i = 0;
            final int count = productEntities.size();
            // i steps by 2: five items build rows at i = 0, 2 and 4, the last with an invisible
            // right slot, giving three rows and six entries in mItemViews.
            while (i < count) {
                View view = LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.view_product_recommend_group, null);
                LinearLayout rootLayout = (LinearLayout) view.findViewById(cn.cyrilin.base.R.id.root_layout);

                ProductItemView left = (ProductItemView)view.findViewById(cn.cyrilin.base.R.id.product_left);
                ProductItemView right = (ProductItemView)view.findViewById(cn.cyrilin.base.R.id.product_right);

                SearchProductEntity leftData = productEntities.get(i);

                left.showBodyItem(leftData, true, i);
                left.setOnItemClickListener(iItemClickListener);
                mItemViews.add(left);
                mItemViews.add(right);
                // i + 1 <= count - 1 holds only when a second item exists for this row.
                if (i + 1 <= count - 1) {
                    SearchProductEntity rightDatas = productEntities.get(i + 1);
                    right.showBodyItem(rightDatas, true, i + 1);
                    right.setOnItemClickListener(iItemClickListener);
                } else {
                    right.setVisibility(View.INVISIBLE);
                }
                // Only the first row has its padding removed; later rows keep the padding from
                // their layout.
                if (i == 0){
                    rootLayout.setPadding(0,0,0,0);
                }
                lyContent.addView(view);
                i += 2;
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns the live list, so it changes on the next setDatas call.
     */
    public List<ProductItemView> getItemViews(){
        return mItemViews;
    }
}
