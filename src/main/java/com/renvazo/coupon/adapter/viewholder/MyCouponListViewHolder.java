/*
 * Binds one coupon record to a list row and routes the row's taps according to the coupon's status
 * string. setCouponData must run before any tap, because the click handlers and the claim callback
 * read the stored couponItem and index. It fills the price, name, tags, description rows,
 * background and the state or select icon. A PRODUCT_RECEIVE status makes the use button send a
 * claim request through a router action, and ORDER_SELECT makes taps toggle selection and report
 * it to the OnSelectListener. Otherwise the use button opens the coupon's link when one is set,
 * and the expand state is written back to the item so a rebound row shows the same state.
 */
package com.renvazo.coupon.adapter.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponListViewHolder extends BaseViewHolder {
    /**
     * useDescHotArea acts only on VISIBLE and GONE, so an INVISIBLE state would change nothing
     * except the analytics events.
     */
    @BindView(R.id.coupon_expend) View         couponExpendView;// 展开区域
    @BindView(R.id.coupon_date) TextView   couponDate;// 日期
    @BindView(R.id.coupon_price) TextView couponPrice;// 价格
    @BindView(R.id.coupon_reach) TextView   couponReach;// 到达
    @BindView(R.id.coupon_name) TextView   couponName;// 优惠券名称
    @BindView(com.renvazo.coupon.R.id.coupon_type_tag) TextView   couponTypeTag;// 优惠券类型标签
    @BindView(R.id.coupon_state_tag) ImageView  couponStateTag;// 优惠券状态,已领取, 已选中
    @BindView(com.renvazo.coupon.R.id.coupon_go_use) TextView couponGoUse;// 优惠券去使用
    @BindView(R.id.coupon_use_date) TextView   couponDescUseDate;// 优惠券使用日期
    @BindView(com.renvazo.coupon.R.id.coupon_use_limit) TextView   couponDescUseLimit;// 优惠券使用范围
    @BindView(com.renvazo.coupon.R.id.coupon_use_tip_desc) TextView   couponDescUseTips;// 优惠券使用说明
    @BindView(R.id.date_tips) ImageView  dateTips;
    @BindView(R.id.desc_arrow) ImageView  descArrow;// 优惠券说明箭头
    @BindView(R.id.coupon_left_layout) RelativeLayout leftLayout;
    @BindView(2131494272) TextView uselevelTag; //使用等级标签
    @BindView(R.id.coupon_id) TextView   couponDescCouponId;//优惠券id
    @BindView(R.id.select_coupon)
    ImageView                     selectCouponButton;

    /**
     * mainLayout calls onSelect without a null check, so a listener must be set before an
     * ORDER_SELECT row can be tapped.
     */
    private OnSelectListener mListener;
    /**
     * The item last passed to setCouponData; it is replaced each time the row is bound to another
     * coupon.
     */
    private MyCouponItem couponItem;
    /**
     * Adapter position from setCouponData, passed back through onExpand.
     */
    private int            index;

    public MyCouponListViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only the row background changes here; setCouponData sets the left layout's background and
     * leaves this one alone, so the two calls don't undo each other.
     */
    public void prepareForProductDetail(){
        itemView.setBackgroundResource(com.renvazo.coupon.R.drawable.coupon_item_bg_for_product_detail);
    }

    /**
     * The checks run in a fixed order: claim, then toggle selection, then open the link. With no
     * item or an empty link, nothing happens.
     */
    @OnClick(2131493131)
    void useCouponAction() {
        if (isProductReceive()) {
            doReceiveCoupon();
        } else if (isOrderSelect()) {// 订单选券
            mainLayout();
        } else if (couponItem != null && couponItem.couponAvailableUrl != null && !StringUtil
                .isEmpty(couponItem.couponAvailableUrl)) {// 我的优惠券
            // This event fires only when a link is actually opened.
            AppClickAgent.onEvent(itemView.getContext(), "b-coupon-list.use.$",
                    "scm=couponCode." + this.couponItem.couponCode);
            JumpUtil.jumpToParseUri(couponItem.couponAvailableUrl);
        }
    }

    /**
     * A claim request carries the common network parameters plus the coupon code, a fixed
     * product_detail channel and the user id. A user who is not logged in is only asked to log in,
     * and no events or request are sent.
     */
    private void doReceiveCoupon() {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn();
            return;
        }

        AppClickAgent
                .onEvent(itemView.getContext(), "b-product.popup-coupon-get.0", "scm=couponCode." + this.couponItem.couponCode);

        HAnalytics.onEvent("b-product.popup-coupon-get.0", new HashMap() {
            {
                put("couponCode", "" + couponItem.couponCode);
            }
        });

        Map<String, String> params = NetUtils.getCommonMap();
        params.put("couponCode", couponItem.couponCode);
        params.put("channel", "product_detail");
        params.put("createUserId", Settings.getUserId());
        // The holder may be rebound to another coupon before the response arrives. The count is
        // therefore raised on the item that was requested, and the state icon changes only if the
        // row still shows that item.
        final MyCouponItem requestedItem = couponItem;
        HRouter.action(Utils.action("action/coupon/receive/doReceive"), params,
                new HCallback<List<MyCouponItem>>() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void ok(List<MyCouponItem> result, Object action) {
                        // An empty or missing result leaves the count and icon unchanged and shows
                        // no toast.
                        if (EmptyUtils.isEmpty(result)) {
                            return;
                        }
                        MyCouponItem item = result.get(0);
                        requestedItem.receivedCount = requestedItem.receivedCount + 1;
                        if (couponItem == requestedItem) {
                            couponStateTag.setVisibility(View.VISIBLE);
                            couponStateTag
                                    .setImageResource(com.renvazo.coupon.R.drawable.ic_my_coupon_list_coupon_state_3);
                        }
                        // A zero promotionValue gets a plain success toast. Otherwise the toast
                        // states the amount, with the discount suffix for discount coupons and the
                        // yuan suffix for the rest.
                        if(item.promotionValue == 0){
                            ToastUtil.show("领取成功");
                        } else {
                            String tip = "已为你成功领取" + (item.isDiscountCoupon() ?
                                    (Utils.getNoneZeroFormatOnlyPrice(item.promotionValue) + "折") :
                                    (Utils.getNoneZeroFormatOnlyPrice(item.promotionValue) + "元")) + "优惠券";
                            ToastUtil.show(tip);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }

                    @Override
                    public void complete() {

                    }
                });

    }

    /**
     * Each tap toggles the description and saves the new state in couponItem.expand, but the
     * listener hears only about expanding. Analytics fire on every tap, with a different click
     * event id in order-select mode.
     */
    @OnClick(2131494271) void useDescHotArea() {
        if (couponExpendView.getVisibility() == View.VISIBLE) { // 折叠
            doExpand(false);
            couponItem.expand = false;
        } else if (couponExpendView.getVisibility() == View.GONE) {
            doExpand(true);
            couponItem.expand = true;
            if (mListener != null) {
                mListener.onExpand(index);
            }
        }

        String eventId = "b-coupon-list.expend.$";
        if(isOrderSelect()){
            eventId = "b-coupon-order-select.expend.$";
        }
        AppClickAgent
                .onEvent(itemView.getContext(), eventId, "scm=couponCode." + this.couponItem.couponCode);

        HAnalytics.onEvent("b-coupon.order-select-expend.$", Utils.anyMapOf(Pair.create("couponCode", couponItem.couponCode)));
    }

    /**
     * In order-select mode a tap flips orderSelect and passes the coupon id, or null after
     * deselecting. The select icon is redrawn only by setCouponData. In other modes, tapping the
     * row body behaves like tapping the description area.
     */
    @OnClick(2131493135) void mainLayout() {
        if (isOrderSelect()) {
            if (couponItem == null) {
                return;
            }
            couponItem.orderSelect = !couponItem.orderSelect;

            String eventId = "b-coupon-order-select.select.$";
            if(!couponItem.orderSelect){
                eventId = "b-coupon-order-select.unselect.$ ";
            }
            AppClickAgent
                    .onEvent(itemView.getContext(), eventId, "scm=couponCode." + this.couponItem.couponCode);

            HAnalytics.onEvent(couponItem.orderSelect ?  "b-coupon.order-select-select.$" : "b-coupon.order-select-unselect.$", Utils.anyMapOf(Pair.create("couponCode", couponItem.couponCode)));

            mListener.onSelect(couponItem.orderSelect ? couponItem.id : null);
        } else {
            useDescHotArea();
        }
    }

    /**
     * Collapsing uses GONE, not INVISIBLE, which is the only hidden state useDescHotArea reacts
     * to.
     */
    private void doExpand(boolean doExpand) {
        couponExpendView.setVisibility(doExpand ? View.VISIBLE : View.GONE);
        descArrow.setImageResource(doExpand ? com.renvazo.coupon.R.drawable.ic_order_arrow_down : com.renvazo.coupon.R.drawable.ic_order_arrow_up);
    }

    /**
     * A null item returns at once and leaves the previous coupon's content in place. Each
     * visibility below is set on every path, so a recycled row carries nothing over from the
     * coupon it showed before.
     */
    public void setCouponData(MyCouponItem item, int position) {
        if (item == null) {
            return;
        }
        couponItem = item;
        index = position;

        setFormatPriceText(item);
        doExpand(item.expand);
        // When availableScope is empty, the name falls back to a fixed label.
        String nameText = item.availableScope;
        if (EmptyUtils.isEmpty(nameText)) {
            nameText = "优惠券";
        }
        String typeTagText = couponItem.getCouponTypeTagText();
        if (EmptyUtils.isNotEmpty(typeTagText)) {
            // pad the name with spaces so it starts after the type tag
            int padding = (int) (couponTypeTag.getPaint().measureText(typeTagText) + Utils.dip2px(9.0F));
            float whiteSize = couponName.getPaint().measureText(" ");
            // For example, a tag measuring 40px plus 9dp at 27px gives a padding of 67. With a 5px
            // space, num is 13, and the loop appends 13 spaces to the first one, so the name
            // starts after 14 spaces.
            int num = (int) (padding / whiteSize);
            String space = " ";
            for (int i = 0; i < num; i++) {
                space += " ";
            }

            couponTypeTag.setText(typeTagText);
            couponTypeTag.setVisibility(View.VISIBLE);
            couponName.setText(space + nameText);
        } else {
            couponName.setText(nameText);
            couponTypeTag.setVisibility(View.GONE);
        }


        couponReach.setText(item.reachPrice);
        couponDate.setText(item.getCouponDateText());

        couponGoUse.setVisibility(item.goUseVisible() ? View.VISIBLE : View.GONE);
        couponGoUse.setText(item.getButtonText());

        if(EmptyUtils.isEmpty(item.userLevel)){
            uselevelTag.setVisibility(View.GONE);
        }else{
            uselevelTag.setVisibility(View.VISIBLE);
            uselevelTag.setText(item.userLevel);
        }

        if(EmptyUtils.isEmpty(item.availableScope)){
            couponDescUseLimit.setVisibility(View.GONE);
        }else{
            couponDescUseLimit.setText("使用范围：" + item.availableScope);
            couponDescUseLimit.setVisibility(View.VISIBLE);
        }

        // Whether this row is shown depends on getCouponDateText, but its text comes from
        // getCouponDateDescText.
        if(EmptyUtils.isEmpty(item.getCouponDateText())){
            couponDescUseDate.setVisibility(View.GONE);
        }else{
            couponDescUseDate.setText("有效期：" + item.getCouponDateDescText());
            couponDescUseDate.setVisibility(View.VISIBLE);
        }

        if(EmptyUtils.isEmpty(item.couponDeclare)){
            couponDescUseTips.setVisibility(View.GONE);
        }else{
            couponDescUseTips.setText("说明：" + item.couponDeclare);
            couponDescUseTips.setVisibility(View.VISIBLE);
        }

        if(EmptyUtils.isEmpty(item.couponCode)){
            couponDescCouponId.setVisibility(View.GONE);
        }else{
            couponDescCouponId.setText("券编号：" + item.couponCode);
            couponDescCouponId.setVisibility(View.VISIBLE);
        }

        // A disabled coupon takes the disabled background even if it is a platform coupon. All
        // other coupons use the default.
        int bgId = com.renvazo.coupon.R.drawable.bg_my_coupon_item_left_2;
        if(item.disable){
            bgId = com.renvazo.coupon.R.drawable.bg_my_coupon_item_left_3;
        } else if(item.isPlatformCoupon()){
            bgId = com.renvazo.coupon.R.drawable.bg_my_coupon_item_left_1;
        }

        // The defaults are reset before each choice. A non-zero state-tag resource wins first.
        // Next, order-select mode swaps the state tag and the use button for a select toggle that
        // reflects orderSelect. Otherwise no state tag is shown.
        couponStateTag.setVisibility(View.VISIBLE);
        selectCouponButton.setVisibility(View.GONE);
        // A resource id of 0 hides the date tip icon.
        dateTips.setVisibility(item.getDateTipsRes(isOrderSelect()) == 0 ? View.GONE : View.VISIBLE);
        dateTips.setImageResource(item.getDateTipsRes(isOrderSelect()));
        if (item.getCouponStateTagRes() != 0) {
            couponStateTag.setImageResource(item.getCouponStateTagRes());
        } else if (isOrderSelect()) {
            couponStateTag.setVisibility(View.GONE);
            selectCouponButton.setVisibility(View.VISIBLE);
            selectCouponButton.setImageResource(item.orderSelect ? com.renvazo.coupon.R.drawable.icon_pinglun_selected : com.renvazo.coupon.R.drawable.icon_pinglun_unselect);
            couponGoUse.setVisibility(View.GONE);
        } else {
            couponStateTag.setVisibility(View.GONE);
        }

        leftLayout.setBackgroundResource(bgId);
    }

    /**
     * For discount coupons the number is drawn at 30dip and the trailing unit character at 12dip.
     * If the formatter returns "8.5", the text "8.5折" gets 30dip on characters 0 to 3 and 12dip on
     * character 3 to 4. Other coupons draw their first formatted character at 12dip and the rest
     * at 30dip.
     */
    private void setFormatPriceText(MyCouponItem item) {
        if (item.isDiscountCoupon()) {
            String priceText = Utils.getNoneZeroFormatOnlyPrice(item.promotionValue) + "折";
            Spannable sp = new SpannableString(priceText);
            sp.setSpan(new AbsoluteSizeSpan(30, true), 0, priceText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(12, true), priceText.length() - 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponPrice.setText(sp);
        } else {
            String priceText = Utils.getNoneZeroFormatPrice(item.promotionValue);
            Spannable sp = new SpannableString(priceText);
            sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(30, true), 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponPrice.setText(sp);
        }
    }

    /**
     * Status is compared ignoring case, and a null item counts as neither mode.
     */
    private boolean isOrderSelect(){
        return couponItem != null && "ORDER_SELECT".equalsIgnoreCase(couponItem.status);
    }

    private boolean isProductReceive(){
        return couponItem != null && "PRODUCT_RECEIVE".equalsIgnoreCase(couponItem.status);
    }

    public void setListener(OnSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * onSelect gets the coupon id when a coupon becomes selected, and null when it is deselected.
     * onExpand gets the position given to setCouponData.
     */
    public interface OnSelectListener {
        void onSelect(String couponId);

        void onExpand(int index);
    }
}
