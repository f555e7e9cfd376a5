/*
 * Multi-choice star-level filter with a 不限 row and rows for 1 to 5 stars. Its click handling
 * matches the category filter: 不限 stays exclusive, and checking all five stars collapses back to
 * 不限. getStarIndex reports the checked rows as doubled levels. Both recoveryUI overloads take such
 * levels back; the second one first parses them from strings.
 */
package cn.cyrilin.search.dialog.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cyrilin.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Description : 等级筛选
 */

public class LevelConditionView extends PriceConditionView {

    /**
     * getStarIndex reuses this list, so a list returned earlier is cleared and refilled on the
     * next call.
     */
    private ArrayList<Integer> level = new ArrayList<>();

    public LevelConditionView(Context context) {
        super(context);
    }

    public LevelConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        itemList = new ArrayList<>();
        itemList.add("不限");
        itemList.add("1星");
        itemList.add("2星");
        itemList.add("3星");
        itemList.add("4星");
        itemList.add("5星");
        super.onFinishInflate();
        layoutPriceRange.setVisibility(View.GONE);
        tvLevelNote.setVisibility(View.VISIBLE);
        if (!isInEditMode()) {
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
        // Reports false through the base class, then checks row 0 and clears rows 1 to 5.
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


    // Star levels are reported doubled (row i -> level 2 * i)
    public ArrayList<Integer> getStarIndex() {
        level.clear();
        // 不限 yields an empty list. Example: rows 1 and 3 checked give [2, 6].
        if (contentList.isItemChecked(0)) {
            return level;
        } else {
            for (int i = 1; i < itemList.size(); i++) {
                if (contentList.isItemChecked(i)) {
                    level.add(2 * i);
                }
            }
        }
        return level;
    }


    public void recoveryUI(@Nullable ArrayList<Integer> starIndex) {
        // After all rows are unchecked, a null list leaves them that way and an empty list checks
        // 不限.
        super.recoveryUI(contentList, itemList);
        if (starIndex != null) {
            if (starIndex.isEmpty()) {
                contentList.setItemChecked(0, true);
            } else {
                for (int i : starIndex) {
                    // Integer division maps a level back to its row: 6 / 2 = 3, and an odd value
                    // such as 7 also lands on row 3.
                    contentList.setItemChecked(i / 2, true);
                }
                if (mIFilterChangedCallBack != null) {
                    mIFilterChangedCallBack.filterChanged(getId(), true);
                }
            }
        }
    }

    public void recoveryUI(Collection<String> starLevel) {
        // A null or empty collection, or one in which no value parses, returns without touching
        // the list. The other overload always clears the list first.
        if (starLevel != null && starLevel.size() != 0) {
            ArrayList<Integer> list = new ArrayList<>();
            for (String value : starLevel) {
                try {
                    list.add(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    // Values that do not parse are logged and skipped; the remaining values are
                    // still restored.
                    LogUtils.e(e.getMessage());
                }
            }
            if (list.size() > 0) {
                // This call resolves to the ArrayList<Integer> overload, not back to this one.
                recoveryUI(list);
            }
        }
    }
}
