/*
 * A white vertical block holding a single text line whose content callers set through
 * setSwitchDescText. The constructor inflates the layout into this view and binds the text view,
 * so construction must finish before the setter is used.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.product.R;

public class ProductPinTuanSwitchDescView extends LinearLayout {

    @BindView(R.id.product_switch_desc_textview)
    TextView switchDescView;

    public ProductPinTuanSwitchDescView(Context context) {
        this(context, null);
    }

    public ProductPinTuanSwitchDescView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.product_view_pintuan_switchdesc, this,
                true);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Passes the text straight to the bound TextView, replacing any earlier description.
     */
    public void setSwitchDescText(String switchDesc) {
        switchDescView.setText(switchDesc);
    }
}
