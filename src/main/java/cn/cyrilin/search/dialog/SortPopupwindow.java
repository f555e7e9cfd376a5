/*
 * Shows a full-screen popup list of sort options just below an anchor view and hands the tapped
 * SortModel to a listener. The constructor inflates the layout, binds the list through ButterKnife
 * and configures the window. setData supplies the models that the adapter reads on every draw.
 * show creates or refreshes the adapter with the current sort key, then positions the window. show
 * and dismiss send the local broadcasts "action_popup_open" and "action_popup_close" through
 * LocalBroadcastManager.
 */
package cn.cyrilin.search.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.model.SortModel;

import java.util.List;

public class SortPopupwindow extends PopupWindow {

    @BindView(R.id.sort_list)
    ListView sortList;

    /**
     * SortAdapter reads this field directly, and getCount calls list.size(), so setData must
     * supply a non-null list before the first show.
     */
    private List<SortModel> list;

    Context context;
    private OnSortPopupItemClickListener listener;
    View view;



    public SortPopupwindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_sort, null);
        // Binding assigns sortList from the inflated view, so it must run before the listener
        // setup below uses sortList.
        ButterKnife.bind(this, view);

        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model comes from the adapter, that is, from the list given to setData. The
                // popup does not dismiss itself here and does not move the check mark, which
                // changes only on the next show.
                if (listener != null) {
                    SortModel mode = (SortModel) parent.getAdapter().getItem(position);
                    listener.onClick(mode);
                }
            }
        });

        setFocusable(true);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.bg_popupwindow_sort));
        this.setBackgroundDrawable(dw);
        setAnimationStyle(R.style.animation_sort);

        // Dismiss when a touch is released outside the list
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.log("setOnTouchListener","setOnTouchListener");

                // The list's bounds are in its parent's coordinates, while the event is in the
                // root view's, so the test lines up when the list sits directly inside the root
                // view. Example: with list top 0 and height 400, a release at y 650 lies below
                // bottom 400 and dismisses.
                int top = sortList.getTop();
                int left = sortList.getLeft();
                int bottom = sortList.getTop() + sortList.getHeight();
                int right = sortList.getLeft() + sortList.getWidth();
                int y = (int) event.getY();
                int x = (int) event.getX();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((y < top || y > bottom || x < left || x > right)) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, so the rest of
                // the gesture keeps arriving and the ACTION_UP above is seen.
                return true;
            }
        });

    }

    public void setData(List<SortModel> list) {
        this.list = list;
    }

    public void setOnSortPopupItemClickListener(OnSortPopupItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View v, String sort) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction("action_popup_open"));

        // On the first show the adapter starts with the sort argument as its selection key. Every
        // show marks the row whose sort equals the argument.
        if (sortList.getAdapter() == null) {
            SortAdapter adapter = new SortAdapter(sort);
            sortList.setAdapter(adapter);
        } else {
            ((SortAdapter) sortList.getAdapter()).sort = sort;
            ((SortAdapter) sortList.getAdapter()).notifyDataSetChanged();
        }

        // getLocationInWindow fills the array as [x, y], and the popup's top is placed at the
        // anchor's bottom edge with x 0. Example: an anchor at window y 120 with height 48 puts
        // the popup at y 168.
        int[] screenLoc = new int[2];
        v.getLocationInWindow(screenLoc);
        showAtLocation(v, Gravity.NO_GRAVITY, 0, screenLoc[1] + v.getHeight());
    }
    @Override
    public void dismiss() {
        // The outside-touch handler also calls dismiss, so that path sends the close broadcast
        // too, before super.dismiss runs.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction("action_popup_close"));
        super.dismiss();
    }


    /**
     * Adapter over the outer list field. sort is the key whose matching row gets the check mark;
     * show replaces it on later displays.
     */
    private class SortAdapter extends BaseAdapter {

        String sort;
        public SortAdapter(String sort) {
            this.sort = sort;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.txt_city);
            // Rows are recycled, so each bind resets the text size, divider, check icon and
            // colour, and no state from a previous position is left behind.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ImageView imgSelect = (ImageView) convertView.findViewById(R.id.img_select);

            // Positions run from 0 to getCount - 1, so only the last row hides its divider.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            // TextUtils.equals treats two nulls as equal, so with a null sort key any model whose
            // sort is null is also marked.
            if (TextUtils.equals(list.get(position).sort, sort)) {
                imgSelect.setVisibility(View.VISIBLE);
                textView.setTextColor(context.getResources().getColor(R.color.t3));
            } else {
                imgSelect.setVisibility(View.GONE);
                textView.setTextColor(context.getResources().getColor(R.color.t1));
            }

            textView.setText(list.get(position).name);
            return convertView;
        }
    }


    public interface OnSortPopupItemClickListener {
        void onClick(SortModel mode);
    }
}
