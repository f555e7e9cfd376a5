/*
 * Shows one address row in one of three forms: a store or studio name with its location, a default
 * address with a label in front, or a plain address. The constructor inflates and binds the views,
 * then sets its own width, padding, background and horizontal orientation. setAddress first resets
 * everything it may change, including a pending label task, the icon padding and the visibility of
 * the name and label, so a reused view drops the previous address's settings. For a default
 * address, the indent depends on the label's width, which is only known after layout. So that work
 * is posted and kept in pendingLabelTask, where a later call can cancel it.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.address.model.Address;
import com.renvazo.callback.ITextWatcher;
import com.renvazo.order.R;
import com.renvazo.order.R2;

public class OrderDefaultAddressView extends LinearLayout {

    @BindView(R2.id.tv_store_name)                                                      TextView        tvStoreName;
    @BindView(R2.id.tvLocation)                                                         TextView        tvLocation;
    @BindView(R2.id.tvLocationLabel)                                                    TextView        tvLocationLabel;
    @BindView(R2.id.flLocation)     FrameLayout     flLocation;
    @BindView(R2.id.img_location)   ImageView       imgLocation;

    /**
     * Holds the task posted for a default address. setAddress cancels it first, so that a stale
     * task cannot overwrite newer text.
     */
    private Runnable pendingLabelTask;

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
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(R.color.TextColorWhite);
        // The same 15dp padding goes on all four sides.
        this.setPadding(Utils.dip2px(context, 15f), Utils.dip2px(context, 15f),
                Utils.dip2px(context, 15f), Utils.dip2px(context, 15f));
        // Right-aligns the location when its text is empty or blank and left-aligns it otherwise,
        // whenever the text changes.
        tvLocation.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (StringUtil.isEmpty(tvLocation.getText().toString().trim())) {
                    tvLocation.setGravity(Gravity.RIGHT);
                }else {
                    tvLocation.setGravity(Gravity.LEFT);
                }
            }
        });
    }



    public void setAddress(final Address address) {
        // Cancels any indent task left by an earlier call before the new address is shown.
        tvLocationLabel.removeCallbacks(pendingLabelTask);
        pendingLabelTask = null;
        // Resets the icon to its default padding, since the store branch adds a 7dp top padding
        // that must not carry over.
        imgLocation.setPadding(Utils.dip2px(getContext(), 15f), 0, 0, 0);
        tvStoreName.setVisibility(GONE);
        tvLocationLabel.setVisibility(GONE);
        // A null address clears the location text and shows nothing else.
        if (address == null) {
            tvLocation.setText("");
            tvLocation.setGravity(Gravity.RIGHT);
        } else {
            tvLocation.setGravity(Gravity.LEFT);
            // Store pickup and studio addresses show the address on the name line, with the
            // location in the t99 color below it.
            if (address.isStoreSelf() || address.isStudio()) {
                tvLocation.setTextColor(ContextCompat.getColor(getContext(), R.color.t99));
                tvStoreName.setVisibility(VISIBLE);
                tvStoreName.setText(address.address);
                tvLocation.setText(address.location);
                imgLocation.setPadding(Utils.dip2px(getContext(), 15f), Utils.dip2px(getContext(), 7f), 0, 0);
            } else {
                if (address.is_default) {
                    // pad the address with spaces so it starts after the label
                    final float width = tvLocation.getPaint().measureText(" ");
                    tvLocationLabel.setVisibility(VISIBLE);
                    tvLocationLabel.setText("默认");
                    // Runs after layout, when tvLocationLabel.getWidth() returns the real label
                    // width instead of zero.
                    pendingLabelTask = new Runnable() {
                        @Override
                        public void run() {
                            // Uses the location's own space width, plus one so the text clears the
                            // label. For example, a 60px label with 5px spaces gives 60/5 + 1 = 13
                            // leading spaces.
                            int length = (int) (tvLocationLabel.getWidth() / width + 1f);
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < length; i++) {
                                stringBuffer.append(" ");
                            }
                            stringBuffer.append(address.getDisplayAddress());
                            tvLocation.setText(stringBuffer.toString());
                        }
                    };
                    // Until this task runs, the location keeps whatever text it had, because this
                    // branch does not set any text directly.
                    tvLocationLabel.post(pendingLabelTask);

                    tvLocation.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.t1a));
                } else {
                    // A non-default address shows its display address with no label or indent.
                    tvLocation.setText(address.getDisplayAddress());
                    tvLocation.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.t1a));
                }
            }
        }
        tvLocation.setGravity(Gravity.LEFT);
    }

}
