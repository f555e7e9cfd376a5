/*
 * Inflates a cell that holds a HomeGridMenuView and an "all projects" text, then fills the menu
 * from HomeWidgetGridMenuData and forwards item clicks to a caller's listener.
 */
package com.renvazo.search.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;

import com.renvazo.magic.widget.HomeGridMenuView;
import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.widget.model.HomeWidgetGridMenuData;

public class YimeiWikiHomeGridMenuCell extends BaseViewHolder {

    @BindView(R2.id.tabbar_widget)
    HomeGridMenuView gridMenu;

    @BindView(R2.id.all_project)
    TextView allProject;

    public YimeiWikiHomeGridMenuCell(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wiki_home_gridmenu_item_view, parent, false));
    }

    public void setData(HomeWidgetGridMenuData data) {
        // A null data object returns early, leaving the menu and label with whatever visibility
        // and content they had before.
        if (data == null) return;
        // Both views are made visible here, so the cell shows them only after a non-null bind.
        gridMenu.setVisibility(View.VISIBLE);
        allProject.setVisibility(View.VISIBLE);
        gridMenu.setData(data, "");
    }

    /**
     * Passes the listener straight to the menu view; this cell keeps no reference to it.
     */
    public void setClickListener(HomeGridMenuView.ItemClickListener listener) {
        gridMenu.setClickListener(listener);
    }
}
