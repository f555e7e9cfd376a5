/*
 * Turns a list of community tag entries into pager pages. A live entry gets a BbsLiveFragment and
 * any other entry a BbsListFragment, and each fragment receives the entry id as the string
 * argument menuId. Page titles come from the entry names. setBbsTab only stores the list, and
 * getCount reports 0 until it is called.
 */
package com.renvazo.community.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvazo.community.data.protocol.CommunityTagEntry;
import com.renvazo.community.fragment.BbsListFragment;
import com.renvazo.community.live.BbsLiveFragment;

import java.util.List;

public class BbsPagerAdapter extends FragmentPagerAdapter {
    private List<CommunityTagEntry> mTagEntities;

    public BbsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        CommunityTagEntry entry = mTagEntities.get(position);
        Fragment fragment;
        if (entry.isLive()) {
            fragment = new BbsLiveFragment();
        } else {
            fragment = new BbsListFragment();
        }
        Bundle bundle = new Bundle();
        // The id is turned into a string, so 42 becomes "42", under the key menuId.
        bundle.putString("menuId", entry.getId() + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTagEntities.get(position).getName();
    }

    @Override
    public int getCount() {
        return (mTagEntities != null) ? mTagEntities.size() : 0;
    }

    public void setBbsTab(List<CommunityTagEntry> tagEntities) {
        this.mTagEntities = tagEntities;
    }
}
