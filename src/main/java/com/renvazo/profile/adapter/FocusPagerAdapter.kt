/*
 * Supplies a pager of followed items, with one page per entry in mTitles. Position 0 builds a
 * FocusStudioFragment, position 1 a FocusArtisanFragment, and any higher position a
 * BbsUserListFragment. Data passed to setBiData reaches only fragments created after the call.
 */
package com.renvazo.profile.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import cn.cyrilin.base.utils.Settings

import com.renvazo.profile.fragment.BbsUserListFragment
import com.renvazo.profile.fragment.FocusArtisanFragment
import com.renvazo.profile.fragment.FocusStudioFragment

class FocusPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private var mTitles = listOf("品牌馆", "手艺人", "用户")
    private var mBiBundle: Bundle? = null
    private var mBiMap: Map<String, String>? = null

    override fun getItem(position: Int): Fragment = if (position == 0) {
        val studioFragment = FocusStudioFragment()
        if (mBiBundle != null) studioFragment.arguments = mBiBundle
        studioFragment
    } else if (position == 1) {
        val artisanFragment = FocusArtisanFragment()
        if (mBiBundle != null) artisanFragment.arguments = mBiBundle
        artisanFragment
    } else {
        // The user list page gets a fresh Bundle holding the current user id and the list type
        // "user_list_collect". The bi bundle is merged in last, so its keys win on a clash.
        val bbsUserListFragment = BbsUserListFragment()
        val mBundle = Bundle()
        mBundle.putString("user_id", Settings.getUserId())
        mBundle.putString("user_list_type", "user_list_collect")
        if (mBiBundle != null) mBundle.putAll(mBiBundle)
        bbsUserListFragment.arguments = mBundle
        bbsUserListFragment
    }

    override fun getCount() = mTitles.size

    /**
     * Positions outside 0..2 throw, because mTitles holds three entries.
     */
    override fun getPageTitle(position: Int): CharSequence = mTitles[position]

    fun setBiData(biBundle: Bundle, biMap: Map<String, String>) {
        mBiBundle = biBundle
        mBiMap = biMap
    }
}
