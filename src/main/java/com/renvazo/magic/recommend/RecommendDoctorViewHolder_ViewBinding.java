/*
 * ButterKnife-style binding for RecommendDoctorViewHolder. The constructor looks up six child
 * views of source by id and stores them in the holder's fields, and it fails if any is absent or
 * of the wrong type. unbind clears those fields again.
 */
package com.renvazo.magic.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;
import cn.cyrilin.base.widget.StarLevelGifView;

public class RecommendDoctorViewHolder_ViewBinding implements Unbinder {
    private RecommendDoctorViewHolder target;

    @UiThread
    public RecommendDoctorViewHolder_ViewBinding(RecommendDoctorViewHolder target, View source) {
        this.target = target;

        target.artisanImage = Utils.findRequiredViewAsType(source, R.id.artisan, "field 'artisanImage'", ImageView.class);
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
        target.artisanName = Utils.findRequiredViewAsType(source, R.id.artisan_name, "field 'artisanName'", TextView.class);
        target.satisfaction = Utils.findRequiredViewAsType(source, R.id.satisfaction, "field 'satisfaction'", TextView.class);
        target.starLevel = Utils.findRequiredViewAsType(source, R.id.star_level_view, "field 'starLevel'", StarLevelGifView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendDoctorViewHolder target = this.target;
        // A second unbind call finds target null and throws, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any later call sees the binding as already
        // released.
        this.target = null;

        target.artisanImage = null;
        target.bgImage = null;
        target.artisanName = null;
        target.satisfaction = null;
        target.starLevel = null;
        target.desc = null;
    }
}
