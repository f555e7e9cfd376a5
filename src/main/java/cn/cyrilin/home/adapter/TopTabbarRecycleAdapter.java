/*
 * Feeds a grid of up to eight shortcut tiles, each with an icon, a corner badge, a title and a
 * description. Tiles come from the network list when it is non-empty, otherwise from the default
 * list of local resources. updateNetModel swaps in new network data and redraws. Tile sizes derive
 * from the screen width kept in BaseApplication and are applied in the ViewHolder constructor. A
 * click on a network tile logs its stat event, opens the item's URL, then tells the listener the
 * position.
 */
package cn.cyrilin.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.model.DefaultTopTabBarModel;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.AssembleContent;
import com.renvazo.widget.data.model.SingleContent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class TopTabbarRecycleAdapter extends RecyclerView.Adapter<TopTabbarRecycleAdapter.ViewHolder> {
    private List<AssembleContent> data;
    private List<DefaultTopTabBarModel> defaultData;

    private Context context;
    /**
     * Tiles per row, used only by the divider logic.
     */
    private int perLineCount = 4;
    private int itemIconDimen;
    private int itemPromotionIconDimen;
    private int itemHeight;
    private OnTopTabBarClickListener listener;

    public TopTabbarRecycleAdapter(Context context, List<AssembleContent> data) {
        this.data = data;
        this.context = context;
        // Sizes assume four tiles across the screen width. For example, a width of 1080 gives 270
        // per column, an icon of 156 (0.58) and a badge of 121 (0.45) pixels after truncation.
        itemIconDimen = (int) ((BaseApplication.width / 4) * 0.58);
        itemPromotionIconDimen = (int) ((BaseApplication.width / 4) * 0.45);
        // Half of half the width, so a width of 1080 gives tiles 270 high, square with the
        // quarter-width column.
        itemHeight = BaseApplication.width / 2 / 2;
    }

    /**
     * Does not call notifyDataSetChanged, so new defaults appear only when tiles are next bound.
     */
    public void setDefaultData(List<DefaultTopTabBarModel> defaultData) {
        this.defaultData = defaultData;
    }

    public void setOnItemClickListener(OnTopTabBarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_tab_bar, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        LogUtils.i("adapter.data.size" + (data == null ? 0 : data.size()));
        // Network data wins whenever it is non-empty, and the default list is used only otherwise.
        // With neither list filled, the tile is left as it was inflated.
        if (data != null && data.size() != 0) {
            viewHolder.title.setText(data.get(position).getCategoryName());
            // The color string goes to Color.parseColor, such as a #RRGGBB value; an empty string
            // falls back to white.
            if (!StringUtil.isEmpty(data.get(position).getTextColor())) {
                viewHolder.title.setTextColor(Color.parseColor(data.get(position).getTextColor()));
            } else {
                viewHolder.title.setTextColor(Color.WHITE);
            }
            viewHolder.describe.setText(data.get(position).getCategoryDesc());
            // dontAnimate skips Glide's crossfade, so a recycled tile swaps images directly.
            Glide.with(context)
                    .load(NetUtils.urlString(data.get(position).getCornerImageUrl(), viewHolder.promotionIcon))
                    .dontAnimate().into(viewHolder.promotionIcon);
            Glide.with(context)
                    .load(NetUtils.urlString(data.get(position).getImageUrl(), viewHolder.icon))
                    .dontAnimate().into(viewHolder.icon);

            LogUtils.i("topTabBarIcon Url: " + data.get(position).getImageUrl());
        } else if (defaultData != null && defaultData.size() != 0) {
            viewHolder.title.setText(defaultData.get(position).getTitle());
            viewHolder.describe.setText(defaultData.get(position).getDescribe());
            viewHolder.promotionIcon.setImageResource(defaultData.get(position).getPromotionId());
            viewHolder.icon.setImageResource(defaultData.get(position).getIconId());
        }

        // A new listener is made on each bind and captures this position.
        viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for the tracing agent.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The bounds check ties clicks to network data; tiles filled from defaults do
                // nothing when clicked.
                if (data != null && position < data.size()) {
                    SingleContent singleContent = (SingleContent) data.get(position);
                    // The stat event is sent only when the item carries biEventParam, using its
                    // eventId.
                    if(singleContent!=null && singleContent.biEventParam!=null){
                        AppClickAgent.onEvent(context, singleContent.biEventParam.eventId, singleContent.biEventParam);
                    }
                    JumpUtil.jumpToParseUri(data.get(position).getOpenUrl());
                    if (listener != null) {
                        listener.onTopTabBarClick(position);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Sets divider visibility from a tile's place in a grid of perLineCount columns. Positions
     * below perLineCount - 1 show the top vertical segment. Last-row tiles other than the final
     * one show the bottom segment. Other tiles hide the vertical divider in the last column. The
     * last perLineCount positions hide the horizontal divider. For example, with 8 tiles and 4 per
     * row, position 7 hides both dividers.
     */
    private void setVerticalDivider(ViewHolder holder, int position) {
        //第一排
        if (position < perLineCount - 1) {
            holder.dividerVerticalTop.setVisibility(View.VISIBLE);
        }
        //最后一排
        else if (position >= getItemCount() - perLineCount && position != getItemCount() - 1) {
            holder.dividerVerticalBottom.setVisibility(View.VISIBLE);
        }
        //中间的
        else {
            if (position % perLineCount == perLineCount - 1) {
                holder.dividerVertical.setVisibility(View.GONE);
            } else {
                holder.dividerVertical.setVisibility(View.VISIBLE);
            }
        }

        if (position >= getItemCount() - perLineCount) {
            holder.dividerHorizontal.setVisibility(View.GONE);
        } else {
            holder.dividerHorizontal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Capped at eight, so 12 network items show 8. With neither list filled it still reports
        // eight tiles, which keep their inflated contents.
        if (data != null && data.size() != 0) {
            return data.size() > 8 ? 8 : data.size();
        } else if (defaultData != null && defaultData.size() != 0) {
            return defaultData.size() > 8 ? 8 : defaultData.size();
        }
        return 8;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemRoot;
        ImageView dividerVerticalTop;
        ImageView dividerVertical;
        ImageView dividerVerticalBottom;
        ImageView dividerHorizontal;
        ImageView icon;
        TextView title;
        TextView describe;
        ImageView promotionIcon;

        /**
         * Applies the sizes computed in the adapter constructor by editing layout params before
         * the first layout pass.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.root_item);
            itemRoot.getLayoutParams().height = itemHeight;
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

    /**
     * Replaces the list and rebinds every tile; a null or empty list makes tiles fall back to the
     * defaults.
     */
    public void updateNetModel(List<AssembleContent> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Called after the tile's URL has been opened, with the adapter position of the clicked
     * network tile.
     */
    public interface OnTopTabBarClickListener {
        void onTopTabBarClick(int position);
    }
}
