/*
 * Binds the three product cells of TripleProductViewHolder from an inflated layout by id and
 * clears them on unbind, which may run only once per binding.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.magic.widget.ThwartCellView;

public class TripleProductViewHolder_ViewBinding implements Unbinder {
    private TripleProductViewHolder target;

    @UiThread
    public TripleProductViewHolder_ViewBinding(TripleProductViewHolder target, View source) {
        this.target = target;

        // Each lookup requires the view to exist and to be a ThwartCellView; the quoted field name
        // appears in the error raised otherwise.
        target.composition_left = Utils.findRequiredViewAsType(source, R.id.composition_left, "field 'composition_left'", ThwartCellView.class);
        target.composition_top = Utils.findRequiredViewAsType(source, R.id.composition_top, "field 'composition_top'", ThwartCellView.class);
        target.composition_bottom = Utils.findRequiredViewAsType(source, R.id.composition_bottom, "field 'composition_bottom'", ThwartCellView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TripleProductViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind throw instead of clearing the fields again.
        this.target = null;

        target.composition_left = null;
        target.composition_top = null;
        target.composition_bottom = null;
    }
}
