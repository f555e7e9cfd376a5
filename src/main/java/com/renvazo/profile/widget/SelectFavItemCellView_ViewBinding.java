/*
 * Looks up the three views of a favourite-category cell under a source view, casts each one to its
 * field type and assigns it to the cell. unbind clears them again and throws if it is called
 * twice.
 */
package com.renvazo.profile.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SelectFavItemCellView_ViewBinding implements Unbinder {
    private SelectFavItemCellView target;

    @UiThread
    public SelectFavItemCellView_ViewBinding(SelectFavItemCellView target) {
        // Searches within the cell itself, which holds the inflated layout.
        this(target, target);
    }

    @UiThread
    public SelectFavItemCellView_ViewBinding(SelectFavItemCellView target, View source) {
        this.target = target;

        target.imageTitle = Utils.findRequiredViewAsType(source, R.id.image_title_cell, "field 'imageTitle'", ImageView.class);
        target.titleCell = Utils.findRequiredViewAsType(source, R.id.title_cell, "field 'titleCell'", TextView.class);
        target.selectFavGridLayout = Utils.findRequiredViewAsType(source, R.id.select_fav_gridlayout, "field 'selectFavGridLayout'", SelectFavItemGridLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFavItemCellView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled before the fields are cleared, so a second unbind fails at the check above.
        this.target = null;

        target.imageTitle = null;
        target.titleCell = null;
        target.selectFavGridLayout = null;

    }
}
