/*
 * Attaches debouncing click listeners to the cancel button and the four share entries of a
 * SharedComponentView, and each listener calls the matching handler on the view. No fields of the
 * view are assigned, since it declares none for binding. Only the clicked views are kept, so that
 * unbind can remove their listeners and release the view.
 */
package com.renvazo.share.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.share.R;

public class SharedComponentView_ViewBinding implements Unbinder {
  private SharedComponentView target;

  private View cancelView;
  private View shareQqView;
  private View shareTimelineView;
  private View shareWeixinView;
  private View shareWeiboView;

  /**
   * ButterKnife.bind(this) on a view reaches this constructor, which uses the view itself as the
   * root to search.
   */
  @UiThread
  public SharedComponentView_ViewBinding(SharedComponentView target) {
    this(target, target);
  }

  @UiThread
  public SharedComponentView_ViewBinding(final SharedComponentView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the inflated layout lacks the id, and the description names the
    // handler in that message.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // Debouncing ignores clicks that arrive before the previous click's posted re-enable has run,
    // so a double tap calls a handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'qqShare'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "method 'weChatTimeLineShare'");
    shareTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatTimeLineShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'weChatShare'");
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'weiBoShare'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiBoShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. Clearing target and then removing each listener drops both
    // references this binding holds to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareTimelineView.setOnClickListener(null);
    shareTimelineView = null;
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
  }
}
