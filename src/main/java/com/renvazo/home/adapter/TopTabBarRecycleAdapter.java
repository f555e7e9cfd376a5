/*
 * Feeds a RecyclerView grid of up to two rows of home-page shortcut tiles. Server items set
 * through setData take priority. When there are none, local defaults from setDefaultData fill the
 * tiles, and those defaults also supply each server icon's placeholder. The column count drives
 * both the item count and the tile sizes, which the constructor computes once from the screen
 * width. Taps on server tiles log a stat event, open the item's URL and then notify the registered
 * listener.
 */
package com.renvazo.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.R;
import cn.cyrilin.model.DefaultTopTabBarModel;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.AssembleContent;
import com.renvazo.widget.data.model.AssembleData;
import com.renvazo.widget.data.model.SingleContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部tabbar的适配器
 */
public class TopTabBarRecycleAdapter extends RecyclerView.Adapter<TopTabBarRecycleAdapter.ViewHolder> {

    /**
     * Tiles per row; the adapter shows two rows, so the item count is capped at twice this.
     */
    private int LINE_COLUMN_SIZE = 4;

    private List<AssembleContent> data = new ArrayList<>();

    /**
     * Local fallback tiles; onBindViewHolder also reads them for icon placeholders whenever server
     * data is shown.
     */
    private List<DefaultTopTabBarModel> defaultData;

    private Context context;
    private OnTopTabBarClickListener listener;
    /**
     * 模块icon的尺寸
     */
    private int itemIconDimen;
    /**
     * 促销模块icon的尺寸
     */
    private int itemPromotionIconDimen;
    private int mItemRootWidth;
    private int mItemHeight;

    public interface OnTopTabBarClickListener {
        void onTopTabBarClick(int position);
    }


    /**
     * Sizes come from the screen width split into at most five columns, with integer division
     * first. With width 1080 and 4 columns each tile is 270px, the icon is (int)(270*0.58)=156 and
     * the promotion icon is (int)(270*0.45)=121. These values are not recomputed when setData
     * later changes the column count.
     */
    public TopTabBarRecycleAdapter(Context context, int columuSize, int itemRootHeight) {
        this.LINE_COLUMN_SIZE = columuSize;
        this.context = context;
        itemIconDimen = (int) (BaseApplication.width / getDisplayColumn() * 0.58);
        itemPromotionIconDimen = (int) (BaseApplication.width / getDisplayColumn() * 0.45);
        mItemRootWidth = BaseApplication.width / getDisplayColumn();
        mItemHeight = itemRootHeight;
    }

    public int getLineColumnSize() {
        return LINE_COLUMN_SIZE;
    }

