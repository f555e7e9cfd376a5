/*
 * Supplies a two-page pager of collected items. The first page builds a CollectProductFragment,
 * and every other page builds a CollectBbsFragment. The page count and tab titles both come from
 * mTitles. Bundles passed to setBiData reach only fragments created after the call, so it must run
 * before the pager asks for pages.
 */
package com.renvazo.profile.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import cn.cyrilin.base.utils.Settings

import com.renvazo.profile.fragment.CollectBbsFragment
import com.renvazo.profile.fragment.CollectProductFragment

class CollectPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private var mTitles = arrayOf("服务", "内容")
    private var mBiBundle: Bundle? = null
    private var mBiMap: Map<String, String>? = null

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                val collectProductFragment = CollectProductFragment()
                // The stored bi bundle becomes this fragment's arguments directly; without one,
                // the fragment gets no arguments.
                if (mBiBundle != null) collectProductFragment.arguments = mBiBundle
                return collectProductFragment
            }
            else -> {
                val collectBbsFragment = CollectBbsFragment()
                val mBundle = Bundle()
                mBundle.putString("user_id", Settings.getUserId())
                mBundle.putString("type", "collect")
                // The bi bundle is merged last, so any "user_id" or "type" key in it replaces the
                // values put above.
                if (mBiBundle != null) mBundle.putAll(mBiBundle)
                collectBbsFragment.arguments = mBundle
                return collectBbsFragment
            }
        }
    }

    override fun getCount(): Int {
        return mTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position]
    }

    fun setBiData(biBundle: Bundle, biMap: Map<String, String>) {
        mBiBundle = biBundle
        mBiMap = biMap
    }
}
