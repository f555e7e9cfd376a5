/*
 * Binds the views of the profile-info screen to the fields of a ProfileInfoActivity and wires its
 * tap targets to the activity's edit and select methods. The constructor finds each view by id
 * under a source view, casts it where the field needs a specific widget type, and keeps every view
 * that got a click listener in its own field. unbind later uses those fields to detach the
 * listeners and nulls all the activity fields again. It must run on the UI thread, and it may be
 * called only once.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.CircleImageView;

import com.renvazo.profile.R;
import com.renvazo.widget.layout.FlowTagGridLayout;

public class ProfileInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets this to null, which also marks the binding as
   * already cleared.
   */
  private ProfileInfoActivity target;

  /**
   * Each of these view fields holds one view whose click listener was set in the constructor, so
   * unbind can detach exactly those listeners; the activity never sees them.
   */
  private View view2131494034;

  private View view2131494048;

  private View view2131494031;

  private View view2131494032;

  private View view2131494035;

  private View view2131494040;

  private View view2131494042;

  private View view2131494043;

  private View view2131494033;

  @UiThread
  public ProfileInfoActivity_ViewBinding(ProfileInfoActivity target) {
    // Searches the whole window decor view, so the activity's content view has to be set before
    // this constructor runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileInfoActivity_ViewBinding(final ProfileInfoActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View, so no type check is made on it.
    target.rootProfileInfo = Utils.findRequiredView(source, R.id.root_profile_info, "field 'rootProfileInfo'");
    // The description names both the field and the method because both depend on this one view;
    // ButterKnife puts it in the exception when the id is missing.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'avatar' and method 'editAvatar'");
    // castView checks that the view found for civ_avatar really is a CircleImageView before it is
    // assigned.
    target.avatar = Utils.castView(view, R.id.civ_avatar, "field 'avatar'", CircleImageView.class);
    view2131494034 = view;
    // A debouncing listener lets a quick double tap call editAvatar once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAvatar();
      }
    });
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.profile_info_gender_tv, "field 'tvGender'", TextView.class);
    target.mProfileInfoSignTv = Utils.findRequiredViewAsType(source, R.id.profile_info_sign_tv, "field 'mProfileInfoSignTv'", TextView.class);
    // Same pattern as the avatar: one lookup serves both the mUserSignTv field and the
    // editUserSign click.
    view = Utils.findRequiredView(source, R.id.user_sign_tv, "field 'mUserSignTv' and method 'editUserSign'");
    target.mUserSignTv = Utils.castView(view, R.id.user_sign_tv, "field 'mUserSignTv'", TextView.class);
    view2131494048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserSign();
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.profile_info_birthday_tv, "field 'tvBirthday'", TextView.class);
    target.profileBonusTips = Utils.findRequiredViewAsType(source, R.id.profile_bonus_tips, "field 'profileBonusTips'", TextView.class);
    target.bonusInfoView = Utils.findRequiredViewAsType(source, R.id.bonus_info_view, "field 'bonusInfoView'", RelativeLayout.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.profile_info_nick_tv, "field 'userNick'", TextView.class);
    target.headBgImage = Utils.findRequiredViewAsType(source, R.id.head_back_image, "field 'headBgImage'", ImageView.class);
    target.headContainer = Utils.findRequiredViewAsType(source, R.id.head_container, "field 'headContainer'", RelativeLayout.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.profile_info_location_tv, "field 'locationTv'", TextView.class);
    target.skinTypeTv = Utils.findRequiredViewAsType(source, R.id.profile_info_skin_type_tv, "field 'skinTypeTv'", TextView.class);
    target.favitemTv = Utils.findRequiredViewAsType(source, R.id.profile_info_favitem_tv, "field 'favitemTv'", TextView.class);
    target.favitemTag = Utils.findRequiredViewAsType(source, R.id.tag_fav_item, "field 'favitemTag'", FlowTagGridLayout.class);
    target.profileProgress = Utils.findRequiredViewAsType(source, R.id.profile_progress, "field 'profileProgress'", LinearLayout.class);
    target.numHasDone = Utils.findRequiredViewAsType(source, R.id.num_has_done, "field 'numHasDone'", TextView.class);
    // A second route to editUserSign: tapping the surrounding sign layout works like tapping the
    // sign text itself; this view is kept only for its listener and has no activity field.
    view = Utils.findRequiredView(source, R.id.profile_info_sign_layout, "method 'editUserSign'");
    view2131494031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserSign();
      }
    });
    // The nick layout is bound only for its click; the nick text itself was assigned to userNick
    // above.
    view = Utils.findRequiredView(source, R.id.layoutName, "method 'editNickClick'");
    view2131494032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNickClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_info_location_layout, "method 'selectLocationAction'");
    view2131494035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLocationAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_info_skin_type_layout, "method 'testSkinTypeAction'");
    view2131494040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testSkinTypeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_info_favitem_layout, "method 'selectFavItemAction'");
    view2131494042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFavItemAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_info_gender_layout, "method 'selectGender'");
    view2131494043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_info_birthday_layout, "method 'selectBirthday'");
    view2131494033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthday();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so a second unbind hits the null
    // check and throws instead of clearing twice.
    ProfileInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the constructor gave the activity, so the activity no longer
    // holds views from its old layout.
    target.rootProfileInfo = null;
    target.avatar = null;
    target.tvGender = null;
    target.mProfileInfoSignTv = null;
    target.mUserSignTv = null;
    target.tvBirthday = null;
    target.profileBonusTips = null;
    target.bonusInfoView = null;
    target.userNick = null;
    target.headBgImage = null;
    target.headContainer = null;
    target.locationTv = null;
    target.skinTypeTv = null;
    target.favitemTv = null;
    target.favitemTag = null;
    target.profileProgress = null;
    target.numHasDone = null;

    // Listeners are removed before each view is dropped, because each anonymous listener captures
    // the activity; left in place, they would keep it reachable from the views.
    view2131494034.setOnClickListener(null);
    view2131494034 = null;
    view2131494048.setOnClickListener(null);
    view2131494048 = null;
    view2131494031.setOnClickListener(null);
    view2131494031 = null;
    view2131494032.setOnClickListener(null);
    view2131494032 = null;
    view2131494035.setOnClickListener(null);
    view2131494035 = null;
    view2131494040.setOnClickListener(null);
    view2131494040 = null;
    view2131494042.setOnClickListener(null);
    view2131494042 = null;
    view2131494043.setOnClickListener(null);
    view2131494043 = null;
    view2131494033.setOnClickListener(null);
    view2131494033 = null;
  }
}
