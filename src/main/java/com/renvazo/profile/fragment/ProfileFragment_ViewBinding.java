/*
 * Looks up each view the fragment needs by id, stores it in the fragment's field, and then wires
 * three of those views to fragment methods. The constructor must run on the inflated layout before
 * the fragment uses its fields. unbind reverses this by nulling every field and removing the three
 * click listeners, and it may be called only once.
 */
package com.renvazo.profile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvazo.profile.R;
import com.renvazo.profile.view.GiftDragView;
import com.renvazo.profile.view.ProfileHeaderStableView;

/**
 * Binds the mine tab's views (the @BindView fields of ProfileFragment) and its three clicks: go to
 * top, settings and the share-gift pendant.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View viewGoTops;
  private View viewSettings;
  private View viewShareGift;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // statusBarMask is stored as a plain View, so no type check is made for it.
    target.statusBarMask = Utils.findRequiredView(source, R.id.statusBarMask, "field 'statusBarMask'");
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcvContent, "field 'rcvContent'", RecyclerView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.headerStableView = Utils.findRequiredViewAsType(source, R.id.headerStableView, "field 'headerStableView'", ProfileHeaderStableView.class);
    // The settings view is first looked up as a plain View, so one lookup serves both the click
    // listener and the ImageView field that castView checks.
    View view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'startSettings'");
    target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    viewSettings = view;
    // DebouncingOnClickListener drops further clicks on debounced views until the main thread has
    // handled the first one, so a double tap does not open settings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGoTops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = Utils.castView(view, R.id.ivGoTops, "field 'ivGoTops'", ImageView.class);
    viewGoTops = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTop();
      }
    });
    // The share-gift view is a GiftDragView, and its click passes the tapped view to sharedGift,
    // whereas the other two methods take no argument.
    view = Utils.findRequiredView(source, R.id.ivShareGift, "field 'mIvShareGift' and method 'sharedGift'");
    target.mIvShareGift = Utils.castView(view, R.id.ivShareGift, "field 'mIvShareGift'", GiftDragView.class);
    viewShareGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharedGift(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind finds target already null and throws, so the fragment must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.actionBar = null;
    target.coordinatorLayout = null;
    target.statusBarMask = null;
    target.rcvContent = null;
    target.collapsingToolbarLayout = null;
    target.title = null;
    target.headerStableView = null;
    target.ivSettings = null;
    target.ivGoTops = null;
    target.mIvShareGift = null;

    // Each listener holds the fragment, so removing it from its view drops that reference along
    // with the stored view.
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewGoTops.setOnClickListener(null);
    viewGoTops = null;
    viewShareGift.setOnClickListener(null);
    viewShareGift = null;
  }
}
