/*
 * A quantity picker made of a text field between a minus and a plus button, holding a count kept
 * between 1 and maxCount. Typing, plus and minus taps, and setBuyCount all change the field's
 * text. The text watcher installed in init then parses the text, clamps it, writes the clamped
 * value back, recolours the buttons through updatePlusMinusButtonState and reports the count to
 * the registered callback. buyCount and maxCount are the shared state. A count entered before
 * setMaxBuyCount is clamped against the default of 10.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.LogUtils;
import com.renvazo.base.toast.ToastUtil;

import com.renvazo.product.R;

public class BuyCountButtonView extends LinearLayout {
    /**
     * Colours for the bars that draw the minus and plus signs; this class only recolours them and
     * never disables the buttons.
     */
    private static final int BTN_ENABLE_TEXT_COLOR = 0xFF1A1A1A;
    private static final int BTN_DISABLE_TEXT_COLOR = 0xFFCECECE;

    private int maxCount = 10;
    /**
     * Last accepted count, kept in step with the field by the text watcher and by changeBuyCount.
     */
    private int buyCount = 1;

    /**
     * Time of the last accepted tap, shared by both buttons, so a tap on either one blocks the
     * other for 500 ms.
     */
    private volatile long lastPressTime;

    @BindView(R.id.buy_count)
    EditText buyCountEdit;

    @BindView(R.id.minus_btn_icon)
    View minusBtnIcon;
    @BindView(R.id.minus_btn)
    FrameLayout minusBtn;

    /**
     * The plus sign is drawn from a horizontal and a vertical bar, which are always recoloured
     * together.
     */
    @BindView(R.id.plus_btn_h)
    View plusBtnH;
    @BindView(R.id.plus_btn_v)
    View plusBtnV;
    @BindView(R.id.plus_btn)
    FrameLayout plusBtn;

    private BuyCountCallback buyCountCallback;

    public BuyCountButtonView(Context context) {
        super(context);
        init(null, 0);
    }

    public BuyCountButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, 0);
    }

    public BuyCountButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null, 0);
    }

    /**
     * The layout is attached directly under this LinearLayout, and binding must come before
     * setText because buyCountEdit is null until ButterKnife fills it.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.product_detail_buy_count_view, this, true);
        setOrientation(HORIZONTAL);
        setBackgroundResource(cn.cyrilin.base.R.drawable.buy_count_text_edit_selector);
        ButterKnife.bind(this, this);
        buyCountEdit.setText(String.valueOf(buyCount));

        // In the layout preview the method stops here, so the field's click and text listeners
        // exist only at run time.
        if (isInEditMode()) return;

        buyCountEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buyCountEdit.requestFocus();// 获取焦点
                // The plus and minus handlers hide the cursor, so a tap on the field brings it
                // back for typing.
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
                // An emptied field is left alone, and buyCount keeps its last value until a digit
                // is typed.
                if (s != null && s.length() > 0) {
                    try {
                        // Text that is not a number, or is beyond int range, is only logged and
                        // stays as typed.
                        int val = Integer.parseInt(s.toString());
                        // With maxCount 10, typing "25" gives 10, "0" or "-3" gives 1, and "7"
                        // stays 7.
                        if (val > maxCount) {
                            val = maxCount;

                            buyCount = val;
                        } else if (val <= 1) {
                            val = 1;
                            buyCount = val;
                        } else {
                            buyCount = val;
                        }

                        // The watcher is detached while the clamped value is written back, or the
                        // write would call this method again without end.
                        buyCountEdit.removeTextChangedListener(this);
                        buyCountEdit.setText("" + val);
                        buyCountEdit.addTextChangedListener(this);
                        // setText puts the cursor at the start; this call moves it back to the end
                        // and recolours the buttons.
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

    /**
     * Reads the count from the field text, not from buyCount, and moves the cursor to the end.
     * With max 10, "10" greys plus and "1" greys minus. Text that is not a number is logged, and
     * the colours stay as they were.
     */
    public void updatePlusMinusButtonState() {
        try {
            buyCountEdit.setSelection(buyCountEdit.getText().toString().trim().length());
            int val = Integer.parseInt(buyCountEdit.getText().toString());
            // Checked first because with a limit of 1 the value is at both ends, and each later
            // branch would grey only one button.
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
     * The value is stored unclamped, but setText runs the watcher, which clamps it and reports it.
     * For example, setBuyCount(0) leaves "1" in the field and buyCount at 1.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
        if (buyCountEdit != null) {
            buyCountEdit.clearFocus();
            buyCountEdit.setCursorVisible(false);
            buyCountEdit.setText("" + buyCount);
            buyCountEdit.setSelection(buyCountEdit.getText().length());
        }
    }

    /**
     * Clamps buyCount to 1 through maxCount and writes it only when it differs from the field. A
     * tap at a limit (count 10, max 10, plus) therefore changes no text and fires no callback. If
     * the field is empty, a toast is shown, but buyCount has already been changed.
     */
    public void changeBuyCount(int delta) {
        try {
            buyCount += delta;

            if (buyCount <= 0) {
                buyCount = 1;
            }

            if (buyCount >= maxCount) {
                buyCount = maxCount;
            }

            int curr = Integer.valueOf(buyCountEdit.getText().toString().trim());
            if (curr != buyCount) {
                buyCountEdit.setText("" + buyCount);
            }
        } catch (NumberFormatException e) {
            ToastUtil.show(getContext(), "对不起, 您输入的份数不是有效的数字, 请检查后再试.");
        }
    }

    @OnClick(R.id.plus_btn)
    public void onClickPlus(View view) {
        long nTime = System.currentTimeMillis();

        // Taps less than 500 ms after the last accepted one on either button are dropped.
        if (nTime - lastPressTime >= 500) {  //阻断连续点击功能
            lastPressTime = nTime;
            changeBuyCount(1);
            buyCountEdit.clearFocus();
            buyCountEdit.setCursorVisible(false);
        }
    }

    @OnClick(R.id.minus_btn)
    public void onClickMinus(View view) {
        long nTime = System.currentTimeMillis();

        if (nTime - lastPressTime >= 500) {  //阻断连续点击功能
            lastPressTime = nTime;
            changeBuyCount(-1);
            buyCountEdit.clearFocus();
            buyCountEdit.setCursorVisible(false);
        }
    }

    private void updateMinusButtonUI(boolean enabled) {
        minusBtnIcon.setBackgroundColor(enabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
    }

    private void updatePlusButtonUI(boolean enabled) {
        plusBtnH.setBackgroundColor(enabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
        plusBtnV.setBackgroundColor(enabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
    }

    /**
     * Only the colours are updated now. A count of 8 after setMaxBuyCount(5) still reads "8", with
     * plus greyed, until the next edit clamps it.
     */
    public void setMaxBuyCount(int maxPurchaseAmount) {
        this.maxCount = maxPurchaseAmount;
        updatePlusMinusButtonState();
    }

    /**
     * Called with each count that the text watcher accepts, including the ones caused by taps and
     * setBuyCount.
     */
    public interface BuyCountCallback {
        void setCount(int count);
    }
}
