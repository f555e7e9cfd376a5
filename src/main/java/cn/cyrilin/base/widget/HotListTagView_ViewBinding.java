/*
 * Binding that finds the TextView with id tag_text under a source view and assigns it to the
 * target's tagText field, and that clears the field again on unbind.
 */
package cn.cyrilin.base.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class HotListTagView_ViewBinding implements Unbinder {
    private HotListTagView target;

    @UiThread
    public HotListTagView_ViewBinding(HotListTagView target) {
        // The view binds its own children, so the target is also the source searched.
        this(target, target);
    }

    @UiThread
    public HotListTagView_ViewBinding(HotListTagView target, View source) {
        this.target = target;

        // Throws if the source has no tag_text view or that view is not a TextView.
        target.tagText = Utils.findRequiredViewAsType(source, R.id.tag_text, "field 'tagText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotListTagView target = this.target;
        // Unbind works only once; the first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagText = null;
    }
}
