/*
 * A two-option selector between serving at the customer's home and at the artisan's store, drawn
 * as an icon and a label for each side. A boolean flag decides which side gets the selected icon
 * and the clChecked colour, while the other side gets the plain icon and clNormal. The flag is
 * read first from the isArtisanHome styled attribute and later changed by clicks or by
 * setSelected. Clicks arrive through the ButterKnife binding on the two layouts. They update the
 * flag only when a listener is registered, notify that listener, then repaint through
 * updateChecked.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvazo.order.R;
import com.renvazo.order.R2;

import com.orhanobut.logger.Logger;

public class ServiceAddressTypeView extends LinearLayout {

    @BindView(R2.id.iv_customer_home)
    ImageView ivCustomerHome;
    @BindView(R2.id.tv_customer_home)
    TextView tvCustomerHome;
    @BindView(R2.id.ly_customer_home)
    LinearLayout lyCustomerHome;
    @BindView(R2.id.iv_artisan_home)
    ImageView ivArtisanHome;
    @BindView(R2.id.tv_artisan_home)
    TextView tvArtisanHome;
    @BindView(R2.id.ly_artisan_store)
    LinearLayout lyArtisanStore;

    private boolean isArtisanHome;
    private OnServiceTypeChangedListener mOnServiceTypeChangedListener;

    public ServiceAddressTypeView(Context context) {
        this(context, null);
    }

    public ServiceAddressTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceAddressTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // If reading the attributes fails, the error is only logged and isArtisanHome keeps its
        // default of false, so the view still builds.
        try {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ServiceAddressTypeView, defStyleAttr, 0);
            isArtisanHome = a.getBoolean(R.styleable.ServiceAddressTypeView_isArtisanHome, false);
            a.recycle();
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        // The layout is attached to this view before binding, because ButterKnife.bind looks for
        // the ids among this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_service_address_type, this, true);
        ButterKnife.bind(this);
        clChecked = ContextCompat.getColor(getContext(), R.color.cl_be865d);
        clNormal = Color.parseColor("#FFB5B5B9");
    }

    /**
     * Declared without initializers, so the values init assigns during construction are not
     * overwritten afterwards.
     */
    private int clChecked;

    private int clNormal;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when this view is itself inflated from XML, so a view built in
        // code shows no selection until setSelected or a click.
        updateChecked();
    }

    private void updateChecked() {
        if (isArtisanHome) {
            ivArtisanHome.setImageResource(R.drawable.icon_daodian_selected);
            tvArtisanHome.setTextColor(clChecked);

            ivCustomerHome.setImageResource(R.drawable.icon_shangmen);
            tvCustomerHome.setTextColor(clNormal);
        } else {
            ivArtisanHome.setImageResource(R.drawable.icon_daodian);
            tvArtisanHome.setTextColor(clNormal);

            ivCustomerHome.setImageResource(R.drawable.icon_shangmen_selected);
            tvCustomerHome.setTextColor(clChecked);
        }
    }

    @OnClick(R2.id.ly_artisan_store)
    void onSelectArtisanStore() {
        // Without a listener the flag stays as it was, so the click only repaints the current
        // state.
        if (mOnServiceTypeChangedListener != null) {
            isArtisanHome = true;
            mOnServiceTypeChangedListener.onSelectedShop();
        }
        updateChecked();
    }

    @OnClick(R2.id.ly_customer_home)
    void onSelectCustomerHome() {
        if (mOnServiceTypeChangedListener != null) {
            isArtisanHome = false;
            mOnServiceTypeChangedListener.onSelectedUserHome();
        }
        updateChecked();
    }

    /**
     * Overrides View.setSelected without calling super. Here true means the artisan store is
     * chosen, the View's own selected state is left alone, and no listener is notified.
     */
    @Override
    public void setSelected(boolean isArtisanHome) {

        this.isArtisanHome = isArtisanHome;
        updateChecked();
    }

    public void setOnServiceTypeChangedListener(OnServiceTypeChangedListener listener) {
        mOnServiceTypeChangedListener = listener;
    }

    /** The older screens' listener (cn.cyrilin.widget.ServiceAddressTypeView's): told true for the shop side, false for the user's home. */
    public void setOnServiceTypeChangedListener(final cn.cyrilin.widget.ServiceAddressTypeView.OnServiceTypeChangedListener listener) {
        // Only one listener is held, so setting either kind replaces the other.
        setOnServiceTypeChangedListener(new OnServiceTypeChangedListener() {
            @Override
            public void onSelectedShop() {
                listener.onSelected(true);
            }

            @Override
            public void onSelectedUserHome() {
                listener.onSelected(false);
            }
        });
    }

    public interface OnServiceTypeChangedListener {
        void onSelectedShop();

        void onSelectedUserHome();
    }
}
