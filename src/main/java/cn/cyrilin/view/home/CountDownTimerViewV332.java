/*
 * Countdown view that takes its countdown as a number of seconds rather than an end time. It uses
 * a digital font from the assets for the digits and the separator dots, and its titles are empty.
 * It keeps its own end time, endTimeMillis, so that after a detach and reattach it resumes with
 * the time left or shows zeros. The base class's targetTimeMillis stays 0 here, so the base attach
 * and detach handling does nothing, and this class restarts and cancels the timer itself.
 */
package cn.cyrilin.view.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

/**
 * 倒计时view
 */
public class CountDownTimerViewV332 extends CountDownTimerView {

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
     * Runs from the base constructor before this class's field initializers, so it may only touch
     * base fields and bound views. The base title strings are already set at that point, and here
     * they are replaced with empty ones.
     */
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        final View view = LayoutInflater.from(getContext()).inflate(cn.cyrilin.home.R.layout.view_countdown_timer_v322, this);
        ButterKnife.bind(this, view);
        endTimeString = "";
        nextRoundString = "";
        // The font file must be present in the app's assets.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGIT.TTF");
        hourView.setTypeface(face);
        minuteView.setTypeface(face);
        secondView.setTypeface(face);
        dot1.setTypeface(face);
        dot2.setTypeface(face);
    }

    @Override
    public void setTargetTime(final long targetTime) {
        if (targetTime > 0) {
            // A targetTime of 90 puts the end 90000 ms from now, and the timer runs for targetTime
            // * 1000 ms.
            endTimeMillis = System.currentTimeMillis() + targetTime * 1000;
            if (null != countdownTimer) {
                countdownTimer.cancel();
            }
            countdownTimer = new CountDownTimer(targetTime*1000 , 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished <= 0) {
                        hourView.setText("00");
                        minuteView.setText("00");
                        secondView.setText("00");
                        titleView.setText(endTimeString);
                    } else {
                        titleView.setText(nextRoundString);
                        long hrs = (millisUntilFinished / 3600 / 1000);
                        hourView.setText(((hrs < 10) ? "0" : "") + hrs);
                        long mins = ((millisUntilFinished / 1000) % 3600) / 60;
                        minuteView.setText(((mins < 10) ? "0" : "") + mins);
                        long secs = (millisUntilFinished / 1000) % 60;
                        secondView.setText(((secs < 10) ? "0" : "") + +secs);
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
            // setTargetTime resets endTimeMillis from whole seconds and drops the fraction, so the
            // exact end is restored after it. With 4700 ms left, the timer restarts at 4 seconds
            // but the end stays 4700 ms away, so repeated reattaches do not move it earlier.
            long end = endTimeMillis;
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
        // Cancels only after a countdown was started. super then finds countdownTimer null and
        // does nothing more.
        if (countdownTimer != null && endTimeMillis > 0) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
