/*
 * Shows a schedule overview of maxLines consecutive days starting from today as given by
 * ServerTimeUtil.getToday. Each row is a date label plus a 32-cell bar of orderable slots.
 * setResponse normalizes the response through ServerTimeUtil.addDateToArtisanSchedule, rebuilds
 * the rows in updateUI and then restyles the range label and time labels in updateUiStyle. The
 * public fullTime and newUi flags are read only during those updates, so they must be set before
 * setResponse or setMaxLines to take effect.
 */
package cn.cyrilin.schedule.view.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.schedule.util.ServerTimeUtil;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.artisan.model.ArtisanScheduleV31;
import com.renvazo.base.model.ArtisanSchedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleTimeline extends RelativeLayout {
    @BindView(R.id.appoint_times)
    LinearLayout appointTimes;
    @BindView(R.id.range_tv)
    TextView rangeTextView;
    /**
     * The 18 header time labels collected in init. Only updateUiStyle uses them, to recolor them.
     */
    List<TextView> mTimeViews = new ArrayList<>();
    public boolean fullTime;
    public boolean newUi;
    private ArtisanScheduleDateData response;
    /**
     * Number of day rows. A value of 1 or less makes updateUI leave the existing rows untouched.
     */
    private int maxLines = 3;

    public ScheduleTimeline(Context context) {
        super(context);
        init(null, 0);
    }

    public ScheduleTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, 0);
    }

    public ScheduleTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), cn.cyrilin.base.R.layout.artisan_schedule_timeline, this);
        ButterKnife.bind(this);

        // Filled by id lookup in order times_0 to times_17, so each list position matches its
        // label index.
        mTimeViews.clear();
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_0));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_1));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_2));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_3));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_4));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_5));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_6));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_7));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_8));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_9));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_10));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_11));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_12));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_13));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_14));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_15));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_16));
        mTimeViews.add(findViewById(cn.cyrilin.base.R.id.times_17));
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        updateUI();
    }

    public void hideRangeText() {
        rangeTextView.setVisibility(GONE);
    }

    public void setResponse(ArtisanScheduleDateData response) {
        // Stores the normalized response rather than the argument; updateUI reads its dataWithDate
        // map.
        this.response = ServerTimeUtil.addDateToArtisanSchedule(response);
        updateUI();
        updateUiStyle();
    }

    private void updateUiStyle() {
        RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) rangeTextView.getLayoutParams();
        // The margin is reset first so that switching to the compact style drops the 3dp margin
        // set by the other branch.
        linearLayout.leftMargin = 0;
        // The compact style applies only with newUi and not fullTime: 37dp and left-aligned.
        // Otherwise the label is 50dp, centered, with a 3dp inset.
        if (!fullTime && newUi) {
            linearLayout.width = Utils.dip2px(37);
            rangeTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            linearLayout.leftMargin = Utils.dip2px(3);
            linearLayout.width = Utils.dip2px(50);
            rangeTextView.setGravity(Gravity.CENTER);
        }
        if (newUi) {
            int color = ContextCompat.getColor(getContext(), cn.cyrilin.base.R.color.cl_t1a);
            rangeTextView.setTextColor(color);
            for (TextView textView : mTimeViews) {
                textView.setTextColor(color);
            }
        } else {
            // Without newUi, only the range label is recolored; the time labels keep their current
            // color.
            rangeTextView.setTextColor(ContextCompat.getColor(getContext(), cn.cyrilin.base.R.color.cl_t666));
        }

        rangeTextView.setLayoutParams(linearLayout);
    }

    private void updateUI() {

        if (maxLines > 1) {
            // Rows are rebuilt from scratch on each call, so repeated calls do not pile up.
            appointTimes.removeAllViews();

            // The calendar starts at today and moves forward one day per row. With maxLines 3, the
            // rows cover today, tomorrow and the day after.
            Date today = ServerTimeUtil.getToday(response);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);

            for (int i = 0; i < maxLines; i++) {
                try {

                    // Inflated with attachToRoot false, so the row keeps its layout params until
                    // the addView below.
                    View view = LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.artisan_content_overview_time_item, appointTimes, false);

                    TextView dateTextView = view.findViewById(cn.cyrilin.base.R.id.date);
                    ImageView iv = view.findViewById(cn.cyrilin.base.R.id.schedule_time_iv);
                    Date td = calendar.getTime();
                    // The label text comes from ServerTimeUtil.getDateString, which receives today
                    // alongside the row date.
                    dateTextView.setText(ServerTimeUtil.getDateString(today, td));

                    HorizontalBarViewLinearLayout horizontalBarViewLayout = view.findViewById(cn.cyrilin.base.R.id.time_bar);

                    iv.setImageResource(cn.cyrilin.base.R.drawable.bg_f7f7f7_radius);

                    RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) dateTextView.getLayoutParams();

                    // Same compact rule as updateUiStyle: 44dp and left-aligned, otherwise 60dp
                    // and centered.
                    if (!fullTime && newUi) {
                        linearLayout.width = Utils.dip2px(44);
                        dateTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        linearLayout.width = Utils.dip2px(60);
                        dateTextView.setGravity(Gravity.CENTER);
                    }
                    dateTextView.setLayoutParams(linearLayout);

                    appointTimes.addView(view);

                    if (response != null && response.dataWithDate != null) {
                        // The lookup uses Date.equals, so a schedule shows only when its key
                        // equals the row's date to the millisecond.
                        ArtisanScheduleV31 artisanScheduleV3 = response.dataWithDate.get(td);

                        if (artisanScheduleV3 != null) {

                            // Without times, the bar never receives data and stays empty.
                            if (artisanScheduleV3.times != null && artisanScheduleV3.times.length > 0) {
                                List<Boolean> bs = new ArrayList<>();
                                for (ArtisanSchedule s : artisanScheduleV3.times) {
                                    // Each slot becomes true when its state is 1. The bar reads
                                    // entries 16 to 47, so times needs at least 48 entries.
                                    bs.add(s.state == 1);
                                }
                                horizontalBarViewLayout.setData(bs);
                            }
                        }
                    }

                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                } catch (Exception e) {
                    // A failure inside a row is logged and the loop goes on to the next row.
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }
}
