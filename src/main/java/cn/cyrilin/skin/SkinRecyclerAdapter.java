/*
 * Lays out skin groups as one flat grid list: position 0 is a blank header, then each group
 * contributes a title row followed by its skins, and the last position is a blank footer.
 * getItemCount, getItemViewType and onBindViewHolder each repeat the same walk over the groups to
 * map a flat position to a title or a skin, so the three must stay in step. Header, footer and
 * title rows span 2 columns while skins span 1. Taps on a skin cell go to the listener set through
 * setBodyItemClickListener.
 */
package cn.cyrilin.skin;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

public class SkinRecyclerAdapter extends BaseRecyAdapter<SkinDownloadResponse.SkinAndCategoryList.SkinEntityGroup, RecyclerView.ViewHolder> {

  /**
   * View type for a skin cell; 0 is the empty-list type and 7 the footer, so the other types must
   * avoid those values.
   */
  private static final int BODY_ITEM_TYPE = 5;
  private OnBodyItemClickListener mListener;

  private static final int EMPTY_HEADER = 0X11;
  private static final int SKIN_TITLE = 0X20;

  public SkinRecyclerAdapter(RecyclerView recyclerView, List<SkinDownloadResponse.SkinAndCategoryList.SkinEntityGroup> dataList) {
    super(recyclerView, dataList, 0);
    // The recycler view must already have a GridLayoutManager when the adapter is built, or this
    // cast fails.
    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int i) {
        int spansize = 1;
        switch (getItemViewType(i)) {
          // 7 is the footer view type
          case 7:
          case EMPTY_HEADER:
            spansize = 2;
            break;
          case SKIN_TITLE:
            spansize = 2;
            break;
        }

        return spansize;
      }
    });
  }


  public static class SpaceViewHolder extends RecyclerView.ViewHolder {
    public SpaceViewHolder(View itemView) {
      super(itemView);
    }
  }

  @Override
  public int getItemViewType(int position) {
    int viewtype = 0;
    // With no groups, getItemCount still reports 2, so both positions get type 0 and
    // onCreateViewHolder's default branch makes empty-state holders.
    if (mDatas == null || mDatas.isEmpty()) {
      return viewtype;
    } else if (position == 0) {
      viewtype = EMPTY_HEADER;
    } else if (position == getItemCount() - 1) {
      viewtype = 7;
    } else {
      // curposition is the flat position of the current group's title; its skins occupy
      // curposition+1 through curposition+count. With groups of 2 and 3 skins, titles sit at 1 and
      // 4, skins at 2–3 and 5–7.
      int curposition = 1;
      for (int i = 0; i < mDatas.size(); i++) {
        int groupSkinCount = mDatas.get(i).skinList.size();
        if (position == curposition) {
          viewtype = SKIN_TITLE;
          break;
        } else if (position <= curposition + groupSkinCount) {
          viewtype = BODY_ITEM_TYPE;
          break;
        } else {
          curposition = curposition + groupSkinCount + 1;
        }
      }
    }
    return viewtype;

  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;

    switch (viewType) {
      case BODY_ITEM_TYPE:
        int resId = R.layout.skin_list_item;
        viewHolder = new SkinViewHolder(
                LayoutInflater.from(mContext).inflate(resId, parent, false));
        break;
      case 7:
        viewHolder = new SpaceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_space_footer_15,
                        parent, false));
        break;
      case EMPTY_HEADER:
        viewHolder =
                new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_space_footer_15,
                        parent,
                        false));
        break;
      case SKIN_TITLE:
        viewHolder = new SkinGroupViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_skin_classes_header, parent, false));
        break;
      // Type 0 from the empty-data case lands here.
      default:
        viewHolder = new EmptyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_empty, parent, false));
        break;
    }
    return viewHolder;
  }

  @Override
  public int getItemCount() {
    int size = 0;
    if (null != mDatas && !mDatas.isEmpty()) {
      for (int i = 0; i < mDatas.size(); i++) {
        size = size + mDatas.get(i).skinList.size() + 1; // +1 for title
      }
    }
    // Two extra rows for the header and footer; groups of 2 and 3 skins give (2+1)+(3+1)+2 = 9
    // items, so the footer is at position 8.
    return size + 2;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    SkinEntity item = null;
    SkinDownloadResponse.SkinAndCategoryList.SkinEntityGroup itemGroup = null;
    // Spacer rows carry no data, and returning early also skips walking mDatas for them.
    if (holder.getItemViewType() == 7 || holder.getItemViewType() == EMPTY_HEADER) {
      return;
    }
    int curposition = 1;
    for (int i = 0; i < mDatas.size(); i++) {
      int groupSkinCount = mDatas.get(i).skinList.size();
      if (position == curposition) {
        itemGroup = mDatas.get(i);
        break;
      } else if (position <= curposition + groupSkinCount) {
        // Index within the group is the offset past its title: position 5 with the second group's
        // title at 4 gives skin 5-4-1 = 0.
        item = mDatas.get(i).skinList.get(position - curposition - 1);
        break;
      } else {
        curposition = curposition + groupSkinCount + 1;
      }
    }
    if (holder instanceof SkinViewHolder) {
      final SkinEntity skin = item;
      final int pos = position;
      showBodyItem((SkinViewHolder) holder, skin, position);
      ((SkinViewHolder) holder).layoutContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null) {
            mListener.onItemClick(skin, pos);
          }
        }
      });
    }
    if (holder instanceof SkinGroupViewHolder) {
      final SkinGroupViewHolder skinGroupHolder = (SkinGroupViewHolder) holder;
      SkinDownloadResponse.SkinAndCategoryList.SkinEntityGroup groupItem = itemGroup;
      // Holders are recycled, so both branches set the height: a group with skins gets a height of
      // 45 through Utils.dip2px, while an empty group keeps its title slot but collapses it to
      // zero height so it takes no space.
      if (groupItem.skinList.size() > 0) {
        GridLayoutManager.LayoutParams params =
                (GridLayoutManager.LayoutParams) skinGroupHolder.mGroupNameLL.getLayoutParams();
        params.height = Utils.dip2px(null, 45);
        skinGroupHolder.mGroupNameLL.setLayoutParams(params);
        skinGroupHolder.groupNameTv.setText(groupItem.typeName);
      } else {
        GridLayoutManager.LayoutParams params =
                (GridLayoutManager.LayoutParams) skinGroupHolder.mGroupNameLL.getLayoutParams();
        params.height = 0;
        skinGroupHolder.mGroupNameLL.setLayoutParams(params);
      }
    }

  }


  /**
   * Fills a skin cell; every view's state is set in both branches so a recycled holder never keeps
   * another skin's tag, label, icon or check mark.
   */
  private void showBodyItem(final SkinViewHolder holder, SkinEntity skin, int index) {
    holder.nameView.setText(skin.name);
    // The tag icon is shown only when the skin config names one.
    if (!TextUtils.isEmpty(skin.skinConfig.tagIcon)) {
      holder.skinTag.setVisibility(View.VISIBLE);
      Glide.with(mContext).load(NetUtils.urlString(skin.skinConfig.tagIcon, holder.skinTag)).into(holder.skinTag);
    } else {
      holder.skinTag.setVisibility(View.GONE);
    }

    // A default skin is always labelled "默认", whatever the saved skin or download state is.
    if (skin.getIsDefault()) {
      holder.levelView.setText("默认");
      holder.levelView.setTextColor(mContext.getResources().getColor(R.color.dialog_color));
      holder.levelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    } else {
      holder.levelView.setTextColor(mContext.getResources().getColor(R.color.t99));
      // The saved skin id from settings decides the in-use label; a non-positive saved id counts
      // as no skin chosen.
      if (SettingsSkinConfig.getUsingSkinId() == skin.id || (SettingsSkinConfig.getUsingSkinId() <= 0 && skin.getIsDefault())) {
        holder.levelView.setText("使用中");
        holder.levelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      } else {
        // Skins whose ids are in the saved download list are labelled as downloaded and get no
        // level icon.
        List<Integer> downloads = SettingsSkinConfig.getDownloadSkinId();
        if (downloads.contains(skin.id)) {
          holder.levelView.setText("已下载");
          holder.levelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
          holder.levelView.setText("用户可使用");
          // Skins not yet downloaded show a level badge; a level outside 1–9 yields 0, which
          // leaves no drawable.
          holder.levelView.setCompoundDrawablesWithIntrinsicBounds(getLevelIcon(skin.userLevel), 0, 0, 0);
        }
      }
    }

    // The check mark follows the same in-use test, so it also appears on a default skin when no
    // positive skin id is saved.
    if (SettingsSkinConfig.getUsingSkinId() == skin.id || (SettingsSkinConfig.getUsingSkinId() <= 0 && skin.getIsDefault())) {
      holder.selectedView.setVisibility(View.VISIBLE);
    }else {
      holder.selectedView.setVisibility(View.GONE);
    }

    // The placeholder shows until the thumbnail loads, and stays if loading fails.
    Glide.with(mContext).load(NetUtils.urlString(skin.skinConfig.thumbnail, holder.imageView)).placeholder(
            R.drawable.img_lose_works).into(
            holder.imageView);
  }

  /**
   * Maps user levels 1 to 9 to their badge drawables; any other level returns 0.
   */
  private int getLevelIcon(int level) {
    int resId = 0;
    switch (level) {
      case 1:
        resId = R.drawable.skin_level1;
        break;
      case 2:
        resId = R.drawable.skin_level2;
        break;
      case 3:
        resId = R.drawable.skin_level3;
        break;
      case 4:
        resId = R.drawable.skin_level4;
        break;
      case 5:
        resId = R.drawable.skin_level5;
        break;
      case 6:
        resId = R.drawable.skin_level6;
        break;
      case 7:
        resId = R.drawable.skin_level7;
        break;
      case 8:
        resId = R.drawable.skin_level8;
        break;
      case 9:
        resId = R.drawable.skin_level9;
        break;
    }
    return resId;
  }

  public void setBodyItemClickListener(OnBodyItemClickListener listenerf) {
    this.mListener = listenerf;
  }

  /**
   * The whole item view is the row whose height onBindViewHolder changes, so mGroupNameLL is the
   * item view itself.
   */
  public static class SkinGroupViewHolder extends RecyclerView.ViewHolder {
    public View mGroupNameLL;
    public TextView groupNameTv;

    public SkinGroupViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      mGroupNameLL = itemView;
      groupNameTv = (TextView) itemView.findViewById(R.id.tv_skin_head_name);
    }
  }

  public static class SkinViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout image_layout;
    public ImageView imageView;
    public TextView nameView;
    public TextView levelView;
    public ImageView selectedView;
    public ImageView skinTag;
    public LinearLayout layoutContent;

    public SkinViewHolder(View itemView) {
      super(itemView);
      image_layout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
      imageView = (ImageView) itemView.findViewById(R.id.iv_image);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      levelView = (TextView) itemView.findViewById(R.id.tv_skin_level);
      selectedView = (ImageView) itemView.findViewById(R.id.iv_current_use);
      skinTag = (ImageView) itemView.findViewById(R.id.iv_skin_tag);
      layoutContent = (LinearLayout) itemView.findViewById(R.id.layoutContent);
    }

  }

  /**
   * Receives the tapped skin and the flat adapter position it was bound at, which counts the
   * header and title rows.
   */
  public interface OnBodyItemClickListener {
    void onItemClick(SkinEntity skinEntity, int position);

  }

}
