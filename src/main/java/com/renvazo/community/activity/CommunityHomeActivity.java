/*
 * Hosts a CommunityFragment in the fg_community_home container and passes it "showBack" set to
 * true. The fragment is added only when none is already present there.
 */
package com.renvazo.community.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.community.R;
import com.renvazo.community.fragment.CommunityFragment;

public class CommunityHomeActivity extends SuperSimpleBaseActivity {
    @Override
    public int setContentViewId() {
        return R.layout.activity_community_home;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViewData() {
        // A fragment restored after recreation is kept instead of being added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.fg_community_home) != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", true);
        Fragment fragment = Fragment.instantiate(this, CommunityFragment.class.getName(), bundle);
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.add(R.id.fg_community_home, fragment);
        tran.show(fragment);
        // Plain commit() throws IllegalStateException if it runs after the activity has saved its
        // state.
        tran.commit();
    }

    @Override
    protected void setViewListener() {

    }
}
