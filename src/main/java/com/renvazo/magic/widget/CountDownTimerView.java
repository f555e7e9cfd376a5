/*
 * A countdown display showing hours, minutes and seconds until a target wall-clock time, with a
 * title that switches to an end text when time runs out. setTargetTime replaces any running
 * CountDownTimer with one that updates the three fields every second. Detaching from the window
 * cancels that timer, and attaching starts a new one toward the same stored target, so a view
 * scrolled off and back resumes at the right time. Subclasses may replace init and setTargetTime,
 * and they share the timer and the two title strings through protected fields.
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

/**
 * 异型限时产品倒计时
 */
public class CountDownTimerView extends LinearLayout{

    @BindView(R.id.hour)
    TextView hourView;

    @BindView(R.id.minute)
    TextView minuteView;

    @BindView(R.id.second)
    TextView secondView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.dot1)
    TextView mDot1;

    @BindView(R.id.dot2)
    TextView mDot2;

    /**
     * Only one timer runs at a time: setTargetTime cancels the old one before making the next, and
     * detach sets this to null so attach can tell it must restart.
     */
    protected CountDownTimer countdownTimer = null;

    protected String endTimeString = "已结束";
    protected String nextRoundString = "下一场";
    /**
     * Set only by this class's setTargetTime; 0 means no countdown was started here, so attach and
     * detach leave the timer alone.
     */
    private long targetTimeMillis = 0;

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Inflated with this as root, so the bound fields are children of this view.
        inflate(context, cn.cyrilin.base.R.layout.view_countdown_timer_v322, this);

        ButterKnife.bind(this, this);

    }

    /**
     * textSize is in dp; bgRes and colorRes are resource ids for the digit backgrounds and for the
     * colour of the two dot views.
     */
    public void setUI(int textSize, int bgRes, int colorRes) {
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        hourView.setBackgroundResource(bgRes);
        minuteView.setBackgroundResource(bgRes);
        secondView.setBackgroundResource(bgRes);

        mDot1.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        mDot2.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 设置产品售完时间，以便做出倒计时效果
     *
     * @param targetTime （毫秒）
     */
    public void setTargetTime(long targetTime) {


        // Values of zero or less are ignored and leave any running countdown and the stored target
        // unchanged.
        if (targetTime > 0) {
            targetTimeMillis = targetTime;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // The duration is the target minus now, so targetTime is an epoch time in
            // milliseconds; a target already past gives a duration of zero or less.
            countdownTimer = new CountDownTimer(targetTime - System.currentTimeMillis(), 1000) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    if (millisUntilFinished <= 0) {
                        hourView.setText("00");
                        minuteView.setText("00");
                        secondView.setText("00");

                        titleView.setText(endTimeString);

                    } else {

                        titleView.setText(nextRoundString);
                        // Integer division splits the remaining time: 3,723,500 ms gives 1 hour,
                        // 3723 % 3600 / 60 = 2 minutes and 3723 % 60 = 3 seconds, shown as 01, 02
                        // and 03. Hours are not limited to 24, so 100 or more hours shows three
                        // digits.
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
        // Restarts from the stored target rather than from the time remaining at detach, so time
        // spent detached is counted.
        if (countdownTimer == null && targetTimeMillis > 0) {
            setTargetTime(targetTimeMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a timer set by this class's setTargetTime is cancelled, as onAttachedToWindow
        // starts it again; a subclass that sets its own timer cancels and restarts it itself.
        if (countdownTimer != null && targetTimeMillis > 0) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
