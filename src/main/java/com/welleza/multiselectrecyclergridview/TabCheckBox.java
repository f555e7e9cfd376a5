/*
 * A checkable tab button styled in one of two modes chosen by displayType, a click style and a
 * drop-down style, with colors, background and right-hand icon driven by the checked flag and
 * hasCondition. Every state setter calls updateUI, which posts updateUIInternal to the view's
 * message queue so restyling runs later on the UI thread rather than inside the setter. Only
 * setText changes the shown text; originalText and selectionList are just held for callers.
 */
package com.welleza.multiselectrecyclergridview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import java.util.List;

public class TabCheckBox extends FrameLayout implements Checkable {

    /**
     * Values for displayType; any value other than TYPE_点击 is styled as TYPE_下拉 in
     * updateUIInternal.
     */
    public static final int TYPE_点击 = 1;
    public static final int TYPE_下拉 = 2;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.background)
    View background;
    private String text;
    /**
     * Checked state behind Checkable, kept apart from the View's own selected state that
     * setHasCondition clears.
     */
    private boolean selected = false;
    private int displayType = TYPE_下拉;
    private boolean hasCondition;
    private List<Object> selectionList;
    private String originalText;

    public TabCheckBox(Context context) {
        super(context);
        init();
    }

    public TabCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public List<Object> getSelectionList() {
        return selectionList;
    }

    public void setSelectionList(List<Object> selectionList) {
        this.selectionList = selectionList;
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.filter_tab_button, this, true);
        ButterKnife.bind(this);
        updateUI();
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
        updateUI();
    }

    @Override
    public boolean isChecked() {
        return selected;
    }

    @Override
    public void setChecked(boolean checked) {
        selected = checked;
        updateUI();
    }

    @Override
    public void toggle() {
        selected = !selected;
        updateUI();
    }

    public boolean isHasCondition() {
        return hasCondition;
    }

    /**
     * Setting a condition clears the View's pressed and selected states; clearing the condition
     * leaves them as they are.
     */
    public void setHasCondition(boolean hasCondition) {
        this.hasCondition = hasCondition;
        if(hasCondition) {
            setPressed(false);
            setSelected(false);
        }
        updateUI();
    }

    private void updateUIInternal() {
        // In the click style a condition looks the same as checked: stroked background, highlight
        // color and the right-hand icon.
        if(TYPE_点击 == displayType) {
            background.setVisibility(GONE);
            if(isChecked() || hasCondition) {//选中状态
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.golden_stroke));
                textView.setTextColor(0xFFBD9D62);
                setRightIcon(R.drawable.icon_xuanzhong);
            }else {
                textView.setTextColor(0xFF1A1A1A);
                textView.setCompoundDrawables(null, null, null, null);
                textView.setCompoundDrawablePadding(0);
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_item_default));
            }
        }else {
            // In the drop-down style checked wins over hasCondition: the separate background view
            // is shown and the text background removed.
            if(isChecked()) {
                background.setVisibility(VISIBLE);
                textView.setBackgroundResource(0);
                setRightIcon(R.drawable.icon_xiala_rotate);
            }else {
                background.setVisibility(GONE);
                textView.setCompoundDrawables(null, null, null, null);
                textView.setCompoundDrawablePadding(0);
                // Only the unchecked, no-condition case shows the drop-down icon; with a condition
                // the compound drawables stay cleared.
                if(hasCondition) {
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_item_has_condition));
                    textView.setTextColor(0xFFBD9D62);
                }else {
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_item_default));
                    textView.setTextColor(0xFF1A1A1A);
                    setRightIcon(R.drawable.icon_xiala);
                }
            }
        }
    }

    /**
     * Posting means the restyle runs after the current call returns, and calls made before the
     * view is attached wait until it is; several quick setter calls each post their own pass, and
     * every pass reads the state current when it runs.
     */
    public void updateUI() {
        post(new Runnable() {
            @Override
            public void run() {
                updateUIInternal();
            }
        });
    }

    /**
     * Puts the drawable at the right end at its intrinsic size and clears the other three sides.
     */
    private void setRightIcon(int imgResId) {
        Paint pFont = new Paint();
        pFont.setTextSize(textView.getTextSize());
        int width1 = (int)pFont.measureText(textView.getText().toString());

        Drawable drawable = getResources().getDrawable(imgResId);
        int width = (getWidth() - width1) / 2;
        textView.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable,null);
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating to round to nearest, e.g. 10dp
     * at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dp2px(Context context, float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    public void setText(String originalText) {
        this.text = originalText;
        this.textView.setText(this.text);
    }

    /**
     * The size is taken as raw pixels, not scaled sp.
     */
    public void setTextSize(float textSize) {
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public String getText() {
        return text;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }
}
