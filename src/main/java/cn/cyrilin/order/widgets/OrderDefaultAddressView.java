/*
 * Horizontal address row for an order screen. setAddress shows either a store-style two-line
 * address or a one-line personal address, and shows an empty right-aligned line when the address
 * is null. setProduct asks the server for service addresses. When exactly one self-store result
 * comes back, it reports that address to the listener and displays it. A text watcher keeps the
 * location text aligned by whether it is blank.
 */
package cn.cyrilin.order.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.net.model.ServiceAddresssResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.client.Response;

public class OrderDefaultAddressView extends LinearLayout {
    @Bind(R.id.tv_location)
    TextView                     tvLocation;
    @Bind(R.id.tv_store_name)
    TextView                     tvStoreName;
    @Bind(R.id.img_location)
    ImageView                    imgLocation;
    /**
     * Only setProduct reads this. If it is unset, a single self-store result is neither reported
     * nor shown.
     */
    private OnAddressDefaultListener mOnAddressDefaultListener;

    public OrderDefaultAddressView(Context context) {
        this(context, null);
    }

    public OrderDefaultAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDefaultAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_order_address_default, this, true);
        ButterKnife.bind(this);

        // The constructor sets full width, vertical centering, horizontal orientation, white
        // background and padding itself, so the inflated layout does not need to supply them.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setBackgroundColor(context.getResources().getColor(R.color.TextColorWhite));
        // Uses 15dp on every side, converted to pixels for the current display density.
        setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 15), Utils.dip2px(context, 15), Utils.dip2px(context, 15));
        // setText calls also fire this watcher, so the alignment is set again on every text
        // change.
        tvLocation.addTextChangedListener(new TvWatcher(tvLocation));
    }

    public void setOnAddressDefault(OnAddressDefaultListener onAddressDefaultListener) {
        mOnAddressDefaultListener = onAddressDefaultListener;
    }

    /**
     * 到店服务时查询服务地址，只有一家自营门店时默认选中该地址。
     */
    public void setProduct(ProductDetail product, String reserveTime) {
        // Returns at once, with no request, for a null product, for a product with artisanVisit
        // set, or for one without customerVisit.
        if (product == null || product.artisanVisit || !product.customerVisit) {
            return;
        }

        Map<String, String> param = NetUtils.getCommonMap();
        param.put("product_id", product.productId);
        // service_time is sent only when reserveTime is non-empty, so a null or empty time leaves
        // the parameter out.
        if (!StringUtil.isEmpty(reserveTime)) {
            param.put("service_time", reserveTime);
        }

        ArtisanRequest addressRequest = RTHttpClient.create(ArtisanRequest.class);
        addressRequest.getServiceAddress(param, new AbstractCallback<ServiceAddresssResponse>() {
            @Override
            public void ok(ServiceAddresssResponse serviceAddresssResponse, Response response) {
                // The progress indicator is dismissed here before the result is examined.
                Utils.dismissProgress();
                // A null list, an empty list or a list of two or more studios leaves the view
                // unchanged. Only a single result that isStoreSelf is applied.
                if (null != serviceAddresssResponse.studio_list && serviceAddresssResponse.studio_list.size() == 1) {
                    if (serviceAddresssResponse.studio_list.get(0).isStoreSelf() && mOnAddressDefaultListener != null) {
                        Address address = serviceAddresssResponse.studio_list.get(0).getAddress();
                        // The listener hears of the address first, and then setAddress updates the
                        // row.
                        mOnAddressDefaultListener.onChecked(address);
                        setAddress(address);
                    }
                }
            }
        });
    }

    /**
     * Icon padding and store-name visibility are reset first, so a previous store address leaves
     * no offset or second line behind.
     */
    public void setAddress(Address address) {
        imgLocation.setPadding(Utils.dip2px(getContext(), 15), 0, 0, 0);
        tvStoreName.setVisibility(GONE);

        // A null address clears the location text and aligns it to the right, the same alignment
        // the watcher gives blank text.
        if (address == null) {
            tvLocation.setText("");
            tvLocation.setGravity(Gravity.RIGHT);
            return;
        }

        tvLocation.setGravity(Gravity.LEFT);
        // Store and studio addresses use two lines: the name line shows address.address and the
        // location line shows location, in the t99 colour. The icon's 7dp top padding lines it up
        // with those lines.
        if (address.isStoreSelf() || address.isStudio()) {
            tvLocation.setTextColor(CyriLinApplication.getInstance().getResources().getColor(R.color.t99));
            tvStoreName.setVisibility(VISIBLE);
            tvStoreName.setText(address.address);
            tvLocation.setText(address.location);
            imgLocation.setPadding(Utils.dip2px(getContext(), 15), Utils.dip2px(getContext(), 7), 0, 0);
        } else {
            // Any other address goes on one line in the t1a colour. For example, location "A" and
            // address "B" display as "A B".
            tvLocation.setTextColor(CyriLinApplication.getInstance().getResources().getColor(R.color.t1a));
            tvLocation.setText(address.location + " " + address.address);
        }
        tvLocation.setGravity(Gravity.LEFT);
    }

    public interface OnAddressDefaultListener {
        void onChecked(Address address);
    }

    /**
     * Aligns its TextView to the right while the text is blank and to the left otherwise.
     */
    public class TvWatcher implements TextWatcher {
        private TextView tv;

        public TvWatcher(TextView tv) {
            this.tv = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because of trim, text of only spaces counts as blank and is aligned right, like "".
            if (StringUtil.isEmpty(tv.getText().toString().trim())) {
                tv.setGravity(Gravity.RIGHT);
            } else {
                tv.setGravity(Gravity.LEFT);
            }
        }
    }
}
