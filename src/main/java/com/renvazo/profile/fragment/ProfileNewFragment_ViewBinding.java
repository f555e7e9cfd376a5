/*
 * Connects ProfileNewFragment's @BindView fields and @OnClick methods to the views of an inflated
 * layout. The constructor finds each required view by id, casts it to the field's type, and
 * attaches debouncing click listeners that call startSettings, goTop, sharedGift and imCenter.
 * Views that carry a listener are also kept in the view fields so unbind can detach those
 * listeners, and unbind undoes every binding.
 */
package com.renvazo.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class ProfileNewFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a second call to unbind is detected.
     */
    private ProfileNewFragment target;

    private View view2131624362;
    private View view2131624151;
    private View view2131624148;
    private View view2131624355;

    @UiThread
    public ProfileNewFragment_ViewBinding(final ProfileNewFragment target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id isn't in the layout, naming
        // the field or method from the quoted text. The layout must therefore contain every bound
        // id.
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'startSettings'");
        target.ivSettings = view;
        view2131624362 = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
        // been dispatched, so rapid repeat taps trigger one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startSettings();
            }
        });
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", RelativeLayout.class);
        target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
        target.ivGoTops = Utils.castView(view, R.id.iv_go_tops, "field 'ivGoTops'", ImageView.class);
        view2131624151 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goTop();
            }
        });
        target.statusBarMask = Utils.findRequiredView(source, R.id.status_bar_mask, "field 'statusBarMask'");
        view = Utils.findRequiredView(source, R.id.rl_share_gift, "field 'rlShareGift' and method 'sharedGift'");
        target.rlShareGift = Utils.castView(view, R.id.rl_share_gift, "field 'rlShareGift'", RelativeLayout.class);
        view2131624148 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sharedGift();
            }
        });
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        target.ivShareArrow = Utils.findRequiredViewAsType(source, R.id.iv_share_arrow, "field 'ivShareArrow'", ImageView.class);
        // imgFunction has no matching field; it is looked up only to attach the imCenter click
        // handler.
        view = Utils.findRequiredView(source, R.id.imgFunction, "method 'imCenter'");
        view2131624355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.imCenter();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local before the field is cleared, so the fragment's fields can
        // still be nulled below. A second unbind call throws IllegalStateException.
        ProfileNewFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.ivSettings = null;
        target.actionBar = null;
        target.rcvContent = null;
        target.ivGoTops = null;
        target.statusBarMask = null;
        target.rlShareGift = null;
        target.ivGift = null;
        target.ivShareArrow = null;

        // The listeners capture the fragment, so they are detached from the held views to stop
        // those views from keeping it reachable.
        view2131624362.setOnClickListener(null);
        view2131624362 = null;
        view2131624151.setOnClickListener(null);
        view2131624151 = null;
        view2131624148.setOnClickListener(null);
        view2131624148 = null;
        view2131624355.setOnClickListener(null);
        view2131624355 = null;
    }
}
