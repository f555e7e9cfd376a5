/*
 * Shows a countdown as zero-padded hours, minutes and seconds in three text views. setTargetTime
 * cancels any running timer, records the end instant on the elapsedRealtime clock and starts a
 * one-second CountDownTimer. Detaching cancels the timer but keeps that end instant. Reattaching
 * restarts from the remaining time or shows zeros.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

public class HomeCountDownTimeView extends LinearLayout {
	@BindView(R.layout.layout_home_grid_menu_view)
	TextView hourView;
	@BindView(R.layout.shopping_cart_discount_popup)
	TextView minuteView;
	@BindView(R.layout.ysf_dialog_work_sheet_custom_field)
	TextView secondView;
	// 倒计时Timer
	protected CountDownTimer countdownTimer = null;
	// 倒计时结束时刻 (elapsedRealtime)
	private long endTimeMillis = 0;

	public HomeCountDownTimeView(Context context) {
		super(context);
		initView();
	}

	public HomeCountDownTimeView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeCountDownTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		inflate(getContext(), cn.cyrilin.base.R.layout.home_countdown_time_view, this);
		ButterKnife.bind(this);
	}

	/**
	 * A value of zero or less is ignored, leaving any running timer and the current display
	 * untouched.
	 */
	public void setTargetTime(long targetTimeInSeconds) {
		if (targetTimeInSeconds > 0) {
			// 取消原来可启动的 countDownTimer
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			// targetTimeInSeconds is a long, so the multiplication by 1000 is done in long
			// arithmetic.
			endTimeMillis = SystemClock.elapsedRealtime() + targetTimeInSeconds * 1000;
			countdownTimer = new CountDownTimer(targetTimeInSeconds * 1000, 1000) {

				public void onTick(long millisUntilFinished) {
					if (millisUntilFinished <= 0) {
						hourView.setText("00");
						minuteView.setText("00");
						secondView.setText("00");
					} else {
						// Example: 3,725,000 ms gives hour 1, minute 3725 % 3600 / 60 = 2 and
						// second 3725 % 60 = 5, shown as 01, 02 and 05. Hours are not limited, so
						// 100 hours shows as 100.
						long hour = millisUntilFinished / (60 * 60) / 1000;
						hourView.setText((hour < 10 ? "0" : "") + hour);
						long minute = millisUntilFinished / 1000 % (60 * 60) / 60;
						minuteView.setText((minute < 10 ? "0" : "")
								+ minute);
						long second = millisUntilFinished / 1000 % 60;
						secondView.setText((second < 10 ? "0" : "")
								+ second);
					}
				}

				public void onFinish() {
					// 结束.
					hourView.setText("00");
					minuteView.setText("00");
					secondView.setText("00");
					// The timer is cancelled again here after the display is zeroed.
					countdownTimer.cancel();

				}
			};
			countdownTimer.start();
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		long end = endTimeMillis;
		// The remaining time is worked out from the saved end instant, not from the old timer.
		long remaining = end - SystemClock.elapsedRealtime();
		if (countdownTimer != null && remaining > 0) {
			// Rounds up to whole seconds; for example, 1,500 ms left restarts the timer at 2
			// seconds. If setTargetTime was never called, the timer is null and nothing happens.
			setTargetTime((remaining + 999) / 1000);
			// Keep the first end time so rounding to whole seconds does not add up.
			endTimeMillis = end;
		} else if (countdownTimer != null) {
			// The countdown ended while detached: show 00:00:00 as onFinish would have.
			countdownTimer.onFinish();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the timer is stopped; endTimeMillis is kept so onAttachedToWindow can resume from
		// it.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDetachedFromWindow();
	}
}
