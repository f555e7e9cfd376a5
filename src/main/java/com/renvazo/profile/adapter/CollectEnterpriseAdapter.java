/*
 * Feeds a RecyclerView with a list of collected enterprises plus one trailing footer row.
 * getItemCount adds one slot to a non-empty list, and getItemViewType makes the last slot either a
 * loading footer or an ad footer, depending on the inherited needMore flag. onCreateViewHolder and
 * onBindViewHolder branch on that type. Regular rows are filled by
 * CollectionEnterpriseViewHolder.setData, which loads the logo, texts, score bar and a freshly
 * built set of label views. Clicks on a row or its delete button are passed to the inherited
 * listeners, together with the entity and the bind-time position.
 */
package com.renvazo.profile.adapter;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.base.profile.model.CollectEnterpriseEntity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.LabelEntity;
import com.renvazo.profile.R;
import com.renvazo.widget.StudioTagView;

import java.util.List;

/**
 * Element type is CollectEnterpriseEntity. Holders are the generic RecyclerView.ViewHolder,
 * because footer and content rows use different holder classes.
 */
public class CollectEnterpriseAdapter extends BaseRecyAdapter<CollectEnterpriseEntity, RecyclerView.ViewHolder> {
    public CollectEnterpriseAdapter(RecyclerView recyclerView, List<CollectEnterpriseEntity> datas) {
        super(recyclerView, datas, 0);
        // The decoration is attached by the constructor itself, so creating a second adapter for
        // the same RecyclerView would stack another decoration.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The spacing choice asks the attached adapter for the view type, so footers get
                // no inset.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int itemViewType = parent.getAdapter().getItemViewType(childAdapterPosition);
                // only regular items get spacing
                if(itemViewType==3){
                    outRect.left = Utils.dip2px(10);
                    outRect.right = Utils.dip2px(10);
                    outRect.top = Utils.dip2px(10);
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from getItemViewType: 1 and 2 are footers. Any other value, in practice 3,
        // inflates a regular enterprise row.
        switch (viewType) {
            case 1:
                return new FooterLoadingViewHolder(inflateView(parent, R.layout.list_footer_loading));
            case 2:
                return new FooterAdViewHolder(inflateView(parent, R.layout.view_ad_footer));
            default:
                return new CollectionEnterpriseViewHolder(inflateView(parent, R.layout.view_item_del_collection_enterprise));
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer. An empty or null list gives 0, so no footer is shown at
        // all.
        if (mDatas != null && !mDatas.isEmpty())
            return mDatas.size() + 1;
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 1: loading footer, 2: ad footer, 3: regular item
        if (needMore && position == getItemCount() - 1) {
            return 1;

        } else if (!needMore && position == getItemCount() - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders return early, so their position, which equals the list size, never
        // reaches mDatas.get.
        if (holder instanceof FooterAdViewHolder) {
            ((FooterAdViewHolder) holder).lyFooter.setVisibility(View.VISIBLE);
            return;
        }

        if (holder instanceof FooterLoadingViewHolder) {
            ((FooterLoadingViewHolder) holder).layoutFooter.setVisibility(View.VISIBLE);
            return;
        }
        if (holder instanceof CollectionEnterpriseViewHolder) {
            CollectionEnterpriseViewHolder collectionEnterpriseViewHolder = (CollectionEnterpriseViewHolder) holder;
            // Safe index, because only positions below the list size reach this holder type.
            final CollectEnterpriseEntity enterpriseEntity = mDatas.get(position);
            collectionEnterpriseViewHolder.setData(mFragment, enterpriseEntity, position);
            // The listeners capture the entity and position of this bind. A new listener replaces
            // the old one on each rebind, so recycled rows report their current item.
            collectionEnterpriseViewHolder.mItemRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(enterpriseEntity,position);
                    }
                }
            });
            collectionEnterpriseViewHolder.tvItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemDeleteClickListener!=null){
                        mOnItemDeleteClickListener.onDelete(position,enterpriseEntity);
                    }
                }
            });
        }

        // Fills an empty-state holder from the base adapter with an image and a message, if one
        // arrives here.
        if (holder instanceof BaseRecyAdapter.EmptyViewHolder) {
            ((EmptyViewHolder) holder).setViewData(R.drawable.icon_empty_content,"还没有浏览历史");
            return;
        }

    }

    public static class CollectionEnterpriseViewHolder extends BaseViewHolder {

        @BindView(R.id.brand_icon_image_view)
        ImageView mBrandIconImageView;
        @BindView(R.id.studio_status_image_view)
        ImageView mStudioStatusImageView;
        @BindView(R.id.studio_status_text_view)
        TextView mStudioStatusTextView;
        @BindView(R.id.studio_tag_view)
        StudioTagView mStudioTagView;
        @BindView(R.id.brand_tags_layout)
        FixGridLayout mBrandTagsLayout;
        @BindView(R.id.brand_main_sale_content_text_view)
        TextView mBrandMainSaleContentTextView;
        @BindView(R.id.studio_fans_text_view)
        TextView mStudioFansTextView;
        @BindView(R.id.brand_dsr_text_view)
        TextView mBrandDsrTextView;
        @BindView(R.id.shopScoreProgress)
        ProgressBar mShopScoreView;

        @BindView(R.id.item_root_layout)
        public LinearLayout mItemRootLayout;

        @BindView(R.id.tv_item_delete)
        TextView tvItemDelete;

        public CollectionEnterpriseViewHolder(View itemView) {
            super(itemView);
            // tvItemDelete must already be bound when super returns, or this call would fail. The
            // label is set once here because it does not depend on the item.
            tvItemDelete.setText("取消关注");
        }

        /**
         * Overwrites every view of the row, including visibility. This matters because holders are
         * recycled and would otherwise show stale state from a previous item.
         */
        public void setData(Fragment fragment, CollectEnterpriseEntity data, final int position) {
            // The logo is loaded with a rounded-corner value of 3, and img_studio_default is used
            // as the placeholder.
            HImageLoader.loadRound(fragment.getContext(), NetUtils.urlString(data.shopLogo, mBrandIconImageView), R.drawable.img_studio_default, 3, mBrandIconImageView);
            mStudioTagView.setTagBackground(R.drawable.base_tag_enterprise);
            mStudioTagView.setData("优选门店", data.shopName);

            // The main-sale line is hidden entirely when the text is empty, rather than showing
            // the prefix alone.
            String mainSale = data.getMainSaleText(data.category, 3);

            if (StringUtil.isEmpty(mainSale)) {
                mBrandMainSaleContentTextView.setVisibility(View.GONE);
            } else {
                mBrandMainSaleContentTextView.setVisibility(View.VISIBLE);
                mBrandMainSaleContentTextView.setText("主营：" + mainSale);
            }
            mBrandDsrTextView.setText(data.getDSRText());
            mStudioFansTextView.setText(data.favCount + "个粉丝");
            // A fan count of 0 hides the view even though its text was just set.
            mStudioFansTextView.setVisibility(data.favCount == 0 ? View.GONE : View.VISIBLE);
            // The status icon is hidden when there is no description, and the status text is
            // cleared.
            if(EmptyUtils.isNotEmpty(data.onlineDesc)){
                mStudioStatusImageView.setVisibility(View.VISIBLE);
                mStudioStatusTextView.setText(data.onlineDesc);
            }else{
                mStudioStatusImageView.setVisibility(View.GONE);
                mStudioStatusTextView.setText("");
            }
            addTags(data,fragment);

            // The score is scaled by 10 and truncated toward zero. For example, 4.75 becomes 47.5
            // and then 47.
            mShopScoreView.setProgress((int) (10 * data.shopScore));
        }
        private void addTags(CollectEnterpriseEntity studio,Fragment fragmet){
            // A recycled row still holds the labels of its previous item, so they are cleared
            // before new ones are added.
            if(mBrandTagsLayout.getChildCount()>0){
                mBrandTagsLayout.removeAllViews();
            }
            List<LabelEntity> tagList = studio.getAllLabels();
            if(tagList!=null&&!tagList.isEmpty()){
                for (LabelEntity label:tagList) {
                    addTextView(label.getContent(),label.getType(),fragmet);
                }
            }
            // The layout is hidden when no label views were added, whether the list was null or
            // empty.
            mBrandTagsLayout.setVisibility(mBrandTagsLayout.getChildCount()>0?View.VISIBLE:View.GONE);
        }

        /**
         * Builds one label view in code. Type -1 gets grey text and border on white; every other
         * type gets a red text colour with red-tinted border and fill.
         */
        private void addTextView(String content, int type, Fragment fragmentSearchTag){
            int textColor;
            int border;
            int bg;
            if(type==-1){
                textColor = R.color.cl_838587;
                border = R.color.cl_838587;
                bg = R.color.white;
            }else {
                textColor = R.color.cl_price_red;
                border = R.color.cl_20_f23030;
                bg = R.color.cl_05_f23030;
            }

            // Needs the fragment to be attached, because getActivity supplies the context and the
            // resources for colours.
            TextView textView = new TextView(fragmentSearchTag.getActivity());
            textView.setPadding(Utils.dip2px(2),Utils.dip2px(2),Utils.dip2px(2),Utils.dip2px(2));
            textView.setText(content);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(Utils.dip2px(1));
            // A stroke of 0.5 dp and a 1 dp corner radius give a thin, slightly rounded outline.
            gradientDrawable.setStroke(Utils.dip2px(0.5f),fragmentSearchTag.getActivity().getResources().getColor(border));
            gradientDrawable.setColor(fragmentSearchTag.getActivity().getResources().getColor(bg));
            textView.setBackground(gradientDrawable);

            // The right and top margins space the labels apart as they wrap inside FixGridLayout.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            marginLayoutParams.rightMargin = Utils.dip2px(4);
            marginLayoutParams.topMargin = Utils.dip2px(5);

            textView.setTextColor( fragmentSearchTag.getActivity().getResources().getColor(textColor));
            // Size is given in dip units, so it follows screen density but not the user's font
            // scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);

            mBrandTagsLayout.addView(textView,marginLayoutParams);
        }
    }

}
