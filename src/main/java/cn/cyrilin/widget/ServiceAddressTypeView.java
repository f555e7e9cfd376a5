/*
 * Shows a two-choice toggle between a customer-home option and an artisan-store option, with
 * isArtisanHome as the single source of truth. The flag starts from the first attribute of the
 * ServiceAddressTypeView styleable. Clicks on either row, wired through the view binder, report
 * the choice to an optional listener, and setSelected sets the flag from code. Every change ends
 * in updateChecked, which repaints the icon, text colour and indicator of both options from the
 * flag.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;

import com.orhanobut.logger.Logger;

public class ServiceAddressTypeView extends LinearLayout {

    @Bind(R.id.iv_customer_home)
    ImageView ivCustomerHome;
    @Bind(R.id.tv_customer_home)
    TextView tvCustomerHome;
    @Bind(R.id.lv_customer_home)
    View lvCustomerHome;
    @Bind(R.id.ly_customer_home)
    LinearLayout lyCustomerHome;
    @Bind(R.id.iv_artisan_home)
    ImageView ivArtisanHome;
    @Bind(R.id.tv_artisan_home)
    TextView tvArtisanHome;
    @Bind(R.id.lv_artisan_home)
    View lvArtisanHome;
    @Bind(R.id.ly_artisan_store)
    LinearLayout lyArtisanStore;

    /**
     * true highlights the artisan-store side and false the customer-home side; it stays false when
     * the attribute is absent or cannot be read.
     */
    private boolean isArtisanHome;
    private OnServiceTypeChangedListener mOnServiceTypeChangedListener;

    /**
     * Colour for the chosen option's text and indicator; clNormal colours the other option's text,
     * and that option's indicator turns white.
     */
    private int clChecked = Color.parseColor("#FFBD9D62");
    private int clNormal = Color.parseColor("#FFB5B5B9");

    public interface OnServiceTypeChangedListener {
        void onSelected(boolean isArtisanHome);
    }

    public ServiceAddressTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public ServiceAddressTypeView(Context context) {
        this(context, null);
    }

    public ServiceAddressTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the attribute before inflating, then binds. The bind must follow the inflate because
     * the binder requires every bound id to be present. A failure while reading attributes is
     * logged and leaves the flag false.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ServiceAddressTypeView, defStyle, 0);
            isArtisanHome = typedArray.getBoolean(0, false);
            typedArray.recycle();
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        LayoutInflater.from(context).inflate(R.layout.view_service_address_type, this, true);


        ButterKnife.bind(this);
    }

    /**
     * Runs only when the view comes from XML inflation; a view built in code is first painted by
     * setSelected or a click.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateChecked();
    }

    /**
     * Each call gives exactly one option the selected icon and clChecked colours, so repeating it
     * with the same flag changes nothing.
     */
    private void updateChecked() {
        if (isArtisanHome) {
            ivArtisanHome.setImageResource(R.drawable.icon_daodian_selected);
            tvArtisanHome.setTextColor(clChecked);
            lvArtisanHome.setBackgroundColor(clChecked);

            ivCustomerHome.setImageResource(R.drawable.icon_shangmen);
            tvCustomerHome.setTextColor(clNormal);
            lvCustomerHome.setBackgroundColor(Color.WHITE);
        } else {
            ivArtisanHome.setImageResource(R.drawable.icon_daodian);
            tvArtisanHome.setTextColor(clNormal);
            lvArtisanHome.setBackgroundColor(Color.WHITE);

            ivCustomerHome.setImageResource(R.drawable.icon_shangmen_selected);
            tvCustomerHome.setTextColor(clChecked);
            lvCustomerHome.setBackgroundColor(clChecked);
        }
    }


    /**
     * The flag is changed and reported only while a listener is registered; the redraw below runs
     * in either case.
     */
    @OnClick(R.id.ly_artisan_store)
    void onSelectArtisanStore() {
        if (null != mOnServiceTypeChangedListener) {
            isArtisanHome = true;
            mOnServiceTypeChangedListener.onSelected(isArtisanHome);
        }
        updateChecked();
    }

    @OnClick(R.id.ly_customer_home)
    void onSelectCustomerHome() {
        if (null != mOnServiceTypeChangedListener) {
            isArtisanHome = false;
            mOnServiceTypeChangedListener.onSelected(isArtisanHome);
        }
        updateChecked();
    }

    /**
     * Overrides View.setSelected to mean the artisan-store choice. super is not called, so View's
     * own selected state is left untouched, and the listener is not told.
     */
    @Override
    public void setSelected(boolean isHome) {
        isArtisanHome = isHome;
        updateChecked();
    }

    public void setOnServiceTypeChangedListener(
            OnServiceTypeChangedListener onServiceTypeChangedListener) {
        this.mOnServiceTypeChangedListener = onServiceTypeChangedListener;
    }
}
