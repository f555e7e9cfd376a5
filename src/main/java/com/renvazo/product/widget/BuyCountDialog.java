/*
 * A dialog anchored to the bottom of the screen for choosing a quantity: a count field with minus
 * and plus buttons, and a buy button. Edits, plus and minus all reach the field's text watcher,
 * which clamps the value to 1 through maxCount, writes it back, recolours the buttons and calls
 * setCount. The plus and minus handlers then call setCount once more themselves. The buy button
 * parses the field again and passes the number to countChanged before the dialog closes.
 */
package com.renvazo.product.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;

import java.util.ArrayList;
import java.util.List;

public class BuyCountDialog extends Dialog {
    private static final int BTN_ENABLE_TEXT_COLOR = 0xFF1A1A1A;
    private static final int BTN_DISABLE_TEXT_COLOR = 0xFFCECECE;
    private String productId;
    /**
     * Upper bound applied by the text watcher; nothing in this class changes it after
     * construction.
     */
    private int maxCount=3; //最大可以购买次数
    /**
     * Starts at 0 until setBuyCount or an edit sets it. A plus tap before that turns 0 into 1.
     */
    private int buyCount; //当前购买次数
    private BuyCountCallback buyCountCallback;
    private String artisanId;

    @BindView(R.id.product_icon)
    ImageView productIcon;
    @BindView(R.id.header_layout)
    FrameLayout headerLayout;
    @BindView(R.id.title)
    TextView priceView;
    @BindView(R.id.buy_count_edit_layout)
    RelativeLayout buyCountEditLayout;
    @BindView(R.id.buy_count)
    EditText buyCountEdit;
    @BindView(R.id.minus_btn_icon)
    View minusBtnIcon;
    @BindView(R.id.minus_btn)
    FrameLayout minusBtn;
    @BindView(R.id.plus_btn_h)
    View plusBtnH;
    @BindView(R.id.plus_btn_v)
    View plusBtnV;

