package com.renvazo.profile.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.BaseDialog;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.profile.R;
import com.renvazo.profile.model.UpdateUserInfoCoupon;
import com.renvazo.profile.view.PopDialogHdouCouponView;

/**
 * The reward shown after the user completed the profile (the coupon that /user/updateUser
 * returned): the coupon's amount, name and kind, a button that opens the coupon list, and close.
 */
public class ProfileInfoCouponDialog extends BaseDialog {
    private final PopDialogHdouCouponView couponView;

    public ProfileInfoCouponDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profile_info_coupon);
        couponView = findViewById(R.id.profile_coupon_view);
        findViewById(R.id.iv_profile_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_profile_coupon_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                HRouter.open(getContext(), Utils.open("app/profile/coupon/list/new"));
            }
        });
    }

    public void setData(UpdateUserInfoCoupon coupon) {
        couponView.setData(coupon);
    }
}
