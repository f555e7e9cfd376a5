/*
 * A quantity stepper with a minus button, an editable number and a plus button, keeping buyCount
 * within 1 to maxCount. Button presses go through changeBuyCount and typed edits go through the
 * TextWatcher into checkInputNum. Both paths end in callBackCountModfiy, which reports the new
 * count and recolours the buttons from the text's value. changeBuyCount and setBuyCount assign
 * buyCount before calling setText, so the watcher sees no difference and stays quiet, and each
 * real change is reported once. Plus and minus share one lastPressTime, so any two presses closer
 * than 500 ms count as one.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.toast.ToastUtil;
import com.renvazo.order.R;

/**
 * 加减带输入框
 */

public class SubmitBuyCountView extends LinearLayout{
    /**
     * Colour resources that are applied as backgrounds of the button icons, not as text colours.
     */
    private static final int BTN_ENABLE_TEXT_COLOR=R.color.cl_t1a;;
    private static final int BTN_DISABLE_TEXT_COLOR=R.color.cl_838587;
    @BindView(cn.cyrilin.R.layout.ysf_item_recommend_product)
    FrameLayout minusBtn;
    @BindView(R.layout.custom_dialog)
    EditText buyCountEdit;
    @BindView(2131494109)
    FrameLayout plusBtn;
    @BindView(cn.cyrilin.R.layout.ysf_item_vh_leave_msg_local)
    View minusBtnIcon;
    @BindView(2131494110)
    View plusBtnH;
    @BindView(2131494111)
    View plusBtnV;

    private BuyCountCallback buyCountCallback;

    private int  maxCount=50; // 最大数量, 默认是50
    private int buyCount=1;  //选中的购买数量
    private volatile long lastPressTime;// 上一次按钮被点击的时间, 用于防止500ms内的快速点击

    public SubmitBuyCountView(Context context) {
        super(context);
        init();
    }

