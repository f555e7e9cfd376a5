/*
 * Wires the ShareDialog's views. Each required view is looked up by id in the source view and
 * stored in the dialog's field. The four entries and the cancel button also get a debouncing click
 * listener that calls the matching handler. The clickable views are kept so that unbind can detach
 * their listeners and clear the dialog's fields.
 */
package com.renvazo.share.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.share.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View shareWeixinView;
  private View shareWeiboView;
  private View shareTimelineView;
  private View shareQqView;
  private View cancelView;

  /**
   * ButterKnife.bind(this, dialog) reaches this constructor with the dialog window's decor view as
   * source. findRequiredView throws when an id is missing from the layout, and the description
   * string names the field and method in that error.
   */
  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share_weixin, "field 'shareWeixin' and method 'weChatShare'");
    target.shareWeixin = Utils.castView(view, R.id.share_weixin, "field 'shareWeixin'", TextView.class);
    shareWeixinView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has run the
    // re-enable posted by the previous click, so a quick double tap does not call a handler twice.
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
    // The tool bar is only bound to its field; it gets no click handler.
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
    // Copies target to a local before clearing the field, so a second unbind finds null and
    // throws, while the dialog's fields are still cleared through the copy.
    ShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareWeixin = null;
    target.shareWeibo = null;
    target.shareTimeline = null;
    target.shareQq = null;
    target.shareToolBar = null;
    target.cancel = null;

    // Removing the listeners drops the references to the dialog that the anonymous listener
    // classes captured.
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
