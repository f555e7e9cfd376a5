/*
 * Shows at most the first three SimpleProductEntity items of a list as product cells, each with a
 * rounded cover image, a formatted price and a hidden tag view. The data list, context, fragment
 * and item click listener are inherited from BaseRecyAdapter. onCreateViewHolder inflates the item
 * layout into a SimpleProductViewHolder. onBindViewHolder fills that holder through setData and
 * attaches a click listener to the cell's root view.
 */
package com.renvazo.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SimpleProductEntity;

import java.util.List;

/**
 * 简单的商品项Adapter
 */

public class SimpleProductAdapter extends BaseRecyAdapter<SimpleProductEntity, SimpleProductAdapter.SimpleProductViewHolder> {

    /**
     * Upper bound on the rows shown; getItemCount never returns more than this.
     */
    private int mLineCount = 3;

    public SimpleProductAdapter(RecyclerView recyclerView, List<SimpleProductEntity> simpleProductEntityList) {
        super(recyclerView, simpleProductEntityList, R.layout.item_product_simple);
    }

    @Override
    public SimpleProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SimpleProductViewHolder(inflateView(viewGroup));
    }

    @Override
    public void onBindViewHolder(SimpleProductViewHolder simpleProductViewHolder, int i) {
        // The item and position are copied into finals so the anonymous listener can capture them,
        // and a click reports the position the row had when it was bound.
        final SimpleProductEntity item = mDatas.get(i);
        final int position = i;

        simpleProductViewHolder.setData(mContext, mFragment, item);

        simpleProductViewHolder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so one set after binding is still
                // called; with none set the click is ignored.
                if (null != mOnItemClickListener) mOnItemClickListener.onItemClick(item, position);
            }
        });
    }

    /**
     * 获取Item数量
     *
     * @return 返回item数量
     */
    @Override
    public int getItemCount() {
        // A null list gives 0; otherwise the result is the size capped at mLineCount, so 5 items
        // show 3 and 2 items show 2.
        return mDatas == null ? 0 : mDatas.size() > mLineCount ? mLineCount : mDatas.size();
    }

    //=========== ViewHolder ===========================================================

    /**
     * 简单的商品项
     */
    public static class SimpleProductViewHolder extends BaseViewHolder {
        //布局整体
        @BindView(R.id.layout_item)
        public View mLayoutItem;
        //封面图
        @BindView(R.id.cover_image_view)
        ImageView mCoverImageView;
        //激活
        @BindView(R.id.activate_tag_text_view)
        TextView mActivateTagTextView;
        //价格
        @BindView(R.id.price_text_view)
        TextView mPriceTextView;

        public SimpleProductViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Runs on every bind: it formats the price, hides the tag view, and loads the cover as a
         * rounded image with an empty-image placeholder.
         */
        public void setData(Context context, Fragment fragment, SimpleProductEntity item) {
            //价格
            mPriceTextView.setText(Utils.autoFormatPrice(item.getPrice(), false, true));
            // Set Activate Tag
            mActivateTagTextView.setVisibility(View.GONE);
            // Set Cover
            String downloadUrl = NetUtils.urlString(item.getCoverPic(), mCoverImageView);
            // With a fragment, the image load uses the fragment's context; otherwise it uses the
            // context passed in.
            if (fragment != null) {
                HImageLoader.loadRound(fragment.getContext(), downloadUrl, R.drawable.icon_empty_image, 3, mCoverImageView);
            } else {
                HImageLoader.loadRound(context, downloadUrl, R.drawable.icon_empty_image, 3, mCoverImageView);
            }
        }
    }
}
