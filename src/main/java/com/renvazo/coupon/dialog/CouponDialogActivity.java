/*
 * Shows a coupon popup whose content comes from a serialized CouponDialogModel in the launching
 * intent. initBundleData copies actionType and trigMode into fields. initViewData then picks the
 * image or coupon layout from showTemplate, and the coupon layout picks a middle or bottom card
 * from trigMode; a missing or unknown value closes the activity. Confirming either sends one
 * receive request with every coupon code, or opens the coupon's link or the coupon list. After a
 * successful receive in the middle card, the same model is relaunched with actionType 99 so a
 * second popup shows the received state.
 */
package com.renvazo.coupon.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.coupon.R2;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.coupon.model.CouponDialogModel;
import com.renvazo.coupon.request.CouponReceiveRequest;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

public class CouponDialogActivity extends SuperSimpleBaseActivity {

    /**
     * Holds actionType from the model: 0 means a coupon still to receive and 99 a popup shown
     * after receiving. It stays 0 when no model arrived, but initViewData then closes the
     * activity.
     */
    private int couponDialogType = 0;
    /**
     * Holds trigMode from the model: 0 places the card in the middle and 1 at the bottom, and any
     * other value makes showCouponStyleLayout close the activity.
     */
    private int couponDialogStyle = 0;
    private CouponDialogModel couponDialogModel;

    /**
     * These strings are the fallback titles used when the server title is null or empty, plus the
     * two labels of the middle card's confirm button.
     */
    private static String titleCoupon = "恭喜你好礼天天送";
    private static String bottomTitleMessage = "送您一张优惠券";
    private static String buttonTitleUse = "立即使用";
    private static String buttonTitleReceive = "立即领取";

    @BindView(R2.id.coupon_list)
    LinearLayout couponListView;
    @BindView(R2.id.dialog_title)
    TextView dialogTitle;
    @BindView(R2.id.coupon_confirm)
    TextView couponConfirm;
    @BindView(R2.id.coupon_dialog)
    RelativeLayout dialogView;
    @BindView(R2.id.image_dialog)
    RelativeLayout imageView;
    @BindView(R2.id.coupon_view)
    RelativeLayout couponView;
    @BindView(R2.id.bottom_view)
    RelativeLayout bottomView;
    @BindView(R2.id.float_1_2)
    ImageView float_1_2;
    @BindView(R2.id.float_2_1)
    ImageView float_2_1;
    @BindView(R2.id.float_2_2)
    ImageView float_2_2;
    @BindView(R2.id.coupon_close)
    ImageView close;
    @BindView(R2.id.image_content)
    ImageView imageContent;
    @BindView(R2.id.coupon_name)
    TextView couponName;
    @BindView(R2.id.coupon_price)
    TextView couponPrice;
    @BindView(R2.id.coupon_desc)
    TextView couponDesc;
    @BindView(R2.id.close_coupon_bottom)
    ImageView bottomClose;
    @BindView(R2.id.coupon_bottom_confirm)
    ImageView bottomConfirm;
    @BindView(R2.id.coupon_dialog_message_one)
    TextView messageOne;

    /**
     * Both the middle and bottom confirm buttons land here. The receive type submits the codes and
     * stays open until the request succeeds; other types act on the coupons at once and close.
     */
    @OnClick({R2.id.coupon_confirm,
            R2.id.coupon_bottom_confirm})
    void buttonConfirmClick() {
        // 领取优惠券
        if (isReceiveType()) {
            submitSelectCoupon();
        } else {
            if (!isEmptyDialog()) {
                // A single coupon opens its link or the list through couponUseAction, while
                // several coupons always open the coupon list.
                if (couponDialogModel.content.coupon.size() == 1) {
                    couponUseAction();
                } else {
                    HRouter.open(this, Utils.open("app/profile/coupon/list/new"));
                }
                finish();
            }
        }
    }

