package com.renvazo.profile.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.BaseDialog;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.profile.R;
import com.renvazo.profile.view.PopDialogPushCouponView;

import java.util.List;

/**
 * The pop-up of the coupons the server has just given the user (/coupon/coupons/toast), on the
 * home and profile pages: the title, one PopDialogPushCouponView per coupon (amount, name, kind,
 * condition, last day; light or member style),
 * a button that opens the coupon list, and a close button. isVip 1 (of the info or a coupon) marks
 * the member style.
 */
public class SuperVipDialog extends BaseDialog {
    private final TextView tvTitle;
    private final LinearLayout lyCoupons;

    public SuperVipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_super_vip);
        tvTitle = findViewById(R.id.tv_super_vip_title);
        lyCoupons = findViewById(R.id.ly_super_vip_coupons);
        findViewById(R.id.iv_super_vip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_super_vip_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                HRouter.open(getContext(), Utils.open("app/profile/coupon/list/new"));
            }
        });
    }

    public void setData(PopViewCouponInfo info) {
        if (info.getTitle() != null) {
            tvTitle.setText(info.getTitle());
        }
        tvTitle.setBackgroundResource(info.getIsVip() == 1 ? R.color.profile_vip_gold : R.color.profile_coupon_red);
        lyCoupons.removeAllViews();
        List<PopViewCouponInfo.PopViewCoupon> coupons = info.getCouponList();
        if (coupons == null) {
            return;
        }
        for (PopViewCouponInfo.PopViewCoupon coupon : coupons) {
            PopDialogPushCouponView row = new PopDialogPushCouponView(getContext());
            row.setData(coupon);
            lyCoupons.addView(row);
        }
    }
}
