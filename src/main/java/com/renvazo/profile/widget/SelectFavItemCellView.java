/*
 * Shows one favourite category as a title, an icon and a wrapping grid of selectable tag views,
 * one per item, and reports selection changes to an optional listener. setItemCellData inflates a
 * tag for each item and stores the item as that tag's view tag, so the click handler and
 * favItemClickAction read selection straight from the model objects. Each accepted toggle flips
 * the item's selected flag and recomputes itemIdList from all tags. It also switches the icon to
 * its highlighted form when anything in the category is selected. The listener supplies the total
 * selected count, which caps new selections at ten.
 */
package com.renvazo.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.toast.ToastUtil;
import com.renvazo.profile.model.ProfileInfoFavCategory;
import com.renvazo.profile.model.ProfileInfoFavItem;

import java.util.ArrayList;
import java.util.List;

public class SelectFavItemCellView extends LinearLayout {

    @BindView(R.id.image_title_cell)
    ImageView imageTitle;
    @BindView(2131494128)
    TextView titleCell;

    @BindView(R.id.select_fav_gridlayout)
    SelectFavItemGridLayout selectFavGridLayout;

    /**
     * Used to inflate the tags; it is the same context that was passed to the superclass.
     */
    private Context context;
    private OnItemClickListener mListener;
    /**
     * Tags created by setItemCellData, in item order; favItemClickAction scans this list to find
     * the selected items.
     */
    private List<TextView> itemList = new ArrayList<>();
    /**
     * Ids of the selected items that have a non-empty id; getItemIdList returns this list itself,
     * so a caller's reference reflects later rebuilds.
     */
    private List<String> itemIdList = new ArrayList<>();

    public SelectFavItemCellView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SelectFavItemCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflating with this as the root attaches the layout's views to this cell, so binding
        // against the returned view finds the annotated ids.
        View view = LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.view_cell_item_select_fav, this);
        ButterKnife.bind(this, view);
    }

    public void setItemCellData(ProfileInfoFavCategory favCategory) {
        itemList.clear();
        // A null category leaves the title, icon and grid untouched and skips the initial icon
        // update below, because categoryId is then null.
        String categoryId = favCategory != null ? favCategory.categoryId : null;
        if (favCategory != null) {
            titleCell.setText(favCategory.category);
            setImageTitleCategory(categoryId, false);

            if (favCategory.items != null && favCategory.items.size()>0) {
                for (int j=0;j<favCategory.items.size();j++) {
                    final ProfileInfoFavItem favItem = favCategory.items.get(j);
                    // The grid is made visible only when at least one item exists; an empty or
                    // null item list leaves its visibility as it was.
                    selectFavGridLayout.setVisibility(VISIBLE);
                    selectFavGridLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Inflated with no parent, so the layout params built below decide the tag's
                    // size and margins when it is added to the grid.
                    TextView textItem = (TextView) LayoutInflater.from(context).inflate(cn.cyrilin.base.R.layout.tag_view_select_fav_item,null);

                    textItem.setTag(favItem);
                    // Line breaks are stripped so the label text carries no embedded newlines.
                    textItem.setText(favItem.item.replace("\n", ""));
                    textItem.setSelected(favItem.selected);

                    textItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileInfoFavItem item = (ProfileInfoFavItem) v.getTag();
                            //选中数量大于或等于10时，提示taost，不再增加选中个数
                            if (mListener != null && !item.selected && mListener.numSelectItems() >= 10) {
                                ToastUtil.show(getContext(), "您选择项目太多了，最多选择10个项目~");
                                return;
                            }
                            // Deselecting bypasses the cap above, and without a listener there is
                            // no cap at all. The model flag is flipped first so favItemClickAction
                            // sees the new state when it rescans the tags.
                            item.selected = !item.selected;
                            v.setSelected(item.selected);
                            // Ids and icon are refreshed before the listener is notified, so
                            // onClick can read the updated getItemIdList.
                            favItemClickAction(categoryId);
                            listenerCallBack();
                        }
                    });

                    itemList.add(textItem);

                    LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Each tag gets 10dp on its right and bottom and none on the left; the grid
                    // counts these margins when it wraps and centres rows.
                    layoutParams.rightMargin = Utils.dip2px(10);
                    layoutParams.leftMargin = 0;
                    layoutParams.bottomMargin = Utils.dip2px(10);

                    selectFavGridLayout.addView(textItem, layoutParams);
                }
            }
        }
        //首次进入数据填充完成后默认触发事件，用于进入界面标识是否默认选中状态
        if (StringUtil.isNotEmpty(categoryId)) {
            // Runs the scan once without a click, so the icon shows its highlighted form if any
            // item arrived already selected; the listener is not called here.
            favItemClickAction(categoryId);
        }
    }

    private void favItemClickAction(String categoryId) {
        // Rebuilt from scratch each time, so the list mirrors the current selection rather than
        // accumulating ids.
        itemIdList.clear();
        boolean mainItemCategory = false;
        for (TextView item : itemList) {
            ProfileInfoFavItem favItem = (ProfileInfoFavItem) item.getTag();
            if (favItem != null && favItem.selected) {
                if (StringUtil.isNotEmpty(favItem.id)) itemIdList.add(favItem.id);
                // An item counts toward highlighting the icon even when its id is empty, though
                // such an item is left out of itemIdList.
                mainItemCategory = true;
            }
        }
        setImageTitleCategory(categoryId, mainItemCategory);
    }

    private void listenerCallBack() {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    private void setImageTitleCategory(String categoryId, boolean selected) {
        if (StringUtil.isNotEmpty(categoryId)) {
            // Only the ids 100, 200, 300 and 400 have icons, each with a plain and a highlighted
            // drawable; any other or empty id leaves the current image in place.
            switch (categoryId) {
                case "100":
                    imageTitle.setImageResource(selected ? cn.cyrilin.base.R.drawable.icon_fav_item_meijia_h : cn.cyrilin.base.R.drawable.icon_fav_item_meijia);
                    break;
                case "200":
                    imageTitle.setImageResource(selected ? cn.cyrilin.base.R.drawable.icon_fav_item_meirong_h : cn.cyrilin.base.R.drawable.icon_fav_item_meirong);
                    break;
                case "300":
                    imageTitle.setImageResource(selected ? cn.cyrilin.base.R.drawable.icon_fav_item_weizhengxing_h : cn.cyrilin.base.R.drawable.icon_fav_item_weizhengxing);
                    break;
                case "400":
                    imageTitle.setImageResource(selected ? cn.cyrilin.base.R.drawable.icon_fav_item_qita_h : cn.cyrilin.base.R.drawable.icon_fav_item_qita);
                    break;
                default:
                    break;
            }
        }
    }

    public List<String> getItemIdList() {
        return itemIdList;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * onClick fires after each accepted toggle; numSelectItems is compared against 10 before an
     * unselected item may be turned on, so with 10 reported a tap on an unselected tag only shows
     * the toast.
     */
    public interface OnItemClickListener{
        void onClick();
        int numSelectItems();
    }
}
