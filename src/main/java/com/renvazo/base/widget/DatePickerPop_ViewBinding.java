/*
 * Binds DatePickerPop's fields inside the popup's content view and routes clicks on the background
 * and the confirm button to onClickBackground and onConfirm. ButterKnife.bind(this, view) in
 * DatePickerPop's constructor supplies the popup as target and its inflated content as source. The
 * two clickable views are also kept in view7f0c0111 and view7f0c0112 so unbind can take their
 * listeners off again.
 */
package com.renvazo.base.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.weigan.loopview.LoopView;

public class DatePickerPop_ViewBinding implements Unbinder {
    private DatePickerPop target;

    private View view7f0c0111;
    private View view7f0c0112;

    @UiThread
    public DatePickerPop_ViewBinding(final DatePickerPop target, View source) {
        this.target = target;

        target.mDatePickerPopTitle = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_title, "field 'mDatePickerPopTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.date_picker_pop_bg, "field 'bgView' and method 'onClickBackground'");
        target.bgView = view;
        view7f0c0111 = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double
        // tap does not start dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackground();
            }
        });
        target.lContainer = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_container, "field 'lContainer'", LinearLayout.class);
        target.lvYear = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_year_lv, "field 'lvYear'", LoopView.class);
        target.lvMonth = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_month_lv, "field 'lvMonth'", LoopView.class);
        target.lvDay = Utils.findRequiredViewAsType(source, R.id.date_picker_pop_day_lv, "field 'lvDay'", LoopView.class);
        // The confirm button has no field in DatePickerPop; it is held only here, for its
        // listener.
        view = Utils.findRequiredView(source, R.id.date_picker_pop_confirm, "method 'onConfirm'");
        view7f0c0112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DatePickerPop target = this.target;
        // A second unbind throws. Otherwise fields are nulled first, then the stored views lose
        // their click listeners and are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDatePickerPopTitle = null;
        target.bgView = null;
        target.lContainer = null;
        target.lvYear = null;
        target.lvMonth = null;
        target.lvDay = null;

        view7f0c0111.setOnClickListener(null);
        view7f0c0111 = null;
        view7f0c0112.setOnClickListener(null);
        view7f0c0112 = null;
    }
}
