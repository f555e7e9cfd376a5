/*
 * Shows a countdown to a target time as day, hour, minute and second cells with separator dots,
 * inflated from a layout and bound by id. setUI styles the cells and dots, and setTargetTime
 * starts a one-second CountDownTimer whose ticks rewrite the cells. The day cell and its dot
 * appear only while 24 hours or more remain. Only one timer runs at a time: a new target cancels
 * the old one, and detaching from the window cancels and drops it.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

public class ProductCountDownTimerView extends LinearLayout {

    @BindView(R.id.day)
    TextView dayView;

    @BindView(R.id.hour)
    TextView hourView;

    @BindView(R.id.minute)
    TextView minuteView;

    @BindView(R.id.second)
    TextView secondView;

    @BindView(R.id.dot0)
    TextView mDot0;

    @BindView(R.id.dot1)
    TextView mDot1;

    @BindView(R.id.dot2)
    TextView mDot2;

    /**
     * Holds the one timer allowed to update the cells; it is replaced by setTargetTime and set to
     * null on detach.
     */
    protected CountDownTimer countdownTimer = null;

    public ProductCountDownTimerView(Context context) {
        this(context, null);
    }

    public ProductCountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductCountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout must be inflated into this view before binding, because the binding looks up
        // every required id and fails if one is missing.
        inflate(context, cn.cyrilin.base.R.layout.product_view_countdown_timer, this);
        ButterKnife.bind(this, this);
    }

    /**
     * timeTextSize is in dp, timeRes is a drawable resource id for the four time cells, and
     * dotTextColor is a color resource id resolved through ContextCompat, not a raw ARGB value.
     */
    public void setUI(int timeTextSize,int timeRes, int dotTextColor){
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,timeTextSize);
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,timeTextSize);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,timeTextSize);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,timeTextSize);

        dayView.setBackgroundResource(timeRes);
        hourView.setBackgroundResource(timeRes);
        minuteView.setBackgroundResource(timeRes);
        secondView.setBackgroundResource(timeRes);

        mDot0.setTextColor(ContextCompat.getColor(getContext(), dotTextColor));
        mDot1.setTextColor(ContextCompat.getColor(getContext(), dotTextColor));
        mDot2.setTextColor(ContextCompat.getColor(getContext(), dotTextColor));

    }

    public void setTargetTime(long targetTime) {
        // A non-positive target is ignored and leaves any running timer untouched.
        if (targetTime > 0) {
            // The old timer is cancelled first so two timers never write to the same cells.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            long nowTime = System.currentTimeMillis();
            // targetTime is read as epoch milliseconds; a target already past gives a non-positive
            // interval, and CountDownTimer then goes straight to onFinish, which shows 00 in the
            // hour, minute and second cells.
            final long interval = targetTime - nowTime;
            final long oneSecond = 1000;
            countdownTimer = new CountDownTimer(interval, oneSecond) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The day cell and its dot are hidden on every tick and shown again only when
                    // at least 24 hours remain.
                    dayView.setVisibility(GONE);
                    mDot0.setVisibility(GONE);
                    if (millisUntilFinished <= 0) {
                        hourView.setText("00");
                        minuteView.setText("00");
                        secondView.setText("00");
                    } else {
                        // Worked case: 90061000 ms gives 90061 s and 25 hours, so day shows 1 and
                        // the hour folds to 1 ("01"); 90061 % 3600 / 60 gives minute "01" and
                        // 90061 % 60 gives second "01".
                        long leftSeconds = millisUntilFinished / 1000;
                        long leftHour = leftSeconds / 3600;
                        if (leftHour >= 24) {
                            dayView.setVisibility(VISIBLE);
                            mDot0.setVisibility(VISIBLE);
                            long day = leftHour / 24;
                            dayView.setText(day + "");
                            leftHour = leftHour % 24;
                        }
                        hourView.setText((leftHour < 10 ? "0" : "") + leftHour);

                        // Minutes and seconds come straight from leftSeconds, so folding hours
                        // into days does not affect them.
                        long leftMinute = leftSeconds % 3600 / 60;
                        minuteView.setText((leftMinute < 10 ? "0" : "") + leftMinute);

                        long leftSecond = leftSeconds % 60;
                        secondView.setText((leftSecond < 10 ? "0" : "") + leftSecond);
                    }
                }

                @Override
                public void onFinish() {
                    hourView.setText("00");
                    minuteView.setText("00");
                    secondView.setText("00");
                    countdownTimer.cancel();
                }
            };
            countdownTimer.start();
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
