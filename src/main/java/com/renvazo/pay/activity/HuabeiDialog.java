/*
 * Bottom sheet dialog that shows the order amount and a list of instalment options. Tapping a row
 * stores its position in the adapter, and confirming passes that position to the listener and
 * dismisses the dialog.
 */
package com.renvazo.pay.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.pay.R;
import com.renvazo.pay.R2;
import com.renvazo.pay.adapter.HuabeiDialogArrayAdapter;
import com.renvazo.pay.data.protocol.HbfqConfig;

import java.util.List;

public class HuabeiDialog extends Dialog {

  private final List<HbfqConfig> huabeiItems;
  private final double amount;
  @BindView(R2.id.lv_choose_huabei)
  ListView lvRightsList;

  @BindView(R2.id.tv_price)
  TextView mOrderPriceTv;

  /**
   * Must be non-null, because confirm calls it without a check.
   */
  public OnItemConfirmListener mListener;
  private HuabeiDialogArrayAdapter huabeiArrayAdapter;

  public HuabeiDialog(Context context, List<HbfqConfig> huabeiItems, double fprice, OnItemConfirmListener listener) {
    super(context, R.style.ScheduleDateDialog);
    this.huabeiItems = huabeiItems;
    this.mListener = listener;
    this.amount = fprice;
    // The views are bound in the constructor, so the dialog is ready before show.
    initView();
  }

  @OnClick(R2.id.iv_close_huabei)
  public void closeDialog() {
    dismiss();
  }

  @OnClick(R2.id.tv_confrim)
  public void confirm() {
    // If no row was tapped, the adapter's initial mSelectedId is passed.
    mListener.itemConfirm(huabeiArrayAdapter.mSelectedId);
    dismiss();
  }


  private void initView() {
    setContentView(R.layout.huabei_pop_dialog);

    ButterKnife.bind(this);

    // Spaces are stripped from the formatted price before it is shown.
    String orderPrice = "订单金额："+ Utils.getAutoFormatPrice(amount,false).replaceAll(" ","");
    // 0xffff0000 is opaque red in ARGB.
    mOrderPriceTv.setText(Utils.getSpannableStringText(0xffff0000, 12, 18, 18, orderPrice));
    huabeiArrayAdapter = new HuabeiDialogArrayAdapter(getContext(),  huabeiItems,amount);
    lvRightsList.setAdapter(huabeiArrayAdapter);

    lvRightsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped position and redraws the rows so the selection shows.
        huabeiArrayAdapter.mSelectedId = position;
        huabeiArrayAdapter.notifyDataSetChanged();
      }
    });

    //底部弹出，宽度铺满屏幕
    WindowManager.LayoutParams lp = getWindow().getAttributes();

    lp.gravity = Gravity.BOTTOM;
    lp.width = BaseApplication.width;
    // The multiply comes before the divide to keep precision in integer math, e.g. a height of
    // 1920 gives 1920*66/100 = 1267.
    lp.height = BaseApplication.height * 66/100; //66%
  }

  public interface OnItemConfirmListener {
    void itemConfirm(int selectedId);
  }
}
