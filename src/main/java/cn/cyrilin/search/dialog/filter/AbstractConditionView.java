/*
 * Base layout for the filter tabs that holds the change callback and reports this view's id with
 * an active flag. resetCondition and recoveryUI report false, and notifyConditionChange reports
 * true; each report is skipped while no callback is set. The subclasses override resetCondition
 * and add recoveryUI overloads that call these versions first and then check the rows they want.
 */
package cn.cyrilin.search.dialog.filter;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.cyrilin.model.FiltrateObject;

import java.util.ArrayList;

abstract public class AbstractConditionView extends LinearLayout implements IFilterConditionView {

    protected IFilterChangedCallBack mIFilterChangedCallBack;

    public AbstractConditionView(Context context) {
        super(context);
    }

    public AbstractConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 取消条件筛选
     */
    @Override
    public void resetCondition() {
        if (mIFilterChangedCallBack != null) {
            mIFilterChangedCallBack.filterChanged(getId(), false);
        }
    }

    public void notifyConditionChange() {
        if (mIFilterChangedCallBack != null) {
            mIFilterChangedCallBack.filterChanged(getId(), true);
        }
    }

    @Override
    public void setFilterChangedCallBack(IFilterChangedCallBack callBack) {
        mIFilterChangedCallBack = callBack;
    }


    @Override
    public void setCondition(FiltrateObject filtrateObject) {

    }

    /**
     * 将光标定位到最后
     */
    protected void setCursorAtEnd(EditText edit) {
        CharSequence text = edit.getText();
        // An EditText's text is normally an Editable, which is Spannable; any other type leaves
        // the cursor where it is.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public void recoveryUI(ListView contentList, ArrayList<String> itemList) {
        // Only rows 0 to itemList.size() - 1 are unchecked, so the item list and the ListView are
        // expected to have the same row count.
        for (int i = 0; i < itemList.size(); i++) {
            contentList.setItemChecked(i, false);

        }
        if (mIFilterChangedCallBack != null) {
            mIFilterChangedCallBack.filterChanged(getId(), false);
        }
    }
}
