package cn.cyrilin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Finds the edit field, clear icon, operate button and left button by id inside the view and
 * assigns them to its fields. The left button is also kept in view2131624289, and its clicks go to
 * changeType through a debouncing listener. unbind clears all four fields, detaches that click
 * listener, and throws if it is called twice.
 */
public class SearchEditTextView_ViewBinding implements Unbinder {
  private SearchEditTextView target;

  private View view2131624289;

  @UiThread
  public SearchEditTextView_ViewBinding(SearchEditTextView target) {
    // The custom view is its own search root, because its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public SearchEditTextView_ViewBinding(final SearchEditTextView target, View source) {
    this.target = target;

    View view;
    target.edit = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.search_edit, "field 'edit'", EditText.class);
    target.clear = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.clear, "field 'clear'", ImageView.class);
    target.operate = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.operate, "field 'operate'", TextView.class);
    view = Utils.findRequiredView(source, cn.cyrilin.base.R.id.leftbtn, "field 'leftbtn' and method 'changeType'");
    target.leftbtn = Utils.castView(view, cn.cyrilin.base.R.id.leftbtn, "field 'leftbtn'", TextView.class);
    // Keeps the left button so that unbind can remove its click listener after the target's field
    // has been nulled.
    view2131624289 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap toggles the type only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeType(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEditTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.clear = null;
    target.operate = null;
    target.leftbtn = null;

    // Detaching the listener stops further clicks from reaching the target once the binding has
    // been released.
    view2131624289.setOnClickListener(null);
    view2131624289 = null;
  }
}
