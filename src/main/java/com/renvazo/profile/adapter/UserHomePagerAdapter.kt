/*
 * Supplies a fixed two-page pager of one user's posts. Both pages are CollectBbsFragment instances
 * that differ only in their "type" argument. setUserInfo must run before the first page is built,
 * because mUserId is lateinit. setBiData affects only fragments created after it.
 */
package com.renvazo.profile.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.renvazo.profile.fragment.CollectBbsFragment

class UserHomePagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private lateinit var mUserId: String
    private var mUserType: String? = null
    private var mBiBundle: Bundle? = null
    private var mBiMap: Map<String, String>? = null
    private var mTitles: Array<String>? = null

    override fun getItem(position: Int): Fragment {
            val collectBbsFragment = CollectBbsFragment()
            val mBundle = Bundle()
            mBundle.putString("user_id", mUserId)
            mBundle.putString("user_type", mUserType)
        mBundle.putString("type", if (position == 0) "post" else "dirty")
            // Bi bundle entries are merged after the fixed keys, so any with the same names
            // replace user_id, user_type or type.
            if (mBiBundle != null) mBundle.putAll(mBiBundle)
            collectBbsFragment.arguments = mBundle
            return collectBbsFragment
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (mTitles == null) {
            if (position == 0) "帖子" else "日记"
        } else {
            // Titles from setTitle replace the defaults and need at least two entries, because
            // getCount always returns 2.
            mTitles!![position]
        }

    }

    fun setUserInfo(userId: String, userType: String?) {
        this.mUserId = userId
        this.mUserType = userType
    }

    fun setBiData(biBundle: Bundle, biMap: Map<String, String>) {
        mBiBundle = biBundle
        mBiMap = biMap
    }

    fun setTitle( titles:Array<String>) {
        this.mTitles = titles
    }
}