    public void setData(List<AssembleContent> data) {
        this.data = AssembleData.orderAssembleData(data);
        // The column count comes from the size of the list passed in, then the whole grid is
        // redrawn.
        LINE_COLUMN_SIZE = AssembleData.getColumnCount(data.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Shows at most two rows. With 4 columns the limit is 8, so 10 server items give 8 and 3
        // give 3. With no server data the default list is capped the same way, and with neither
        // list filled all 8 slots are still reported.
        int size = LINE_COLUMN_SIZE * 2;
        if (data == null || data.size() == 0) {
            if (defaultData == null || defaultData.size() == 0) {
                return size;
            } else {
                if (defaultData.size() > size) {
                    return size;
                } else {
                    return defaultData.size();
                }
            }
        } else {
            return data.size() > size ? size : data.size();
        }
    }

    public int getDisplayColumn() {
        // Caps the column count at 5, so 6 columns are laid out as 5 tile widths.
        return LINE_COLUMN_SIZE < 5 ? LINE_COLUMN_SIZE : 5;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_top_tab_bar, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // With no server data, default tiles use bundled drawables and keep the view's current
        // text colour.
        if (data == null || data.size() == 0) {
            if (defaultData != null && defaultData.size() != 0) {
                viewHolder.title.setText(defaultData.get(position).getTitle());
                viewHolder.describe.setText(defaultData.get(position).getDescribe());
                viewHolder.promotionIcon.setImageResource(defaultData.get(position).getPromotionId());
                viewHolder.icon.setImageResource(defaultData.get(position).getIconId());
            }
        } else {
            viewHolder.title.setText(data.get(position).getCategoryName());
            // Colour is set on both branches because recycled holders would otherwise keep a
            // previous tile's colour; the string is read by Color.parseColor.
            if (StringUtil.isNotEmpty(data.get(position).getTextColor())) {
                viewHolder.title.setTextColor(Color.parseColor(data.get(position).getTextColor()));
            } else {
                viewHolder.title.setTextColor(Color.WHITE);
            }
            viewHolder.describe.setText(data.get(position).getCategoryDesc());
            int defaultIconId;
            // Placeholder comes from the default tile at the same position, or from the first
            // default when the server list is longer.
            if (defaultData.size() > position) {
                defaultIconId = defaultData.get(position).getIconId();
            } else {
                defaultIconId = defaultData.get(0).getIconId();
            }
            // dontAnimate draws the loaded image directly instead of fading in from the
            // placeholder.
            Glide.with(context)
                    .load(NetUtils.urlString(data.get(position).getCornerImageUrl(), viewHolder.promotionIcon))
                    .dontAnimate()
                    .into(viewHolder.promotionIcon);
            Glide.with(context)
                    .load(NetUtils.urlString(data.get(position).getImageUrl(), viewHolder.icon))
                    .placeholder(defaultIconId)
                    .dontAnimate()
                    .into(viewHolder.icon);
        }
        viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only server tiles react to taps; the position captured at bind time is checked
                // again against the current list. Each item is cast to SingleContent to read its
                // stat event parameters before the jump.
                if (data != null && position < data.size()) {
                    SingleContent singleContent = (SingleContent) data.get(position);
                    if (singleContent != null && singleContent.biEventParam != null) {
                        AppClickAgent.onEvent(context, singleContent.biEventParam.eventId, singleContent.biEventParam);
                    }
                    JumpUtil.jumpToParseUri(data.get(position).getOpenUrl());
                    if (listener != null) {
                        listener.onTopTabBarClick(position);
                    }
                }
            }
        });
    }

    /**
     * Takes effect on the next bind, since it does not call notifyDataSetChanged itself.
     */
    public void setDefaultData(List<DefaultTopTabBarModel> defaultData) {
        this.defaultData = defaultData;
    }

    /**
     * Sets divider visibility from grid position. With 4 columns and 8 items, position 2 shows the
     * top vertical divider, position 5 the bottom one, and position 3 hides the plain vertical
     * divider as a row's last column. The horizontal divider is hidden for the last row's span of
     * items.
     */
    private void setVerticalDivider(ViewHolder viewHolder, int position) {
        if (position < getLineColumnSize() - 1) {
            viewHolder.dividerVerticalTop.setVisibility(View.VISIBLE);
        } else if (position >= getItemCount() - getLineColumnSize() && position != getItemCount() - 1) {
            viewHolder.dividerVerticalBottom.setVisibility(View.VISIBLE);
        } else {
            if (position % getLineColumnSize() == getLineColumnSize() - 1) {
                viewHolder.dividerVertical.setVisibility(View.GONE);
            } else {
                viewHolder.dividerVertical.setVisibility(View.VISIBLE);
            }
        }
        if (position >= getItemCount() - getLineColumnSize()) {
            viewHolder.dividerHorizontal.setVisibility(View.GONE);
        } else {
            viewHolder.dividerHorizontal.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnTopTabBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one tile's views; the constructor forces the root, icon and promotion icon to the
     * adapter's computed sizes, so every recycled holder keeps them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemRoot;
        ImageView icon;
        TextView title;
        TextView describe;
        ImageView promotionIcon;

        ImageView dividerVerticalTop;
        ImageView dividerVertical;
        ImageView dividerVerticalBottom;
        ImageView dividerHorizontal;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.root_item);
            itemRoot.getLayoutParams().height = mItemHeight;
            itemRoot.getLayoutParams().width = mItemRootWidth;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            icon.getLayoutParams().width = itemIconDimen;
            icon.getLayoutParams().height = itemIconDimen;
            title = (TextView) itemView.findViewById(R.id.title);
            describe = (TextView) itemView.findViewById(R.id.describe);
            promotionIcon = (ImageView) itemView.findViewById(R.id.promotion_icon);
            promotionIcon.getLayoutParams().width = itemPromotionIconDimen;
            promotionIcon.getLayoutParams().height = itemPromotionIconDimen;

            dividerVerticalTop = (ImageView) itemView.findViewById(R.id.divider_vertical_top);
            dividerVertical = (ImageView) itemView.findViewById(R.id.divider_vertical);
            dividerVerticalBottom = (ImageView) itemView.findViewById(R.id.divider_vertical_bottom);
            dividerHorizontal = (ImageView) itemView.findViewById(R.id.divider_horizontal);
        }
    }
}
