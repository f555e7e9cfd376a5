/*
 * Attaches OrderDetailActivity's header views. After the parent binder runs, bind finds each
 * required id in source, casts it to the field's type and assigns it, and a missing id makes
 * findRequiredView fail with the quoted field description. No click handlers are registered here,
 * because the activity sets the radio group's listener itself. unbind sets the same fields back to
 * null.
 */
package cn.cyrilin.order.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class OrderDetailActivity$$ViewBinder <T extends OrderDetailActivity> extends BaseActivity$$ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.radio_left, "field 'radioLeft'");
        target.radioLeft = finder.castView(view, R.id.radio_left, "field 'radioLeft'");
        view = finder.findRequiredView(source, R.id.radio_right, "field 'radioRight'");
        target.radioRight = finder.castView(view, R.id.radio_right, "field 'radioRight'");
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
        target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
    }

    /**
     * super.unbind runs first, then this class's five fields are cleared.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.back = null;
        target.radioLeft = null;
        target.radioRight = null;
        target.radioGroup = null;
        target.actionBar = null;
    }
}
