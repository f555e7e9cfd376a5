/*
 * Connects CommentReplyView's fields and tap handlers to views looked up by id inside a source
 * view, and undoes that in unbind. The one-argument constructor searches the view itself. Every
 * lookup is required, so a missing id throws instead of leaving a field null. Taps on the
 * add-image and confirm views go through debouncing listeners to addImage and confirmPost.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class CommentReplyView_ViewBinding implements Unbinder {
    private CommentReplyView target;

    /**
     * Kept so unbind can detach the click listeners attached in the constructor.
     */
    private View view2131493324;
    private View view2131493132;

    @UiThread
    public CommentReplyView_ViewBinding(CommentReplyView target) {
        this(target, target);
    }

    @UiThread
    public CommentReplyView_ViewBinding(final CommentReplyView target, View source) {
        this.target = target;

        target.editTextView = Utils.findRequiredViewAsType(source, R.id.editTextView, "field 'editTextView'", EditText.class);
        target.imagesRecycleView = Utils.findRequiredViewAsType(source, R.id.image_recycerview, "field 'imagesRecycleView'", RecyclerView.class);
        view2131493324 = Utils.findRequiredView(source, R.id.image_add_iv, "method 'addImage'");
        view2131493324.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addImage();
            }
        });
        view2131493132 = Utils.findRequiredView(source, R.id.confirm_btn, "method 'confirmPost'");
        view2131493132.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmPost();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentReplyView target = this.target;
        // unbind can run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, marking the binding as spent before its fields and listeners
        // are released.
        this.target = null;

        target.editTextView = null;
        target.imagesRecycleView = null;

        view2131493324.setOnClickListener(null);
        view2131493324 = null;
        view2131493132.setOnClickListener(null);
        view2131493132 = null;
    }
}
