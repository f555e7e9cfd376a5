/*
 * Connects a NoticeImageViewHolder to its layout. The constructor looks up the image and close
 * views by id and stores them in the holder's fields, failing if either view is missing. unbind
 * clears those fields again.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class NoticeImageViewHolder_ViewBinding implements Unbinder {
    private NoticeImageViewHolder target;

    @UiThread
    public NoticeImageViewHolder_ViewBinding(NoticeImageViewHolder target, View source) {
        this.target = target;

        target.noticeImage = Utils.findRequiredViewAsType(source, R.id.notice_image_iv, "field 'noticeImage'", ImageView.class);
        target.closeButton = Utils.findRequiredView(source, R.id.close_hot_area, "field 'closeButton'");
    }

    @CallSuper
    public void unbind() {
        NoticeImageViewHolder target = this.target;
        // A second unbind throws because the first call already nulled target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.noticeImage = null;
            target.closeButton = null;
        }
    }
}
