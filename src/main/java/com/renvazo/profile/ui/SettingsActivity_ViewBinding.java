/*
 * Connects SettingsActivity's annotated fields and click methods to the inflated layout. The
 * constructor finds each view under the given root, stores it in the matching activity field, and
 * attaches a debouncing listener that calls the annotated method. Twelve views get listeners, and
 * four more are only looked up and stored. unbind undoes this exactly once: it clears the
 * activity's fields, removes every listener and drops its own view references.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private SettingsActivity target;

    /**
     * Each view that carries a click listener is kept here so unbind can remove it. This includes
     * the three click-only rows that have no field in the activity.
     */
    private View setQaView;
    private View setHelpCenterView;
    private View aboutView;
    private View voteUsView;
    private View clearCacheView;
    private View checkUpdateView;
    private View logOutView;
    private View profileInfoSafetyView;
    private View paySettingView;
    private View notifiConfigView;
    private View myAddressView;
    private View shareFriendsView;

    /**
     * Uses the window's decor view as the search root, so the activity's layout must already be
     * set before this constructor runs.
     */
    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the
        // description string, when the id is missing. The typed form also throws when the view has
        // the wrong class. So a layout change that drops one of these ids fails at bind time.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.set_qa = Utils.findRequiredView(source, R.id.set_qa, "field 'set_qa' and method 'setQa'");
        setQaView = target.set_qa;
        // DebouncingOnClickListener ignores further clicks until it is re-enabled on a later
        // main-thread post, so a fast double tap does not start the action twice.
        setQaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setQa();
            }
        });
        target.set_helpCenter = Utils.findRequiredView(source, R.id.set_helpCenter, "field 'set_helpCenter' and method 'setHelpCenter'");
        setHelpCenterView = target.set_helpCenter;
        setHelpCenterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setHelpCenter();
            }
        });
        target.about = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'aboutUs'");
        aboutView = target.about;
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.aboutUs();
            }
        });

        target.voteUs = Utils.findRequiredView(source, R.id.vote_us, "field 'voteUs' and method 'noteUs'");
        voteUsView = target.voteUs;
        voteUsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.noteUs();
            }
        });

        target.clearCache = Utils.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'clearCache'");
        clearCacheView = target.clearCache;
        clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clearCache();
            }
        });

        target.checkUpdate = Utils.findRequiredView(source, R.id.check_update, "field 'checkUpdate' and method 'checkUpdate'");
        checkUpdateView = target.checkUpdate;
        checkUpdateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.checkUpdate();
            }
        });

        target.tvCheckUpdateNotice = Utils.findRequiredViewAsType(source, R.id.check_update_notice, "field 'tvCheckUpdateNotice'", TextView.class);
        target.check_update_new_indicator = Utils.findRequiredViewAsType(source, R.id.check_update_new_indicator, "field 'check_update_new_indicator'", TextView.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        // One lookup serves both the field and the listener. The plain view is kept for unbind,
        // while castView checks it is a TextView before storing it in logoutButton.
        view = Utils.findRequiredView(source, R.id.log_out, "field 'logoutButton' and method 'logOut'");
        target.logoutButton = Utils.castView(view, R.id.log_out, "field 'logoutButton'", TextView.class);
        logOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.logOut();
            }
        });

        view = Utils.findRequiredView(source, R.id.profile_info_safety, "field 'profileInfoSafe' and method 'profileInfoSafety'");
        target.profileInfoSafe = Utils.castView(view, R.id.profile_info_safety, "field 'profileInfoSafe'", LinearLayout.class);
        profileInfoSafetyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.profileInfoSafety();
            }
        });

        view = Utils.findRequiredView(source, R.id.pay_setting, "field 'paySetting' and method 'paySetting'");
        target.paySetting = Utils.castView(view, R.id.pay_setting, "field 'paySetting'", LinearLayout.class);
        paySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.paySetting();
            }
        });

        // The activity never reads these rows, so only this binding keeps the view, and only so
        // the listener can be removed.
        view = Utils.findRequiredView(source, R.id.notifi_config, "method 'pushConfig'");
        notifiConfigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pushConfig();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_address, "method 'myAddress'");
        myAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_friends, "method 'shareFriends'");
        shareFriendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareFriends();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Bindings can be cleared only once. A second call throws, because target is already null.
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's fields stops it from holding views after unbind. Null checks in
        // the activity, such as the one on about in shareFriends, depend on this.
        target.title = null;
        target.set_qa = null;
        target.set_helpCenter = null;
        target.about = null;
        target.voteUs = null;
        target.clearCache = null;
        target.checkUpdate = null;
        target.tvCheckUpdateNotice = null;
        target.check_update_new_indicator = null;
        target.tvCacheSize = null;
        target.logoutButton = null;
        target.profileInfoSafe = null;
        target.paySetting = null;

        // Each listener reaches the activity through the captured target, so removing them breaks
        // the path from every bound view back to the activity.
        setQaView.setOnClickListener(null);
        setQaView = null;
        setHelpCenterView.setOnClickListener(null);
        setHelpCenterView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        voteUsView.setOnClickListener(null);
        voteUsView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;
        logOutView.setOnClickListener(null);
        logOutView = null;
        profileInfoSafetyView.setOnClickListener(null);
        profileInfoSafetyView = null;
        paySettingView.setOnClickListener(null);
        paySettingView = null;
        notifiConfigView.setOnClickListener(null);
        notifiConfigView = null;
        myAddressView.setOnClickListener(null);
        myAddressView = null;
        shareFriendsView.setOnClickListener(null);
        shareFriendsView = null;
    }
}
