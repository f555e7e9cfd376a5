/*
 * Binds one shop search result into a card: logo, tag and name, a score bar or DSR text, main-sale
 * line, fan count, online status, a collapsible row of label tags and a horizontal strip of
 * product thumbnails. The constructor fixes the strip's height from the screen width. setData
 * builds the strip's layout manager, spacing decoration and adapter only on the first bind and
 * reuses them on later binds of this recycled holder. The adapter is handed mProductEntities
 * itself, so each bind refills that list in place and then notifies. The expand state lives as a
 * Boolean tag on the expand icon, and addTags rebuilds every tag view whenever that state or the
 * entity changes.
 */
package com.renvazo.search.adapter.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.LabelEntity;
import com.renvazo.factory.data.protocol.search.SearchStudioEntity;
import com.renvazo.factory.data.protocol.search.SimpleProductEntity;
import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.widget.StudioTagView;
import com.renvazo.widget.adapter.SimpleProductAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchStudioViewHolder extends BaseViewHolder {
    @BindView(R2.id.item_root_layout) public CardView mItemRootLayout;
    @BindView(R2.id.brand_icon_image_view) ImageView mBrandIconImageView;
    @BindView(R2.id.studio_status_image_view) ImageView mStudioStatusImageView;
    @BindView(R2.id.studio_status_text_view) TextView mStudioStatusTextView;
    @BindView(R2.id.studio_tag_view) StudioTagView mStudioTagView;
    @BindView(R2.id.shopScoreProgress)
    ProgressBar mShopScoreView ;
    @BindView(R2.id.brand_main_sell_tv) TextView mBrandMainSellTv;
    @BindView(R2.id.studio_fans_text_view) TextView mStudioFansTextView;
    @BindView(R2.id.brand_dsr_text_view) TextView mBrandDsrTextView;
    @BindView(R2.id.brand_tags_layout) FixGridLayout mBrandTagsLayout;
    @BindView(R2.id.expand_image_view) ImageView mExpandImageView;
    @BindView(R2.id.products_recycler_view) RecyclerView mProductsRecyclerView;

    /**
     * Passed to SimpleProductAdapter as this same instance, so setData changes it only with clear
     * and addAll and never assigns a new list.
     */
    private List<SimpleProductEntity> mProductEntities = new ArrayList<>();//商品列表，上方3个
    private SimpleProductAdapter mSimpleProductAdapter;
    private Context mContext;

    public SearchStudioViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_studio_layout, parent, false));
        // The cast requires the strip's parent in item_search_studio_layout to be a LinearLayout,
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mProductsRecyclerView.getLayoutParams();
        // Height is a third of the screen width less 46.5dp, with integer division; for example,
        // on a 1080px-wide screen where dip2px(46.5f) gives 140, the height is (1080 - 140) / 3 =
        // 313px.
        layoutParams.height = (DeviceUtil.getScreenWidth() - Utils.dip2px(46.5f)) / 3;
        mProductsRecyclerView.setLayoutParams(layoutParams);
    }

    public void setData(final Context context, final SearchStudioEntity entity, final int position, final OnRvItemClickListener<SimpleProductEntity> productClickListener) {
        mContext = context;
        // A null adapter marks the first bind; the decoration is added only here, because adding
        // it on every bind would stack the offsets again each time.
        if (mSimpleProductAdapter == null) {
            mProductsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mProductsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Sets spacing by column: position % 3 gives 0 for the first column (right
                    // side only), 1 for the middle column (both sides) and 2 for the third column
                    // (left side only), so neighbouring items sit 3dp apart; position 4, for
                    // example, gives 1 and gets both sides.
                    switch (parent.getChildAdapterPosition(view) % 3) {
                        case 0:
                            outRect.right = Utils.dip2px(1.5f);
                            break;
                        case 1:
                            outRect.left = Utils.dip2px(1.5f);
                            outRect.right = Utils.dip2px(1.5f);
                            break;
                        default:
                            outRect.left = Utils.dip2px(1.5f);
                            break;
                    }
                }
            });
            mSimpleProductAdapter = new SimpleProductAdapter(mProductsRecyclerView, mProductEntities);
            mProductsRecyclerView.setAdapter(mSimpleProductAdapter);
            // This lambda captures the productClickListener of the first bind only, because later
            // binds skip this block.
            mSimpleProductAdapter.setOnItemClickListener((productEntity, pos) -> {
                if (productClickListener != null) {
                    productClickListener.onItemClick(productEntity, pos);
                }
            });
        }

        // 品牌图标
        HImageLoader.loadRound(mContext, NetUtils.urlString(entity.getLogo(),
                mBrandIconImageView), R.drawable.icon_empty_image, 3, mBrandIconImageView);
        // 品牌名字,企业品牌使用背景
        boolean isEnterPrise = entity.isEnterpriseShop();
        String tag = isEnterPrise ? "优选门店" : "品牌馆";
        // Adds the prefix only when getEnterpriseFlag() is exactly 1; any other value gives an
        // empty prefix.
        String erTag = entity.getEnterpriseFlag() == 1 ? "【企业】": "";
        mStudioTagView.setData(tag, erTag, entity.getStudioName());
        mStudioTagView.setTagBackground(isEnterPrise ? R.drawable.base_tag_enterprise : R.drawable.base_tag_studio);
        // Multiplies the score by 10 and truncates it to an int, so a score of 4.5 sets the
        // progress to 45.
        mShopScoreView.setProgress((int) (entity.shopScore * 10f));
        // The score bar shows only for enterprise shops, and the DSR text below shows only for the
        // others, so at most one of the two is visible.
        mShopScoreView.setVisibility(isEnterPrise ? View.VISIBLE : View.GONE);
        //主营
        String mainSell = entity.getMainSaleText(entity.getCategory(), 3);
        if (StringUtil.isEmpty(mainSell)) {
            mBrandMainSellTv.setVisibility(View.GONE);
        } else {
            mBrandMainSellTv.setVisibility(View.VISIBLE);
            mBrandMainSellTv.setText("主营：" + mainSell);
        }
        // DSR
        mBrandDsrTextView.setText(entity.getDSRText());
        mBrandDsrTextView.setVisibility(isEnterPrise ? View.GONE : View.VISIBLE);
        mStudioFansTextView.setText(entity.getFavCount() + "个粉丝");
        // The fan text is always set, even when the count is zero and the view is hidden.
        mStudioFansTextView.setVisibility(entity.getFavCount() == 0 ? View.GONE : View.VISIBLE);
        // 在线状态
        if (entity.getOnlineSwitch() == 2) {
            mStudioStatusImageView.setVisibility(View.VISIBLE);
        } else {
            mStudioStatusImageView.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(entity.getOnlineDesc())) {
            mStudioStatusTextView.setText(entity.getOnlineDesc());
            mStudioStatusTextView.setVisibility(View.VISIBLE);
        } else {
            // The text is set in this branch too, so a recycled row does not keep the description
            // of an earlier entity.
            mStudioStatusTextView.setText(entity.getOnlineDesc());
            mStudioStatusTextView.setVisibility(View.GONE);
        }

        //展开/折叠
        // false 折叠 ，true 展开
        mExpandImageView.setImageResource(R.drawable.ic_tag_expand);
        // This tag must be set before any click, because the click handler unboxes it and would
        // throw NullPointerException on null.
        mExpandImageView.setTag(R.id.tag_for_view, false);
        mBrandTagsLayout.setMaxLines(1);
        addTags(entity);
        //折叠展开点击
        mExpandImageView.setOnClickListener(view -> {
            // Flips the stored flag; for example, a stored false becomes true, which switches to
            // the close icon and sets maxLines to Integer.MAX_VALUE.
            boolean isExpand = !(boolean) mExpandImageView.getTag(R.id.tag_for_view);
            mExpandImageView.setImageResource(isExpand ? R.drawable.ic_tag_close : R.drawable.ic_tag_expand);
            mExpandImageView.setTag(R.id.tag_for_view, isExpand);
            mBrandTagsLayout.setMaxLines(isExpand ? Integer.MAX_VALUE : 1);
            addTags(entity);
        });
        ////商品列表
        mProductEntities.clear();
        if (entity.getProducts() != null && !entity.getProducts().isEmpty()) {
            mProductsRecyclerView.setVisibility(View.VISIBLE);
            mProductEntities.addAll(entity.getProducts());
        } else {
            mProductsRecyclerView.setVisibility(View.GONE);
        }
        // mSimpleProductAdapter is non-null here because the first-bind block above created it.
        mSimpleProductAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the old tag views, then inflates one view per label in getAllLabels order and hides
     * the layout when nothing was added. The expand icon is updated inside post(), so getLines()
     * is read in a later pass on the UI thread, not in the middle of this call. The icon stays
     * visible only while there are tags and getLines() reports more than one line.
     */
    private void addTags(SearchStudioEntity entity) {
        //添加标签
        if (mBrandTagsLayout.getChildCount() > 0) {
            mBrandTagsLayout.removeAllViews();
        }
        final List<LabelEntity> labelEntities = entity.getAllLabels();
        if (labelEntities != null && !labelEntities.isEmpty()) {
            for (final LabelEntity labelEntity : labelEntities) {
                addTextView(mBrandTagsLayout, labelEntity.getContent(), labelEntity.getType());
            }
        }
        mBrandTagsLayout.setVisibility(mBrandTagsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        mBrandTagsLayout.post(() -> {
            if (mBrandTagsLayout.getChildCount() > 0 && mBrandTagsLayout.getLines() > 1) {
                mExpandImageView.setVisibility(View.VISIBLE);
            } else {
                mExpandImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A type of -1 picks the gray tag layout and any other type picks the red one. The layout is
     * inflated with no parent, so the TextView with id tag_text_view is looked up inside it and
     * given fresh wrap-content params with a 4dp right margin and a 5dp top margin.
     */
    private void addTextView(FixGridLayout layout, String text, int type) {
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(type == -1
                ? R.layout.view_text_view_gray_tag : R.layout.view_text_view_red_tag, null).findViewById(R.id.tag_text_view);
        textView.setText(text);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.rightMargin = Utils.dip2px(4);
        marginLayoutParams.topMargin = Utils.dip2px(5);
        layout.addView(textView, marginLayoutParams);
    }
}
