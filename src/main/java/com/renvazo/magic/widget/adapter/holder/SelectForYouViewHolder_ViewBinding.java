/*
 * Connects a SelectForYouViewHolder to its layout. It looks up the one-row and two-row views by
 * id, checks each against its expected view class, and stores them in the holder. unbind clears
 * both fields and the back-reference.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.magic.widget.SpecialSelection2ndOneRowView;
import com.renvazo.magic.widget.SpecialSelection2ndTwoRowView;

public class SelectForYouViewHolder_ViewBinding implements Unbinder {
    private SelectForYouViewHolder target;

    @UiThread
    public SelectForYouViewHolder_ViewBinding(SelectForYouViewHolder target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the view is absent from source or has
        // another class.
        target.oneRowView = Utils.findRequiredViewAsType(source, R.id.one_row_view, "field 'oneRowView'", SpecialSelection2ndOneRowView.class);
        target.twoRowView = Utils.findRequiredViewAsType(source, R.id.two_row_view, "field 'twoRowView'", SpecialSelection2ndTwoRowView.class);
    }

    @CallSuper
    public void unbind() {
        SelectForYouViewHolder target = this.target;
        // Unbinding twice throws because the first call already nulled target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.oneRowView = null;
            target.twoRowView = null;
        }
    }
}
