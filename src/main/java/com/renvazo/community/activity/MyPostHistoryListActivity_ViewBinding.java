/*
 * Connects MyPostHistoryListActivity to its layout. It looks up each bound view by id, stores it
 * in the activity's fields, and wires three click targets to the activity's handlers through
 * debouncing listeners. The clickable views are kept in fields so that unbind can detach their
 * listeners. unbind clears every field and may be called only once.
 */
package com.renvazo.community.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyPostHistoryListActivity_ViewBinding implements Unbinder {
  private MyPostHistoryListActivity target;

  private View view2131494409;

  private View view2131493965;

  private View view2131493875;

  @UiThread
  public MyPostHistoryListActivity_ViewBinding(MyPostHistoryListActivity target) {
    // With no root given, lookups run against the window's decor view, so the whole activity
    // layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPostHistoryListActivity_ViewBinding(final MyPostHistoryListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time when the view is missing, and its error message uses
    // the quoted description.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.post_click_title, "field 'postTitle'", TextView.class);
    target.noteBookTitle = Utils.findRequiredViewAsType(source, R.id.note_book_click_title, "field 'noteBookTitle'", TextView.class);
    target.postBottomLine = Utils.findRequiredView(source, R.id.post_click_bottom_line, "field 'postBottomLine'");
    target.notebookBottomLine = Utils.findRequiredView(source, R.id.note_book_click_bottom_line, "field 'notebookBottomLine'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.content_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'mRecyclerView'", RecyclerView.class);
    target.empty_data_tips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'empty_data_tips'", LinearLayout.class);
    // The publish button is both a field and a click target, so one lookup serves both the cast
    // into gotoPublish and the listener.
    view = Utils.findRequiredView(source, R.id.tv_go_to_publish, "field 'gotoPublish' and method 'goToPublishClick'");
    target.gotoPublish = Utils.castView(view, R.id.tv_go_to_publish, "field 'gotoPublish'", TextView.class);
    view2131494409 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // triggers a single navigation or reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPublishClick();
      }
    });
    // The tab hot areas are click targets only; their views are kept just so unbind can remove the
    // listeners.
    view = Utils.findRequiredView(source, R.id.post_click_hot_area, "method 'postAreaClick'");
    view2131493965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postAreaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_book_click_hot_area, "method 'noteBookAreaClick'");
    view2131493875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noteBookAreaClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPostHistoryListActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the activity's fields no longer refer to the layout's views.
    target.title = null;
    target.postTitle = null;
    target.noteBookTitle = null;
    target.postBottomLine = null;
    target.notebookBottomLine = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.empty_data_tips = null;
    target.gotoPublish = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the views no longer
    // keep a reference to the activity.
    view2131494409.setOnClickListener(null);
    view2131494409 = null;
    view2131493965.setOnClickListener(null);
    view2131493965 = null;
    view2131493875.setOnClickListener(null);
    view2131493875 = null;
  }
}
