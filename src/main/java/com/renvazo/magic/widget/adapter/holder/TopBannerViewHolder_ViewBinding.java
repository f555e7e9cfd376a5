/*
 * Connects a TopBannerViewHolder to its layout. It looks up the Banner view by id and stores it in
 * the holder, failing if the view is missing or of another class. unbind clears it and throws if
 * called a second time.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.banner.Banner;

public class TopBannerViewHolder_ViewBinding implements Unbinder {
    private TopBannerViewHolder target;

    @UiThread
    public TopBannerViewHolder_ViewBinding(TopBannerViewHolder target, View source) {
        this.target = target;

        target.banner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'banner'", Banner.class);
    }

    @CallSuper
    public void unbind() {
        TopBannerViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.banner = null;
        }
    }
}
