/*
 * Hosts a ReserveTimePicker wheel as a service-time filter and keeps the chosen day, hour, label
 * and Date for callers. The layout is inflated in init, but fields are bound and the picker
 * created only in onFinishInflate, so resetCondition and recoveryUI depend on that having run.
 * Each picker result stores the indices, shows the text, recomputes serviceTime and selectDate
 * through calcTimeRage, and tells mIFilterChangedCallBack whether a filter is active.
 */
package cn.cyrilin.search.dialog.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import com.renvazo.order.widget.ReserveTimePicker;

import java.util.Date;

/**
 * 服务时间选择的控件
 */
public class TimeConditionView extends AbstractConditionView implements IFilterConditionView {

    @BindView(R.id.layout_select_service_time)
    LinearLayout layoutSelectServiceTime;
    @BindView(R.id.txt_service_time)
    TextView txtServiceTime;
    @BindView(R.id.layout_time_wheel)
    LinearLayout layoutTimeWheel;

    private ReserveTimePicker picker;

    /**
     * Label of the chosen time; null before any selection and "" after a reset or an unlimited
     * choice.
     */
    private String serviceTime;
    /**
     * Wheel positions from the last picker result, 0 until one arrives; these are what recoveryUI
     * takes back.
     */
    private int selectedDayIndex;
    private int selectedHourIndex;
    private Date selectDate;

    /**
     * 获得用户选择的时间
     *
     * @return 选择的时间。如果没有选日期，返回null
     */
    public Date getSelectDate() {
        return selectDate;
    }

    /**
     * 获得用户选择的时间
     *
     * @return 选择的时间。
     */
    public String getServiceTime() {
        return serviceTime;
    }

    public int getSelectedDayIndex() {
        return selectedDayIndex;
    }

    public int getSelectedHourIndex() {
        return selectedHourIndex;
    }


    public TimeConditionView(Context context) {
        super(context);
        init(null, 0);
    }

    public TimeConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TimeConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_time, this, true);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here, after the child views exist, rather than in init.
        ButterKnife.bind(this);

        if (!isInEditMode()) {
            setFocusable(true);

            //初始化弹窗中的日期显示
            picker = new ReserveTimePicker(getContext(), 12);
            picker.setWheelShadowColor(Color.parseColor("#f5f5f5"), Color.parseColor("#00ffffff"), Color.parseColor("#00ffffff"));
            picker.setOnSelectTimeListener(new ReserveTimePicker.OnSelectTimeListener() {
                @Override
                public void onResult(String timeText, Date date) {
                    selectedDayIndex = picker.getDayIndex();
                    selectedHourIndex = picker.getHourIndex();
                    txtServiceTime.setText(timeText);
                    calcTimeRage();
                    // Day index 0 is reported as no active filter, any other day as active.
                    if (picker.getDayIndex() == 0) {
                        if (mIFilterChangedCallBack != null) {
                            mIFilterChangedCallBack.filterChanged(getId(), false);
                        }
                    } else {
                        if (mIFilterChangedCallBack != null) {
                            mIFilterChangedCallBack.filterChanged(getId(), true);
                        }
                    }
                }
            });

            //隐藏随叫随到选项
            picker.setIsGoneSuiJiaoSuiDao(true);

            //时间滚轮布局设置为可见
            layoutTimeWheel.setVisibility(View.VISIBLE);
            // The picker is added only to an empty wheel layout, so a repeated call does not add a
            // second one.
            if (layoutTimeWheel.getChildCount() <= 0) {
                layoutTimeWheel.addView(picker);
            }
        }
    }


    private void calcTimeRage() {
        String strServiceTime = txtServiceTime.getText().toString();
        // Labels containing either unlimited-time text clear the filter; any other label is kept
        // verbatim together with the picker's Date.
        if (strServiceTime.contains("全部时间") || strServiceTime.contains("不限时间")) {
            serviceTime = "";
            selectDate = null;
        } else {
            serviceTime = strServiceTime;
            selectDate = picker.getDate();
        }
    }

    @Override
    public void resetCondition() {
        // The pickers are reset before the fields are cleared, and the parent reset runs last.
        picker.resetDayPicker();
        picker.resetHourPicker();
        serviceTime = "";
        selectDate = null;
        super.resetCondition();
    }

    public void recoveryUI(int dayIndex, int hourIndex) {
        // Only the wheels move here; the stored fields change only in the result listener.
        picker.setDayPicker(dayIndex);
        picker.setHourPicker(hourIndex);
    }

}
