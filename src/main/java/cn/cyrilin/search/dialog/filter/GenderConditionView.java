/*
 * Gender filter with the rows 不限, 男 and 女, which the gender array maps to the values "null", "1"
 * and "0". Tapping 不限 reports the filter inactive, and tapping either other row reports it active.
 * recoveryUI restores the check from a value, and resetCondition returns it to 不限.
 */
package cn.cyrilin.search.dialog.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class GenderConditionView extends PriceConditionView {
    /**
     * Indexed by row position. Row 0 yields the string "null", not a null reference.
     */
    public static final String[] gender = {"null", "1", "0"};

    public GenderConditionView(Context context) {
        super(context);
    }

    public GenderConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        itemList = new ArrayList<>();
        itemList.add("不限");
        itemList.add("男");
        itemList.add("女");
        super.onFinishInflate();
        layoutPriceRange.setVisibility(View.GONE);
        tvLevelNote.setVisibility(View.GONE);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (mIFilterChangedCallBack != null) {
                        mIFilterChangedCallBack.filterChanged(getId(), false);
                    }
                } else {
                    if (mIFilterChangedCallBack != null) {
                        mIFilterChangedCallBack.filterChanged(getId(), true);
                    }
                }
            }
        });

        setSelectedIndex(0);
    }

    @Nullable
    public String getGender() {
        int idx = contentList.getCheckedItemPosition();
        // A negative position means no row is checked and returns a real null; otherwise the
        // position indexes the three-entry array.
        if (idx < 0) {
            return null;
        }
        return gender[idx];
    }

    public void recoveryUI(@Nullable String gender) {
        super.recoveryUI(contentList, itemList);
        // An empty value, null or "null" checks 不限. Any other value reports true, but only "1" and
        // "0" check a row; a value such as "2" leaves every row unchecked.
        if(TextUtils.isEmpty(gender)||"null".equals(gender)||gender==null){
            contentList.setItemChecked(0, true);
        }else{
            if(gender.equals("1")){
                contentList.setItemChecked(1, true);
            }else if(gender.equals("0")){
                contentList.setItemChecked(2,true);
            }
            if (mIFilterChangedCallBack != null) {
                mIFilterChangedCallBack.filterChanged(getId(), true);
            }
        }
    }

    @Override
    public void resetCondition() {
        // Reports false through the base class, then checks 不限.
        super.resetCondition();
        contentList.setItemChecked(0, true);
    }


}
