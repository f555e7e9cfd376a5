/*
 * Binds CommentForProductView's annotated fields to views found under a source view. It also wires
 * the load-all text and the count row to allComments through debouncing click listeners. unbind
 * clears every bound field and both listeners and nulls the target, so a second call throws
 * IllegalStateException.
 */
package com.renvazo.comment.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.comment.R;

public class CommentForProductView_ViewBinding implements Unbinder {
  private CommentForProductView target;

  private View tvLoadAllCommentView;
  private View lyCommentCountView;

  @UiThread
  public CommentForProductView_ViewBinding(CommentForProductView target) {
    // The target serves as its own source; this works because the view inflates its layout into
    // itself before binding.
    this(target, target);
  }

  @UiThread
  public CommentForProductView_ViewBinding(final CommentForProductView target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_load_all_comment, "field 'tvLoadAllComment' and method 'allComments'");
    target.tvLoadAllComment = Utils.castView(view, R.id.tv_load_all_comment, "field 'tvLoadAllComment'", TextView.class);
    // These references are kept so unbind can detach the listeners. ly_comment_count has no field
    // on the target, only the click method.
    tvLoadAllCommentView = view;
    // ButterKnife's debouncing listener ignores repeat clicks until the main thread re-enables
    // clicks, so a double tap does not open the list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allComments();
      }
    });
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tvNoComment'", TextView.class);
    target.vLineFull = Utils.findRequiredView(source, R.id.v_line_full, "field 'vLineFull'");
    target.vLineHalf = Utils.findRequiredView(source, R.id.v_line_half, "field 'vLineHalf'");
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.ctvCommentTag = Utils.findRequiredViewAsType(source, R.id.ctv_comment_tag, "field 'ctvCommentTag'", FixGridLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_comment_count, "method 'allComments'");
    lyCommentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allComments();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentForProductView target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyContent = null;
    target.tvLoadAllComment = null;
    target.tvCommentCount = null;
    target.tvNoComment = null;
    target.vLineFull = null;
    target.vLineHalf = null;
    target.pbLoad = null;
    target.ivMore = null;
    target.ctvCommentTag = null;

    // Removing the listeners drops the anonymous classes' hold on the target view.
    tvLoadAllCommentView.setOnClickListener(null);
    tvLoadAllCommentView = null;
    lyCommentCountView.setOnClickListener(null);
    lyCommentCountView = null;
  }
}
