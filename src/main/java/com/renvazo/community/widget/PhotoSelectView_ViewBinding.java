/*
 * Binds PhotoSelectView's image, placeholder and delete views by id, routes debounced taps on the
 * delete view to onDeleteImage, and releases all of it in unbind. The one-argument constructor
 * searches within the view itself. Every lookup is required, so a layout missing any of these ids
 * throws at bind time.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.base.widget.label.LabelImageView;
import com.renvazo.community.R;

public class PhotoSelectView_ViewBinding implements Unbinder {
    private PhotoSelectView target;

    private View view2131493181;

    @UiThread
    public PhotoSelectView_ViewBinding(PhotoSelectView target) {
        this(target, target);
    }

    @UiThread
    public PhotoSelectView_ViewBinding(final PhotoSelectView target, View source) {
        this.target = target;

        View view;
        target.mPlaceHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'mPlaceHolderTv'", TextView.class);
        target.mPlaceHolderLayout = Utils.findRequiredViewAsType(source, R.id.place_holder_layout, "field 'mPlaceHolderLayout'", LinearLayout.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", LabelImageView.class);
        // The delete view is fetched once and serves as the field, as the listener host and as the
        // reference saved for unbind.
        view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onDeleteImage'");
        target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
        view2131493181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteImage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoSelectView target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlaceHolderTv = null;
        target.mPlaceHolderLayout = null;
        target.mImage = null;
        target.mDelete = null;

        view2131493181.setOnClickListener(null);
        view2131493181 = null;
    }
}
