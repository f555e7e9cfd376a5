/*
 * Shows a list of collected studios in a RecyclerView, followed by one footer row. Each studio row
 * has its logo, name tag, main sale text, rating text, fan count, online status, expandable label
 * tags, a horizontal strip of products and an unfollow button. getItemViewType makes the last
 * position a loading footer while needMore is set and an ad footer otherwise; every other position
 * is a studio row. onBindViewHolder hands each studio entity to CollectionStudioViewHolder.setData
 * and wires row, delete and product clicks to listeners held by the adapter. Each holder builds
 * its own product adapter on its first bind and then reuses it, refreshing a list it shares with
 * that adapter.
 */
package com.renvazo.profile.adapter;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.LabelEntity;
import com.renvazo.factory.data.protocol.search.SearchStudioEntity;
import com.renvazo.factory.data.protocol.search.SimpleProductEntity;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;
import com.renvazo.widget.StudioTagView;
import com.renvazo.widget.adapter.SimpleProductAdapter;
import com.renvazo.widget.decoration.SpaceLeftDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏工作室
 */
public class CollectStudioAdapter extends BaseRecyAdapter<SearchStudioEntity, RecyclerView.ViewHolder> {

    /**
     * Passes 0 as the third base argument, then adds a decoration to recyclerView that spaces
     * studio rows only.
     */
    public CollectStudioAdapter(RecyclerView recyclerView, List<SearchStudioEntity> data) {
        super(recyclerView, data, 0);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // pos is the adapter position of the child being laid out. Type 3 rows get 10dp on
                // the left, right and top, while footers get no offset; with 3 studios, positions
                // 0 to 2 are spaced and position 3 is not.
                int pos = parent.getChildAdapterPosition(view);
                if (parent.getAdapter().getItemViewType(pos) == 3) {
                    outRect.left = Utils.dip2px(10);
                    outRect.right = Utils.dip2px(10);
                    outRect.top = Utils.dip2px(10);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Matches the codes from getItemViewType: 1 is the loading footer and 2 the ad footer. Any
        // other code, in practice 3, gets a studio row.
        switch (viewType) {
            case 1:
                return new FooterLoadingViewHolder(inflateView(parent, R.layout.list_footer_loading));
            case 2:
                return new FooterAdViewHolder(inflateView(parent, R.layout.view_ad_footer));
            default:
                return new CollectionStudioViewHolder(inflateView(parent, R.layout.view_item_del_collection_studio));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so 4 studios give 5 items. An empty or null list gives 0,
        // so no footer appears either.
        return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is a footer, and needMore picks which one. With 4 studios
        // getItemCount is 5, so position 4 returns 1 while more pages are expected and 2 once they
        // are not; positions 0 to 3 return 3.
        if (needMore && position == getItemCount() - 1) {
            return 1;
        } else if (!needMore && position == getItemCount() - 1) {
            return 2;
        }

        return 3;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footers only need to be made visible and carry no data, so they return before any mDatas
        // lookup. A footer's position equals mDatas.size() and would be out of range there.
        if (holder instanceof FooterAdViewHolder) {
            ((FooterAdViewHolder) holder).lyFooter.setVisibility(View.VISIBLE);
            return;
        }

        if (holder instanceof FooterLoadingViewHolder) {
            ((FooterLoadingViewHolder) holder).layoutFooter.setVisibility(View.VISIBLE);
            return;
        }

        if (holder instanceof CollectionStudioViewHolder) {
            final CollectionStudioViewHolder viewHolder = (CollectionStudioViewHolder) holder;
            // Only positions below mDatas.size() reach a studio row, so this index is in range.
            final SearchStudioEntity entity = mDatas.get(position);
            // The product listener reads mProductClickListener at click time, so setting it after
            // binding still takes effect.
            viewHolder.setData(mFragment, entity, position, new OnRvItemClickListener<SimpleProductEntity>() {
                @Override
                public void onItemClick(SimpleProductEntity t, int productPosition) {
                    if (mProductClickListener != null) mProductClickListener.onItemClick(t, productPosition);
                }
            });
            // These click listeners capture position and entity as of this bind; rebinding the
            // holder replaces them with fresh ones.
            viewHolder.mItemRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(entity, position);
                    }
                }
            });
            // Reports the unfollow tap with the bound position and entity. Removing the entry is
            // left to mOnItemDeleteClickListener.
            viewHolder.tvItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemDeleteClickListener != null) {
                        mOnItemDeleteClickListener.onDelete(position, entity);
                    }
                }
            });
        }

        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).setViewData(R.drawable.icon_empty_content, "还没有浏览历史");
            return;
        }
    }

    /**
     * Receives taps on products inside any studio row. It may stay null, in which case those taps
     * are ignored.
     */
    private OnRvItemClickListener<SimpleProductEntity> mProductClickListener;
    public void setProductClickListener(OnRvItemClickListener<SimpleProductEntity> listener) {
        mProductClickListener = listener;
    }

    /**
     * Holds one studio row's views and its own product adapter. setData runs on every bind and
     * resets the per-row state, because holders are recycled across studios.
     */
    public static class CollectionStudioViewHolder extends BaseViewHolder {
        @BindView(R2.id.brand_icon_image_view)
        ImageView mBrandIconImageView;
        @BindView(R2.id.studio_status_image_view)
        ImageView mStudioStatusImageView;
        @BindView(R2.id.studio_status_text_view)
        TextView mStudioStatusTextView;
        @BindView(R2.id.studio_tag_view)
        StudioTagView mStudioTagView;
        @BindView(R2.id.brand_main_sale_content_text_view)
        TextView mBrandMainSaleContentTextView;
        @BindView(R2.id.studio_fans_text_view)
        TextView mStudioFansTextView;
        @BindView(R2.id.brand_dsr_text_view)
        TextView mBrandDsrTextView;
        @BindView(R2.id.brand_tags_layout)
        FixGridLayout mBrandTagsLayout;
        @BindView(R2.id.expand_image_view)
        ImageView mExpandImageView;
        @BindView(R2.id.products_recycler_view)
        RecyclerView mProductsRecyclerView;
        @BindView(R2.id.item_root_layout)
        public LinearLayout mItemRootLayout;
        @BindView(R2.id.tv_item_delete)
        TextView tvItemDelete;

        public CollectionStudioViewHolder(View itemView) {
            super(itemView);
            // Uses mProductsRecyclerView right after super, so the views are already bound by
            // then. The cast needs the strip's layout params to be LinearLayout ones.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mProductsRecyclerView.getLayoutParams();
            // Sizes the strip to a third of BaseApplication.width less 46dp. For example, with a
            // width of 1080px and dip2px(46) giving 138px, the height is (1080 - 138) / 3 = 314px.
            params.height = (BaseApplication.width - Utils.dip2px(46)) / 3;
            mProductsRecyclerView.setLayoutParams(params);
            tvItemDelete.setText("取消关注");
        }

        private SimpleProductAdapter mSimpleProductAdapter;

        /**
         * Shared with mSimpleProductAdapter: setData refills this same list instance and then
         * notifies the adapter, so the field must keep pointing at this instance.
         */
        private List<SimpleProductEntity> mProductEntities = new ArrayList<>();

        public void setData(Fragment fragment, final SearchStudioEntity entity, final int position, final OnRvItemClickListener<SimpleProductEntity> simpleProductEntityOnClickListener) {
            // Layout manager, decoration and adapter are set up only once per holder, so rebinding
            // does not stack decorations. The product listener captured here is the one from the
            // first bind; listeners passed in later calls are not used.
            if (mSimpleProductAdapter == null) {
                mProductsRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
                mProductsRecyclerView.addItemDecoration(new SpaceLeftDecoration(6));
                mSimpleProductAdapter = new SimpleProductAdapter(mProductsRecyclerView, mProductEntities);
                mProductsRecyclerView.setAdapter(mSimpleProductAdapter);
                mSimpleProductAdapter.setFragment(fragment);
                mSimpleProductAdapter.setOnItemClickListener(new OnRvItemClickListener<SimpleProductEntity>() {
                    @Override
                    public void onItemClick(SimpleProductEntity simpleProductEntity, int productPosition) {
                        if (simpleProductEntityOnClickListener != null) {
                            simpleProductEntityOnClickListener.onItemClick(simpleProductEntity, productPosition);
                        }
                    }
                });
            }


            // Loads a rounded logo with 3 as the radius argument, falling back to the default
            // studio image.
            HImageLoader.loadRound(fragment.getContext(), NetUtils.urlString(entity.getLogo(), mBrandIconImageView), R.drawable.img_studio_default, 3, mBrandIconImageView);
            // Adds the 【企业】 prefix only when enterpriseFlag is 1.
            mStudioTagView.setData("品牌馆", entity.getEnterpriseFlag() == 1 ? "【企业】" : "", entity.getStudioName());

            // Fetches the main sale text for the entity's category, with 3 passed along; the line
            // is hidden when the result is empty.
            String text = entity.getMainSaleText(entity.getCategory(), 3);
            if (StringUtil.isEmpty(text)) {
                mBrandMainSaleContentTextView.setVisibility(View.GONE);
            } else {
                mBrandMainSaleContentTextView.setVisibility(View.VISIBLE);
                mBrandMainSaleContentTextView.setText("主营：" + text);
            }

            mBrandDsrTextView.setText(entity.getDSRText());

            mStudioFansTextView.setText(entity.getFavCount() + "个粉丝");
            // Hidden when there are 0 fans, so no "0个粉丝" text shows.
            mStudioFansTextView.setVisibility(entity.getFavCount() == 0 ? View.GONE : View.VISIBLE);

            // The status icon shows only when onlineSwitch is 2.
            if (entity.getOnlineSwitch() == 2) {
                mStudioStatusImageView.setVisibility(View.VISIBLE);
            } else {
                mStudioStatusImageView.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(entity.getOnlineDesc())) {
                mStudioStatusTextView.setText(entity.getOnlineDesc());
                mStudioStatusTextView.setVisibility(View.VISIBLE);
            } else {
                // Text is set here too, so a recycled row does not keep the previous studio's
                // status.
                mStudioStatusTextView.setText(entity.getOnlineDesc());
                mStudioStatusTextView.setVisibility(View.GONE);
            }

            // Resets the tags to collapsed on each bind, since a recycled holder may still be
            // expanded from its last studio. The Boolean tag holds the expanded state.
            mExpandImageView.setImageResource(R.drawable.ic_tag_expand);
            mExpandImageView.setTag(R.id.tag_for_view, false);
            mBrandTagsLayout.setMaxLines(1);
            addTags(entity, fragment);
            mExpandImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is a Boolean here because setData stores false before this listener
                    // can fire.
                    Boolean isExpand = !((Boolean) mExpandImageView.getTag(R.id.tag_for_view));
                    mExpandImageView.setImageResource(isExpand ? R.drawable.ic_tag_close : R.drawable.ic_tag_expand);
                    mExpandImageView.setTag(R.id.tag_for_view, isExpand);
                    // Expanded shows all lines and collapsed shows one. The tags are then rebuilt,
                    // which also re-runs the check that shows or hides the expand button.
                    mBrandTagsLayout.setMaxLines(isExpand ? Integer.MAX_VALUE : 1);
                    addTags(entity, fragment);
                }
            });

            mBrandTagsLayout.setVisibility(mBrandTagsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            // Cleared first, so a studio without products does not show the previous row's
            // products.
            mProductEntities.clear();
            if (entity.getProducts() != null && !entity.getProducts().isEmpty()) {
                mProductsRecyclerView.setVisibility(View.VISIBLE);
                mProductEntities.addAll(entity.getProducts());

            } else {
                mProductsRecyclerView.setVisibility(View.GONE);
            }

            // Needed after changing mProductEntities in place, including when it was only cleared.
            mSimpleProductAdapter.notifyDataSetChanged();
        }

        private void addTags(SearchStudioEntity entity, Fragment fragment) {
            // Clears earlier tags so repeated calls, on rebind or on toggle, do not duplicate
            // them.
            if (mBrandTagsLayout.getChildCount() > 0) {
                mBrandTagsLayout.removeAllViews();
            }
            List<LabelEntity> labelEntities = entity.getAllLabels();
            if (labelEntities != null && !labelEntities.isEmpty()) {
                for (LabelEntity labelEntity : labelEntities) {
                    addTextView(labelEntity.getContent(), labelEntity.getType(), fragment);
                }
            }
            mBrandTagsLayout.setVisibility(mBrandTagsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            // Posted so the check runs after the new tags are laid out. The expand button shows
            // only when the tags take more than one line.
            mBrandTagsLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mBrandTagsLayout.getChildCount() > 0 && mBrandTagsLayout.getLines() > 1) {
                        mExpandImageView.setVisibility(View.VISIBLE);
                    } else {
                        mExpandImageView.setVisibility(View.GONE);
                    }
                }
            });
        }

        private void addTextView(String content, int labelType, Fragment fragment) {
            // Labels of type -1 get gray text, a light border and a white background; any other
            // type uses the red set below.
            int textColor = R.color.cl_999, borderColor = R.color.cl_e6, backgroundColor = R.color.white;

            if (labelType != -1) {
                textColor = R.color.cl_price_red;
                borderColor = R.color.cl_20_f23030;
                backgroundColor = R.color.cl_05_f23030;
            }

            TextView textView = new TextView(fragment.getActivity());
            // Gives the label 2dp padding, then a background with 1dp corners and a 0.5dp border,
            // all converted through dip2px.
            textView.setPadding(Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2));
            textView.setText(content);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(Utils.dip2px(1));
            gradientDrawable.setStroke(Utils.dip2px(0.5f), fragment.getActivity().getResources().getColor(borderColor));
            gradientDrawable.setColor(fragment.getActivity().getResources().getColor(backgroundColor));

            textView.setBackground(gradientDrawable);

            // Wraps the label's content and leaves 4dp to its right and 5dp above it, spacing
            // neighbouring labels.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.rightMargin = Utils.dip2px(4);
            params.topMargin = Utils.dip2px(5);

            textView.setTextColor(fragment.getActivity().getResources().getColor(textColor));

            // Set in dip units, so the label size does not follow the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

            mBrandTagsLayout.addView(textView, params);

        }
    }

}
