/*
 * Connects ProfileInfoSafetyActivity's two text fields and its five @OnClick methods to the views
 * found under a source view, and undoes that in unbind. Each clickable view is kept in a field so
 * that its listener can be detached later. unbind throws if it is called a second time.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class ProfileInfoSafetyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private ProfileInfoSafetyActivity target;

  /**
   * These view fields hold the clicked views only so unbind can detach their listeners.
   */
  private View view2131493987;

  private View view2131493994;

  private View view2131493992;

  private View view2131493022;

  private View view2131493271;

  @UiThread
  public ProfileInfoSafetyActivity_ViewBinding(ProfileInfoSafetyActivity target) {
    // Uses the window decor view, so the activity must have called setContentView first; onCreate
    // calls bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileInfoSafetyActivity_ViewBinding(final ProfileInfoSafetyActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_modify_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.userAuthName = Utils.findRequiredViewAsType(source, R.id.user_auth_name, "field 'userAuthName'", TextView.class);
    // Each tap target goes through a debouncing listener, so a rapid double tap starts only one
    // navigation.
    view = Utils.findRequiredView(source, R.id.modify_password, "method 'modifyPassword'");
    view2131493987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone_layout, "method 'modifyPhoneNumber'");
    view2131493994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_auth, "method 'userAuth'");
    view2131493992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAuth();
      }
    });
    // The back view only finishes the activity through the back method.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131493022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_my_account, "method 'deleteAccount'");
    view2131493271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled first, so a repeated call fails the
    // null check.
    ProfileInfoSafetyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNum = null;
    target.userAuthName = null;

    // Detaching each listener releases the activity, which every anonymous listener captures.
    view2131493987.setOnClickListener(null);
    view2131493987 = null;
    view2131493994.setOnClickListener(null);
    view2131493994 = null;
    view2131493992.setOnClickListener(null);
    view2131493992 = null;
    view2131493022.setOnClickListener(null);
    view2131493022 = null;
    view2131493271.setOnClickListener(null);
    view2131493271 = null;
  }
}
