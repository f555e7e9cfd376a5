/*
 * Wires each view of a ServiceOperateView to its field and hooks up two click handlers. bind looks
 * up sixteen views by id in source, casts each one to its field's type and stores it on target.
 * The buttons for repeatOrder and doComment also get debouncing click listeners that call those
 * methods. unbind clears the same sixteen fields. bind needs the layout to be in place already,
 * which ServiceOperateView's constructor ensures by inflating before it calls ButterKnife.bind.
 */
package cn.cyrilin.order.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class ServiceOperateView$$ViewBinder<T extends ServiceOperateView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the quoted field when an id is absent from source,
   * so every id below must exist in the inflated layout; the description string only feeds that
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'cancelButton'");
    // castView casts the found view to the field's type, TextView here, so a view of an unrelated
    // class fails in this call.
    target.cancelButton = finder.castView(view, R.id.btnCancel, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'payButton'");
    target.payButton = finder.castView(view, R.id.btnPay, "field 'payButton'");
    view = finder.findRequiredView(source, R.id.btnPayAdditional, "field 'payAdditionalButton'");
    target.payAdditionalButton = finder.castView(view, R.id.btnPayAdditional, "field 'payAdditionalButton'");
    view = finder.findRequiredView(source, R.id.btnContactTa, "field 'contactButton'");
    target.contactButton = finder.castView(view, R.id.btnContactTa, "field 'contactButton'");
    view = finder.findRequiredView(source, R.id.btnConfirmFinish, "field 'confirmFinishButton'");
    target.confirmFinishButton = finder.castView(view, R.id.btnConfirmFinish, "field 'confirmFinishButton'");
    view = finder.findRequiredView(source, R.id.btnApplyRefund, "field 'applyRefundButton'");
    target.applyRefundButton = finder.castView(view, R.id.btnApplyRefund, "field 'applyRefundButton'");
    view = finder.findRequiredView(source, R.id.btnContactCustomService, "field 'customServiceButton'");
    target.customServiceButton = finder.castView(view, R.id.btnContactCustomService, "field 'customServiceButton'");
    view = finder.findRequiredView(source, R.id.btnDelOrder, "field 'deleteOrderButton'");
    target.deleteOrderButton = finder.castView(view, R.id.btnDelOrder, "field 'deleteOrderButton'");
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.btnRepeatOrder, "field 'btnRepeatOrder' and method 'repeatOrder'");
    target.btnRepeatOrder = finder.castView(view, R.id.btnRepeatOrder, "field 'btnRepeatOrder'");
    // The listener holds the final target, so it always calls repeatOrder on this same view; the
    // debouncing base class drops further clicks that arrive before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.repeatOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.share_bonus, "field 'shareBonusButton'");
    target.shareBonusButton = finder.castView(view, R.id.share_bonus, "field 'shareBonusButton'");
    view = finder.findRequiredView(source, R.id.tv_btn_edit_comment, "field 'tvBtnEditComment'");
    target.tvBtnEditComment = finder.castView(view, R.id.tv_btn_edit_comment, "field 'tvBtnEditComment'");
    view = finder.findRequiredView(source, R.id.tv_btn_do_comment, "field 'tvBtnDoComment' and method 'doComment'");
    target.tvBtnDoComment = finder.castView(view, R.id.tv_btn_do_comment, "field 'tvBtnDoComment'");
    // Same pattern as above: clicks on the comment button reach doComment on target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doComment();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_append_comment, "field 'tvBtnAppendComment'");
    target.tvBtnAppendComment = finder.castView(view, R.id.tv_btn_append_comment, "field 'tvBtnAppendComment'");
    view = finder.findRequiredView(source, R.id.tv_select_time, "field 'tvSelectTime'");
    target.tvSelectTime = finder.castView(view, R.id.tv_select_time, "field 'tvSelectTime'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.tv_modify_time, "field 'tvModifyTime'");
    target.tvModifyTime = finder.castView(view, R.id.tv_modify_time, "field 'tvModifyTime'");
  }

  /**
   * Nulls the sixteen fields that bind set; the click listeners stay on the views and still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.cancelButton = null;
    target.payButton = null;
    target.payAdditionalButton = null;
    target.contactButton = null;
    target.confirmFinishButton = null;
    target.applyRefundButton = null;
    target.customServiceButton = null;
    target.deleteOrderButton = null;
    target.btnRepeatOrder = null;
    target.shareBonusButton = null;
    target.tvBtnEditComment = null;
    target.tvBtnDoComment = null;
    target.tvBtnAppendComment = null;
    target.tvSelectTime = null;
    target.tvMore = null;
    target.tvModifyTime = null;
  }
}
