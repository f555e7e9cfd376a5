/*
 * Shows an order remark text box plus a grid of selectable remark tags, and hands the chosen tag
 * ids and typed text back to callers. setTagsListData copies the given tags and rebuilds every tag
 * view through updateRemarkTags. Tag taps flip isSelect in place on the same OrderRemarkTag
 * objects the caller passed, with at most five selected. Delete taps only pass the tag to the
 * TagDeleteListener, and the list shrinks only through deleteTag. The more button switches the
 * grid's maxLine between 1 and 100 and rebuilds.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.order.R;
import com.renvazo.order.data.protocol.OrderRemarkTag;
import com.renvazo.order.utils.OrderBiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubmitOrderRemarkView extends LinearLayout {

    @BindView(R.id.tv_order_edittext) public EditText remarkEditView;

    @BindView(R.id.more_tag_button) TextView moreButton;

    @BindView(R.id.tag_grid)
    TagGridLayout tagGridLayout;

    private TagDeleteListener tagDeleteListener;

    /**
     * Backing list for the grid; never null, and holds the caller's own OrderRemarkTag objects, so
     * isSelect changes made here are visible to the caller too.
     */
    private List<OrderRemarkTag> tagModelList = new ArrayList<>();

    public SubmitOrderRemarkView(Context context) {
        this(context, null);
    }

    public SubmitOrderRemarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitOrderRemarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubmitOrderRemarkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.submit_order_remark_view, this);

        ButterKnife.bind(this, this);

        moreButton.setOnClickListener(moreTagClick);

        // Fires only on gaining focus, not on losing it, and logs the same event name to both
        // analytics channels with the ids from setProductIdAndSkuId; if that was never called, the
        // ids are sent as the text "null".
        remarkEditView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String scm = OrderBiUtils.getScm("设置意外险", productId, skuId, isOldProduct);
                    AppClickAgent.onEvent(getContext(), "b-order-submit.remark.$", scm);

                    HAnalytics.onEvent("b-order-submit.remark.$", new HashMap<String, String>() {
                        {
                            put("title", "设置意外险");
                            put("product", productId + "");
                            put("sku", skuId + "");
                            put("apiVersion", isOldProduct ? "1" : "2");
                        }
                    });
                }
            }
        });
    }


    private String skuId;
    private String productId;
    private boolean isOldProduct;

    public void setProductIdAndSkuId(String productId, String skuId, boolean isOldProduct) {
        this.productId = productId;
        this.skuId = skuId;
        this.isOldProduct = isOldProduct;
    }

    public String getRemarkText(){
        return remarkEditView.getText().toString();
    }

    /**
     * A null list is ignored and the current tags stay in place; otherwise the contents are
     * copied, so later adds or removals on the caller's list do not reach the grid.
     */
    public void setTagsListData(List<OrderRemarkTag> remarkTagList)
    {
        if (remarkTagList != null) {
            tagModelList.clear();
            tagModelList.addAll(remarkTagList);
            updateRemarkTags();
        }
    }

    /**
     * Rebuilds the grid from scratch on each call, so the views always mirror tagModelList and
     * each tag's isSelect. With an empty list the grid is only cleared, and its visibility and the
     * more button stay as they were.
     */
    public void updateRemarkTags() {
        try {
            tagGridLayout.removeAllViews();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        if (this.tagModelList != null && !this.tagModelList.isEmpty()) {
            tagGridLayout.setVisibility(VISIBLE);
            for (OrderRemarkTag item : this.tagModelList) {
                // The text view carries the OrderRemarkTag as its tag, which is how the click and
                // delete handlers get from a view back to its model.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.new_submit_remark_tag_item_view, null, false);
                TextView textView = (TextView)itemView.findViewById(R.id.tag_name);
                textView.setText(item.tagName.replace("\n", ""));
                textView.setTag(item);
                textView.setOnClickListener(tagClick);


                itemView.setBackgroundResource(item.isSelect ? R.drawable.bg_line_e8e8e8_radius_3 : R.drawable.bg_line_e7d3c4_radius_3);
                ImageView selectBtn = (ImageView) itemView.findViewById(R.id.select_btn);
                selectBtn.setVisibility(item.isSelect ? VISIBLE : GONE);
                ImageView deleteBtn = (ImageView)itemView.findViewById(R.id.delete_btn);
                deleteBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOneTag(v);
                    }
                });

                // Selected tags hide the delete button and unselected editable tags show it;
                // unselected tags that are not editable keep whatever the item layout sets.
                if (item.isSelect) {
                    deleteBtn.setVisibility(GONE);
                } else if(item.isEditable()) {
                    deleteBtn.setVisibility(VISIBLE);
                }
                MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 30;
                params.leftMargin = 0;
                params.bottomMargin = 30;
                tagGridLayout.addView(itemView, params);

            }
            // Deferred to a later message on the view's thread, so updateMoreTagButton reads the
            // grid's moreThanSingle flag after the new children are in place rather than during
            // the rebuild.
            tagGridLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateMoreTagButton();
                }
            });
        }
    }

    /**
     * Assumes the delete button and the tag_name text view share a direct parent. tagModelList is
     * not touched here; the tag is removed only if deleteTag is called afterwards.
     */
    public void deleteOneTag(View v) {
        // 获取标签item的内容
       View parent = (View) v.getParent();
       TextView temptextView = (TextView) parent.findViewById(R.id.tag_name);
       OrderRemarkTag tag = (OrderRemarkTag) temptextView.getTag();
       if (tagDeleteListener != null) {
           tagDeleteListener.deleteTag(tag);
       }
    }

    public interface TagDeleteListener {
        void deleteTag(OrderRemarkTag tag);
    }

    /**
     * Visible when the grid reports more than one row, and also while the grid is expanded
     * (maxLine 100), so the collapse action stays reachable; hidden only when collapsed and
     * moreThanSingle is false.
     */
    private void updateMoreTagButton()
    {
        if (tagGridLayout.moreThanSingle) {
            moreButton.setVisibility(VISIBLE);
        } else {
            if(tagGridLayout.maxLine == 100){
                moreButton.setVisibility(VISIBLE);
            }else{
                moreButton.setVisibility(GONE);
            }
        }
    }

    /**
     * True once five or more tags are selected. For example, with five selected, tapping a sixth
     * unselected tag is refused, but tapping one of the five still deselects it.
     */
    private Boolean isOverFiveTagsSelect() {
        int selectCount = 0;
        for (OrderRemarkTag item : this.tagModelList) {
            if (item.isSelect) {
                selectCount ++;
            }
        }
        if (selectCount >= 5) {
            return true;
        }
        return false;
    }

    /**
     * Updates only the tapped item's views rather than rebuilding the grid, following the same
     * per-item rules as updateRemarkTags. The cast assumes the text view's parent is the item's
     * LinearLayout root.
     */
    private View.OnClickListener tagClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 获取标签item的内容
            TextView textView = (TextView) v;
            OrderRemarkTag tag = (OrderRemarkTag) textView.getTag();
            if (isOverFiveTagsSelect() && !tag.isSelect) {
                ToastUtil.showShort(getContext(), "只能选择5个标签哦");
            } else {
                tag.isSelect = !tag.isSelect;
                LinearLayout parent = (LinearLayout) textView.getParent();

                parent.setBackgroundResource(tag.isSelect ? R.drawable.bg_line_e8e8e8_radius_3 : R.drawable.bg_line_e7d3c4_radius_3);
                ImageView selectBtn = (ImageView) parent.findViewById(R.id.select_btn);
                selectBtn.setVisibility(tag.isSelect ? VISIBLE : GONE);
                ImageView deleteBtn = (ImageView)parent.findViewById(R.id.delete_btn);
                if (tag.isSelect) {
                    deleteBtn.setVisibility(GONE);
                } else if(tag.isEditable()) {
                    deleteBtn.setVisibility(VISIBLE);
                }

                textView.setTag(tag);
            }
        }
    };

    /**
     * Any maxLine other than 1 counts as expanded and collapses back to 1. maxLine changes before
     * updateRemarkTags so that the posted button check sees the new value.
     */
    private OnClickListener moreTagClick = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            TextView tempView = (TextView) v;
            if (tagGridLayout.maxLine == 1) {
                tagGridLayout.maxLine = 100;
                Drawable drawable= getResources().getDrawable(R.drawable.icon_remark_arrow_up);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                tempView.setCompoundDrawables(null, null, drawable, null);
                tempView.setText("收起");
                updateRemarkTags();

            } else {
                Drawable drawable= getResources().getDrawable(R.drawable.icon_remark_arrow_down);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tagGridLayout.maxLine = 1;
                tempView.setCompoundDrawables(null, null, drawable, null);
                tempView.setText("查看更多");
                updateRemarkTags();
            }
        }
    };

    /**
     * Joins the tagId of each selected tag in list order with commas, so ids 3 and 7 give "3,7";
     * with nothing selected the result is an empty string.
     */
    public String getSelectTag() {
        if (tagModelList != null) {
            String temp = "";
            for (OrderRemarkTag item : tagModelList) {
                if (item.isSelect) {
                    if (StringUtil.isNotEmpty(temp)) {
                        temp = temp + ",";
                    }
                    temp = temp + item.tagId;
                }
            }
            return temp;
        }
        return null;
    }

    public void setTagDeleteListener(TagDeleteListener tagDeleteListener) {
        this.tagDeleteListener = tagDeleteListener;
    }

    /**
     * Removes by equals and rebuilds. An absent tag still causes a redraw, and removing the last
     * tag clears the grid without hiding it.
     */
    public void deleteTag(OrderRemarkTag tag) {
        tagModelList.remove(tag);
        updateRemarkTags();
    }
}