    @OnClick({R2.id.close_coupon_bottom,
            R2.id.coupon_close,
            R2.id.close_view})
    void closeClick() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Tapping the image closes the popup first and then follows the content url when one is set;
     * without a url the tap only closes.
     */
    @OnClick(R2.id.image_content)
    void imageClick() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (couponDialogModel != null && couponDialogModel.content != null
                && EmptyUtils.isNotEmpty(couponDialogModel.content.url)) {
            JumpUtil.jumpToParseUri(couponDialogModel.content.url);
        }
    }

    @Override
    public int setContentViewId() {
        return cn.cyrilin.base.R.layout.coupon_dialog_activity;
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void initBundleData(@Nullable Bundle savedInstanceState) {
        // Null when the extra is missing; the type and style fields then keep their defaults and
        // initViewData closes the activity.
        couponDialogModel = (CouponDialogModel) getIntent().getSerializableExtra(Constants.COUPON_DIALOG_DATA);
        if (couponDialogModel != null) {
            couponDialogType = couponDialogModel.actionType;
            couponDialogStyle = couponDialogModel.trigMode;
        }
    }

    @Override
    protected void initViewData() {
        // 没有数据直接返回
        if (isEmptyDialog()) {
            finish();
            return;
        }
        // 根据类型显示不同的布局
        switch (couponDialogModel.showTemplate) {
            case 0:
                // 优惠券类型弹框 showTemplate = 0
                showCouponStyleLayout();
                break;
            case 1:
                // 图片类型弹框 showTemplate = 1
                showImageStyleLayout();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 显示图片样式弹框
     */
    private void showImageStyleLayout() {
        imageView.setVisibility(View.VISIBLE);
        couponView.setVisibility(View.GONE);
        // Only the image URL from content is used, and the title, coupons and buttons of the
        // coupon template stay hidden.
        HImageLoader.load(this, NetUtils.urlString(couponDialogModel.content.image), imageContent);
    }

    /**
     * 优惠券样式布局, 包含中间类型弹框和底部类型弹框
     */
    private void showCouponStyleLayout() {
        // 没有优惠券，直接返回
        if (EmptyUtils.isEmpty(couponDialogModel.content.coupon)) {
            // Closes the dialog, as with other invalid data.
            finish();
            return;
        }
        imageView.setVisibility(View.GONE);
        couponView.setVisibility(View.VISIBLE);
        // 标题显示逻辑， 后台没有就null,或者""使用自己的标题，如果后台有就默认显示后台配置的标题
        String dialogTitleStr = EmptyUtils.isEmpty(couponDialogModel.content.title) ?
                titleCoupon : couponDialogModel.content.title;
        // The same title view serves the middle card; the bottom card shows its own title in
        // messageOne instead.
        dialogTitle.setText(dialogTitleStr);

        List<ArtisanCoupon> coupons = couponDialogModel.content.coupon;
        // 底部弹框和中间弹框显示不同
        if (isMiddleDialog()) {
            dialogView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            // 中间弹框按钮，领取类型为 立即领取，否则为 立即使用
            couponConfirm.setText(isReceiveType() ? buttonTitleReceive : buttonTitleUse);
            // Clears coupon views left from an earlier fill before new ones are added.
            couponListView.removeAllViews();
            if (isReceiveType()) {
                // 领取类型只展示第一张优惠券，不展示选择框
                setDialogTypeImage(1);
                // Only coupons.get(0) is shown, and false hides its selection box, yet
                // submitSelectCoupon still sends every coupon code in the list.
                CouponDialogItemView couponItemView = new CouponDialogItemView(this);
                couponItemView.setCouponItemData(coupons.get(0), false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                couponListView.addView(couponItemView, params);
            } else {
                // 领取成功后使用样式2，否则使用样式0
                setDialogTypeImage(isReceiveSuccess() ? 2 : 0);
                // 展示全部优惠券，领取成功后不显示选择框
                for (int i = 0; i < coupons.size(); i++) {
                    CouponDialogItemView couponItemView = new CouponDialogItemView(this);
                    // The selection box shows unless this is the received-state popup, so with
                    // actionType 99 the coupons are listed without boxes; any other non-receive
                    // value keeps the boxes.
                    couponItemView.setCouponItemData(coupons.get(i), !isReceiveSuccess());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // Every item after the first gets a 5dp top margin, so three coupons get gaps
                    // of 0, 5 and 5 dp.
                    if (i != 0) {
                        params.setMargins(0, Utils.dip2px(5f), 0, 0);
                    }
                    couponListView.addView(couponItemView, params);
                }
            }
        } else if (isBottomDialog()) {
            dialogView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            String bottomTitle = EmptyUtils.isEmpty(couponDialogModel.content.title) ?
                    bottomTitleMessage : couponDialogModel.content.title;
            messageOne.setText(bottomTitle);
            // 底部领取逻辑，只显示一张
            ArtisanCoupon artisanCoupon = coupons.get(0);
            couponName.setText(artisanCoupon.couponName);
            couponDesc.setText(artisanCoupon.couponShow);
            // The price text is the yuan sign followed by getDisPlayPrice(). For a display price
            // of "10" the text is "¥10": index 0 gets 12dp, and indices from 1 up to length 3 get
            // 24dp.
            String priceStr = "¥" + artisanCoupon.getDisPlayPrice();
            SpannableString spannableString = new SpannableString(priceStr);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true),
                    0, "¥".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(24, true),
                    "¥".length(), priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponPrice.setText(spannableString);
            // 设置宽度为全屏
            if (bottomView.getLayoutParams() != null) {
                // Widens the bottom card to the screen width by editing its existing layout
                // params; a view without params keeps its laid-out width.
                bottomView.getLayoutParams().width = DeviceUtil.getScreenWidth();
            }
        } else {
            // A trigMode other than 0 or 1 closes the activity, and the close-button line below
            // still runs.
            finish();
        }
        // 关闭按钮与中间弹框的显示状态一致
        close.setVisibility(dialogView.getVisibility());
    }

    /**
     * 领取优惠券成功之后的回调
     */
    private void receiveCouponsSuccess() {
        // The popup closes before any next screen opens, using a fade instead of the default
        // transition.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // 底部领取成功不需要再次弹框
        if (isBottomDialog()) {
            // The bottom card skips a second popup and goes straight to the coupon's link or the
            // list.
            couponUseAction();
        } else {
            // 领取类型领取成功后继续弹出领取成功后的弹框
            if (isReceiveType() && couponDialogModel != null) {
                Bundle bundle = new Bundle();
                // Changes the shared model to actionType 99, so the relaunched popup takes the
                // non-receive branches. It gets style 2 with all coupons and no selection boxes in
                // the middle card, and its confirm uses rather than receives.
                couponDialogModel.actionType = 99;
                bundle.putSerializable(Constants.COUPON_DIALOG_DATA, couponDialogModel);
                HRouter.open(this, Utils.open("app/base/couponPushDialog"), bundle);
            }
        }
    }

    /**
     * 优惠券使用逻辑
     */
    private void couponUseAction() {
        // The server url is preferred, and a null or empty url falls back to the new coupon list
        // route.
        if (EmptyUtils.isNotEmpty(couponDialogModel.content.url)) {
            JumpUtil.jumpToParseUri(couponDialogModel.content.url);
        } else {
            HRouter.open(this, Utils.open("app/profile/coupon/list/new"));
        }
    }

    /**
     * 修改优惠券领取成功或者还没领取的颜色等内容
     *
     * @param type 0 多张并且带选择框， 1 领取类型单张， 2 领取成功后
     */
    private void setDialogTypeImage(int type) {
        // 先隐藏所有浮动图片
        float_1_2.setVisibility(View.GONE);
        float_2_1.setVisibility(View.GONE);
        float_2_2.setVisibility(View.GONE);
        // 设置标题和确认按钮颜色
        dialogTitle.setTextColor(type == 0 ?
                getResources().getColor(cn.cyrilin.base.R.color.cl_be865d) :
                Color.parseColor("#FC6D51"));
        // Title and button text share one colour rule: type 0 uses the cl_be865d resource and
        // types 1 and 2 the fixed #FC6D51. The button background drawable follows the same split.
        couponConfirm.setTextColor(type == 0 ?
                getResources().getColor(cn.cyrilin.base.R.color.cl_be865d) :
                Color.parseColor("#FC6D51"));
        // 设置背景色
        couponConfirm.setBackground(getResources().getDrawable(type == 0 ? cn.cyrilin.base.R.drawable.bg_fff7ec_fc41c5_radius_23 : cn.cyrilin.base.R.drawable.bg_white_radius_23));
        // 根据类型调整背景和边距
        switch (type) {
            // Each case swaps the card background and passes dp margins for the list, title and
            // confirm button; type 1, for example, gives 70, 30, 25 and 20. Type 0 shows float_2_1
            // and float_2_2, type 2 shows float_1_2, and type 1 shows none.
            case 0:
                // 多张并且带选择框时调整布局的margin
                setLayoutMargin(cn.cyrilin.base.R.drawable.bg_coupon_dialog_3, 25, 47, 38, 20);
                float_2_1.setVisibility(View.VISIBLE);
                float_2_2.setVisibility(View.VISIBLE);
                // 选择的时候，显示的固定颜色
                dialogTitle.setTextColor(getResources().getColor(cn.cyrilin.base.R.color.cl_be865d));
                break;
            case 1:
                setLayoutMargin(cn.cyrilin.base.R.drawable.bg_coupon_dialog_1, 70, 30, 25, 20);
                break;
            case 2:
                setLayoutMargin(cn.cyrilin.base.R.drawable.bg_coupon_dialog_2, 40, 30, 25, 20);
                float_1_2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Resets padding to zero after setBackground, which can take padding from the drawable, so
        // only the margins position the content.
        dialogView.setPadding(0, 0, 0, 0);
    }

    /**
     * margin1 is the list's top margin, margin2 the title's, and margin3 and margin4 the confirm
     * button's top and bottom, all converted from dp by Utils.dip2px with left and right set to 0.
     * A view with no layout params is skipped, and the casts expect all three views inside a
     * RelativeLayout.
     */
    private void setLayoutMargin(int resId, int margin1, int margin2, int margin3, int margin4) {
        dialogView.setBackground(getResources().getDrawable(resId));
        RelativeLayout
                .LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) couponListView.getLayoutParams();
        if (listLayoutParams != null) {
            listLayoutParams.setMargins(0, Utils.dip2px(margin1), 0, 0);
        }
        RelativeLayout.LayoutParams titlelayoutParams = (RelativeLayout.LayoutParams) dialogTitle.getLayoutParams();
        if (titlelayoutParams != null) {
            titlelayoutParams.setMargins(0, Utils.dip2px(margin2), 0, 0);
        }
        RelativeLayout.LayoutParams confirmlayoutParams = (RelativeLayout.LayoutParams) couponConfirm.getLayoutParams();
        if (confirmlayoutParams != null) {
            confirmlayoutParams.setMargins(0, Utils.dip2px(margin3), 0, Utils.dip2px(margin4));
        }
    }

    /**
     * 是否是无效数据的弹框
     */
    private boolean isEmptyDialog() {
        // Checks only the model and its content; the coupon list is checked separately in
        // showCouponStyleLayout.
        if (couponDialogModel == null) {
            return true;
        } else {
            return couponDialogModel.content == null;
        }
    }

    /**
     * 是否是领取类型的弹框
     */
    private boolean isReceiveType() {
        // Only 0 counts as receive; 99 is the received state, and any other value takes the
        // non-receive path while keeping selection boxes.
        return couponDialogType == 0;
    }

    /**
     * 是否是领取成功之后的弹框
     */
    private boolean isReceiveSuccess() {
        return couponDialogType == 99;
    }

    /**
     * 是否是中间出现的弹框
     */
    private boolean isMiddleDialog() {
        return couponDialogStyle == 0;
    }

    /**
     * 是否是底部出现弹框
     */
    private boolean isBottomDialog() {
        return couponDialogStyle == 1;
    }

    /**
     * 提交选择的优惠券进行领取
     */
    private void submitSelectCoupon() {
        // Starts from the common request map and shows a progress indicator, which onComplete
        // dismisses.
        Map<String, String> params = NetUtils.getCommonMap();
        Utils.showEmptyProgress(this);
        params.put("couponCodes", selectCouponString());
        // Sends the request through CouponReceiveRequest to Config.ROOT_V3_URL instead of the
        // CouponRepository hosts.
        RTHttpClient.create(CouponReceiveRequest.class, Config.ROOT_V3_URL).receiveCoupon(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(Boolean aBoolean) {
                        // Only a true result counts as success; false leaves the popup open with
                        // no message.
                        if (aBoolean) {
                            ToastUtil.show(CouponDialogActivity.this, "领券成功");
                            receiveCouponsSuccess();
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // An error shows its message and leaves the popup open, so the user can
                        // confirm again or close it.
                        ToastUtil.show(CouponDialogActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Joins the non-empty codes with commas in list order, so codes "A", "" and "B" give "A,B". No
     * coupons, or no usable codes, give an empty string, which is still sent.
     */
    private String selectCouponString() {
        String result = "";
        if (!isEmptyDialog()) {
            for (ArtisanCoupon coupon : couponDialogModel.content.coupon) {
                if (StringUtil.isNotEmpty(coupon.couponCode)) {
                    if (StringUtil.isNotEmpty(result)) {
                        result += "," + coupon.couponCode;
                    } else {
                        result = coupon.couponCode;
                    }
                }
            }
        }
        return result;
    }
}
