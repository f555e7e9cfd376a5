/*
 * A variant of the countdown display that takes a duration in seconds instead of a target time,
 * with blank title texts and a digital-style font for digits and dots. The parent's target field
 * is set only by the parent's setTargetTime, which this class replaces, so the parent's attach and
 * detach handling stays idle here. This class does its own instead: it records the end time when a
 * countdown starts, cancels the timer on detach and restarts it with the seconds still left on
 * attach.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

/**
 * 异型限时产品倒计时
 */
public class CountDownTimerViewV332 extends CountDownTimerView{

    @BindView(R.id.dot1)
    TextView dot1;

    @BindView(R.id.dot2)
    TextView dot2;

    /**
     * When the running countdown ends, in wall-clock milliseconds; 0 before setTargetTime.
     */
    private long endTimeMillis = 0;

    public CountDownTimerViewV332(Context context) {
        super(context);
    }

    public CountDownTimerViewV332(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerViewV332(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the parent constructor, before this class's field initializers, so a value stored
     * here in endTimeMillis would be reset to 0 afterwards; the parent's title strings, whose
     * initializers have already run, can be overwritten here.
     */
    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.view_countdown_timer_v322, this);
        // ButterKnife binds through CountDownTimerViewV332_ViewBinding, which first runs the
        // parent's binder and then sets dot1 and dot2.
        ButterKnife.bind(this, this);

        endTimeString = "";
        nextRoundString ="";
        // The font file must be present in the app's assets under this exact name.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGIT.TTF");
        hourView.setTypeface(face);
        minuteView.setTypeface(face);
        secondView.setTypeface(face);


        dot1.setTypeface(face);
        dot2.setTypeface(face);

    }

    /**
     * 设置倒计时剩余时间，以便做出倒计时效果
     *
     * @param countDownTime 倒计时剩余时间（s）
     */
    @Override
    public void setTargetTime(long countDownTime) {


        // Zero or negative durations are ignored, keeping any running countdown and end time.
        if (countDownTime > 0) {
            // countDownTime is in seconds: 90 gives an end time 90,000 ms from now and a 90,000 ms
            // timer.
            endTimeMillis = System.currentTimeMillis() + countDownTime * 1000;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new CountDownTimer(countDownTime*1000, 1000) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    if (millisUntilFinished <= 0) {
                        hourView.setText("00");
                        minuteView.setText("00");
                        secondView.setText("00");

                        titleView.setText(endTimeString);

                    } else {

                        titleView.setText(nextRoundString);
                        // The same hour, minute and second split as the parent: 90,000 ms shows
                        // 00, 01 and 30.
                        long hour1 = millisUntilFinished / 3600 / 1000;
                        hourView.setText((hour1 < 10 ? "0" : "") + hour1);

                        long minute1 = millisUntilFinished / 1000 % 3600 / 60;
                        minuteView.setText((minute1 < 10 ? "0" : "") + minute1);

                        long second1 = millisUntilFinished / 1000 % 60;
                        secondView.setText((second1 < 10 ? "0" : "") + second1);
                    }
                }

                @Override
                public void onFinish() {
                    hourView.setText("00");
                    minuteView.setText("00");
                    secondView.setText("00");

                    titleView.setText(endTimeString);

                    countdownTimer.cancel();
                }
            };
            countdownTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown cancelled on detach starts again from its end time; one that ended
        // meanwhile shows zeros.
        if (countdownTimer == null && endTimeMillis > 0) {
            long end = endTimeMillis;
            // Remaining time is truncated to whole seconds, so less than one second left counts as
            // ended. setTargetTime then moves endTimeMillis to now plus the whole seconds, and
            // restoring end keeps the original end so repeated detach and attach do not drift
            // earlier. With 2,500 ms left, the timer runs for 2 seconds while the end stays 2,500
            // ms away.
            long secondsLeft = (end - System.currentTimeMillis()) / 1000;
            if (secondsLeft > 0) {
                setTargetTime(secondsLeft);
                endTimeMillis = end;
            } else {
                hourView.setText("00");
                minuteView.setText("00");
                secondView.setText("00");
                titleView.setText(endTimeString);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The parent's detach is still called but does nothing here, since its target field stays
        // 0.
        if (countdownTimer != null && endTimeMillis > 0) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
