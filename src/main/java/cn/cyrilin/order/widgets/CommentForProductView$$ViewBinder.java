/*
 * Looks up each child view of a CommentForProductView by resource id, stores it in the matching
 * field, and wires the two clickable views to allComments. bind must run after the layout is
 * inflated into the source, because findRequiredView fails when an id is missing. unbind clears
 * every field so the widget no longer holds the views.
 */
package cn.cyrilin.order.widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class CommentForProductView$$ViewBinder<T extends cn.cyrilin.order.widgets.CommentForProductView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming the field, which appears in the error raised when
    // the id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
    target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
    view = finder.findRequiredView(source, R.id.tv_load_all_comment, "field 'tvLoadAllComment' and method 'allComments'");
    target.tvLoadAllComment = finder.castView(view, R.id.tv_load_all_comment, "field 'tvLoadAllComment'");
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession, so a
    // fast double tap calls allComments once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allComments();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_account, "field 'tvCommentAccount'");
    target.tvCommentAccount = finder.castView(view, R.id.tv_comment_account, "field 'tvCommentAccount'");
    view = finder.findRequiredView(source, R.id.tv_no_comment, "field 'tvNoComment'");
    target.tvNoComment = finder.castView(view, R.id.tv_no_comment, "field 'tvNoComment'");
    view = finder.findRequiredView(source, R.id.v_line_full, "field 'vLineFull'");
    // vLineFull and vLineHalf are plain View fields, so the found view is assigned without a cast.
    target.vLineFull = view;
    view = finder.findRequiredView(source, R.id.v_line_half, "field 'vLineHalf'");
    target.vLineHalf = view;
    view = finder.findRequiredView(source, R.id.pb_load, "field 'pbLoad'");
    target.pbLoad = finder.castView(view, R.id.pb_load, "field 'pbLoad'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    // The count row and the load-all text share one handler, so tapping either one retries or
    // opens the full list in the same way.
    view = finder.findRequiredView(source, R.id.ly_comment_account, "field 'lyCommentAccount' and method 'allComments'");
    target.lyCommentAccount = finder.castView(view, R.id.ly_comment_account, "field 'lyCommentAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allComments();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lyContent = null;
    target.tvLoadAllComment = null;
    target.tvCommentAccount = null;
    target.tvNoComment = null;
    target.vLineFull = null;
    target.vLineHalf = null;
    target.pbLoad = null;
    target.ivMore = null;
    target.lyCommentAccount = null;
  }
}
