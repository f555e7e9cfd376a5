/*
 * A horizontal quantity picker with minus and plus buttons around an editable number field,
 * keeping the count between 1 and a maximum that defaults to 10. Button clicks change the count
 * and write it into the field. Every text change, whether typed or set in code, passes through one
 * TextWatcher. The watcher clamps the value, rewrites the field, recolors the buttons and reports
 * the count to the optional BuyCountCallback.
 */
package cn.cyrilin.product.buycount;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import com.renvazo.base.toast.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 增加数量按钮
 */
public class BuyCountButtonView extends LinearLayout {
    private static final int BTN_DISABLE_TEXT_COLOR = 0xFFCECECE;
    private static final int BTN_ENABLE_TEXT_COLOR = 0xFF1A1A1A;

    @Bind(R.id.minus_btn) FrameLayout minusBtn;
    @Bind(R.id.minus_btn_icon) View minusBtnIcon;
    @Bind(R.id.buy_count) EditText buyCountEdit;
    @Bind(R.id.plus_btn_h) View plusBtnH;
    @Bind(R.id.plus_btn_v) View plusBtnV;
    @Bind(R.id.plus_btn) FrameLayout plusBtn;

    private int maxCount = 10;
    /**
     * Mirrors the number shown in the field. The text watcher keeps it between 1 and maxCount, but
     * changeBuyCount and setBuyCount write it before that clamping happens.
     */
    private int buyCount = 1;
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
     * Every constructor passes null and 0, so XML attributes are not read here. The layout must be
     * inflated into this view before ButterKnife.bind, or the bound fields stay unset.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.product_detail_buy_count_view, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.buy_count_text_edit_selector);
        ButterKnife.bind(this, this);

        buyCountEdit.setText(String.valueOf(buyCount));

        // In the layout editor preview, only the static layout with the initial count is shown,
        // and no listeners are attached.
        if (isInEditMode()) {
            return;
        }

        // 点击输入框时，一定要变成可以输入的状态
        buyCountEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                buyCountEdit.requestFocus();
                buyCountEdit.setCursorVisible(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        buyCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped, so the user can clear the field while typing and buyCount
                // keeps its last value. With maxCount 10, typing 25 sets both buyCount and the
                // text to 10, and typing 0 sets both to 1.
                if (editable != null && editable.length() > 0) {
                    try {
                        int num = Integer.parseInt(editable.toString());
                        if (num > maxCount) {
                            buyCount = num = maxCount;
                        } else if (num <= 1) {
                            buyCount = num = 1;
                        } else {
                            buyCount = num;
                        }

                        // 通过 EditText#setText 会再触发 onTextChanged 回调，但是状态都已经处理好了
                        // 这里不能再走逻辑部分, 不然就死循环了
                        buyCountEdit.removeTextChangedListener(this);
                        buyCountEdit.setText("" + num);
                        buyCountEdit.addTextChangedListener(this);

                        updatePlusMinusButtonState();
                        if (buyCountCallback != null) {
                            buyCountCallback.setCount(buyCount);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Recolors the buttons from the number currently in the field, not from buyCount. A count of 1
     * with a maximum of 1 disables both buttons, reaching the maximum disables plus, and 1 or less
     * disables minus. Unparsable text leaves the colors as they were.
     */
    public void updatePlusMinusButtonState() {
        try {
            buyCountEdit.setSelection(buyCountEdit.getText().toString().trim().length());

            int num = Integer.parseInt(buyCountEdit.getText().toString());
            if (num == 1 && maxCount == 1) {
                updateMinusButtonUI(false);
                updatePlusButtonUI(false);
            } else if (num >= maxCount) {
                updatePlusButtonUI(false);
                updateMinusButtonUI(true);
            } else if (num <= 1) {
                updateMinusButtonUI(false);
                updatePlusButtonUI(true);
            } else {
                updatePlusButtonUI(true);
                updateMinusButtonUI(true);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setBuyCountCallback(BuyCountCallback buyCountCallback) {
        this.buyCountCallback = buyCountCallback;
    }

    /**
     * 设置购买数量，并刷新输入框中显示的值。
     *
     * @param count 购买数量
     */
    public void setBuyCount(int count) {
        // Once the watcher is attached, setText runs the value through it. For example,
        // setBuyCount(0) ends with buyCount at 1 and notifies the callback.
        this.buyCount = count;
        if (buyCountEdit != null) {
            buyCountEdit.setText("" + count);
            buyCountEdit.setSelection(buyCountEdit.getText().length());
        }
    }

    /**
     * 根据点击按钮上下加减购买数量。
     *
     * @param adding 1:+ -1:-
     */
    public void changeBuyCount(int adding) {
        try {
            // Only the lower bound is applied here; the upper bound comes from the watcher that
            // setText triggers. With maxCount 10 and a count of 10, adding 1 gives 11, and the
            // watcher rewrites it to 10.
            buyCount += adding;
            if (buyCount <= 0) {
                buyCount = 1;
            }

            buyCountEdit.setText("" + buyCount);
        } catch (NumberFormatException e) {
            ToastUtil.show(getContext(), "对不起, 您输入的份数不是有效的数字, 请检查后再试.");
        }
    }

    @OnClick(R.id.plus_btn)
    public void onClickPlus(View view) {
        // The callback fires once from the watcher during changeBuyCount and again here with the
        // clamped count, so it receives the same value twice.
        changeBuyCount(1);
        buyCountEdit.clearFocus();
        buyCountEdit.setCursorVisible(false);
        if (buyCountCallback != null) {
            buyCountCallback.setCount(buyCount);
        }
    }

    @OnClick(R.id.minus_btn)
    public void onClickMinus(View view) {
        changeBuyCount(-1);
        buyCountEdit.clearFocus();
        buyCountEdit.setCursorVisible(false);
        if (buyCountCallback != null) {
            buyCountCallback.setCount(buyCount);
        }
    }

    private void updateMinusButtonUI(boolean isEnabled) {
        minusBtnIcon.setBackgroundColor(isEnabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
    }

    private void updatePlusButtonUI(boolean isEnabled) {
        plusBtnH.setBackgroundColor(isEnabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
        plusBtnV.setBackgroundColor(isEnabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
    }

    /**
     * Only the button colors are refreshed now. The current count is not clamped to the new
     * maximum until the field's text next changes.
     */
    public void setMaxBuyCount(int maxBuyCount) {
        this.maxCount = maxBuyCount;
        updatePlusMinusButtonState();
    }

    public interface BuyCountCallback {
        void setCount(int count);
    }
}
