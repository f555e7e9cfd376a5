/*
 * Binds the profile home screen's views to fields on the activity and wires their clicks to
 * activity methods. All binding happens in the constructor: each view is looked up by id in a
 * source view, cast, and stored on the activity. Clickable views also get a debounced listener
 * that calls the matching activity method. Those views are kept in this object's own fields so
 * that unbind can later clear the activity's references and remove every listener; unbind works
 * only once.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.community.widget.FocusStatusView;
import com.renvazo.profile.R;
import com.renvazo.profile.view.UserLevelView;

public class UserBbsHomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as the marker that the
     * bindings were already cleared.
     */
    private UserBbsHomeActivity target;

    /**
     * Views held only so unbind can detach their listeners; the back button and the three count
     * layouts have no activity field, so these are their only references.
     */
    private View userAvatarHeaderView;
    private View focusHeaderView;
    private View userSignView;
    private View focusTitleView;
    private View editProfileHeaderView;
    private View backTitleView;
    private View collectLayoutView;
    private View fansLayoutView;
    private View focusLayoutView;

    @UiThread
    public UserBbsHomeActivity_ViewBinding(UserBbsHomeActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserBbsHomeActivity_ViewBinding(final UserBbsHomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once if the id is missing from the layout; the description
        // string is used only in that error message.
        view = Utils.findRequiredView(source, R.id.user_avatar_header_image_view, "field 'mUserAvatarHeaderImageView' and method 'clickUserAvatar'");
        // castView fails with an error naming the field if the found view is not an ImageView.
        target.mUserAvatarHeaderImageView = Utils.castView(view, R.id.user_avatar_header_image_view, "field 'mUserAvatarHeaderImageView'", ImageView.class);
        userAvatarHeaderView = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances, so a second
        // click on any bound view before the main thread handles the next message is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUserAvatar();
            }
        });
        target.mFocusCountTv = Utils.findRequiredViewAsType(source, R.id.focus_count_tv, "field 'mFocusCountTv'", TextView.class);
        target.mFansCountTv = Utils.findRequiredViewAsType(source, R.id.fans_count_tv, "field 'mFansCountTv'", TextView.class);
        target.mCollectCountTv = Utils.findRequiredViewAsType(source, R.id.collect_count_tv, "field 'mCollectCountTv'", TextView.class);
        // The header and title follow buttons both route to clickFocusUser, which gets the clicked
        // view so it can tell which one was pressed.
        view = Utils.findRequiredView(source, R.id.focus_header_tv, "field 'mFocusHeaderTv' and method 'clickFocusUser'");
        target.mFocusHeaderTv = Utils.castView(view, R.id.focus_header_tv, "field 'mFocusHeaderTv'", FocusStatusView.class);
        focusHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, unlike the other handlers, which take no argument.
                target.clickFocusUser(p0);
            }
        });
        target.mUserNameHeaderTv = Utils.findRequiredViewAsType(source, R.id.user_name_header_tv, "field 'mUserNameHeaderTv'", TextView.class);
        target.mLabelUserTypeTv = Utils.findRequiredViewAsType(source, R.id.label_user_type_tv, "field 'mLabelUserTypeTv'", TextView.class);
        target.mUserGenderImageView = Utils.findRequiredViewAsType(source, R.id.user_gender_image_view, "field 'mUserGenderImageView'", ImageView.class);
        target.mUserLevelView = Utils.findRequiredViewAsType(source, R.id.user_level_view, "field 'mUserLevelView'", UserLevelView.class);
        view = Utils.findRequiredView(source, R.id.user_sign_tv, "field 'mUserSignTv' and method 'clickSign'");
        target.mUserSignTv = Utils.castView(view, R.id.user_sign_tv, "field 'mUserSignTv'", TextView.class);
        userSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSign();
            }
        });
        target.mUserAvatarTitleImageView = Utils.findRequiredViewAsType(source, R.id.user_avatar_title_image_view, "field 'mUserAvatarTitleImageView'", ImageView.class);
        target.vipUserMark = Utils.findRequiredViewAsType(source, R.id.vip_user_mark, "field 'vipUserMark'", ImageView.class);
        target.mUserNameTitleTv = Utils.findRequiredViewAsType(source, R.id.user_name_title_tv, "field 'mUserNameTitleTv'", TextView.class);
        // Second view bound to clickFocusUser; see the header follow button above.
        view = Utils.findRequiredView(source, R.id.focus_title_tv, "field 'mFocusTitleTv' and method 'clickFocusUser'");
        target.mFocusTitleTv = Utils.castView(view, R.id.focus_title_tv, "field 'mFocusTitleTv'", FocusStatusView.class);
        focusTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFocusUser(p0);
            }
        });
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", RelativeLayout.class);
        target.mBbsBarLayout = Utils.findRequiredViewAsType(source, R.id.bbs_bar_layout, "field 'mBbsBarLayout'", AppBarLayout.class);
        target.mBbsTabLayout = Utils.findRequiredViewAsType(source, R.id.bbs_tab_layout, "field 'mBbsTabLayout'", TabLayout.class);
        target.mBbsViewPager = Utils.findRequiredViewAsType(source, R.id.bbs_view_pager, "field 'mBbsViewPager'", ViewPager.class);
        target.mHeaderContentLayout = Utils.findRequiredViewAsType(source, R.id.header_content_Layout, "field 'mHeaderContentLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_profile_header_tv, "field 'mEditProfileHeaderTv' and method 'clickEditProfile'");
        target.mEditProfileHeaderTv = Utils.castView(view, R.id.edit_profile_header_tv, "field 'mEditProfileHeaderTv'", TextView.class);
        editProfileHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEditProfile();
            }
        });
        // Only a listener is bound here; the activity keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.back_title_iv, "method 'back'");
        backTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // Each of the three count layouts gets its own handler: collect, fans and focus.
        view = Utils.findRequiredView(source, R.id.collect_layout, "method 'clickCollect'");
        collectLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCollect();
            }
        });
        view = Utils.findRequiredView(source, R.id.fans_layout, "method 'clickFans'");
        fansLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFans();
            }
        });
        view = Utils.findRequiredView(source, R.id.focus_layout, "method 'clickFocus'");
        focusLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFocus();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and nulls the field before clearing anything, so a second call
        // throws instead of clearing twice.
        UserBbsHomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the activity's view references so it no longer holds views after unbinding.
        target.mUserAvatarHeaderImageView = null;
        target.mFocusCountTv = null;
        target.mFansCountTv = null;
        target.mCollectCountTv = null;
        target.mFocusHeaderTv = null;
        target.mUserNameHeaderTv = null;
        target.mLabelUserTypeTv = null;
        target.mUserGenderImageView = null;
        target.mUserLevelView = null;
        target.mUserSignTv = null;
        target.mUserAvatarTitleImageView = null;
        target.vipUserMark = null;
        target.mUserNameTitleTv = null;
        target.mFocusTitleTv = null;
        target.mActionBar = null;
        target.mBbsBarLayout = null;
        target.mBbsTabLayout = null;
        target.mBbsViewPager = null;
        target.mHeaderContentLayout = null;
        target.mEditProfileHeaderTv = null;

        // The listeners capture target, so they are removed to stop clicks reaching the activity
        // after unbind.
        userAvatarHeaderView.setOnClickListener(null);
        userAvatarHeaderView = null;
        focusHeaderView.setOnClickListener(null);
        focusHeaderView = null;
        userSignView.setOnClickListener(null);
        userSignView = null;
        focusTitleView.setOnClickListener(null);
        focusTitleView = null;
        editProfileHeaderView.setOnClickListener(null);
        editProfileHeaderView = null;
        backTitleView.setOnClickListener(null);
        backTitleView = null;
        collectLayoutView.setOnClickListener(null);
        collectLayoutView = null;
        fansLayoutView.setOnClickListener(null);
        fansLayoutView = null;
        focusLayoutView.setOnClickListener(null);
        focusLayoutView = null;
    }
}
