/*
 * Shows an artisan's bookable time slots for a product, with a link that opens the full schedule
 * in a dialog. setData accepts only a ProductDetail. updateArtisanStock then shows the widget only
 * when showTimeInfo is true and artisanSchedule is set, labels the link with a day count and hands
 * the schedule to the timeline. The schedule is kept in result, so the click handler passes the
 * same object to ScheduleTimelineDialog.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.schedule.view.ScheduleTimelineDialog;
import cn.cyrilin.schedule.view.subview.ScheduleTimeline;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;

public class ProductDetailReserveTimeWidget extends ProductDetailBaseMagicWidget {

    @BindView(R2.id.tv_view_service_time)
    TextView tv_view_service_time;

    @BindView(R2.id.timeline)
    ScheduleTimeline timeline;

    /**
     * Holds the last schedule shown; it stays null until updateArtisanStock finds one.
     */
    private ArtisanScheduleDateData result;

    public ProductDetailReserveTimeWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.product_detail_reserve_time_view, this);
        ButterKnife.bind(this, this);
        timeline.setMaxLines(3);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if(data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateArtisanStock();
        }else {
            setVisibility(View.GONE);
        }
    }


    /**
     * 根据商品数据展示可预约时间
     */
    public void updateArtisanStock() {
        if (mProductDetail.showTimeInfo && mProductDetail.artisanSchedule != null) {
            setVisibility(View.VISIBLE);
            result = mProductDetail.artisanSchedule;
            // The day count falls back to the value from Settings when the schedule's days string
            // is null or empty.
            int defaultReserveDay = Settings.getReserveday();
            int reserveDay = defaultReserveDay;
            if (result != null && result.days != null && StringUtil.isNotEmpty(result.days)) {
                // The count is the character length of days; for example, a 7-character string
                // gives the label "查看7天".
                reserveDay = result.days.length();
            }
            tv_view_service_time.setText("查看" + reserveDay + "天");
            timeline.setResponse(result);
        }else {
            setVisibility(GONE);
        }
    }
    @OnClick(R2.id.ly_take_service_time)
    void takeServiceTime() {
        // Opens the dialog with the schedule stored by updateArtisanStock, then logs the click
        // with an empty first argument and a fixed label.
        new ScheduleTimelineDialog(mContext, result, false).show();
        clickEvent("", "查看三十天可约");
    }
}
