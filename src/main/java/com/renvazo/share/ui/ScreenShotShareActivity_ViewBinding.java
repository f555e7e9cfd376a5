/*
 * Fills the share activity's screenshot image and shared-component fields from its layout and
 * clears them on unbind. Construction has to follow setContentView, because the lookups start at
 * the window's decor view and fail on a missing id. Unbind empties both fields and throws if
 * called a second time.
 */
package com.renvazo.share.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.share.R;
import com.renvazo.share.view.SharedComponentView;

/**
 * Binds the two views of ScreenShotShareActivity (its @BindView fields; no generated binding of
 * it stands in the sources).
 */
public class ScreenShotShareActivity_ViewBinding implements Unbinder {
    private ScreenShotShareActivity target;

    @UiThread
    public ScreenShotShareActivity_ViewBinding(ScreenShotShareActivity target) {
        // Searching from the decor view reaches views anywhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScreenShotShareActivity_ViewBinding(ScreenShotShareActivity target, View source) {
        this.target = target;
        target.ivShareImg = Utils.findRequiredViewAsType(source, R.id.iv_shareImg, "field 'ivShareImg'", ImageView.class);
        target.scvComponent = Utils.findRequiredViewAsType(source, R.id.scv_component, "field 'scvComponent'", SharedComponentView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreenShotShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind throw above.
        this.target = null;
        target.ivShareImg = null;
        target.scvComponent = null;
    }
}
