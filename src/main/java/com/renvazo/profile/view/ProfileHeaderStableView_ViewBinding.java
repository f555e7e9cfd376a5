/*
 * Binds the views of a profile header layout into fields of ProfileHeaderStableView and sends
 * clicks on seven views to its handler methods, and unbind undoes both. The two-argument
 * constructor looks up each required view under the source view. It casts the view where a field
 * needs a specific type, and keeps a private reference to every view that got a listener so unbind
 * can detach it. Binding must finish before any handler can fire, and unbind may run only once,
 * since a second call throws. Both the vip title image and the gold card layout call
 * goldCardVipClick, so a tap on either reaches the same handler.
 */
package com.renvazo.profile.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class ProfileHeaderStableView_ViewBinding implements Unbinder {
    /**
     * Holds the bound header until unbind; it becomes null afterward, which is how unbind detects
     * a repeated call.
     */
    private ProfileHeaderStableView target;

    /**
     * Views that received click listeners, kept only so unbind can clear those listeners; views
     * bound without a listener are not stored here.
     */
    private View avatarUserIvView;
    private View addProfileGetBonusView;
    private View vipTitleView;
    private View vipCenterLayoutView;
    private View headerSettingsView;
    private View headerPublishView;

    private View goldCardVipLayoutView;

    @UiThread
    public ProfileHeaderStableView_ViewBinding(ProfileHeaderStableView target) {
        // Uses the target itself as the root to search, for a header that has already inflated its
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public ProfileHeaderStableView_ViewBinding(final ProfileHeaderStableView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source, using the quoted text to name
        // the field and method in the error; the same view then serves as both the field value and
        // the click target.
        view = Utils.findRequiredView(source, R.id.avatar_user_iv, "field 'mAvatarUserIv' and method 'startProfileActivity'");
        target.mAvatarUserIv = Utils.castView(view, R.id.avatar_user_iv, "field 'mAvatarUserIv'", ImageView.class);
        avatarUserIvView = view;
        // DebouncingOnClickListener suppresses clicks that arrive before the main thread has
        // handled the first one, so a quick double tap calls startProfileActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startProfileActivity();
            }
        });

        // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
        // step and throws if the id is absent or the type does not match.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.vipUserMark = Utils.findRequiredViewAsType(source, R.id.vip_user_mark, "field 'vipUserMark'", ImageView.class);

        target.configItem = Utils.findRequiredViewAsType(source, R.id.header_config_item, "field 'configItem'", ImageView.class);
        target.ivProfileHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_profile_head_bg, "field 'ivProfileHeadBg'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.add_profile_get_bonus, "field 'addProfileGetBonus' and method 'addProfileGetBonus'");
        target.addProfileGetBonus = Utils.castView(view, R.id.add_profile_get_bonus, "field 'addProfileGetBonus'", TextView.class);
        addProfileGetBonusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addProfileGetBonus();
            }
        });

        target.vipPromotionTitle = Utils.findRequiredViewAsType(source, R.id.vip_promotion_title, "field 'vipPromotionTitle'", TextView.class);
        target.introButton = Utils.findRequiredViewAsType(source, R.id.intro_button, "field 'introButton'", TextView.class);

        // Both level views are bound to the same UserLevelView type under different ids.
        target.mUserLevelIcon = Utils.findRequiredViewAsType(source, R.id.user_level_icon, "field 'mUserLevelIcon'", UserLevelView.class);
        target.mUserLevelText = Utils.findRequiredViewAsType(source, R.id.user_level_text, "field 'mUserLevelText'", UserLevelView.class);

        target.mHavProfileCount = Utils.findRequiredViewAsType(source, R.id.hav_profile_count, "field 'mHavProfileCount'", HorizontalAverageView.class);

        target.productRight = Utils.findRequiredViewAsType(source, R.id.product_right, "field 'productRight'", ImageView.class);
        target.productLeft = Utils.findRequiredViewAsType(source, R.id.product_left, "field 'productLeft'", ImageView.class);
        target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", ViewSwitcher.class);

        view = Utils.findRequiredView(source, R.id.gold_card_vip_title, "field 'vipTitle' and method 'goldCardVipClick'");
        target.vipTitle = Utils.castView(view, R.id.gold_card_vip_title, "field 'vipTitle'", ImageView.class);
        vipTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goldCardVipClick();
            }
        });

        // The next four views have a handler but no field, so they are looked up without a cast
        // and kept only in the private listener fields.
        view = Utils.findRequiredView(source, R.id.vip_center_layout, "method 'openVipCenter'");
        vipCenterLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openVipCenter();
            }
        });

        view = Utils.findRequiredView(source, R.id.header_settings, "method 'startSettings'");
        headerSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startSettings();
            }
        });

        view = Utils.findRequiredView(source, R.id.header_publish, "method 'startPublish'");
        headerPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startPublish();
            }
        });

        // A second route to goldCardVipClick, besides the vip title image bound above.
        view = Utils.findRequiredView(source, R.id.gold_card_vip_layout, "method 'goldCardVipClick'");
        goldCardVipLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goldCardVipClick();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local before the field is nulled, so the rest of the method can
        // still clear the target's fields.
        ProfileHeaderStableView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the clean-up so any later unbind fails at the check above instead of
        // clearing twice.
        this.target = null;

        // Clears every bound field on the target so the header no longer holds those views after
        // unbind.
        target.mAvatarUserIv = null;
        target.txtName = null;
        target.vipUserMark = null;

        target.configItem = null;
        target.ivProfileHeadBg = null;

        target.addProfileGetBonus = null;

        target.vipPromotionTitle = null;
        target.introButton = null;

        target.mUserLevelIcon = null;
        target.mUserLevelText = null;

        target.mHavProfileCount = null;

        target.productRight = null;
        target.productLeft = null;
        target.switcher = null;

        target.vipTitle = null;

        // Removing each listener drops the anonymous listener's reference to the target, and the
        // stored view is then released.
        avatarUserIvView.setOnClickListener(null);
        avatarUserIvView = null;

        addProfileGetBonusView.setOnClickListener(null);
        addProfileGetBonusView = null;

        vipTitleView.setOnClickListener(null);
        vipTitleView = null;

        vipCenterLayoutView.setOnClickListener(null);
        vipCenterLayoutView = null;

        headerSettingsView.setOnClickListener(null);
        headerSettingsView = null;

        headerPublishView.setOnClickListener(null);
        headerPublishView = null;

        goldCardVipLayoutView.setOnClickListener(null);
        goldCardVipLayoutView = null;

    }
}
