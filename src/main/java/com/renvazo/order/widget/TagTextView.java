/*
 * A text view with a public field for attaching an OrderRemarkTag to it.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

import com.renvazo.order.net.model.OrderRemarkTag;

public class TagTextView extends AppCompatTextView {
    public TagTextView(Context context) {
        super(context);
    }

    public OrderRemarkTag tagEntity;
}
