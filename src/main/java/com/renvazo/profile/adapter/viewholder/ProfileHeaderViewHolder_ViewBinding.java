/*
 * Connects a profile header view holder to its layout. The constructor looks up each required
 * child view by id under the given root, stores typed references in the holder's fields, and
 * attaches click listeners that forward to holder methods. Views that only receive a listener are
 * kept in this object's own fields. unbind() reverses both steps by clearing the holder's fields
 * and detaching each listener, and it may run only once per binding.
 */
package com.renvazo.profile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;
import com.renvazo.profile.view.HorizontalAverageView;
import com.renvazo.profile.view.UserLevelView;

public class ProfileHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() sets it to null, and that null is how a
     * second unbind() call is detected.
     */
    private ProfileHeaderViewHolder target;

    /**
     * Only views that got a click listener are kept here, so unbind() can detach those listeners
     * without searching the layout again.
     */
    private View avatarUserIvView;
    private View addProfileGetBonusView;
    private View vipLevelLayoutView;
    private View vipCenterLayoutView;
    private View growthLayoutView;
    private View integralLayoutView;
    private View integralDetailView;
    private View lyMyOrdersView;
    private View tvProfileMemberView;

    /**
     * Must run on the main thread. Each lookup throws IllegalStateException if its id is absent
     * under source or the view has the wrong type, so a layout missing any one of these ids fails
     * here rather than later.
     */
    @UiThread
    public ProfileHeaderViewHolder_ViewBinding(final ProfileHeaderViewHolder target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so a failure message points
        // at both uses of this id.
        view = Utils.findRequiredView(source, R.id.avatar_user_iv, "field 'mAvatarUserIv' and method 'startProfileActivity'");
        // castView throws with the field name in its message if the view is not an ImageView.
        target.mAvatarUserIv = Utils.castView(view, R.id.avatar_user_iv, "field 'mAvatarUserIv'", ImageView.class);
        avatarUserIvView = view;
        // DebouncingOnClickListener instances share one enabled flag. A second tap on any
        // debounced view is ignored until the reset posted by the first tap runs on the main
        // thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startProfileActivity();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step and is used for views
        // that have no click handler.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.havOrder = Utils.findRequiredViewAsType(source, R.id.hav_order, "field 'havOrder'", HorizontalAverageView.class);
        target.havMyAssets = Utils.findRequiredViewAsType(source, R.id.hav_my_assets, "field 'havMyAssets'", HorizontalAverageView.class);
        target.havProfileContact = Utils.findRequiredViewAsType(source, R.id.hav_profile_contact, "field 'havProfileContact'", HorizontalAverageView.class);
        target.vipUserMark = Utils.findRequiredViewAsType(source, R.id.vip_user_mark, "field 'vipUserMark'", ImageView.class);
        target.mMagicLayout = Utils.findRequiredViewAsType(source, R.id.magic_layout, "field 'mMagicLayout'", LinearLayout.class);
        target.ivProfileHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_profile_head_bg, "field 'ivProfileHeadBg'", ImageView.class);
        // This view is both stored on the holder and given a listener, so it is kept in
        // addProfileGetBonusView as well.
        view = Utils.findRequiredView(source, R.id.add_profile_get_bonus, "field 'addProfileGetBonus' and method 'addProfileGetBonus'");
        target.addProfileGetBonus = Utils.castView(view, R.id.add_profile_get_bonus, "field 'addProfileGetBonus'", TextView.class);
        addProfileGetBonusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addProfileGetBonus();
            }
        });
        target.mUserLevelIcon = Utils.findRequiredViewAsType(source, R.id.user_level_icon, "field 'mUserLevelIcon'", UserLevelView.class);
        target.mUserLevelText = Utils.findRequiredViewAsType(source, R.id.user_level_text, "field 'mUserLevelText'", UserLevelView.class);
        target.mHavProfileCount = Utils.findRequiredViewAsType(source, R.id.hav_profile_count, "field 'mHavProfileCount'", HorizontalAverageView.class);
        target.h_value = Utils.findRequiredViewAsType(source, R.id.h_value, "field 'h_value'", TextView.class);
        target.growth_value = Utils.findRequiredViewAsType(source, R.id.growth_value, "field 'growth_value'", TextView.class);
        target.vip_level_txt = Utils.findRequiredViewAsType(source, R.id.vip_level_txt, "field 'vip_level_txt'", TextView.class);
        target.coupounsList = Utils.findRequiredViewAsType(source, R.id.coupouns_list, "field 'coupounsList'", RecyclerView.class);
        // This view is not stored on the holder; only its listener is wired, so the description
        // mentions the method alone.
        view = Utils.findRequiredView(source, R.id.vip_level_layout, "method 'openVipCenter'");
        vipLevelLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openVipCenter();
            }
        });
        // Both vip_level_layout and vip_center_layout call openVipCenter, so a tap on either one
        // leads to the same action.
        view = Utils.findRequiredView(source, R.id.vip_center_layout, "method 'openVipCenter'");
        vipCenterLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openVipCenter();
            }
        });
        view = Utils.findRequiredView(source, R.id.growth_layout, "method 'openGrowthDetail'");
        growthLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openGrowthDetail();
            }
        });
        // integral_layout calls openExchangeDetail, while integral_detail below calls
        // openExchangeCenter.
        view = Utils.findRequiredView(source, R.id.integral_layout, "method 'openExchangeDetail'");
        integralLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openExchangeDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.integral_detail, "method 'openExchangeCenter'");
        integralDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openExchangeCenter();
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_my_orders, "method 'goMyOrders'");
        lyMyOrdersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goMyOrders();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_profile_member, "method 'startMemberHome'");
        tvProfileMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startMemberHome();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileHeaderViewHolder target = this.target;
        // A second call fails fast because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these holder fields drops its references to the views, so after unbinding the
        // holder no longer keeps the views reachable.
        target.mAvatarUserIv = null;
        target.txtName = null;
        target.havOrder = null;
        target.havMyAssets = null;
        target.havProfileContact = null;
        target.vipUserMark = null;
        target.mMagicLayout = null;
        target.ivProfileHeadBg = null;
        target.addProfileGetBonus = null;
        target.mUserLevelIcon = null;
        target.mUserLevelText = null;
        target.mHavProfileCount = null;
        target.h_value = null;
        target.growth_value = null;
        target.vip_level_txt = null;
        target.coupounsList = null;

        // Each listener captures target, so removing the listeners also stops the views from
        // reaching the holder.
        avatarUserIvView.setOnClickListener(null);
        avatarUserIvView = null;
        addProfileGetBonusView.setOnClickListener(null);
        addProfileGetBonusView = null;
        vipLevelLayoutView.setOnClickListener(null);
        vipLevelLayoutView = null;
        vipCenterLayoutView.setOnClickListener(null);
        vipCenterLayoutView = null;
        growthLayoutView.setOnClickListener(null);
        growthLayoutView = null;
        integralLayoutView.setOnClickListener(null);
        integralLayoutView = null;
        integralDetailView.setOnClickListener(null);
        integralDetailView = null;
        lyMyOrdersView.setOnClickListener(null);
        lyMyOrdersView = null;
        tvProfileMemberView.setOnClickListener(null);
        tvProfileMemberView = null;
    }
}
