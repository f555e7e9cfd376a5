/*
 * Binds CommentReplyDialog's send button and edit text by id and routes clicks on the button to
 * sendComment. The one-argument constructor searches the dialog window's decor view, since a
 * Dialog is not itself a View. unbind clears the fields and the click listener, and a second
 * unbind call throws.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class CommentReplyDialog_ViewBinding implements Unbinder {
    private CommentReplyDialog target;

    /**
     * Holds the send view so that unbind can remove its click listener.
     */
    private View  commentSendView;

    @UiThread
    public CommentReplyDialog_ViewBinding(CommentReplyDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentReplyDialog_ViewBinding(CommentReplyDialog target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and then cast, so the same instance serves both the field and
        // the click binding.
        view = Utils.findRequiredView(source, R.id.comment_send_text_view, "field 'mCommentSendTextView' and method 'sendComment'");
        target.mCommentSendTextView = Utils.castView(view, R.id.comment_send_text_view, "field 'mCommentSendTextView'", TextView.class);
        commentSendView = view;
        // A debouncing listener drops rapid repeat clicks, so a double tap does not call
        // sendComment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sendComment();
            }
        });
        target.mCommendEditText = Utils.findRequiredViewAsType(source, R.id.commend_edit_text, "field 'mCommendEditText'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommentReplyDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommentSendTextView = null;
        target.mCommendEditText = null;

        // Removing the listener drops the listener's reference to the dialog.
        commentSendView.setOnClickListener(null);
        commentSendView = null;
    }
}
