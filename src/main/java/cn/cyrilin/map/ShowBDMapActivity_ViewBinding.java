/*
 * Wires ShowBDMapActivity's views and click handlers from a root view, and undoes that wiring on
 * unbind. The function view serves both as the send button field and as the trigger for
 * sendLocationClicked. The back view only triggers backClicked.
 */
package cn.cyrilin.map;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;

import com.baidu.mapapi.map.MapView;

public class ShowBDMapActivity_ViewBinding implements Unbinder {
    private ShowBDMapActivity target;

    private View view7f09036b;
    private View view7f090106;

    @UiThread
    public ShowBDMapActivity_ViewBinding(ShowBDMapActivity target) {
        // Binds against the window's decor view, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowBDMapActivity_ViewBinding(final ShowBDMapActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing view id throws instead of leaving the field null.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mapView'", MapView.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.function, "field 'actionBar_btn_right_text' and method 'sendLocationClicked'");
        target.actionBar_btn_right_text = Utils.castView(view, R.id.function, "field 'actionBar_btn_right_text'", TextView.class);
        // The views are kept only so unbind can detach their listeners.
        view7f09036b = view;
        // Debouncing listeners ignore a click that follows another too quickly, so a fast double
        // tap calls sendLocationClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sendLocationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'backClicked'");
        view7f090106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowBDMapActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.addressText = null;
        target.mTitleView = null;
        target.actionBar_btn_right_text = null;

        // Detaching the listeners drops their references to the activity.
        view7f09036b.setOnClickListener(null);
        view7f09036b = null;
        view7f090106.setOnClickListener(null);
        view7f090106 = null;
    }
}
