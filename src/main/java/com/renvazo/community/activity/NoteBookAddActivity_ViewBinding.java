/*
 * Connects NoteBookAddActivity's annotated fields and click methods to views in its layout, and
 * undoes this on unbind. The constructor looks up each required view under the given root and
 * assigns it to the activity. For the six clickable views it also installs a debouncing listener
 * that calls the matching activity method. Those six views are kept in fields here so unbind can
 * remove their listeners after clearing the activity's references. A missing view, or one of the
 * wrong type, makes the lookup fail with a message naming the field and method, and unbind may be
 * called only once.
 */
package com.renvazo.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.community.R;
import com.renvazo.community.widget.PhotoSelectView;

public class NoteBookAddActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is set to null on unbind, which is how a second unbind is
     * detected.
     */
    private NoteBookAddActivity target;

    /**
     * Views that received click listeners, held only so unbind can detach them.
     */
    private View rightEnsureView;
    private View noteTimeView;
    private View noteOrderView;
    private View noteArtisanView;
    private View noteOrderDelView;
    private View noteArtisanDelView;

    @UiThread
    public NoteBookAddActivity_ViewBinding(NoteBookAddActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoteBookAddActivity_ViewBinding(final NoteBookAddActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        View view;
        // For a view that is both a field and a click target, it is found once, cast for the
        // field, remembered, and given its listener.
        view = Utils.findRequiredView(source, R.id.right_ensure, "field 'mRightEnsure' and method 'saveNoteBook'");
        target.mRightEnsure = Utils.castView(view, R.id.right_ensure, "field 'mRightEnsure'", TextView.class);
        rightEnsureView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // a quick double tap on the ensure button calls saveNoteBook once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.saveNoteBook();
            }
        });
        target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", FixGridLayout.class);
        view = Utils.findRequiredView(source, R.id.note_time_tv, "field 'mNoteTimeTv' and method 'pickTime'");
        target.mNoteTimeTv = Utils.castView(view, R.id.note_time_tv, "field 'mNoteTimeTv'", TextView.class);
        noteTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.pickTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.note_order_tv, "field 'mNoteOrderTv' and method 'pickOrder'");
        target.mNoteOrderTv = Utils.castView(view, R.id.note_order_tv, "field 'mNoteOrderTv'", TextView.class);
        noteOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.pickOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.note_artisan_tv, "field 'mNoteArtisanTv' and method 'pickArtisan'");
        target.mNoteArtisanTv = Utils.castView(view, R.id.note_artisan_tv, "field 'mNoteArtisanTv'", TextView.class);
        noteArtisanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.pickArtisan();
            }
        });
        // Photo slots are bound only as fields; their taps are handled by listeners the activity
        // sets in setViewListener.
        target.mPhotoFirst = Utils.findRequiredViewAsType(source, R.id.photo_first, "field 'mPhotoFirst'", PhotoSelectView.class);
        target.mPhotoSecond = Utils.findRequiredViewAsType(source, R.id.photo_second, "field 'mPhotoSecond'", PhotoSelectView.class);
        target.mPhotoThird = Utils.findRequiredViewAsType(source, R.id.photo_third, "field 'mPhotoThird'", PhotoSelectView.class);
        view = Utils.findRequiredView(source, R.id.note_order_del_iv, "field 'mNoteOrderDelIv' and method 'noteOrderDelete'");
        target.mNoteOrderDelIv = Utils.castView(view, R.id.note_order_del_iv, "field 'mNoteOrderDelIv'", ImageView.class);
        noteOrderDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.noteOrderDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.note_artisan_del_iv, "field 'mNoteArtisanDelIv' and method 'noteArtisanDelete'");
        target.mNoteArtisanDelIv = Utils.castView(view, R.id.note_artisan_del_iv, "field 'mNoteArtisanDelIv'", ImageView.class);
        noteArtisanDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.noteArtisanDelete();
            }
        });
        target.mPhotosLayout = Utils.findRequiredViewAsType(source, R.id.photos_layout, "field 'mPhotosLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoteBookAddActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field references are dropped first so the activity holds no views after unbind.
        target.mTitle = null;
        target.mRightEnsure = null;
        target.mLabelLayout = null;
        target.mNoteTimeTv = null;
        target.mNoteOrderTv = null;
        target.mNoteArtisanTv = null;
        target.mPhotoFirst = null;
        target.mPhotoSecond = null;
        target.mPhotoThird = null;
        target.mNoteOrderDelIv = null;
        target.mNoteArtisanDelIv = null;
        target.mPhotosLayout = null;

        // Listeners are removed from the remembered views so those views no longer reach the
        // activity through the captured target.
        rightEnsureView.setOnClickListener(null);
        rightEnsureView = null;
        noteTimeView.setOnClickListener(null);
        noteTimeView = null;
        noteOrderView.setOnClickListener(null);
        noteOrderView = null;
        noteArtisanView.setOnClickListener(null);
        noteArtisanView = null;
        noteOrderDelView.setOnClickListener(null);
        noteOrderDelView = null;
        noteArtisanDelView.setOnClickListener(null);
        noteArtisanDelView = null;
    }
}
