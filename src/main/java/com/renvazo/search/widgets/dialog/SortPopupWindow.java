/*
 * A popup window that lists sort options, marks the chosen one, and reports taps to a listener.
 * setData must run before show, because the list adapter reads the options list that setData
 * stores. show attaches the adapter on first use and sizes the popup to fill the space below the
 * anchor. Every dismissal sends a local broadcast and an EventBus event so other views can react.
 */
package com.renvazo.search.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import cn.cyrilin.model.SortModel;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.search.R;
import com.renvazo.search.data.protocol.ControlWidgetData;
import com.renvazo.search.event.SearchUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SortPopupWindow extends PopupWindow {
    @BindView(R.id.sort_list)
    ListView sortList;

    Context context;
    View view;

    /**
     * The sort options shared with SortAdapter. This stays null until setData runs.
     */
    private List<SortModel> list;
    private IItemClickListener mIItemClickListener;
    /**
     * Name of the option chosen when setData last ran. Tapping that same option reports null
     * instead of the model.
     */
    private String selectOption;

    public SortPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_sort, null);
        // Binding has to come first, because sortList is null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(mIItemClickListener!=null){
                    SortModel sortModel= (SortModel) adapterView.getAdapter().getItem(i);
                    // Tapping the already-chosen option sends (null, index), so the listener can
                    // treat it as clearing the choice. Any other tap sends the model.
                    if(selectOption!=null && selectOption.equals(sortModel.name)){
                        mIItemClickListener.onClick(null,i);
                    }else{
                        mIItemClickListener.onClick(sortModel,i);
                    }


                }

            }
        });
        // A focusable popup gets touch and key events, which lets the touch listener below see
        // taps outside the list.
        this.setFocusable(true);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.bg_popupwindow_sort)));
        this.setAnimationStyle(R.style.animation_sort);

        // An ACTION_UP outside the list's bounds dismisses the popup. The bounds are in the root
        // view's coordinates, the same frame as event x and y.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.log("setOnTouchListener","setOnTouchListener");
                int top = sortList.getTop();
                int left = sortList.getLeft();
                int bottom = sortList.getTop() + sortList.getHeight();
                int right = sortList.getLeft() + sortList.getWidth();

                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom || x < left || x > right) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch, so nothing beneath the root view receives
                // it.
                return true;
            }
        });
    }

    /**
     * Only stores the values. A list that is already showing does not refresh until the next show.
     */
    public void setData(ControlWidgetData controlWidgetData) {
        this.list = controlWidgetData.getSortModels();
        selectOption =controlWidgetData.selectOption;
    }

    public void setOnItemClickListener(IItemClickListener iItemClickListener) {
        mIItemClickListener = iItemClickListener;
    }

    public void show(View view, String sort) {

        // On the first show, the highlight comes from selectOption. On later shows it comes from
        // the sort argument, and the adapter is refreshed to redraw it.
        if(sortList.getAdapter()==null){
            SortAdapter sortAdapter = new SortAdapter(selectOption);
            sortList.setAdapter(sortAdapter);
        }else {
            ((SortAdapter) sortList.getAdapter()).sort=sort;
            ((SortAdapter) sortList.getAdapter()).notifyDataSetChanged();
        }


        // Below API 24 the popup drops down at the height set in initView. From 24 up, the height
        // is cut to the space below the anchor first.
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(view);
        } else {
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            Activity activity = Utils.obtainActivity(view.getContext());
            int windowHeight = activity.findViewById(android.R.id.content).getHeight();
            if (windowHeight > 0) {
                // With a content height of 2000 and an anchor bottom of 300, the popup is 1700 px
                // tall. getGlobalVisibleRect gives the anchor's position in screen coordinates.
                this.setHeight(windowHeight - visibleFrame.bottom);
            } else {
                // If content has not been laid out yet (height 0), the full display height is used
                // instead.
                this.setHeight(this.view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
            }

            showAsDropDown(view);
        }

    }

    @Override
    public void dismiss() {
        // Also runs for outside taps and for dismiss calls from the caller. Listeners for
        // "action_popup_close" and "arrow_up_event" are told every time.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction("action_popup_close"));
        EventBus.getDefault().post(new SearchUpdateEvent("arrow_up_event"));
        super.dismiss();
    }

    private class SortAdapter extends BaseAdapter {

        String sort;
        public SortAdapter(String sort) {
            super();
            this.sort = sort;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.filter_list_item, viewGroup, false);
            }
            TextView tvCity = (TextView) view.findViewById(R.id.txt_city);
            ImageView mSelectMark = (ImageView) view.findViewById(R.id.mSelectMark);
            tvCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            // An option is marked only when sort is non-empty and equals its name exactly. It then
            // gets dark bold text and a visible check mark.
            if (StringUtil.isNotEmpty(sort)&&TextUtils.equals(list.get(i).name, sort)) {
                tvCity.setTextColor(0xFF333333);
                tvCity.setTypeface(Typeface.DEFAULT_BOLD);
                mSelectMark.setVisibility(View.VISIBLE);

            } else {
                // Every field set in the other branch is reset here, so recycled rows don't keep
                // bold text or the mark.
                tvCity.setTextColor(0xFF999999);
                mSelectMark.setVisibility(View.INVISIBLE);
                tvCity.setTypeface(Typeface.DEFAULT);
            }

            tvCity.setText(list.get(i).name);

            return view;
        }
    }
}
