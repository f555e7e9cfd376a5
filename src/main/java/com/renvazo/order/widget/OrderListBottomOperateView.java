/*
 * Builds a right-aligned row of action buttons for one order. setButtonsData rebuilds the row on
 * every call: it removes the old children and adds one fixed-size TextView for each button that
 * has a title. A null or empty list hides the whole row. A click on a button with an openUrl logs
 * an analytics event with the order sequence and opens that URL, while a button without a URL
 * passes its event code to the listener. Event code 70 first shows ComboPayAlertDialog and does
 * the logging and navigation only from the dialog's callback.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.order.model.NewOrderListActionButton;
import com.renvazo.order.R;

import java.util.HashMap;
import java.util.List;

public class OrderListBottomOperateView extends LinearLayout {

    public OrderListBottomOperateView(Context context) {
        this(context, null);
    }

    public OrderListBottomOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderListBottomOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OrderListBottomOperateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the orientation and gravity are set here; the attribute and style arguments are not
     * read.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * Receives the event code of a clicked button that has no openUrl.
     */
    public interface BottomOperateListener {
        void buttonClick(int event);
    }

    public void setButtonsData(String orderSeq, List<NewOrderListActionButton> buttonList, BottomOperateListener bottomOperateListener) {
        // If every entry lacks a title, the row stays visible but holds no buttons.
        if (buttonList != null && buttonList.size() > 0) {
            setVisibility(VISIBLE);
            removeAllViews();
            for (NewOrderListActionButton button : buttonList) {

                // Untitled entries are skipped, so the number of buttons can be lower than the
                // list size.
                if(EmptyUtils.isEmpty(button.title)) {
                    continue;
                }

                TextView tv = new TextView(getContext());
                tv.setVisibility(VISIBLE);
                tv.setText(button.title);
                tv.setTextSize(14);
                // Highlighted buttons get the cl_cfb290 background with white text, and all others
                // get the normal background with black text.
                if (button.isHigh) {
                    tv.setBackgroundResource(R.drawable.bg_button_cfb290);
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setBackgroundResource(R.drawable.order_list_action_btn_normal);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
                // Each listener captures its own button and the shared orderSeq, so every click
                // acts on the entry it was built from.
                tv.setOnClickListener(view -> {
                    if (EmptyUtils.isNotEmpty(button.openUrl)) {
                        if (button.event == 70) {
                            // The event is logged and the URL opened only when the dialog invokes
                            // this callback.
                            ComboPayAlertDialog.show(getContext(), orderSeq, () -> {
                                HAnalytics.onEvent("b-order-list.detail.$", new HashMap<String, String>() {{
                                    put("order", orderSeq);
                                }});
                                JumpUtil.jumpToParseUri(button.openUrl);
                                return null;
                            });
                        } else {
                            HAnalytics.onEvent("b-order-list.detail.$", new HashMap<String, String>() {{
                                put("order", orderSeq);
                            }});
                            JumpUtil.jumpToParseUri(button.openUrl);
                        }
                    } else {
                        // With no listener, clicking a button without a URL does nothing.
                        if (bottomOperateListener != null) {
                            bottomOperateListener.buttonClick(button.event);
                        }
                    }
                });
                // Each button is 80dp by 30dp with a 10dp left gap, and longer titles are held to
                // one line.
                LinearLayout.LayoutParams lp = new LayoutParams(Utils.dip2px(80f), Utils.dip2px(30f));
                lp.leftMargin = Utils.dip2px(10f);
                tv.setMaxLines(1);
                tv.setGravity(Gravity.CENTER);
                addView(tv, lp);
            }
        } else {
            setVisibility(GONE);
        }
    }

}
