/*
 * Clickable span that does nothing on click and draws its text underlined in a fixed resource
 * color; LinkedTextViewUtils subclasses it to add click handling.
 */
package com.renvazo.base.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;

public class MyClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    /**
     * Sets the color here, so the TextView's link text color does not change these spans.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.cl_be865d));
        ds.setUnderlineText(true);
    }
}
