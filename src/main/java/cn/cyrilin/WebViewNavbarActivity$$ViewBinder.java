/*
 * Binds WebViewNavbarActivity's view fields and click handlers once the base share activity's
 * binder has bound its own, and clears those fields again on unbind. Required views fail through
 * the finder when they are absent. The refresh view is optional and may stay null.
 */
package cn.cyrilin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WebViewNavbarActivity$$ViewBinder<T extends cn.cyrilin.WebViewNavbarActivity> extends cn.cyrilin.BaseShareActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the fields declared by BaseShareActivity before the ones declared here.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.action_bar, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    // refresh_web_view is looked up as optional, so it may be missing from the layout; in that
    // case refreshLayout stays null and no click handler is attached.
    view = finder.findOptionalView(source, R.id.refresh_web_view, null);
    target.refreshLayout = view;
    if (view != null) {
      // The debouncing listener suppresses rapid repeated clicks, so a quick double tap leads to a
      // single refreshWebView call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.refreshWebView(view);
        }
      });
    }
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.rg_radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_radio_left, "field 'rbRadioLeft'");
    target.rbRadioLeft = finder.castView(view, R.id.rb_radio_left, "field 'rbRadioLeft'");
    view = finder.findRequiredView(source, R.id.rb_radio_right, "field 'rbRadioRight'");
    target.rbRadioRight = finder.castView(view, R.id.rb_radio_right, "field 'rbRadioRight'");
    view = finder.findRequiredView(source, R.id.imgShare, "field 'ivImgShare'");
    target.ivImgShare = finder.castView(view, R.id.imgShare, "field 'ivImgShare'");
    // view still holds the share button here, so the debounced share handler is attached to that
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.share(view);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field is nulled after super.unbind so the activity drops its references to the bound
    // views; refreshLayout is cleared even if it was never found.
    target.webView = null;
    target.titleView = null;
    target.rootView = null;
    target.rootLayout = null;
    target.refreshLayout = null;
    target.back = null;
    target.radioGroup = null;
    target.rbRadioLeft = null;
    target.rbRadioRight = null;
    target.ivImgShare = null;
  }
}
