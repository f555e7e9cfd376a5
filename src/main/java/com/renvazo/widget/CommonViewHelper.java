package com.renvazo.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Small label views that the artisan and shop cards put in a row (16dp high): a word on a
 * rounded, coloured ground.
 */
public class CommonViewHelper {

    /** A label in the given text colour on the given ground colour. */
    public static View createTagView(Context context, String text, int bgColor, int textColor) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        int padding = dp(context, 4);
        view.setPadding(padding, 0, padding, 0);
        GradientDrawable ground = new GradientDrawable();
        ground.setColor(bgColor);
        ground.setCornerRadius(dp(context, 2));
        view.setBackground(ground);
        return view;
    }

    /** The health label (tested / vaccinated): green text on a pale green ground with a green edge. */
    public static View createCovid19Immunity(Context context, String text) {
        TextView view = (TextView) createTagView(context, text, 0xFFE8F6EE, 0xFF2E9C5B);
        GradientDrawable ground = (GradientDrawable) view.getBackground();
        ground.setStroke(Math.max(1, dp(context, 0.5f)), 0xFF2E9C5B);
        return view;
    }

    private static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
