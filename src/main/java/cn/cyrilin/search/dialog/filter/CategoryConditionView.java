/*
 * Multi-choice category filter whose rows are a leading 不限 row followed by one row per category
 * entry. setData fills the rows from cached JSON, keeping entries by type. With no cache it uses a
 * fixed set and asks the background service for the data. Either way categorys stays aligned so
 * that row i maps to entry i - 1. The click handler keeps 不限 exclusive and collapses a full
 * selection back to 不限. getCategory turns the checked rows into a map keyed by row position, and
 * recoveryUI takes such a map to restore the checks.
 */
package cn.cyrilin.search.dialog.filter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.net.model.CategoryFilterResponse;
import cn.cyrilin.search.dialog.FilterDialog;
import cn.cyrilin.service.BackgroundSupportService;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryConditionView extends PriceConditionView {
    /**
     * setData compares this case-insensitively with FilterDialog.FROM_ARTISAN. A null type fails
     * that test, so setData takes the category branch.
     */
    @Nullable
    private String type;
    private CategoryFilterResponse categoryFilterInfo = new CategoryFilterResponse();
    /**
     * getCategory clears and refills this same instance on each call, so a map returned earlier
     * changes on the next call.
     */
    private HashMap<Integer, CategoryFilterResponse.CategorysEntity> categoryMap = new HashMap<>();

    public CategoryConditionView(Context context) {
        super(context);
    }

    public CategoryConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData() {
        itemList.clear();
        if (ExpandSettings.getCategoryFilterInfo() != null && !TextUtils.isEmpty(ExpandSettings.getCategoryFilterInfo())) {
            Gson gson = new Gson();
            categoryFilterInfo = gson.fromJson(ExpandSettings.getCategoryFilterInfo(), CategoryFilterResponse.class);
            itemList.add("不限");
            ArrayList<CategoryFilterResponse.CategorysEntity> shownEntries = new ArrayList<>();
            for (CategoryFilterResponse.CategorysEntity categoryEntity : categoryFilterInfo.categorys) {
                // Entries are filtered by type; only the shown entries are kept, so getCategory
                // can read entry i - 1 for row i.
                if (FilterDialog.FROM_ARTISAN.equalsIgnoreCase(type)) {
                    if (!TextUtils.isEmpty(categoryEntity.artisanType)) {
                        itemList.add(categoryEntity.categoryInterval);
                        shownEntries.add(categoryEntity);
                    }
                } else {
                    if (!TextUtils.isEmpty(categoryEntity.category)) {
                        itemList.add(categoryEntity.categoryInterval);
                        shownEntries.add(categoryEntity);
                    }
                }
            }
            // Narrowing to the shown entries keeps getCategory's i - 1 lookup correct. Example:
            // with entries A, B and C, where B has an empty category, the rows are 不限, A and C.
            // Row 2 must map to C at index 1, which holds only after this assignment.
            categoryFilterInfo.categorys = shownEntries;
        } else {
            itemList.add("不限");
            itemList.add("美甲");
            itemList.add("美容");
            itemList.add("美睫");
            itemList.add("造型");
            itemList.add("美发");
            itemList.add("健身");
            itemList.add("高颜值");

            // The fallback keeps the same shape, 8 rows and 7 entries, so row 7 maps to entry 6,
            // the one holding four ids.
            categoryFilterInfo.categorys = new ArrayList<>();
            categoryFilterInfo.categorys.add(new CategoryFilterResponse.CategorysEntity("tag_mei_jia", "美甲", "tag_mei_jia", "1"));
            categoryFilterInfo.categorys.add(new CategoryFilterResponse.CategorysEntity("tag_mei_rong", "美容", "tag_mei_rong", "3"));
            categoryFilterInfo.categorys.add(new CategoryFilterResponse.CategorysEntity("tag_mei_jie", "美睫", "tag_mei_jie", "12"));
            categoryFilterInfo.categorys.add(new CategoryFilterResponse.CategorysEntity("tag_zao_xing", "造型", "tag_zao_xing", "2"));
            categoryFilterInfo.categorys.add(new CategoryFilterResponse.CategorysEntity("tag_mei_fa", "美发", "tag_mei_fa", "4"));
            categoryFilterInfo.categorys.add(new CategoryFilterResponse.CategorysEntity("tag_jian_shen", "健身", "tag_jian_shen", "5"));
            categoryFilterInfo.categorys.add(new CategoryFilterResponse.CategorysEntity("tag_kou_yu,tag_mei_shu,tag_yin_yue",
                    "高颜值", "tag_kou_yu,tag_mei_shu,tag_yin_yue", "6,7,8,9"));

            // No cached categories yet: ask the background service to fetch them
            Intent intent = new Intent(BaseApplication.getInstance(), BackgroundSupportService.class);
            intent.setAction("getCategoryFilterInfo");
            // Each setData call with an empty cache starts the service again. The rows stay on the
            // fixed set until setData runs after the cache has been filled.
            getContext().startService(intent);
        }
    }

    @Override
    protected void onFinishInflate() {
        // The list is created here, before the inherited onFinishInflate runs; setData later
        // clears and refills this same list.
        itemList = new ArrayList<>();
        super.onFinishInflate();
        layoutPriceRange.setVisibility(View.GONE);
        tvLevelNote.setVisibility(View.VISIBLE);
        if (!isInEditMode()) {
            // Several rows can be checked at once. The isInEditMode check keeps this listener
            // setup out of the layout preview.
            contentList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //判断当有item被选中时，选项变蓝；
                    for (int i = 0; i < itemList.size(); i++) {
                        if (contentList.isItemChecked(i)) {
                            if (mIFilterChangedCallBack != null) {
                                mIFilterChangedCallBack.filterChanged(getId(), true);
                                break;
                            }
                        } else {
                            if (mIFilterChangedCallBack != null) {
                                mIFilterChangedCallBack.filterChanged(getId(), false);
                            }
                        }
                    }

                    //点击不限时其余选项不选中,
                    if (position == 0) {
                        for (int i = 1; i < itemList.size(); i++) {
                            contentList.setItemChecked(i, false);
                        }
                        if (mIFilterChangedCallBack != null) {
                            mIFilterChangedCallBack.filterChanged(getId(), false);
                        }
                        //点击其他选项时，不限始终不被选中;
                    } else {
                        contentList.setItemChecked(0, false);
                        //当所有的选项都被选中(除了不限)，重置为不限;
                        if (contentList.getCheckedItemCount() == itemList.size() - 1 && !contentList.isItemChecked(0)) {
                            resetCondition();
                        }
                    }
                }
            });
        }
        layoutPriceRange.setVisibility(View.GONE);
        setSelectedIndex(0);
    }

    /**
     * 取消条件筛选
     */
    @Override
    public void resetCondition() {
        // The inherited call reports false first. The loop then checks row 0 and unchecks the
        // rest, changing only rows whose state differs.
        super.resetCondition();
        for (int i = 0; i < itemList.size(); i++) {
            if (i == 0) {
                if (!contentList.isItemChecked(i)) {
                    contentList.setItemChecked(i, true);
                }
            } else {
                if (contentList.isItemChecked(i)) {
                    contentList.setItemChecked(i, false);
                }
            }
        }
    }


    public HashMap<Integer, CategoryFilterResponse.CategorysEntity> getCategory() {
        categoryMap.clear();

        // An empty map means no category limit. Example: rows 2 and 5 checked give {2: entry 1, 5:
        // entry 4}.
        if (contentList.isItemChecked(0)) {
            return categoryMap;
            //当不限没有被选中时；
        } else {
            for (int i = 1; i < itemList.size(); i++) {
                if (contentList.isItemChecked(i)) {
                    categoryMap.put(i, categoryFilterInfo.categorys.get(i - 1));
                }
            }
        }
        return categoryMap;
    }

    public void recoveryUI(@Nullable HashMap<Integer, CategoryFilterResponse.CategorysEntity> categoryMap) {
        // This starts from all rows unchecked and a false report. A null map leaves it that way,
        // and an empty map checks 不限. Otherwise the keyed rows are checked and true is reported.
        // The keys are row positions, so they restore correctly only against the row order that
        // produced them.
        super.recoveryUI(contentList, itemList);
        if (categoryMap != null) {
            if (categoryMap.isEmpty()) {
                contentList.setItemChecked(0, true);
            } else {
                for (int i : categoryMap.keySet()) {
                    contentList.setItemChecked(i, true);
                }
                if (mIFilterChangedCallBack != null) {
                    mIFilterChangedCallBack.filterChanged(getId(), true);
                }
            }
        }
    }
}
