/*
 * Finds the text view with id tag_content_tv under the source view and stores it in the target's
 * field. unbind clears that field and the stored target.
 */
package com.renvazo.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class CenterTagView_ViewBinding implements Unbinder {
    private CenterTagView target;

    @UiThread
    public CenterTagView_ViewBinding(CenterTagView target) {
        // The target view itself serves as the root to search.
        this(target, target);
    }

    @UiThread
    public CenterTagView_ViewBinding(CenterTagView target, View source) {
        this.target = target;

        target.mTagContentTv = Utils.findRequiredViewAsType(source, R.id.tag_content_tv, "field 'mTagContentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CenterTagView target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTagContentTv = null;
    }
}
