/*
 * Shows the time left until an end time as two-digit hour, minute and second fields under a title,
 * driven by an Android CountDownTimer that ticks each second. setTargetTime takes a positive end
 * time in epoch milliseconds, replaces any running timer and remembers the end time. Detaching
 * from the window cancels the timer, and attaching starts a new one toward the same end time. The
 * title strings are protected so that subclasses can change them.
 */
package cn.cyrilin.view.home;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

/**
 * 倒计时view
 */
public class CountDownTimerView extends LinearLayout {
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.hour)
    TextView hourView;
    @BindView(R.id.minute)
    TextView minuteView;
    @BindView(R.id.second)
    TextView secondView;

    /**
     * At most one timer runs at a time; the field is null before the first setTargetTime and after
     * a detach.
     */
    protected CountDownTimer countdownTimer = null;
    protected String endTimeString = "已结束";
    protected String nextRoundString = "下一场";
    /**
     * Last end time given to setTargetTime, in epoch milliseconds. A value of 0 means none was
     * set, so attaching has nothing to restart.
     */
    private long targetTimeMillis = 0;

    public CountDownTimerView(Context context) {
        super(context);
        init(null, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs is not passed on; init always receives null and 0.
        init(null, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null, 0);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        final View view = LayoutInflater.from(getContext()).inflate(cn.cyrilin.home.R.layout.view_countdown_timer_v322, this);
        ButterKnife.bind(this, view);
    }

    public void setTargetTime(final long targetTime) {
        // A zero or negative target is ignored, and any running timer keeps going.
        if (targetTime > 0) {
            targetTimeMillis = targetTime;
            if (null != countdownTimer) {
                countdownTimer.cancel();
            }
            // The duration is the gap from now to the target, so a target 90000 ms ahead runs a
            // 90-second countdown that ticks each second.
            countdownTimer = new CountDownTimer(targetTime - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished <= 0) {
                        hourView.setText("00");
                        minuteView.setText("00");
                        secondView.setText("00");
                        titleView.setText(endTimeString);
                    } else {
                        titleView.setText(nextRoundString);
                        // For 3725000 ms left: hrs is 1, mins is (3725 % 3600) / 60 = 2 and secs
                        // is 3725 % 60 = 5, shown as 01, 02, 05. Hours are not wrapped at 24.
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
        // Runs only after a detach has cleared the timer; the remaining time is then recomputed
        // from the stored end time.
        if (null == countdownTimer && targetTimeMillis > 0) {
            setTargetTime(targetTimeMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a timer set by this class's setTargetTime is cancelled, as onAttachedToWindow
        // starts it again; a subclass that sets its own timer cancels and restarts it itself.
        if (null != countdownTimer && targetTimeMillis > 0) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
