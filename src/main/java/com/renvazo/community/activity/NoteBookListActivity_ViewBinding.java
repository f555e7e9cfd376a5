/*
 * Connects the activity's annotated fields and its add-notebook click handler to views found under
 * a root view, and undoes that in unbind. The one-argument constructor uses the window's decor
 * view as the root, while the two-argument one does the lookups. unbind can run only once; a
 * second call throws.
 */
package com.renvazo.community.activity;

import android.view.View;
import android.widget.ImageButton;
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

public class NoteBookListActivity_ViewBinding implements Unbinder {
  private NoteBookListActivity target;

  /**
   * Kept so that unbind can detach the click listener from the add-notebook view.
   */
  private View view2131492999;

  @UiThread
  public NoteBookListActivity_ViewBinding(NoteBookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteBookListActivity_ViewBinding(final NoteBookListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist and to be of the given type; the quoted text names
    // the field in the failure message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.mContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'mContentRecyclerView'", RecyclerView.class);
    target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", SmartRefreshLayout.class);
    target.emptyDataTips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'emptyDataTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.note_book_add_text_view, "method 'addNoteBook'");
    view2131492999 = view;
    // The debouncing listener forwards clicks on the add view to addNoteBook.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNoteBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteBookListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the exception above.
    this.target = null;

    target.title = null;
    target.back = null;
    target.mContentRecyclerView = null;
    target.ptrContent = null;
    target.emptyDataTips = null;

    view2131492999.setOnClickListener(null);
    view2131492999 = null;
  }
}
