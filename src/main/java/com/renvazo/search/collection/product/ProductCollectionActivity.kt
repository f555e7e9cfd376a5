/*
 * Hosts a collapsing header above a tab strip and a ViewPager of product-list pages, one page per
 * category fetched from CollectionRepository. loadData clears the search keyword, asks
 * CollectionConfigViewModel for the header config and fetches the categories into the pager
 * adapter. The config observer set up in initViewData writes the title and fills HeaderView. The
 * app bar offset listener switches the header styling between expanded and collapsed and reports
 * each state to ProductCollectionViewModel, and address events from EventBus are passed on to the
 * same view model.
 */
package com.renvazo.search.collection.product

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.utils.Utils

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.address.model.ReserveAddress
import com.renvazo.base.toast.ToastUtil
import com.renvazo.base.widget.HTabLayout
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.search.R
import com.renvazo.search.SearchParamsData
import com.renvazo.search.collection.common.CollectionConfigViewModel
import com.renvazo.search.collection.common.CollectionHelper
import com.renvazo.search.collection.common.api.CollectionRepository
import com.renvazo.search.collection.common.api.model.CategoryInfo
import com.renvazo.search.collection.common.api.model.CollectionHeaderConfig
import com.renvazo.search.collection.common.view.HeaderView
import com.renvazo.widget.AppHeaderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductCollectionActivity : BaseActivity() {

    /**
     * lateinit, so reading it before initViewData has run throws; both the offset listener and the
     * EventBus handler use it.
     */
    private lateinit var mViewModel: ProductCollectionViewModel
    private lateinit var mConfigViewModel: CollectionConfigViewModel

    override fun getLayoutId(): Int {
        return R.layout.search_collection_product_collection_main
    }

    /**
     * Created on first access with supportFragmentManager; the same instance backs the pager, the
     * page-change analytics and the category update.
     */
    private val mAdapter: Adapter by lazy { Adapter(supportFragmentManager) }

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun setViewListener() {

        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset is 0 when fully expanded and goes negative while collapsing, so h
                // is the part of the toolbar layout still on screen; e.g. height 600 and offset
                // -400 give h 200.
                val h = findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).height + verticalOffset

                // the toolbar is collapsed once the visible height reaches its minimum height
                val expanded = h != findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).minimumHeight

                findViewById<HeaderView>(R.id.headerView).visibility = if (expanded) View.VISIBLE else View.INVISIBLE
                findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(if (expanded) Color.TRANSPARENT else Color.WHITE)

                findViewById<AppHeaderView>(R.id.appHeader).switchToWhiteMode(expanded)

                findViewById<AppHeaderView>(R.id.appHeader).titleView().visibility = if (expanded) View.INVISIBLE else View.VISIBLE
                // White icon over the header image while expanded, dark grey on the white
                // collapsed bar.
                val targetColor = if (expanded) 0xffffffff.toInt() else 0xff333333.toInt()
                findViewById<AppHeaderView>(R.id.appHeader).rightButton().setImageDrawable(Utils.tintDrawable(this@ProductCollectionActivity, R.drawable.search_collection_location, targetColor))

                // Called on every offset change, not only on transitions, so the view model
                // receives the same value repeatedly while scrolling.
                mViewModel.toolBarHidden(!expanded)
            }
        })

        // Paired with the unregister in onDestroy; without it updateReserveAddress never receives
        // address events.
        EventBus.getDefault().register(this)

        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // list is null until categories arrive, and then no event is sent; the position
                // goes into the event name, and the category code and name go into its parameters.
                val categoryInfo = mAdapter.list?.get(position)
                categoryInfo?.apply {
                    val map = mapOf("key" to code, "name" to name)
                    HAnalytics.onEvent("b-todayHome.type-click.$position", map)
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initViewData() {
        mViewModel = ViewModelProviders.of(this).get(ProductCollectionViewModel::class.java)
        mConfigViewModel = ViewModelProviders.of(this).get(CollectionConfigViewModel::class.java)

        // Each new header config sets the app header title and fills HeaderView; the observer is
        // tied to this activity's lifecycle.
        mConfigViewModel.configData().observe(this, object : Observer<CollectionHeaderConfig> {
            override fun onChanged(config: CollectionHeaderConfig) {
                findViewById<AppHeaderView>(R.id.appHeader).titleView().text = config.title
                findViewById<HeaderView>(R.id.headerView).fillData(config)
            }

        })

        findViewById<HeaderView>(R.id.headerView).fillDefaultBgImage(R.drawable.search_collection_product_header_bg)

        // Removes the app header's own background, so it stays see-through over the header.
        findViewById<AppHeaderView>(R.id.appHeader).setBackgroundResource(0)

        findViewById<AppHeaderView>(R.id.appHeader).switchToWhiteMode()
        val dp12 = UIUtils.dp2px(12f)

        findViewById<AppHeaderView>(R.id.appHeader).rightButton().setImageResource(R.drawable.search_collection_location)

        findViewById<AppHeaderView>(R.id.appHeader).rightButton().setPadding(dp12, 0, dp12, 0)

        findViewById<AppHeaderView>(R.id.appHeader).rightButton().visibility = View.VISIBLE
        findViewById<AppHeaderView>(R.id.appHeader).rightButton().setOnClickListener {
            HAnalytics.onEvent("b-todayHome.location-click.$")

            CollectionHelper.switchLocation(this@ProductCollectionActivity)
        }

        // This height is the collapse threshold checked in the offset listener: the status bar
        // plus 50dp of bar.
        findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).minimumHeight = UIUtils.getStatusBarHeight() + UIUtils.dp2px(50f)

        findViewById<ViewPager>(R.id.pager).adapter = mAdapter

        findViewById<HTabLayout>(R.id.tabLayout).setSelectedTextSize(18)
        findViewById<HTabLayout>(R.id.tabLayout).setSelectedTextStyle(Typeface.DEFAULT_BOLD)
        // Tab titles come from Adapter.getPageTitle, so tabs appear only once the categories have
        // been loaded.
        findViewById<HTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
    }

    override fun preferredStatusBarStyle(): Int {
        return 2
    }

    override fun loadData() {
        // Clears the shared search keyword before this screen loads its data.
        SearchParamsData.keyWord = ""

        mConfigViewModel.loadConfig(true)

        fetchCategory()
    }

    private fun fetchCategory() {
        // A null or empty list only shows a toast and leaves the pager without pages; an error
        // shows a toast with its message. Neither path retries.
        CollectionRepository.fetchCategoryList()
                .subscribe(object : RxSubscriber<List<CategoryInfo>>(){
                    override fun doNext(data: List<CategoryInfo>?) {
                        if (data.isNullOrEmpty()) {
                            ToastUtil.show("类目为空")
                        } else {
                            mAdapter.update(data)
                        }
                    }

                    override fun errorCall(error: RxException?) {
                        ToastUtil.show("类目返回异常：${error?.message}")
                    }

                    override fun onComplete() {}
                })
    }

    fun foldAppBarLayout() {
        // Collapses the app bar at once without animation, which in turn runs the offset listener
        // and applies the collapsed styling.
        findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
    }


    /**
     * Runs on the main thread for each posted ReserveAddress, null included; the address itself is
     * ignored and only the change is signalled to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReserveAddress(reserveAddress: ReserveAddress?) {
        mViewModel.locationChanged()
    }

    override fun onResume() {
        super.onResume()
        // Starts the analytics page session that onPause ends.
        HAnalytics.onResume(this, "b-todayHome")
    }

    override fun onPause() {
        super.onPause()
        HAnalytics.onPause(this)
    }

    /**
     * The page count is 0 until update supplies a list, so getItem and getPageTitle, which use
     * list!!, are reached only after that.
     */
    private class Adapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        var list: List<CategoryInfo>? = null

        fun update(list: List<CategoryInfo>){
            this.list = list
            notifyDataSetChanged()
        }

        /**
         * Page 0 is flagged as the first page, and each page is built from its category code.
         * FragmentPagerAdapter reuses fragments it has already created, so a later update does not
         * rebuild pages at positions that already exist.
         */
        override fun getItem(position: Int): Fragment {
            val isFirst = position == 0
            return ProductListFragment.make(isFirst, list!![position].code)
        }

        override fun getCount(): Int {
            return list?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return list!![position].name
        }
    }

}
