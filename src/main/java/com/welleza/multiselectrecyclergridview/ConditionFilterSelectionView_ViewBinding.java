/*
 * Wires ConditionFilterSelectionView's ButterKnife fields and click handlers to the views with
 * matching ids, and undoes that wiring in unbind. The constructor looks up each required view
 * under the source view, stores it on the target, and attaches debouncing click listeners that
 * forward to reset and confirm; the two clickable views are kept so unbind can detach their
 * listeners. unbind may run only once, since it clears target and throws on a second call.
 */
package com.welleza.multiselectrecyclergridview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class ConditionFilterSelectionView_ViewBinding implements Unbinder {
    private ConditionFilterSelectionView target;

    private View resetButtonView;
    private View confirmButtonView;

    @UiThread
    public ConditionFilterSelectionView_ViewBinding(ConditionFilterSelectionView target) {
        // Uses the target itself as the root under which all views are looked up.
        this(target, target);
    }

    @UiThread
    public ConditionFilterSelectionView_ViewBinding(final ConditionFilterSelectionView target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception thrown when no view with this id exists
        // under source.
        view = Utils.findRequiredView(source, R.id.button_reset, "field 'buttonCancel' and method 'reset'");
        target.buttonCancel = Utils.castView(view, R.id.button_reset, "field 'buttonCancel'", Button.class);
        resetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reset(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm' and method 'confirm'");
        target.buttonConfirm = Utils.castView(view, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });

        target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", LinearLayout.class);
        target.conditionSeparator = Utils.findRequiredView(source, R.id.condition_separator, "field 'conditionSeparator'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConditionFilterSelectionView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a repeated unbind fail the null check above.
        this.target = null;

        target.buttonCancel = null;
        target.buttonConfirm = null;
        target.buttonsLayout = null;
        target.conditionSeparator = null;
        target.mRecyclerView = null;

        // Detaching the listeners stops later clicks from reaching the unbound target.
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
