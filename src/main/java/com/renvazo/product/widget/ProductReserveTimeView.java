/*
 * Shows a product's bookable schedule: a timeline of at most three lines, plus a link whose text
 * states how many days can be viewed. updateArtisanStock hides the view unless time info is
 * enabled and schedule data is present. A click on the link row is passed to an optional
 * OnReserveTimeClickListener.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.schedule.view.subview.ScheduleTimeline;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;

public class ProductReserveTimeView extends LinearLayout {

    public interface OnReserveTimeClickListener {
        void toServiceTimeActivity();
    }

    /**
     * Optional receiver of taps on the service-time row.
     */
    private OnReserveTimeClickListener mOnReserveTimeClickListener;
    @BindView(R.id.timeline)
    ScheduleTimeline timeline;
    @BindView(R.id.tv_view_service_time)
    TextView   tv_view_service_time;

    public ProductReserveTimeView(Context context) {
        this(context, null);
    }

    public ProductReserveTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductReserveTimeView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.product_view_reserve_time, this, true);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        timeline.setMaxLines(3);
    }

    public void updateArtisanStock(ProductDetail productDetail, ArtisanScheduleDateData result) {
        // productDetail must not be null; only result may be null, and a null result hides the
        // view.
        if (!productDetail.showTimeInfo) {
            setVisibility(GONE);
        } else if (result != null) {
            setVisibility(VISIBLE);
            // Defaults to the configured reserve-day setting and is replaced by the length of the
            // days string when that string is non-empty; for example, a 7-character string yields
            // 7.
            int maxDays = Settings.getReserveday();
            if (result != null && result.days != null && StringUtil.isNotEmpty(result.days)) {
                maxDays = result.days.length();
            }
            tv_view_service_time.setText("查看" + maxDays + "天");
            timeline.setResponse(result);
        } else {
            setVisibility(GONE);
        }
    }

    @OnClick(R.id.ly_take_service_time)
    void takeServiceTime() {
        if (mOnReserveTimeClickListener != null) {
            mOnReserveTimeClickListener.toServiceTimeActivity();
        }
    }

    public void setOnReserveTimeClickListener(OnReserveTimeClickListener
                                                      onReserveTimeClickListener) {
        mOnReserveTimeClickListener = onReserveTimeClickListener;
    }
}
