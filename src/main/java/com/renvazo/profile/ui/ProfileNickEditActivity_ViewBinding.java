/*
 * Binds the nickname screen's save text, name input and clear icon by id. unbind() nulls those
 * fields once and throws if called again after the target was cleared.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class ProfileNickEditActivity_ViewBinding implements Unbinder {
    private ProfileNickEditActivity target;

    @UiThread
    public ProfileNickEditActivity_ViewBinding(ProfileNickEditActivity target) {
        // Searches from the window's decor view, which covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileNickEditActivity_ViewBinding(ProfileNickEditActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type, and the message
        // names the field.
        target.btSave = Utils.findRequiredViewAsType(source, R.id.function, "field 'btSave'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'etName'", EditText.class);
        target.nameClear = Utils.findRequiredViewAsType(source, R.id.name_clear, "field 'nameClear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileNickEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btSave = null;
        target.etName = null;
        target.nameClear = null;
    }
}
