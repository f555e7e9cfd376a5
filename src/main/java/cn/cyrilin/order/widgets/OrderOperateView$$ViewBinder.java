/*
 * Binds seventeen TextView fields of an OrderOperateView to views found under a source object, and
 * attaches click handlers to five of them. bind looks up each id through the finder, casts the
 * view and stores it on the target. Where a handler exists, it installs a debouncing listener that
 * calls the target's package-private method. unbind only nulls those same fields and leaves the
 * listeners on the views. bind needs the layout holding every listed id to be present in source
 * already.
 */
package cn.cyrilin.order.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class OrderOperateView$$ViewBinder<T extends OrderOperateView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only to build the error message when the id is missing or the
    // cast fails; it names both the field and the click method tied to this id.
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'cancelButton' and method 'askCancelOrder'");
    target.cancelButton = finder.castView(view, R.id.btnCancel, "field 'cancelButton'");
    // DebouncingOnClickListener suppresses a repeated tap that arrives right after an accepted
    // one, so a double tap on cancel opens one page, not two. The clicked view p0 is ignored, and
    // the handler calls through the captured final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askCancelOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.btnPay, "field 'payButton' and method 'pay'");
    target.payButton = finder.castView(view, R.id.btnPay, "field 'payButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    // This id is bound as a field only, with no click listener here; the same holds for
    // confirmFinishButton, applyRefundButton, customServiceButton, btnRepeatOrder,
    // shareBonusButton, the three comment buttons, tvSelectTime, tvMore and tvModifyTime.
    view = finder.findRequiredView(source, R.id.btnPayAdditional, "field 'payAdditionalButton'");
    target.payAdditionalButton = finder.castView(view, R.id.btnPayAdditional, "field 'payAdditionalButton'");
    view = finder.findRequiredView(source, R.id.btnContactTa, "field 'contactButton' and method 'callArtisan'");
    target.contactButton = finder.castView(view, R.id.btnContactTa, "field 'contactButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callArtisan();
      }
    });
    view = finder.findRequiredView(source, R.id.btnConfirmFinish, "field 'confirmFinishButton'");
    target.confirmFinishButton = finder.castView(view, R.id.btnConfirmFinish, "field 'confirmFinishButton'");
    view = finder.findRequiredView(source, R.id.btnApplyRefund, "field 'applyRefundButton'");
    target.applyRefundButton = finder.castView(view, R.id.btnApplyRefund, "field 'applyRefundButton'");
    view = finder.findRequiredView(source, R.id.btnContactCustomService, "field 'customServiceButton'");
    target.customServiceButton = finder.castView(view, R.id.btnContactCustomService, "field 'customServiceButton'");
    view = finder.findRequiredView(source, R.id.btnDelOrder, "field 'deleteOrderButton' and method 'askDelete'");
    target.deleteOrderButton = finder.castView(view, R.id.btnDelOrder, "field 'deleteOrderButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.btnRepeatOrder, "field 'btnRepeatOrder'");
    target.btnRepeatOrder = finder.castView(view, R.id.btnRepeatOrder, "field 'btnRepeatOrder'");
    view = finder.findRequiredView(source, R.id.share_bonus, "field 'shareBonusButton'");
    target.shareBonusButton = finder.castView(view, R.id.share_bonus, "field 'shareBonusButton'");
    view = finder.findRequiredView(source, R.id.tv_btn_edit_comment, "field 'tvBtnEditComment'");
    target.tvBtnEditComment = finder.castView(view, R.id.tv_btn_edit_comment, "field 'tvBtnEditComment'");
    view = finder.findRequiredView(source, R.id.tv_btn_do_comment, "field 'tvBtnDoComment'");
    target.tvBtnDoComment = finder.castView(view, R.id.tv_btn_do_comment, "field 'tvBtnDoComment'");
    view = finder.findRequiredView(source, R.id.tv_btn_append_comment, "field 'tvBtnAppendComment'");
    target.tvBtnAppendComment = finder.castView(view, R.id.tv_btn_append_comment, "field 'tvBtnAppendComment'");
    view = finder.findRequiredView(source, R.id.tv_select_time, "field 'tvSelectTime'");
    target.tvSelectTime = finder.castView(view, R.id.tv_select_time, "field 'tvSelectTime'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.tv_modify_time, "field 'tvModifyTime'");
    target.tvModifyTime = finder.castView(view, R.id.tv_modify_time, "field 'tvModifyTime'");
    // This id has both a field and a handler, like btnCancel, btnPay, btnContactTa and
    // btnDelOrder; these five are the only listeners bind installs.
    view = finder.findRequiredView(source, R.id.btn_pintuan_detail, "field 'btnPintuanDetail' and method 'pintuanDetail'");
    target.btnPintuanDetail = finder.castView(view, R.id.btn_pintuan_detail, "field 'btnPintuanDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pintuanDetail();
      }
    });
  }

  @Override
  public void unbind(T target) {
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
    target.btnPintuanDetail = null;
  }
}
