/*
 * Supplies the coupon tab pages. Each page is a new list fragment that receives its tab title
 * under the "couponType" argument. Tab labels append a count once setCounts has supplied one.
 */
package com.renvazo.coupon.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.coupon.fragment.MyCouponListFragment;

import java.util.List;

public class MyCouponListPageAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;
    private List<Integer> mCounts;

    public MyCouponListPageAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        MyCouponListFragment fragment = new MyCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("couponType", mTitles.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The pager always has three pages, so getItem needs a title at each of positions 0 to 2.
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (EmptyUtils.isEmpty(mTitles) || position >= mTitles.size()) {
            return null;
        }

        // A zero count, or no count for this position, leaves the bare title. With counts [2, 0],
        // tab 0 reads title+"(2)" and tabs 1 and 2 show only their titles.
        String countStr = "";
        if (EmptyUtils.isNotEmpty(mCounts) && position < mCounts.size()) {
            countStr = mCounts.get(position) == 0? "" : "(" + mCounts.get(position) + ")";
        }
        return mTitles.get(position) + countStr;
    }

    public void setCounts(List<Integer> counts) {
        this.mCounts = counts;
        notifyDataSetChanged();
    }

}
