/*
 * Binds one coupon in the order coupon recommendation list to its row views and lets the user fold
 * or unfold a details panel. setCouponData fills the views from a MyCouponItem and remembers the
 * item and its list position. The click handler then flips the panel through doExpand and writes
 * the new state back into the item's expand flag, so a later rebind restores it. It reports only
 * expansions to the registered OnExpandListener, with that position.
 */
package com.renvazo.coupon.adapter.viewholder;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvazo.coupon.R;
import com.renvazo.coupon.R2;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.coupon.model.MyCouponItem;

/**
 * The view fields are filled by OrderCouponRecommendViewHolder_ViewBinding from the ids below;
 * they are null before binding and after unbind.
 */
public class OrderCouponRecommendViewHolder extends BaseViewHolder {
    @BindView(R2.id.coupon_price)
    TextView couponPrice;
    @BindView(R2.id.coupon_reach)
    TextView couponReach;
    @BindView(R2.id.coupon_type_tag)
    TextView couponTypeTag;
    @BindView(R2.id.coupon_name)
    TextView couponName;
    @BindView(R2.id.coupon_date)
    TextView couponDate;
    @BindView(R2.id.use_level_tag)
    TextView uselevelTag;
    @BindView(R2.id.desc_arrow)
    ImageView descArrow;
    @BindView(R2.id.date_tips)
    ImageView dateTips;
    @BindView(R2.id.coupon_expend)
    View couponExpendView;
    @BindView(R2.id.coupon_use_date)
    TextView couponDescUseDate;
    @BindView(R2.id.coupon_use_limit)
    TextView couponDescUseLimit;
    @BindView(R2.id.coupon_use_tip_desc)
    TextView couponDescUseTips;
    @BindView(R2.id.coupon_id)
    TextView couponDescCouponId;
    @BindView(R2.id.coupon_recommend_desc)
    TextView recommendDesc;

    /**
     * Optional; when null, the panel still expands but nothing is notified.
     */
    private OnExpandListener mListener;
    /**
     * Last bound item; the click handler writes its expand flag, so setCouponData must have bound
     * a non-null item before any tap.
     */
    private MyCouponItem couponItem;
    /**
     * Position reported in onExpand, captured at bind time and not refreshed unless the row is
     * bound again.
     */
    private int index;

