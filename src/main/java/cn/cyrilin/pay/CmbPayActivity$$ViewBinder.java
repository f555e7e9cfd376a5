/*
 * Wires the views of the payment screen onto the activity's fields and attaches the back-button
 * click handler, while unbind clears the same fields so the activity stops holding its views. The
 * parent binder runs first in both bind and unbind, so base-class views are bound before these and
 * released before these.
 */
package cn.cyrilin.pay;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

/**
 * 招行
 */
public class CmbPayActivity$$ViewBinder<T extends CmbPayActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.wv_cmb_pay, "field 'wvCmbPay'");
        target.wvCmbPay = finder.castView(view, R.id.wv_cmb_pay, "field 'wvCmbPay'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // findRequiredView throws when the id is missing from the layout, so the layout must
        // contain all five ids bound here.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // The debouncing listener sends taps to back(), which records a cancelled result before
        // leaving.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.right_ensure, "field 'rightEnsure'");
        target.rightEnsure = finder.castView(view, R.id.right_ensure, "field 'rightEnsure'");
        view = (View) finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
        target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.wvCmbPay = null;
        target.title = null;
        target.back = null;
        target.rightEnsure = null;
        target.actionBar = null;
    }
}
