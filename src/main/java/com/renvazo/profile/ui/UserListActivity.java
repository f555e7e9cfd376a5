/*
 * Shows either the fans list or the follow list for one user by hosting a BbsUserListFragment. The
 * user id and list type come from the launching intent. The title says "my" or "TA's" depending on
 * whether that id is the logged-in user's, and the title is worked out again after a login. If the
 * intent has no user id, the activity closes before any fragment is added.
 */
package com.renvazo.profile.ui;

import android.os.Bundle;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.profile.R;
import com.renvazo.profile.fragment.BbsUserListFragment;
import com.renvazo.profile.presenter.UserListPresenter;
import com.renvazo.profile.presenter.contact.UserListContract;

public class UserListActivity extends SuperBaseActivity<UserListContract.Presenter> implements UserListContract.View {

    private String mUserId;
    private String mUserListType;

    @Override
    public int setContentViewId() {
        return R.layout.activity_bbs_user_list;
    }

    @Override
    protected UserListContract.Presenter initInject() {
        return new UserListPresenter(this);
    }

    @Override
    protected void initViewData() {
        // An empty id ends the activity here, so mUserListType stays null and no page event is
        // sent.
        mUserId = getIntent().getStringExtra("user_id");
        if (StringUtil.isEmpty(mUserId)) {
            LogUtils.e("user_id is empty");
            finish();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("user_id", mUserId);
        mUserListType = getIntent().getStringExtra("user_list_type");
        // Matched case-insensitively, so "FANS" counts; any other value, including null, shows the
        // follow list.
        if ("fans".equalsIgnoreCase(mUserListType)) {
            // Chooses the "my" title when the id equals the logged-in user's id, ignoring case.
            if (Settings.getUserId().equalsIgnoreCase(mUserId)) {
                setTitle("我的粉丝");
            } else {
                setTitle("TA的粉丝");
            }
            AppClickAgent.onPageStart("b-wow-myfans", getPreBiMap());
            // The fragment gets its own type values, user_list_fans or user_list_focus, not the
            // raw intent value.
            bundle.putString("user_list_type", "user_list_fans");
        } else {
            if (Settings.getUserId().equalsIgnoreCase(mUserId)) {
                setTitle("我的关注");
            } else {
                setTitle("TA的关注");
            }
            AppClickAgent.onPageStart("b-wow-myfollow", getPreBiMap());
            bundle.putString("user_list_type", "user_list_focus");
        }

        // After recreation the fragment manager has already restored the fragment, so adding
        // another would stack a duplicate; the title and page event above still run each time.
        if (getSupportFragmentManager().findFragmentById(R.id.fg_content) != null) {
            return;
        }
        BbsUserListFragment fragment = new BbsUserListFragment();
        if (getPreBiBundle() != null) {
            // Added after user_id and user_list_type, so keys with those names in the extra bundle
            // overwrite them.
            bundle.putAll(getPreBiBundle());
        }
        fragment.setArguments(bundle);

        // Does not throw if the state was already saved, but the add may then be lost.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fg_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loginSuccess() {
        // After a login the current user id may now match mUserId, so the "my" or "TA's" title is
        // chosen again.
        super.loginSuccess();
        if ("fans".equalsIgnoreCase(mUserListType)) {
            if (Settings.getUserId().equalsIgnoreCase(mUserId)) {
                setTitle("我的粉丝");
            } else {
                setTitle("TA的粉丝");
            }
        } else {
            if (Settings.getUserId().equalsIgnoreCase(mUserId)) {
                setTitle("我的关注");
            } else {
                setTitle("TA的关注");
            }
        }
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setViewListener() {
    }
}
