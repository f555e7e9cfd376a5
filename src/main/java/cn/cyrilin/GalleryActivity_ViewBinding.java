/*
 * Fills GalleryActivity's caption, title, comment and function fields from the gallery layout and
 * sends back-arrow taps to back. The constructor must run after the content view exists, since
 * every lookup is required. unbind nulls the same fields and removes the arrow's listener.
 */
package cn.cyrilin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the gallery's counter, text area and comment views (activity_gallery) and wires the back
 * arrow to {@code back}.
 */
public class GalleryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and a later unbind then fails.
     */
    private GalleryActivity target;

    /**
     * The back arrow is not stored on the activity, so it is kept here for unbind.
     */
    private View viewArrowBack;

    public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is absent or the view has another class, naming
        // the field in the message.
        target.flCommentAppend = Utils.findRequiredViewAsType(source, R.id.fl_comment_append, "field 'flCommentAppend'", FrameLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.imgdesc = Utils.findRequiredViewAsType(source, R.id.img_desc, "field 'imgdesc'", TextView.class);
        target.imgtitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgtitle'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", ScrollView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.function = Utils.findRequiredViewAsType(source, R.id.function, "field 'function'", ImageButton.class);
        target.tvCommentAppend = Utils.findRequiredViewAsType(source, R.id.tv_comment_append, "field 'tvCommentAppend'", TextView.class);
        target.tvCommentLabel = Utils.findRequiredViewAsType(source, R.id.tv_comment_label, "field 'tvCommentLabel'", TextView.class);
        // Looked up only for its click; no field of the activity receives it.
        View view = Utils.findRequiredView(source, R.id.arrowback, "method 'back'");
        viewArrowBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view through, which back receives as its argument.
                target.back(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GalleryActivity target = this.target;
        // Guards against unbinding twice; the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flCommentAppend = null;
        target.title = null;
        target.imgdesc = null;
        target.imgtitle = null;
        target.bottomLayout = null;
        target.tvComment = null;
        target.function = null;
        target.tvCommentAppend = null;
        target.tvCommentLabel = null;

        // Taking the listener off releases its reference to the activity.
        viewArrowBack.setOnClickListener(null);
        viewArrowBack = null;
    }
}
