/*
 * Backs a menu-style list from one flat list of strings: an optional title at index 0, then the
 * data items, then optional exit and cancel entries. The constructor fixes this order once, and
 * getCount, getItem and getView all read from that list. The title row is reported as disabled so
 * it cannot be clicked. Each row shows its string in the alert_menu_item layout.
 */
package com.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.R;
import com.common.ui.list.ViewHolder;

import java.util.ArrayList;
import java.util.List;

class AlertAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    public static final int TYPE_BUTTON = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_EXIT = 2;
    public static final int TYPE_CANCEL = 3;
    private boolean isTitle = false;

    /**
     * Builds the list in fixed order; with title "T", items {"A","B"} and cancel "C" the rows are
     * ["T","A","B","C"], giving a count of 4.
     */
    public AlertAdapter(Context context, String titleName,
                        String[] dataItems, String exitText, String cancelText) {
        if (dataItems != null && dataItems.length != 0) {
            // Copies into a new ArrayList so the title, exit and cancel entries can be added
            // afterwards.
            items = stringsToList(dataItems);
        } else {
            items = new ArrayList<String>();
        }

        this.context = context;

        if (titleName != null && !titleName.equals("")) {
            this.isTitle = true;
            // The title is inserted at index 0 after the data is loaded, which shifts every data
            // item down by one.
            this.items.add(0, titleName);
        }

        // Null or empty exit and cancel texts add no row.
        if (exitText != null && !exitText.equals("")) {
            this.items.add(exitText);
        }
        if (cancelText != null && !cancelText.equals("")) {
            this.items.add(cancelText);
        }
    }

    private List<String> stringsToList(String[] str) {
        List<String> strList = null;
        if (str != null) {
            strList = new ArrayList<String>(str.length);
            for (String string : str) {
                strList.add(string);
            }
        }
        return strList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable if the list were to change.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The isTitle check matters: without a title, position 0 is a normal data item and stays
        // enabled.
        if (position == 0 && isTitle) {
            //标题
            return false;
        } else {
            //除标题之外的都可点击
            return super.isEnabled(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String itemName = (String) getItem(position);

        // Reuses the recycled row when given, inflating the layout only for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.alert_menu_item, null);
        }
        TextView tvAlertMenuText = ViewHolder.get(convertView, R.id.tv_alertmenu_text);
        tvAlertMenuText.setText(itemName);

        return convertView;
    }
}
