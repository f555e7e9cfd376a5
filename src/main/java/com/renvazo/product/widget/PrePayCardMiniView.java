/*
 * Builds a vertical, centred tile of two texts, the card name above its price, filled from a
 * PrePayCardMiniEntity.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.product.model.PrePayCardMiniEntity;

/** A small tile of a prepaid card that can be bought on the product page: name and price. */
public class PrePayCardMiniView extends LinearLayout {
    private final TextView mName;
    private final TextView mPrice;

    public PrePayCardMiniView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mName = new TextView(context);
        mPrice = new TextView(context);
        addView(mName);
        addView(mPrice);
    }

    public void setViewEntity(PrePayCardMiniEntity entity) {
        // A null entity blanks both texts, so a reused tile keeps no earlier card.
        if (entity == null) {
            mName.setText("");
            mPrice.setText("");
            return;
        }
        mName.setText(entity.getName());
        // The price is shown after a "¥" sign.
        mPrice.setText("¥" + Utils.autoFormatPrice(entity.getPrice(), false));
    }
}
