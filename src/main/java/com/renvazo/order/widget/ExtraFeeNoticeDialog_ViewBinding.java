/*
 * Connects ExtraFeeNoticeDialog to its layout. It looks up the text view and check box into the
 * dialog's fields and attaches debounced click listeners that call ensure and close. unbind undoes
 * this once; a second call throws IllegalStateException.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class ExtraFeeNoticeDialog_ViewBinding implements Unbinder {
    private ExtraFeeNoticeDialog target;

    /**
     * These keep the clicked views so unbind can remove their listeners: view2131493283 is the
     * ensure button and view2131493103 the cancel button.
     */
    private View view2131493283;
    private View view2131493103;

    @UiThread
    public ExtraFeeNoticeDialog_ViewBinding(ExtraFeeNoticeDialog target) {
        // Without an explicit root, views are searched from the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExtraFeeNoticeDialog_ViewBinding(final ExtraFeeNoticeDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with the quoted field name when the id is missing or the view has
        // another type.
        target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentTextView'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ensure_text_view, "method 'ensure'");
        view2131493283 = view;
        // The debouncing listener ignores rapid repeated clicks, so a double tap does not run
        // ensure twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ensure();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_text_view, "method 'close'");
        view2131493103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExtraFeeNoticeDialog target = this.target;
        // Clearing target first marks the binding as spent, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentTextView = null;
        target.mCheckBox = null;

        // Removing the listeners drops their references to the dialog.
        view2131493283.setOnClickListener(null);
        view2131493283 = null;
        view2131493103.setOnClickListener(null);
        view2131493103 = null;
    }
}
