/*
 * Turns a status string into a list of time cells, one cell per character. A character's position
 * picks the cell's time label from ServerTimeUtil, and its value picks the cell's colors. The day
 * index is stored with the string so that a tap reports both the day and the slot to the listener.
 * setDataSource replaces both values and refreshes the list.
 */
package com.renvazo.search.widgets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrilin.schedule.util.ServerTimeUtil;

import com.renvazo.callback.IItemClickListener;
import com.renvazo.search.R;

public class ReservationScheduleAdapter extends BaseAdapter {


    private int mDayIndex;

    public ReservationScheduleAdapter(int dayIndex, String dataSource) {
        mDayIndex = dayIndex;
        mDataSource = dataSource;
    }

    private String mDataSource;

    public void setDataSource(int dayIndex, String dataSource) {
        mDayIndex = dayIndex;
        mDataSource = dataSource;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null string gives an empty list, so getView is never asked for a cell.
        return mDataSource != null ? mDataSource.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Character at that index, not a one-letter String.
        return mDataSource != null ? mDataSource.charAt(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_view_item_reservation_time, parent, false);
        }


        TextView timeCell = (TextView) convertView.findViewById(R.id.tv_time_cell);
        timeCell.setText(ServerTimeUtil.getTimeByIndex(position));
        timeCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on "2" cells are ignored. Every other value, unknown ones included, reaches
                // the listener as (day index, position).
                if (mOnItemClickListener != null && !String.valueOf(mDataSource.charAt(position)).equals("2")) {
                    mOnItemClickListener.onClick(mDayIndex, position);
                }
            }
        });
        String type = String.valueOf(mDataSource.charAt(position));

        // Maps "1" to 0, "2" to 1 and "3" to 2. Any other character maps to -1, which the next
        // switch has no case for, so a recycled view keeps the colors it already had.
        int t = 0;
        switch (type) {
            case "1":
                break;
            case "2":
                t = 1;
                break;
            case "3":
                t = 2;
                break;
            default:
                t = -1;
                break;
        }
        switch (t) {
            case 0:
                timeCell.setTextColor(0xFF333333);
                timeCell.setBackgroundResource(R.drawable.schedule_item_bg_disable);
                break;
            case 1:
                timeCell.setTextColor(0xFFCCCCCC);
                timeCell.setBackgroundResource(R.drawable.schedule_item_bg_disable);
                break;
            case 2:
                timeCell.setTextColor(0xFF694F30);
                timeCell.setBackgroundResource(R.drawable.schedule_item_bg_select);
                break;
        }
        return convertView;
    }


    private IItemClickListener<Integer> mOnItemClickListener;

    /**
     * The listener is read only when a cell is tapped, so it may be set before or after cells are
     * bound.
     */
    public void setonItemClickListener(IItemClickListener<Integer> listener) {
        mOnItemClickListener = listener;
    }


}
