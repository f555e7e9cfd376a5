/*
 * Binds the widget's head and switcher fields to their views by id, failing if either is missing
 * or of another type, and clears them again on unbind.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class HotNewsWidget_ViewBinding implements Unbinder {
    private HotNewsWidget target;

    @UiThread
    public HotNewsWidget_ViewBinding(HotNewsWidget target) {
        // The widget itself is the view searched.
        this(target, target);
    }

    @UiThread
    public HotNewsWidget_ViewBinding(HotNewsWidget target, View source) {
        this.target = target;

        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", ViewSwitcher.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotNewsWidget target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.switcher = null;
    }
}
