/*
 * Shows the booking contact and service address on an order screen, or a prompt to add one when
 * there is none. setAddress(Address) switches between the two states and measures the address text
 * and an optional status label so that both fit on one row. setAddress(String) overwrites only the
 * address text. setProduct asks a router action for service addresses. When a store-self entry
 * comes back and a default listener is registered, it reports that entry through the listener and
 * then displays it, so setOnAddressDefault must be called before setProduct for that to happen.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.order.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractCallback;
import com.renvazo.address.model.ServiceAddressResponse;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ServiceAddress;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.order.listener.OnAddressDefaultListener;

import java.util.Map;

public class OrderContactAddressView extends LinearLayout {
    @BindView(R.id.tv_name_mobile) TextView tvNameMobile;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_address_label) TextView tvAddressLabel;
    @BindView(R.id.ly_address) LinearLayout lyAddress;

    private OnAddressDefaultListener mOnAddressDefaultListener;

    public OrderContactAddressView(Context context) {
        this(context, null);
    }

    public OrderContactAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and binds the fields before any of them are touched. The
     * cast in the last call picks the Address overload, because a bare null would match both
     * setAddress methods, and it starts the view in its empty prompt state.
     */
    public OrderContactAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.order_view_contact_address, this, true);
        ButterKnife.bind(this);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, Utils.dip2px(context, 16), Utils.dip2px(context, 15), Utils.dip2px(context, 16));

        setAddress((Address) null);
    }

    public void setAddress(Address address) {
        if (address != null){
            lyAddress.setVisibility(VISIBLE);
            // Name and mobile are shown only when both are non-empty; if either is missing, the
            // line is blanked rather than shown half-filled.
            if (StringUtil.isAnyEmpty(address.buyerName, address.buyerMobile)){
                tvNameMobile.setText("");
            }else {
                tvNameMobile.setText(address.buyerName + "  " + Utils.getFormatMobile(address.buyerMobile));
            }

            // Width budget shared by the label and the address: the screen width less 60dp.
            // Example: with a 1080px screen and 60dp converting to 180px, the budget is 900px.
            int maxWith = BaseApplication.width - Utils.dip2px(getContext(), 60);
            String fullAddress = address.location + address.address;
            int paddingH = Utils.dip2px(getContext(), 5);
            int paddingV = Utils.dip2px(getContext(), 3);

            // Stays 0 when neither label case applies, which later hides the label. Only the text
            // width is measured here, not the padding set below.
            int labelWidth = 0;
            // The out-of-range case is checked first, so an unavailable store-self address gets
            // only the grey out-of-range label.
            if (!address.available){
                labelWidth = (int) tvAddressLabel.getPaint().measureText("超出服务范围");
                tvAddressLabel.setPadding(paddingH, 0, paddingH, 0);
                tvAddressLabel.setText("超出服务范围");
                tvAddressLabel.setBackgroundColor(Color.parseColor("#BFBFBF"));
            }else if (!address.isStudio() && address.isStoreSelf()){
                labelWidth = (int) tvAddressLabel.getPaint().measureText(getResources().getString(R.string.str_label_store));
                tvAddressLabel.setPadding(paddingH, paddingV, paddingH, paddingV);
                tvAddressLabel.setText(getResources().getString(R.string.str_label_store));
                tvAddressLabel.setBackgroundColor(Color.parseColor("#BD9D62"));
            }


            // Clamps the address to the space the label leaves. Example: a budget of 900 and a
            // label of 200 leave 700, so an 850px address is set to 700 wide, while a 500px one
            // gets 500 plus the 5dp horizontal padding (515 at 3px per dp).
            int addressWith = (int) tvAddress.getPaint().measureText(fullAddress);
            if (addressWith > maxWith - labelWidth) {
                tvAddress.setWidth(maxWith - labelWidth);
            } else {
                tvAddress.setWidth(addressWith + paddingH);
            }

            // Visibility is decided after sizing, so a reused view that showed a label earlier
            // hides it once labelWidth is back at 0.
            tvAddressLabel.setVisibility(labelWidth == 0 ? GONE : VISIBLE);

            tvAddress.setText(fullAddress);
        }else{

            // The first two characters, the plus sign and the space, get the accent colour and
            // 1.2x size. The inclusive flags mean text inserted at either edge of that range would
            // take the styling too.
            SpannableString spannableString = new SpannableString("+ 添加预约人、地址");
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#BD9D62")),
                    0,
                    2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(
                    new RelativeSizeSpan(1.2f),
                    0,
                    2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            tvNameMobile.setText(spannableString);

            lyAddress.setVisibility(GONE);
        }
    }

    /**
     * Replaces only the address text and hides the name/mobile line. Empty or null input leaves
     * the view untouched, and nothing here shows the name line again or changes the label.
     */
    public void setAddress(String address){
        if (StringUtil.isNotEmpty(address)){
            tvAddress.setText(address);
            tvNameMobile.setVisibility(GONE);
        }
    }

    public void setOnAddressDefault(OnAddressDefaultListener listener){
        mOnAddressDefaultListener = listener;
    }
    /**
     * Looks up service addresses only for products with customerVisit set and artisanVisit clear.
     * serverTime is sent as service_time only when it is non-empty.
     */
    public void setProduct(ProductDetail product, String serverTime) {
        if (product != null && !product.artisanVisit && product.customerVisit){
            Map<String, String> param = NetUtils.getCommonMap();
            param.put("product_id", product.productId);
            if(StringUtil.isNotEmpty(serverTime)){
                param.put("service_time", serverTime);
            }
            HRouter.action("haction://action/order/address/service", param, new HAbstractCallback<ServiceAddressResponse>() {
                @Override
                public void ok(ServiceAddressResponse response, Object originData) {
                    super.ok(response, originData);
                    // Takes the first store-self entry and marks it available so setAddress shows
                    // no out-of-range label. It then notifies the listener and displays the entry.
                    // With no listener registered, no entry is applied at all.
                    if (response.studio_list != null && !response.studio_list.isEmpty()){
                        for (ServiceAddress serviceAddress : response.studio_list){
                            if (serviceAddress.isStoreSelf() && mOnAddressDefaultListener != null){
                                Address address = serviceAddress.getAddress();
                                address.available = true;
                                mOnAddressDefaultListener.onChecked(address);
                                setAddress(address);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void complete() {
                    super.complete();
                    // Dismisses the progress indicator in complete rather than in ok, so dismissal
                    // does not depend on finding a matching entry.
                    Utils.dismissProgress();
                }
            });
        }
    }
}
