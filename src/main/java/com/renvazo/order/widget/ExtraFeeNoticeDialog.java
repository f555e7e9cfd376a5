/*
 * Shows a centered, non-cancelable notice with scrollable text and a check box, and reports the
 * box's state when the user confirms. Callers chain setContent and setOnIClickListener after
 * construction. The confirm button passes the checked state to the listener and then dismisses;
 * the cancel button only dismisses, without calling the listener.
 */
package com.renvazo.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;

import com.renvazo.callback.IClickListener;
import com.renvazo.order.R;

public class ExtraFeeNoticeDialog extends Dialog {

    private IClickListener<Boolean> mIClickListener;

    @BindView(R.id.content_text_view)
    TextView mContentTextView;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;

    public ExtraFeeNoticeDialog(@NonNull Context context) {
        // Uses the myDialogStyle theme by default.
        this(context, R.style.myDialogStyle);
    }

    public ExtraFeeNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        //context即ctx ,themeResId即style

        setContentView(R.layout.dialog_extra_fee_notice);
        // Binding must follow setContentView so the layout's views exist; mContentTextView and
        // mCheckBox are null before it.
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置灰度
        window.setDimAmount(0.7f);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of BaseApplication.width; for example, 1080 gives 864.
        layoutParams.width = (int) (BaseApplication.width * 0.8);

        window.setAttributes(layoutParams);
        // Back presses and outside taps do not close the dialog, so only the two buttons dismiss
        // it.
        setCancelable(false);

        // Lets long content scroll inside the text view.
        mContentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ExtraFeeNoticeDialog setContent(String content) {
        mContentTextView.setText(content);
        return this;
    }

    @OnClick(R.id.ensure_text_view)
    void ensure() {
        if (mIClickListener != null) {
            // Reports whether the box is ticked before dismissing; without a listener the dialog
            // still closes.
            mIClickListener.onClick(mCheckBox.isChecked());
        }
        close();
    }

    @OnClick(R.id.cancel_text_view)
    void close() {
        dismiss();
    }

    public ExtraFeeNoticeDialog setOnIClickListener(IClickListener<Boolean> clickListener) {
        mIClickListener = clickListener;
        return this;
    }
}
