/*
 * Builds its views in code: a tip line above a vertical list of item rows. fillData first removes
 * the rows it made before, so calling it again replaces them rather than appending. The header
 * starts hidden and stays so until fillData gets a tip or at least one item.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvazo.order.data.protocol.CommentListTipData;

/**
 * The head of the "to comment" order list: the server's tip on commenting and, one a line, what
 * each comment item is about (name and description). Hidden when there is no tip data.
 */
public class CommentHeaderView extends LinearLayout {

    private final TextView tvTip;
    private final LinearLayout itemsLayout;

    public CommentHeaderView(Context context) {
        this(context, null);
    }

    public CommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(context, 15);
        // The padding is in pixels from dp and the screen density: at density 3, 15 dp gives 45 px
        // at the sides and 10 dp gives 30 px above and below.
        setPadding(pad, dp(context, 10), pad, dp(context, 10));
        tvTip = new TextView(context);
        tvTip.setTextSize(14);
        tvTip.setTextColor(Color.parseColor("#333333"));
        addView(tvTip);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout);
        setVisibility(GONE);
    }

    public void fillData(CommentListTipData data) {
        itemsLayout.removeAllViews();
        if (data == null || (TextUtils.isEmpty(data.tip) && (data.items == null || data.items.isEmpty()))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tvTip.setText(data.tip);
        // With items but an empty tip, the header shows and only the tip line hides.
        tvTip.setVisibility(TextUtils.isEmpty(data.tip) ? GONE : VISIBLE);
        if (data.items != null) {
            for (CommentListTipData.Item item : data.items) {
                TextView line = new TextView(getContext());
                line.setTextSize(12);
                line.setTextColor(Color.parseColor("#999999"));
                String name = item.itemName == null ? "" : item.itemName;
                String desc = item.itemDesc == null ? "" : item.itemDesc;
                // A name "服务" with description "准时" gives "服务：准时", while a null name with "准时"
                // gives just "准时".
                line.setText(name.isEmpty() ? desc : name + "：" + desc);
                itemsLayout.addView(line);
            }
        }
    }

    private static int dp(android.content.Context context, float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 15 × 1.5 = 22.5 gives
        // 23.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
