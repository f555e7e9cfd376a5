package com.renvazo.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Small tag views the artisan/shop cards add to their honour rows: a coloured pill with a word,
 * and the health-check (covid-19 immunity) pill in green.
 */
public final class CommonViewHelper {

    private CommonViewHelper() {
    }

    public static View createTagView(Context context, String text, int bgColor, int textColor) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setGravity(Gravity.CENTER);
        int h = dp(context, 4);
        tv.setPadding(h, dp(context, 1), h, dp(context, 1));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(context, 2));
        tv.setBackground(bg);
        return tv;
    }

    public static View createCovid19Immunity(Context context, String text) {
        return createTagView(context, text, 0xFFE6F7EE, 0xFF1AAE62);
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
