/*
 * Shows one coupon's details in a full-width dialog anchored to the bottom of the window. The
 * constructor inflates and binds the layout, so the bound views exist before setCoupon fills in
 * the price, dates, shop name, title and description lines. The use button logs a click event,
 * opens the search-result route with the coupon's search condition, then hides the dialog. The
 * back button dismisses it.
 */
package com.renvazo.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.coupon.model.CouponItem;
import com.renvazo.coupon.adapter.CouponDisplayUtil;

public class CouponInstructionsDialog extends Dialog {
    @BindView(R.id.artisan_name)
    TextView artisan_name;
    @BindView(R.id.artisan_name_dot)
    View artisan_name_dot;
    @BindView(com.renvazo.coupon.R.id.date)
    TextView date;
    @BindView(com.renvazo.coupon.R.id.desc)
    TextView descview;
    @BindView(com.renvazo.coupon.R.id.title)
    TextView title;
    @BindView(com.renvazo.coupon.R.id.price)
    TextView price;

    /**
     * Null until setCoupon runs. useCoupon reads it, so setCoupon must be called before the use
     * button can be clicked.
     */
    private CouponItem coupon;
    private Context context;

    public CouponInstructionsDialog(Context context) {
        super(context, com.renvazo.coupon.R.style.CouponInstructionDialog);
        this.context = context;
        setContentView(com.renvazo.coupon.R.layout.dialog_coupon);

        ButterKnife.bind(this);
        // The window attributes are changed after setContentView so that the dialog spans the full
        // width, sizes to its content and sits at the bottom.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_use)
    public void useCoupon(View view) {
        AppClickAgent.onEvent(getContext(), "200541", "couponid=" + coupon.couponId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", coupon.searchCondition);
        bundle.putString("title", context.getResources().getString(com.renvazo.coupon.R.string.product_list_title));
        bundle.putInt("look_around_launch_type", 4);
        HRouter.open(context, "hljclient://app/search/result/new", bundle);
        // Uses hide() rather than dismiss(), so the dialog object stays attached and can be shown
        // again.
        hide();
    }

    public void setCoupon(CouponItem curitem) {
        this.coupon = curitem;

        // useFlag 0 hides the button, 1 shows it enabled, and any other value shows it disabled.
        if (curitem.useFlag == 0) {
            findViewById(com.renvazo.coupon.R.id.btn_use).setVisibility(View.GONE);
        } else {
            findViewById(com.renvazo.coupon.R.id.btn_use).setVisibility(View.VISIBLE);
            if (curitem.useFlag == 1) {
                findViewById(com.renvazo.coupon.R.id.btn_use).setEnabled(true);
            } else {
                findViewById(com.renvazo.coupon.R.id.btn_use).setEnabled(false);
            }
        }

        price.setText("" + Utils.autoFormatPrice(coupon.couponPrice, false, false));
        date.setText(coupon.useOverDateDesc);

        // couponFrom 2 marks a shop-specific coupon
        if (2 == coupon.couponFrom) {
            artisan_name_dot.setVisibility(View.VISIBLE);
            artisan_name.setVisibility(View.VISIBLE);
            artisan_name.setText(coupon.artisanNick);
        } else {
            artisan_name_dot.setVisibility(View.GONE);
            artisan_name.setVisibility(View.GONE);
            artisan_name.setText("");
        }

        title.setText(coupon.couponName);
        CouponDisplayUtil.displayDate(coupon, date);

        try {
            String desc = "";
            if (coupon.couponDetails != null) {
                // Entries are separated by the literal "#$#", with the $ escaped for the regex,
                // and joined with newlines, none trailing. For example, "A#$#B#$#C" becomes
                // "A\nB\nC". A string made only of separators splits to an empty array, which is
                // why the length is checked.
                String[] detailitems = coupon.couponDetails.split("#\\$#");
                if (detailitems.length > 0) {
                    for (int i = 0; i < detailitems.length - 1; i++) {
                        desc += detailitems[i] + "\n";
                    }
                    desc += detailitems[detailitems.length - 1];
                }
            }

            descview.setText(desc);
        } catch (Exception e) {

            LogUtils.e(e.getMessage());
            descview.setText("");
        }

        // The label and separator are hidden when the description ended up empty, including when
        // the catch block cleared it.
        findViewById(com.renvazo.coupon.R.id.label_desc).setVisibility(TextUtils.isEmpty(descview.getText()) ? View.GONE : View.VISIBLE);
        findViewById(com.renvazo.coupon.R.id.separator_line).setVisibility(TextUtils.isEmpty(descview.getText()) ? View.GONE : View.VISIBLE);
    }
}
