/*
 * Shows a horizontal bar with a reservation-time part and an address part, and passes taps on
 * either part to a listener set by the owner. The constructor inflates the layout into this view
 * and binds the child views, so the view fields are usable only after construction. setTime sorts
 * a map of day keys to begin/end slot entries by key, turns each into month-day text plus a slot
 * label, and joins the results with commas. setReservationAddress hides the address type label,
 * and setAddressType shows it again.
 */
package cn.cyrilin.search.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.schedule.util.ServerTimeUtil;
import cn.cyrilin.search.model.BeginEndTimeEntity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class TimeAddressView extends LinearLayout {

    @BindView(R.id.iv_reservation_calendar)
    ImageView ivReservationCalendar;
    @BindView(R.id.tv_reservation_calendar)
    TextView tvReservationCalendar;
    @BindView(R.id.ly_reservation_time)
    LinearLayout lyReservationTime;
    @BindView(R.id.iv_reservation_address)
    ImageView ivReservationAddress;
    @BindView(R.id.tv_reservation_address_type)
    TextView tvReservationAddressType;
    @BindView(R.id.tv_reservation_address)
    TextView tvReservationAddress;
    @BindView(R.id.ly_reservation_address)
    LinearLayout lyReservationAddress;

    /**
     * Stays null until set; taps before that are ignored.
     */
    private ReservationTimeAddressListener mReservationTimeAddressListener;

    public TimeAddressView(Context context) {
        this(context, null);
    }

    public TimeAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view as root, and binding must come after inflation
        // because the bound ids are looked up among the new children.
        LayoutInflater.from(context).inflate(R.layout.view_search_time_address, this, true);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.bg_search_time_address);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @OnClick(R.id.ly_reservation_time)
    void clickTime() {
        if (mReservationTimeAddressListener != null) {
            mReservationTimeAddressListener.clickTime();
        }
    }

    /**
     * Taps on the address text and on its container both end in the same callback.
     */
    @OnClick({R.id.tv_reservation_address, R.id.ly_reservation_address})
    void clickAddress() {
        if (mReservationTimeAddressListener != null) {
            mReservationTimeAddressListener.clickAddress();
        }
    }

    public void setReservationTimeAddressListener(ReservationTimeAddressListener reservationTimeAddressListener) {
        mReservationTimeAddressListener = reservationTimeAddressListener;
    }

    public void setReservationAddress(String address) {
        tvReservationAddress.setText(address);
        // Setting an address always hides the type label, so to show a type, call setAddressType
        // after setReservationAddress.
        tvReservationAddressType.setVisibility(GONE);
    }

    public void setAddressType(String type) {
        tvReservationAddressType.setVisibility(VISIBLE);
        tvReservationAddressType.setText(type);
    }

    /**
     * Shows the selected time ranges, sorted by day key, separated by commas.
     */
    public void setTime(Map<String, BeginEndTimeEntity> map) {
        // Null and empty maps both show the fixed placeholder text instead of times.
        if (map == null || map.isEmpty()) {
            tvReservationCalendar.setText("选择空闲时间");
        } else {
            // Keys are sorted in natural string order; with "yyyy-MM-dd" keys, as getTimeMd
            // expects, this order is chronological.
            Object[] objects = map.keySet().toArray();
            Arrays.sort(objects);
            StringBuffer buffer = new StringBuffer();
            for (Object o : objects) {
                if (o instanceof String) {
                    String key = (String) o;
                    String dayTime = getDayTime(map.get(key), key);
                    // Empty entries are skipped, and a comma is added only between two entries
                    // that both have text.
                    if (StringUtil.isNotEmpty(dayTime)) {
                        if (buffer.length() == 0) {
                            buffer.append(dayTime);
                        } else {
                            buffer.append(",");
                            buffer.append(dayTime);
                        }
                    }
                }
            }
            // The joined text is logged before it is shown.
            LogUtils.e(buffer.toString());
            tvReservationCalendar.setText(buffer.toString());
        }
    }

    private String getDayTime(BeginEndTimeEntity beginEndTimeEntity, String day) {
        StringBuffer stringBuffer = new StringBuffer();
        // Equal begin and end give one slot label. Otherwise the result is a range: for begin 3
        // and end 5 it is the day text with label index 2, then "-", then the day text with label
        // index 4.
        if (beginEndTimeEntity.begin == beginEndTimeEntity.end) {
            stringBuffer.append(getTimeMd(beginEndTimeEntity.begin, day));
        } else {
            stringBuffer.append(getTimeMd(beginEndTimeEntity.begin, day));
            stringBuffer.append("-");
            stringBuffer.append(getTimeMd(beginEndTimeEntity.end, day));
        }
        return stringBuffer.toString();
    }

    /**
     * index is 1-based; it is shifted down by one before it is passed to
     * ServerTimeUtil.getTimeByIndex.
     */
    private String getTimeMd(int index, String date) {
        String dateText = null;
        // Any failure, such as a key not in "yyyy-MM-dd" form, is swallowed and leaves dateText
        // null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = sdf.parse(date);
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            dateText = format.format(d) + ServerTimeUtil.getTimeByIndex(index - 1);
        } catch (Exception e) {
        }
        return dateText;
    }

    /**
     * Implemented by the owner to respond when the time part or the address part is tapped.
     */
    public interface ReservationTimeAddressListener {
        void clickTime();
        void clickAddress();
    }

}
