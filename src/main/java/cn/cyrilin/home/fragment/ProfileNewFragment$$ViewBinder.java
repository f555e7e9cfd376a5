/*
 * Wires ProfileNewFragment's annotated view fields and click handlers to its inflated layout, and
 * clears them again. bind first lets the base binder fill inherited fields, then finds each
 * required view by id, casts it to the field's type and stores it on the target. Three of those
 * views also get click listeners that call the fragment's startSettings, imgFunction and goTop
 * methods. unbind nulls the same ten fields.
 */
package cn.cyrilin.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment$$ViewBinder;

public class ProfileNewFragment$$ViewBinder<T extends ProfileNewFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited fields are set before this class's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is missing from the layout, so every view listed here
    // must exist in it; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'startSettings'");
    target.ivSettings = finder.castView(view, R.id.iv_settings, "field 'ivSettings'");
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // calls startSettings once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.startSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.notice, "field 'notice'");
    view = finder.findRequiredView(source, R.id.imgFunction, "field 'imgFunction' and method 'imgFunction'");
    target.imgFunction = finder.castView(view, R.id.imgFunction, "field 'imgFunction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.imgFunction();
        }
      });
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.rcv_content, "field 'rcvContent'");
    target.rcvContent = finder.castView(view, R.id.rcv_content, "field 'rcvContent'");
    view = finder.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = finder.castView(view, R.id.iv_go_tops, "field 'ivGoTops'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goTop();
        }
      });
    view = finder.findRequiredView(source, R.id.status_bar_mask, "field 'statusBarMask'");
    // The field is declared as a plain View, so no cast is needed.
    target.statusBarMask = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the references keeps the fragment from holding the destroyed views; until the next
    // bind these fields read as null.
    target.title = null;
    target.back = null;
    target.ivSettings = null;
    target.icon = null;
    target.notice = null;
    target.imgFunction = null;
    target.actionBar = null;
    target.rcvContent = null;
    target.ivGoTops = null;
    target.statusBarMask = null;
  }
}
