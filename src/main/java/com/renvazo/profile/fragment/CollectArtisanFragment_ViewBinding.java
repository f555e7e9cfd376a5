/*
 * Binds CollectArtisanFragment's eight view fields to the children of the given root view and
 * wires the go-to-top arrow's click to goTop; unbind nulls every field and removes that listener.
 * The fragment calls unbind from onDestroyView. After that its view fields are null, and a second
 * unbind throws.
 */
package com.renvazo.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.renvazo.profile.R;

public class CollectArtisanFragment_ViewBinding implements Unbinder {
    private CollectArtisanFragment target;

    private View view2131624151;

    @UiThread
    public CollectArtisanFragment_ViewBinding(final CollectArtisanFragment target, View source) {
        this.target = target;

        View view;
        target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
        // The arrow is both a field and a click target, so it is found once as a plain view, cast
        // for the field, and kept in view2131624151 for unbind.
        view = Utils.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
        target.ivGoTops = Utils.castView(view, R.id.iv_go_tops, "field 'ivGoTops'", ImageView.class);
        view2131624151 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goTop();
            }
        });
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        // Bound as a plain View, so any view type under that id works.
        target.lyNoProduct = Utils.findRequiredView(source, R.id.ly_no_product, "field 'lyNoProduct'");
        target.ivNp = Utils.findRequiredViewAsType(source, R.id.iv_np, "field 'ivNp'", ImageView.class);
        target.tvNpMessage = Utils.findRequiredViewAsType(source, R.id.tv_np_message, "field 'tvNpMessage'", TextView.class);
        target.tvNpContent = Utils.findRequiredViewAsType(source, R.id.tv_np_content, "field 'tvNpContent'", TextView.class);
        target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", BGARefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectArtisanFragment target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind fails at once
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyContent = null;
        target.ivGoTops = null;
        target.flContent = null;
        target.lyNoProduct = null;
        target.ivNp = null;
        target.tvNpMessage = null;
        target.tvNpContent = null;
        target.ptrContent = null;

        // Removing the listener drops the anonymous click handler, which holds a reference to the
        // fragment.
        view2131624151.setOnClickListener(null);
        view2131624151 = null;
    }
}
