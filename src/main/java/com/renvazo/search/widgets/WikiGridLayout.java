package com.renvazo.search.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.search.data.protocol.YimeiWikiTagItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrapping grid of wiki category tags (YimeiWikiCategoryView's upper and lower rows): a
 * FixGridLayout that also keeps the tag list it currently shows, set with setDataList (null when
 * the selection is being reset).
 */
public class WikiGridLayout extends FixGridLayout {
    private final List<YimeiWikiTagItemData> mDataList = new ArrayList<>();

    public WikiGridLayout(Context context) {
        super(context);
    }

    public WikiGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WikiGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataList(List<YimeiWikiTagItemData> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public List<YimeiWikiTagItemData> getDataList() {
        return mDataList;
    }
}
