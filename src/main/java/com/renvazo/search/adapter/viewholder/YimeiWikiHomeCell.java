/*
 * Wraps a YimeiWikiCategoryView in a recycled list cell: the constructor inflates the cell layout,
 * and setData and setListener pass their arguments straight on to the category view.
 */
package com.renvazo.search.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;

import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;
import com.renvazo.search.widgets.YimeiWikiCategoryView;

public class YimeiWikiHomeCell extends BaseViewHolder {


    @BindView(R2.id.category_content_layout)
    YimeiWikiCategoryView categoryView;


    public YimeiWikiHomeCell(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wiki_home_cell_item_view, parent, false));
    }


    /**
     * The position is passed on unchanged, so the category view sees the same index the adapter
     * binds.
     */
    public void setData(YimeiWikiTagItemData itemData, int position) {
        categoryView.setData(itemData, position);
    }

    public void setListener(YimeiWikiCategoryView.CategoryViewListener listener) {
        categoryView.setListener(listener);
    }
}
