package com.renvazo.product.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The time a group buy has left, "HH:mm:ss", counting down each second; when it runs out the
 * listener is told so the list can be reloaded.
 */
public class ProductPinTuanCountDownView extends TextView {

    /** Told when a row's countdown has run out. */
    public interface PtViewItemCountDownOnclickListener {
        void ptViewItemCountDownUpdate();
    }

    private CountDownTimer mTimer;
    private PtViewItemCountDownOnclickListener mListener;

    public ProductPinTuanCountDownView(Context context) {
        super(context);
    }

    public ProductPinTuanCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PtViewItemCountDownOnclickListener listener) {
        mListener = listener;
    }

    /** Counts down from leaveMillis. */
    public void start(long leaveMillis) {
        cancel();
        show(leaveMillis);
        mTimer = new CountDownTimer(leaveMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (mListener != null) {
                    mListener.ptViewItemCountDownUpdate();
                }
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void show(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        setText(String.format(Locale.ROOT, "剩余%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
