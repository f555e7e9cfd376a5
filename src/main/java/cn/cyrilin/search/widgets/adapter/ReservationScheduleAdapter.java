/*
 * Renders one day's time slots from a status string in which each character stands for one slot.
 * The string's length gives the item count, and a slot's position picks its time label. The
 * character at that position sets the cell's colours and decides whether a tap is reported.
 * setDataSource swaps the day index and the string together and refreshes the list. Taps go to the
 * single OnItemClickListener, which receives the day index and the slot position.
 */
package cn.cyrilin.search.widgets.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.schedule.util.ServerTimeUtil;

public class ReservationScheduleAdapter extends BaseAdapter {

    /**
     * Only one listener is held; a later setonItemClickListener call replaces it, and null stops
     * all tap reports.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * One character per time slot; null makes getCount return 0, so getView is not asked for any
     * cell.
     */
    private String mDataSource;
    private int mDayIndex;

    public ReservationScheduleAdapter(int dayIndex, String dataSource) {
        this.mDayIndex = dayIndex;
        this.mDataSource = dataSource;
    }

    /**
     * Day index and slot string are replaced before the refresh, so cells redrawn afterwards and
     * later taps both use the new pair.
     */
    public void setDataSource(int dayIndex, String source) {
        this.mDayIndex = dayIndex;
        this.mDataSource = source;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource != null ? mDataSource.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the slot's status as a boxed Character, not as a String.
        return mDataSource != null ? mDataSource.charAt(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_view_item_reservation_time, parent, false);
        }
        final TextView tvTimeCell = (TextView) v.findViewById(R.id.tv_time_cell);
        tvTimeCell.setText(ServerTimeUtil.getTimeByIndex(position));
        tvTimeCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status and day index are read when the tap happens, not when the cell was
                // bound. For the string "1213", taps on positions 0, 2 and 3 report (dayIndex,
                // position), while a tap on position 1 (status '2') is dropped.
                if (null != mOnItemClickListener) {
                    if (!String.valueOf(mDataSource.charAt(position)).equals("2")) {
                        mOnItemClickListener.onTimeClick(mDayIndex, position);
                    }
                }
            }
        });
        // Any character other than '1', '2' or '3' leaves mark at -1 and sets no colour or
        // background, so a recycled cell keeps the look of the slot it showed before.
        int mark = -1;
        switch (String.valueOf(mDataSource.charAt(position))) {
            case "1":
                mark = 0;
                break;
            case "2"://不可预约
                mark = 1;
                break;
            case "3":
                mark = 2;
                break;
        }
        switch (mark) {
            case 0:
                tvTimeCell.setTextColor(parent.getContext().getResources().getColor(R.color.t3));
                tvTimeCell.setBackgroundResource(R.drawable.bg_line_bd9d62);
                break;
            case 1:
                tvTimeCell.setBackgroundResource(R.drawable.schedule_select_bg_disable);
                tvTimeCell.setTextColor(parent.getResources().getColor(R.color.t66));
                break;
            case 2:
                tvTimeCell.setTextColor(Color.WHITE);
                tvTimeCell.setBackgroundColor(parent.getContext().getResources().getColor(R.color.t3));
                break;
        }

        return v;
    }

    public void setonItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onTimeClick(int dayPos, int timePos);
    }

}