    public SubmitBuyCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubmitBuyCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.new_submit_buy_count_button_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.buy_count_text_edit_selector);
        ButterKnife.bind(this, this);

        buyCountEdit.setText(String.valueOf(buyCount));
        // min holds the plus button and add holds the minus button. A long press on plus adds one
        // step 200 ms later, unless that falls within 500 ms of the last accepted press. A long
        // press on minus is consumed and does nothing.
        View min=findViewById(R.id.plus_btn);
        min.setOnClickListener( v ->onClickPlus(v));
        min.setOnLongClickListener( v ->{
            postDelayed(()-> this.onClickPlus(v),200);
            return true;
        });
        View add=findViewById(R.id.minus_btn);
        add.setOnClickListener( v ->{
            this.onClickMinus(v);
        });
        add.setOnLongClickListener( v ->{
            return true;
        });

        // Each setText inside checkInputNum runs this watcher again, synchronously, with the new
        // text.
        buyCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInputNum(s.toString());
            }
        });
    }
    private void clickMinus(View v) {
        onClickMinus(v);
    }
    /**
     * 检查用户输入的数量是否有效
     */
    private void checkInputNum(String s) {
        String buyCountResult = s.toString();

        // Empty text or 0 resets to 1, and text over maxCount is clamped. In both cases setText
        // re-enters this method first while buyCount still holds the old value, so the reset value
        // is reported there if it differs. Example: with maxCount 50 and buyCount 3, typing 99
        // re-enters with 50, sets buyCount to 50 and calls back once.
        if(StringUtil.isEmpty(buyCountResult)){
            buyCountEdit.setText("1");
            buyCount = 1;
        }else{
            // Text that cannot be parsed as an int is treated as a value above maxCount.
            int inputedValue;
            try {
                inputedValue = Integer.valueOf(buyCountResult);
            } catch (NumberFormatException e) {
                inputedValue = Integer.MAX_VALUE;
            }

            if(inputedValue == 0){
                buyCountEdit.setText("1");
                buyCount = 1;
            }else if(inputedValue > maxCount){
                buyCountEdit.setText("" + maxCount);
                buyCount = maxCount;
            }else if(inputedValue != buyCount){
                buyCount = inputedValue;
                callBackCountModfiy();
            }
        }
    }
    /**
     * 回调数量变化方法
     */
    private void callBackCountModfiy(){
        // Called after a real change, from changeBuyCount or from a typed edit.
        if(buyCountCallback != null){
            buyCountCallback.setCount(buyCount);

        }
        updatePlusMinusButtonState();
    }

    /**
     * 当点击＋号按钮, 加数量按钮时
     */
    public void onClickPlus(View v) {
        // 防止500ms内的快速点击
        long pressTime = System.currentTimeMillis();
        // Compares against the last accepted press of either button; a rejected press does not
        // move lastPressTime.
        if (pressTime - lastPressTime < 500) {
            return;
        }
        lastPressTime = pressTime;

        changeBuyCount(1);
        buyCountEdit.clearFocus();
    }

    /**
     * 当点击－号按钮, 减数量按钮时
     */
    public void onClickMinus(View v) {
        // 防止500ms内的快速点击
        long pressTime = System.currentTimeMillis();
        if (pressTime - lastPressTime < 500) {
            return;
        }
        lastPressTime = pressTime;

        changeBuyCount(-1);
        buyCountEdit.clearFocus();
    }

    /**
     * 更新加减按钮的可用状态
     */
    public void updatePlusMinusButtonState() {
        try {
            String username = buyCountEdit.getText().toString();
            // The state comes from the text, not from buyCount. Text that is not a number is
            // logged, and the buttons keep their previous colours.
            final int count = Integer.parseInt(username);
            // Checked first because with maxCount 1 and count 1 both later branches would match;
            // here both buttons turn grey.
            if (count == 1 && maxCount == 1) {
                updateMinusButtonUI(false);
                updatePlusButtonUI(false);
            } else if (count >= maxCount) {
                updatePlusButtonUI(false);
                updateMinusButtonUI(true);
            } else if (count <= 1) {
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

    public void setBuyCountCallback(BuyCountCallback callback){
        this.buyCountCallback = callback;
    }
    /**
     * 单独设置页面显示的数量
     * @param count
     */
    public void setBuyCount(int count) {
        // Shows count without reporting it to the callback and without clamping it to 1 to
        // maxCount.
        this.buyCount = count;
        if(buyCountEdit != null) {
            buyCountEdit.clearFocus();
            buyCountEdit.setText("" + count);
            buyCountEdit.clearFocus();
            updatePlusMinusButtonState();
        }
    }
    /**
     * 根据数量变化值, 变化数量值
     * 负数值表示减少，正数值表示增加
     * @param delta 数量变化值
     */
    public void changeBuyCount(int delta) {
        try {
            buyCount += delta;
            // Clamps to 1 to maxCount. Example: with maxCount 50 and buyCount 50, a delta of +1
            // gives 51, which is clamped to 50. The text already reads 50, so the limit toast
            // shows and nothing is reported.
            if(buyCount <= 0) {
                buyCount = 1;
            }
            if(buyCount >= maxCount) {
                buyCount = maxCount;
            }

            int countNum = Integer.valueOf(buyCountEdit.getText().toString().trim());
            if(countNum == buyCount) {
                if(delta > 0) {
                    ToastUtil.show("限购" + countNum + "件");
                }
                return;
            }

            buyCountEdit.setText("" + buyCount);
            callBackCountModfiy();

        } catch (NumberFormatException e) {
            // Reached when the field's text does not parse as an int, before the text or the
            // callback is updated.
            ToastUtil.show(getContext(), "对不起, 您输入的份数不是有效的数字, 请检查后再试.");
        }
    }



    private void updateMinusButtonUI(boolean enabled) {
        // Only the minus icon's background is recoloured. The button's enabled state does not
        // change, so presses at the limits still reach changeBuyCount.
        minusBtnIcon.setBackgroundResource(enabled ? BTN_ENABLE_TEXT_COLOR:BTN_DISABLE_TEXT_COLOR);
    }
    private void updatePlusButtonUI(boolean enabled) {
        plusBtnH.setBackgroundResource(enabled ? BTN_ENABLE_TEXT_COLOR:BTN_DISABLE_TEXT_COLOR);
        plusBtnV.setBackgroundResource(enabled ? BTN_ENABLE_TEXT_COLOR:BTN_DISABLE_TEXT_COLOR);
    }

    public void setMaxBuyCount(int max){
        // The current buyCount and text are not re-clamped; only the button colours are refreshed.
        maxCount = max;
        updatePlusMinusButtonState();

    }

    public interface BuyCountCallback{
        public void setCount(int count);
    }

}
