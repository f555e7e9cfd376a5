/*
 * Connects SharePopupWindow to its inflated share bar. ButterKnife.bind locates this class by its
 * name and calls the constructor, which looks up each required view in source and casts it into
 * the matching popup field. For the clickable views it also attaches a debounced click listener
 * that calls the matching popup method. unbind reverses both steps and can run only once.
 */
package com.renvazo.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SharePopupWindow_ViewBinding implements Unbinder {
  private SharePopupWindow target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View shareWeixinView;
  private View shareWeiboView;
  private View shareTimelineView;
  private View shareQqView;
  private View cancelView;

  @UiThread
  public SharePopupWindow_ViewBinding(final SharePopupWindow target, View source) {
    this.target = target;

    View view;
    // Fails with an IllegalStateException carrying this description if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.share_weixin, "field 'shareWeixin' and method 'weChatShare'");
    target.shareWeixin = Utils.castView(view, R.id.share_weixin, "field 'shareWeixin'", TextView.class);
    shareWeixinView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one's
    // debounce resets, so a quick double tap triggers one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "field 'shareWeibo' and method 'weiBoShare'");
    target.shareWeibo = Utils.castView(view, R.id.share_weibo, "field 'shareWeibo'", TextView.class);
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiBoShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "field 'shareTimeline' and method 'weChatTimeLineShare'");
    target.shareTimeline = Utils.castView(view, R.id.share_timeline, "field 'shareTimeline'", TextView.class);
    shareTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatTimeLineShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'shareQq' and method 'qqShare'");
    target.shareQq = Utils.castView(view, R.id.share_qq, "field 'shareQq'", TextView.class);
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqShare();
      }
    });
    // The toolbar is only bound to its field; it gets no click handler.
    target.shareToolBar = Utils.findRequiredViewAsType(source, R.id.share_tool_bar, "field 'shareToolBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePopupWindow target = this.target;
    // Clearing target first makes a second call to unbind throw instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareWeixin = null;
    target.shareWeibo = null;
    target.shareTimeline = null;
    target.shareQq = null;
    target.shareToolBar = null;
    target.cancel = null;

    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    shareTimelineView.setOnClickListener(null);
    shareTimelineView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
