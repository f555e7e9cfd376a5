/*
 * Connects InputSuggestArtisanDialog to its layout. It fills the list, text field and clear button
 * fields, and routes clicks on the clear button and the root layout to clearMobile and
 * backgroundClick. The clear button is both a field and a click source, so it is found once and
 * then cast. unbind clears the fields and listeners and may run only once.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class InputSuggestArtisanDialog_ViewBinding implements Unbinder {
    private InputSuggestArtisanDialog target;

    /**
     * view2131494303 holds the root layout and view2131493491 the clear button, so unbind can
     * detach their listeners.
     */
    private View view2131494303;
    private View view2131493491;

    @UiThread
    public InputSuggestArtisanDialog_ViewBinding(InputSuggestArtisanDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputSuggestArtisanDialog_ViewBinding(final InputSuggestArtisanDialog target, View source) {
        this.target = target;

        View view;
        target.suggestList = Utils.findRequiredViewAsType(source, R.id.suggest_artisan_list, "field 'suggestList'", ListView.class);
        target.etRecommendPhone = Utils.findRequiredViewAsType(source, R.id.et_recommend_phone, "field 'etRecommendPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_mobile_clear, "field 'clearButton' and method 'clearMobile'");
        // castView checks that the view already found is an ImageView before storing it.
        target.clearButton = Utils.castView(view, R.id.iv_mobile_clear, "field 'clearButton'", ImageView.class);
        view2131493491 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearMobile();
            }
        });
        view = Utils.findRequiredView(source, R.id.root_layout, "method 'backgroundClick'");
        view2131494303 = view;
        // Root layout clicks are debounced like the clear button and go to backgroundClick, which
        // may pick the single suggestion before dismissing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backgroundClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputSuggestArtisanDialog target = this.target;
        // Throws if unbind has already run; target is cleared before the views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.suggestList = null;
        target.etRecommendPhone = null;
        target.clearButton = null;

        // Detaching the listeners releases the anonymous classes that refer to the dialog.
        view2131493491.setOnClickListener(null);
        view2131493491 = null;
        view2131494303.setOnClickListener(null);
        view2131494303 = null;
    }
}
