/*
 * Pager adapter that builds one SearchResultFragment per category, or a single page when no
 * categories are set. Callers supply categories and a prefix bundle through setCategoryContents.
 * getItem then gives each page its category params, a position-indexed spm and that bundle, or the
 * constructor extras for the single page. Because getItemPosition returns POSITION_NONE, every
 * page is rebuilt when the pager refreshes its data.
 */
package com.renvazo.search.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.search.data.protocol.entity.CategoryContent
import com.renvazo.search.fragment.SearchResultFragment

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class SearchResultPagerAdapter : FragmentStatePagerAdapter {
    private var mPreBundle: Bundle? = null
    var paramsForRecommendStore: HashMap<String, String>? = null
    private val mCategoryContents: MutableList<CategoryContent> = ArrayList<CategoryContent>()
    var spm = ""
    private var mExtras: Bundle? = null

    constructor(fm: FragmentManager) : super(fm) {}
    constructor(fm: FragmentManager, mExtras: Bundle?) : super(fm) {
        this.mExtras = mExtras
    }

    override fun getItem(position: Int): Fragment {
        val fragment = SearchResultFragment()
        val bundle = Bundle()
        if (EmptyUtils.isNotEmpty(paramsForRecommendStore)) {
            bundle.putSerializable("params_for_recommend_store", paramsForRecommendStore as HashMap<String?, String?>)
        }
        if (!mCategoryContents.isEmpty()) {
            bundle.putSerializable("params", mCategoryContents[position].params as Serializable?)
            bundle.putString("spm", getSpmIndex(position))
            // mPreBundle is added after params and spm, so any of its keys with the same names
            // override them.
            mPreBundle?.let { bundle.putAll(it) }
        } else mExtras?.let { bundle.putAll(it) }
        fragment.arguments = bundle
        return fragment
    }

    // Replaces the "$" placeholder in spm with the page position
    private fun getSpmIndex(position: Int): String? {
        if (StringUtil.isEmpty(spm)) {
            return ""
        }
        // Every "$" is replaced, so "list.$.item" at position 2 becomes "list.2.item".
        return spm.replace("\$", position.toString() + "")
    }

    override fun getCount(): Int {
        return if (!mCategoryContents.isEmpty()) {
            mCategoryContents.size
        } else {
            // With no categories, one page shows the constructor extras.
            1
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (!mCategoryContents.isEmpty()) {
            // Without categories only position 0 has a title, matching the count of one.
            mCategoryContents[position].categoryName!!
        } else listOf<CharSequence>("美甲").get(position)
    }

    fun setCategoryContents(categoryContents: List<CategoryContent>, preBiBundle: Bundle?) {
        // Contents are copied into the adapter's own list, so later changes to the caller's list
        // are not seen.
        mCategoryContents.clear()
        if (EmptyUtils.isNotEmpty(categoryContents)) {
            mCategoryContents.addAll(categoryContents)
        }
        mPreBundle = preBiBundle
    }
}