    public interface OnExpandListener{
        void onExpand(int index);
    }
    public OrderCouponRecommendViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A null item returns at once, so the views keep whatever was bound before. Otherwise each
     * detail row is hidden when its source field is empty, so a recycled row never shows another
     * coupon's text.
     */
    public void setCouponData(MyCouponItem couponItem,int index){
        if(couponItem == null){
            return;
        }
        this.couponItem = couponItem;
        this.index = index;
        //设置价格
        setFormatPriceText(couponItem);
        //设置是否展开
        doExpand(couponItem.expand);
        //优惠券名称
        String couponSource = couponItem.availableScope;
        // The fallback changes only the title; the scope row below tests the raw field and stays
        // hidden.
        if (EmptyUtils.isEmpty(couponSource)) {
            couponSource = "优惠券";
        }
        String couponTypeTagTxt = couponItem.getCouponTypeTagText();
        if(EmptyUtils.isNotEmpty(couponTypeTagTxt)){
            //用空格在名称前留出类型标签的宽度
            int textSize = (int) (couponTypeTag.getPaint().measureText(couponTypeTagTxt) + Utils.dip2px(9));
            float spaceTextSize = couponName.getPaint().measureText(" ");
            int spaceCount = (int) (textSize/spaceTextSize);
            String spaceStr = " ";
            for(int i=0;i<spaceCount;i++) spaceStr += " ";
            couponTypeTag.setText(couponTypeTagTxt);
            couponTypeTag.setVisibility(View.VISIBLE);
            couponName.setText(spaceStr+couponSource);
        }else{
            couponName.setText(couponSource);
            couponTypeTag.setVisibility(View.GONE);
        }
        String couponUnAvailableStr = couponItem.unAvailableReason;
        SpannableString couponUnAvailableStrTag = new SpannableString(couponUnAvailableStr);
        couponUnAvailableStrTag.setSpan(new ForegroundColorSpan(Utils.getResources().getColor(R.color.cl_f23030)),couponUnAvailableStr.indexOf(couponUnAvailableStr),couponUnAvailableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The reason is parsed as HTML, so markup in that text controls its styling.
        recommendDesc.setText(Html.fromHtml(couponItem.unAvailableReason));
        //优惠券最低消费金额
        couponReach.setText(couponItem.reachPrice);
        //优惠券有效日期
        couponDate.setText(couponItem.getCouponDateText());
        //设置是否有适用于特殊用户
        if(EmptyUtils.isEmpty(couponItem.userLevel)){
            uselevelTag.setVisibility(View.GONE);
        }else{
            uselevelTag.setVisibility(View.VISIBLE);
            uselevelTag.setText(couponItem.userLevel);
        }
        //使用范围
        if(EmptyUtils.isEmpty(couponItem.availableScope)){
            couponDescUseLimit.setVisibility(View.GONE);
        }else{
            couponDescUseLimit.setText("使用范围："+couponItem.availableScope);
            couponDescUseLimit.setVisibility(View.VISIBLE);
        }
        //使用有效期
        if(EmptyUtils.isEmpty(couponItem.getCouponDateText())){
            couponDescUseDate.setVisibility(View.GONE);
        }else{
            couponDescUseDate.setText("有效期："+couponItem.getCouponDateDescText());
            couponDescUseDate.setVisibility(View.VISIBLE);
        }
        //说明
        if(EmptyUtils.isEmpty(couponItem.couponDeclare)){
            couponDescUseTips.setVisibility(View.GONE);
        }else{
            couponDescUseTips.setText("说明："+couponItem.couponDeclare);
            couponDescUseTips.setVisibility(View.VISIBLE);
        }
        //优惠券id
        if(EmptyUtils.isEmpty(couponItem.couponCode)){
            couponDescCouponId.setVisibility(View.GONE);
        }else{
            couponDescCouponId.setText("券编号："+couponItem.couponCode);
            couponDescCouponId.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For discount coupons, every character except the final "折" is drawn at 30dp and the suffix
     * at 12dp, so "8.5折" shows "8.5" large. For other coupons, the first character is 12dp and the
     * rest 30dp. An empty formatted string would put span end 1 past the text, and setSpan would
     * throw.
     */
    private void setFormatPriceText(MyCouponItem couponItem) {
        if (couponItem.isDiscountCoupon()){
            String couponPriceTxtContent = Utils.getNoneZeroFormatOnlyPrice(couponItem.promotionValue)+"折";
            SpannableString couponPriceTxt = new SpannableString(couponPriceTxtContent);
            couponPriceTxt.setSpan(new AbsoluteSizeSpan(30,true),0,couponPriceTxtContent.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponPriceTxt.setSpan(new AbsoluteSizeSpan(12,true),couponPriceTxtContent.length()-1,couponPriceTxtContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponPrice.setText(couponPriceTxt);
        }else{
            String couponPriceTxtContent = Utils.getNoneZeroFormatPrice(couponItem.promotionValue);
            SpannableString couponPriceTxt = new SpannableString(couponPriceTxtContent);
            couponPriceTxt.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponPriceTxt.setSpan(new AbsoluteSizeSpan(30,true),1,couponPriceTxtContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponPrice.setText(couponPriceTxt);
        }
    }

    /**
     * Only VISIBLE and GONE are handled, so a tap on an INVISIBLE panel does nothing. The listener
     * hears expansions only, not collapses.
     */
    @OnClick(R2.id.use_desc_hotarea)
    void useDescHotArea(){
        if(couponExpendView.getVisibility() == View.VISIBLE){
            doExpand(false);
            couponItem.expand = false;
        }else if(couponExpendView.getVisibility() == View.GONE){
            doExpand(true);
            couponItem.expand = true;
            if(mListener != null){
                mListener.onExpand(index);
            }
        }
    }

    /**
     * Single place that keeps panel visibility and arrow icon in step; setCouponData and the click
     * handler both go through it.
     */
    private void doExpand(boolean isExpand){
        couponExpendView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        descArrow.setImageResource(isExpand ? R.drawable.ic_order_arrow_down : R.drawable.ic_order_arrow_up);
    }

    public void setListener(OnExpandListener listener) {
        mListener = listener;
    }
}