    @BindView(R.id.promoton_list_view)
    ListView promoton_list_view;
    @BindView(R.id.plus_btn)
    FrameLayout plusBtn;
    @BindView(R.id.buy_limit_desc)
    TextView buyLimitDesc;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.line_top)
    View lineTop;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.layout_promoton)
    LinearLayout layout_promoton;

    private ProductDetail mProductNew;
    private List<ProductDetail.Promotion> promotions = new ArrayList<>();


    public BuyCountDialog(Context context) {
        super(context, R.style.ScheduleDateDialog);
        initView();
        // Keeps the soft keyboard hidden when the dialog opens, and pans the window instead of
        // resizing it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initView() {
        setContentView(R.layout.product_detail_buy_count_dialog);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.BOTTOM;
        layoutParams.width= BaseApplication.width;
        // The division happens first, so a height of 1920 gives 640 * 2 = 1280.
        layoutParams.height=BaseApplication.height/3*2;
        buyCountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the field brings back the cursor that the plus and minus handlers hide.
                buyCountEdit.requestFocus();// 获取焦点
                buyCountEdit.setCursorVisible(true);// 再次点击显示光标
            }
        });

        buyCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is ignored, and buyCount keeps its last value.
                if (s != null && s.length() > 0) {
                    try {
                        int val = Integer.parseInt(s.toString());
                        // With maxCount 3, typing "5" gives 3, "0" gives 1, and "2" stays 2.
                        if (val > maxCount) {
                            val = maxCount;

                            buyCount = val;
                        } else if (val <= 1) {
                            val = 1;
                            buyCount = val;
                        } else {
                            buyCount = val;
                        }

                        // Detached during the write-back, or setText would call this method again
                        // without end.
                        buyCountEdit.removeTextChangedListener(this);
                        buyCountEdit.setText("" + val);
                        buyCountEdit.addTextChangedListener(this);

                        // Colours and the callback follow the clamped value, not the typed one.
                        updatePlusMinusButtonState();
                        if (buyCountCallback != null) {
                            buyCountCallback.setCount(buyCount);
                        }

                    } catch (NumberFormatException e) {
                        LogUtils.e(e.getMessage());
                    }
                }
            }
        });

    }

    public void updatePlusMinusButtonState() {
        try {
            buyCountEdit.setSelection(buyCountEdit.getText().toString().trim().length());
            // Reads the field text, not buyCount. With max 3, "3" greys plus, "1" greys minus, and
            // "2" leaves both active. A limit of 1 is checked first so that both buttons grey.
            int val = Integer.parseInt(buyCountEdit.getText().toString());
            if (val == 1 && maxCount == 1) {
                updateMinusButtonUI(false);
                updatePlusButtonUI(false);
            } else if (val >= maxCount) {
                updatePlusButtonUI(false);
                updateMinusButtonUI(true);
            } else if (val <= 1) {
                updateMinusButtonUI(false);
                updatePlusButtonUI(true);
            } else {
                updatePlusButtonUI(true);
                updateMinusButtonUI(true);
            }
        } catch (NumberFormatException e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void setBuyCountCallback(BuyCountCallback buyCountCallback) {
        this.buyCountCallback = buyCountCallback;
    }

    /**
     * Nothing is clamped here. setText runs the watcher, so setBuyCount(5) leaves "3", sets
     * buyCount to 3 and calls setCount(3). Unlike the button view, focus and cursor are left
     * untouched.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
        if (buyCountEdit != null) {
            buyCountEdit.setText("" + buyCount);
            buyCountEdit.setSelection(buyCountEdit.getText().length());
        }
    }

    /**
     * Only the lower bound is applied here. The upper bound comes from the watcher during setText:
     * at 3 of 3, plus writes "4" and the watcher turns it back into 3.
     */
    public void changeBuyCount(int delta) {
        try {
            buyCount += delta;

            if (buyCount <= 0) {
                buyCount = 1;
            }

            buyCountEdit.setText("" + buyCount);
        } catch (NumberFormatException e) {
            ToastUtil.show(getContext(), "对不起, 您输入的份数不是有效的数字, 请检查后再试.");
        }
    }


    private void setPrice() {
        // When both visit modes are on and the two prices differ, the text shows a range, lower
        // price first. With price 200 and customerVisitPrice 150 it reads 150-200. mProductNew
        // must be non-null when this runs.
        if (mProductNew.customerVisit && mProductNew.price != mProductNew.customerVisitPrice && mProductNew.artisanVisit) {
            if (mProductNew.price > mProductNew.customerVisitPrice) {
                priceView.setText(Utils.getAutoFormatPrice(mProductNew.customerVisitPrice, false, 11, 22, 11)
                        + "-" + Utils.getAutoFormatPrice(mProductNew.price, false, 0, 22, 11));
            } else {
                priceView.setText(Utils.getAutoFormatPrice(mProductNew.price, false, 11, 22, 11)
                        + "-" + Utils.getAutoFormatPrice(mProductNew.customerVisitPrice, false, 0, 22, 11));
            }
        } else if (mProductNew.customerVisit && !mProductNew.artisanVisit) {
            priceView.setText(Utils.getAutoFormatPrice(mProductNew.customerVisitPrice, false, 11, 22, 11));
        } else {
            priceView.setText(Utils.getAutoFormatPrice(mProductNew.price, false, 11, 22, 11));
        }
    }

    @OnClick(R.id.back)
    public void closeDialog() {
        dismiss();
    }


    public void setProductId(String productId) {
        this.productId = productId;
    }


    @OnClick(R.id.plus_btn)
    public void onClickPlus(View view) {
        // By now the watcher has already reported the clamped count, so one tap reaches setCount
        // twice with the same value.
        changeBuyCount(1);
        buyCountEdit.clearFocus();
        buyCountEdit.setCursorVisible(false);
        if (buyCountCallback != null) {
            buyCountCallback.setCount(buyCount);
        }
    }

    @OnClick(R.id.minus_btn)
    public void onClickMinus(View view) {
        // At 1, minus makes buyCount 0, which changeBuyCount raises back to 1 before writing, so
        // the field stays "1".
        changeBuyCount(-1);
        buyCountEdit.clearFocus();
        buyCountEdit.setCursorVisible(false);
        if (buyCountCallback != null) {
            buyCountCallback.setCount(buyCount);
        }
    }

    /**
     * Reports the count currently in the field. If it is not a number, a toast is shown and the
     * dialog stays open.
     */
    @OnClick(R.id.btn_buy)
    public void onClickBuy(View view) {
        // With no callback set, nothing is parsed and the dialog closes whatever the text is.
        if (buyCountCallback != null) {
            try {
                // The field is parsed, not buyCount. The watcher keeps the two equal whenever the
                // text is a number.
                int count=Integer.parseInt(buyCountEdit.getText().toString());

                buyCountCallback.countChanged(count);
                // On success, dismiss runs here and again after the block.
                dismiss();
            } catch (NumberFormatException e) {
                ToastUtil.show(getContext(), "对不起, 您输入的份数不是有效的数字, 请检查后再试.");
                return;
            }
        }
        dismiss();


    }

    /**
     * The minus sign is one bar, and its colour shows whether minus can lower the count.
     */
    private void updateMinusButtonUI(boolean enabled) {
        minusBtnIcon.setBackgroundColor(enabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
    }

    private void updatePlusButtonUI(boolean enabled) {
        // The plus sign is drawn from two bars, and both get the same colour.
        plusBtnH.setBackgroundColor(enabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
        plusBtnV.setBackgroundColor(enabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
    }

    /**
     * setCount follows each clamped edit and each plus or minus tap, while countChanged comes only
     * from the buy button.
     */
    public interface BuyCountCallback {
        void setCount(int count);

        void countChanged(int count);
    }

}
