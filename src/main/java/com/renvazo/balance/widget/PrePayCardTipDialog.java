/*
 * Shows a rounded white dialog with fixed title and button text, a scrollable block of card-usage
 * text and a single confirm button. The constructor inflates the layout, lets ButterKnife fill the
 * view fields, then builds both backgrounds in code. Callers pass text to
 * setCardTipContentAndShow, which shows the dialog only for non-empty text, and tapping the button
 * dismisses it.
 */
package com.renvazo.balance.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.method.ScrollingMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvazo.balance.R;
import com.renvazo.balance.R2;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

public class PrePayCardTipDialog extends Dialog {

    @BindView(R2.id.tv_card_tip_title)
    TextView tvCardTipTitle;
    @BindView(R2.id.tv_card_tip_content)
    TextView tvCardTipContent;
    @BindView(R2.id.tv_card_tip_ensure)
    TextView tvCardTipEnsure;
    @BindView(R2.id.ly_root)
    LinearLayout lyRoot;

    public PrePayCardTipDialog(@NonNull Context context) {
        super(context, R.style.PrePayCardTipStyle);
        setContentView(R.layout.dialog_pre_pay_card_tip);
        // Must follow setContentView so the bound views exist, since every later line in the
        // constructor dereferences them.
        ButterKnife.bind(this);
        tvCardTipTitle.setText("用卡说明");
        tvCardTipEnsure.setText("知道了");
        setCanceledOnTouchOutside(true);
        // One pixel radius converted from 4dp is shared so the root's corners and the button's
        // bottom corners line up.
        int radius = Utils.dip2px(4f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(radius);
        lyRoot.setBackgroundDrawable(gradientDrawable);

        // Only the bottom corners of the button are rounded
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(getContext().getResources().getColor(R.color.cl_be865d));
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the four leading zeros keep the top edge square.
        float[] corner = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        gradientDrawable2.setCornerRadii(corner);
        tvCardTipEnsure.setBackgroundDrawable(gradientDrawable2);

        // Without a movement method the content view would not scroll text longer than its height.
        tvCardTipContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setCardTipContentAndShow(String content){
        // Null or empty content returns without showing, so the dialog never opens blank and keeps
        // any earlier text.
        if (!StringUtil.isNotEmpty(content)){
            return;
        }
        tvCardTipContent.setText(content);
        show();
    }

    @OnClick(R2.id.tv_card_tip_ensure)
    void close(){
        dismiss();
    }
}
