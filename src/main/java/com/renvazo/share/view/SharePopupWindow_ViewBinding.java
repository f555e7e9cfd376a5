/*
 * Connects a SharePopupWindow to the views under source. For each of the four share buttons and
 * the cancel button, the constructor looks up the required view, casts it to TextView, stores it
 * on the target and attaches a debounced click listener that calls the matching method on the
 * target. The toolbar layout is bound as a field only. unbind clears the target's fields and
 * detaches every listener, and throws if called a second time.
 */
package com.renvazo.share.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.share.R;

public class SharePopupWindow_ViewBinding implements Unbinder {
  private SharePopupWindow target;

  /**
   * The view2131624228 to view2131624201 fields keep the five clickable views (weixin, weibo,
   * timeline, qq, cancel) so unbind can remove their listeners.
   */
  private View view2131624228;

  private View view2131624230;

  private View view2131624229;

  private View view2131624231;

  private View view2131624201;

  @UiThread
  public SharePopupWindow_ViewBinding(final SharePopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view is not a
    // TextView; the description string names what was expected.
    view = Utils.findRequiredView(source, R.id.share_weixin, "field 'shareWeixin' and method 'weChatShare'");
    target.shareWeixin = Utils.castView(view, R.id.share_weixin, "field 'shareWeixin'", TextView.class);
    view2131624228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "field 'shareWeibo' and method 'weiBoShare'");
    target.shareWeibo = Utils.castView(view, R.id.share_weibo, "field 'shareWeibo'", TextView.class);
    view2131624230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiBoShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "field 'shareTimeline' and method 'weChatTimeLineShare'");
    target.shareTimeline = Utils.castView(view, R.id.share_timeline, "field 'shareTimeline'", TextView.class);
    view2131624229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatTimeLineShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'shareQq' and method 'qqShare'");
    target.shareQq = Utils.castView(view, R.id.share_qq, "field 'shareQq'", TextView.class);
    view2131624231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqShare();
      }
    });
    // The toolbar has no click handler, so it is fetched directly as a LinearLayout and not stored
    // in this class.
    target.shareToolBar = Utils.findRequiredViewAsType(source, R.id.share_tool_bar, "field 'shareToolBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131624201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SharePopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind hits the null check above and throws.
    this.target = null;

    target.shareWeixin = null;
    target.shareWeibo = null;
    target.shareTimeline = null;
    target.shareQq = null;
    target.shareToolBar = null;
    target.cancel = null;

    // Listeners are removed because they capture the target; leaving them would keep the popup
    // reachable from its views.
    view2131624228.setOnClickListener(null);
    view2131624228 = null;
    view2131624230.setOnClickListener(null);
    view2131624230 = null;
    view2131624229.setOnClickListener(null);
    view2131624229 = null;
    view2131624231.setOnClickListener(null);
    view2131624231 = null;
    view2131624201.setOnClickListener(null);
    view2131624201 = null;
  }
}
