/*
 * Shows search results for one word in a view pager, either as a single page or as category tabs
 * fetched from the presenter. initBundleData merges the intent extras into mParams, settles the
 * search type and word, and builds a tab-less pager at once unless a "mode" was passed. When a
 * mode was passed, loadData asks the presenter for tabs, and updateSearchTabViewData rebuilds the
 * pager and selects the tab matching that mode. Clicks on the search bar route to the input page
 * with the source, type, word and parameters. EventBus subscribers update the keyword, the
 * appended word and the top layout, and a location tip shows while location permission is missing.
 */
package com.renvazo.search.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import cn.cyrilin.base.MessageEvent
import cn.cyrilin.base.utils.Constants
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.SpTempUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.widget.LocationServiceTipView

import com.baidu.location.BDLocation
import com.baidu.mapapi.BMapManager
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.google.android.material.tabs.TabLayout
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.activity.SuperBaseActivity
import com.renvazo.base.address.model.Address
import cn.cyrilin.base.search.model.SuggestWord
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.callback.IOnTabSelectedListener
import com.renvazo.event.SearchKeywordUpdate
import com.renvazo.event.SearchLayoutUpdate
import com.renvazo.event.VideoPlayEvent
import com.renvazo.location.LocationKit
import com.renvazo.permission.PermissionHelper
import com.renvazo.search.R
import com.renvazo.search.adapter.SearchResultPagerAdapter
import com.renvazo.search.data.protocol.entity.CategoryContent
import com.renvazo.search.data.protocol.entity.CategorysData
import com.renvazo.search.presenter.SearchConfigPresenter
import com.renvazo.search.presenter.contract.SearchConfigContract
import com.renvazo.util.AnimateLayoutUtils
import com.yanzhenjie.permission.runtime.Permission

import kotlinx.android.synthetic.main.activity_search_result_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultActivity : SuperBaseActivity<SearchConfigContract.Presenter>(), SearchConfigContract.View {

    /**
     * Request parameters for the tab query: params_for_result first, then the intent "params"
     * (overriding equal keys), then "type" and "query".
     */
    private val mParams = HashMap<String, String>()
    /**
     * The "mode" value from the extras' params; non-empty switches to presenter-loaded tabs and
     * picks the initial tab.
     */
    private var mModeIndex: String? = null
    private var mSearchType: String? = null
    private var mExtras: Bundle? = null

    private var mSearchWord: String? = null
    /**
     * The same list instance is handed to each pager adapter and is cleared and refilled in place.
     * searchInput indexes it by the pager's current item.
     */
    private val mCategoryContents: MutableList<CategoryContent> = mutableListOf()

    private var mPagerAdapter: SearchResultPagerAdapter? = null

    private var mFromSource: String? = null

    private var mCategorysData: CategorysData? = null

    private var mFrameRootView: FrameLayout? = null

    private var mLocationTipView: LocationServiceTipView? = null

    /**
     * Handed to every pager adapter, and used as a fallback payload for the input page.
     */
    private var mParamsForResultRecommendStore: HashMap<String, String>? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_search_result_new
    }

    override fun onPause() {
        super.onPause()
        // Posted on every pause, so VideoPlayEvent subscribers hear each time this screen leaves
        // the foreground.
        EventBus.getDefault().post(VideoPlayEvent(-1,-1))
    }

    override fun initBundleData(bundle: Bundle?) {
        // Clearing keeps values from an earlier call out of the new request.
        mParams.clear()

        mFromSource = intent.getStringExtra("_searchSource")

        mExtras = intent.extras
        if (mExtras != null) {
            // Only the "mode" entry of this map is read here; the full map is merged below through
            // the intent.
            val bundleParams = mExtras!!.getSerializable("params") as HashMap<String, String>?
            if (EmptyUtils.isNotEmpty(bundleParams)) {
                for ((key, value) in bundleParams!!) {
                    if ("mode" == key) {
                        mModeIndex = value
                    }
                }
            }
            val serializableExtra = mExtras!!.getSerializable("params_for_result")
            // The type check guards the unchecked cast; any other serializable is ignored.
            if (serializableExtra != null && serializableExtra is HashMap<*, *>) {
                mParamsForResultRecommendStore = serializableExtra as HashMap<String, String>?

                if (EmptyUtils.isNotEmpty(mParamsForResultRecommendStore)) {

                    // Merged before the intent "params", so those override keys present in both.
                    mParams.putAll(mParamsForResultRecommendStore!!)
                }
            }

        }

        var searchWordInParams: String? = null
        // The same "params" extra as above, now read in full for the request and for type and
        // query.
        val serializableExtra = intent.getSerializableExtra("params")
        if (serializableExtra != null && serializableExtra is HashMap<*, *>) {
            val indexParams = serializableExtra as HashMap<String, String>
            if (EmptyUtils.isNotEmpty(indexParams)) {

                mParams.putAll(indexParams)

                if (indexParams.containsKey("type")) {
                    mSearchType = indexParams["type"]
                }
                if (indexParams.containsKey("query")) {
                    searchWordInParams = indexParams["query"]
                }
            }
        }


        // With no "type" in params, the search type defaults to "product".
        if (StringUtil.isEmpty(mSearchType)) {
            mSearchType = "product"
        }
        mParams["type"] = mSearchType!!

        // The explicit "searchWord" extra wins; only when it is empty does the params "query" fill
        // in, e.g. no extra and query "milk" gives "milk".
        mSearchWord = intent.getStringExtra("searchWord")

        if (EmptyUtils.isEmpty(mSearchWord) && EmptyUtils.isNotEmpty(searchWordInParams)) {
            mSearchWord = searchWordInParams
        }
        // The tab request carries the word, once it is read.
        if (StringUtil.isNotEmpty(mSearchWord)) {
            mParams["query"] = mSearchWord!!
        }
        setSearchInputTagText(mSearchWord)

        // In mode, the pager is built later by updateSearchTabViewData once the presenter answers.
        if (StringUtil.isNotEmpty(mModeIndex)) {
            return
        }

        // The tab-less adapter gets the whole extras and the still-empty content list, and the tab
        // strip stays hidden.
        mPagerAdapter = SearchResultPagerAdapter(supportFragmentManager, mExtras)
        mPagerAdapter!!.paramsForRecommendStore = mParamsForResultRecommendStore
        mViewPagerSearch.adapter = mPagerAdapter
        mTabLayoutSearch.setupWithViewPager(mViewPagerSearch, true)
        mTabLayoutSearch.visibility = View.GONE
        mPagerAdapter!!.setCategoryContents(mCategoryContents, preBiBundle)
    }

    override fun initInject(): SearchConfigContract.Presenter {
        return SearchConfigPresenter(this)
    }

    override fun initViewData() {
        // Layout动画
        val rootLayout: ViewGroup = mRootView
        val topLayout: ViewGroup = mTopLayout
        AnimateLayoutUtils.setLayoutTransition(rootLayout, topLayout)

        // The window's content frame hosts the location tip, docked at the bottom by the layout
        // params below.
        mFrameRootView = findViewById<View>(Window.ID_ANDROID_CONTENT) as FrameLayout
        // The tip is added only if permission is missing at this point; onResume removes it once
        // permission appears.
        if (!PermissionHelper.hasPermissions(this, *Permission.Group.LOCATION)) {
            // 开启定位提示layout
            mLocationTipView = LocationServiceTipView(this)
            mLocationTipView?.setUserRequestLocationListener(object : LocationServiceTipView.UserRequestLocationPermission {
                override fun go2Open() {
                    requestLocationPermission()
                }
            })
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.BOTTOM
            mLocationTipView?.setLayoutParams(lp)
            mLocationTipView?.add(mFrameRootView)
        }
    }

    /**
     * On grant, starts a location fix and reloads on success; a failed fix or a denial leaves the
     * screen as it is.
     */
    fun requestLocationPermission() {
        PermissionHelper.requestLocationPermissionOptional(this, object : PermissionHelper.RequestPermissionCallback {
            override fun onGranted() {
                LocationKit.startLocation(object : LocationKit.LocationListener {
                    override fun success(location: BDLocation) {
                        // loadData returns early without a mode, so the reload only refreshes tab
                        // mode.
                        loadData()
                    }

                    override fun fail() {
                    }
                })
            }

            override fun onDenied() {
            }
        })
    }

    fun getSearchWord() = mSearchWord

    override fun setViewListener() {
        mTabLayoutSearch.addOnTabSelectedListener(object : IOnTabSelectedListener() {
            // Reports a click event when a tab is selected, using the category data's spm and the
            // tab title.
            override fun onITabSelected(tab: TabLayout.Tab) {

                //埋点
                val scm = tab.text.toString()

                val params = HashMap<String, String>()
                var spm: String? = ""
                mCategorysData?.let {
                    spm = mCategorysData!!.spm
                }

                // Both the spm and the tab title must be non-empty; the per-tab spm is derived
                // from the base spm and the tab position.
                if (StringUtil.isNotEmpty(spm) && StringUtil.isNotEmpty(scm)) {

                    spm = HomeBiDataHandler.getSpmAtIndex(tab.position, spm)
                    params["scm"] = scm
                    params.putAll(preBiMap)
                    AppClickAgent.onEvent(BMapManager.getContext(), spm, params)
                    HAnalytics.onEvent(spm, mapOf("categoryName" to scm))
                }
            }
        })

        // The tag and append views open the input page without the current word; the texts and the
        // bar itself carry it over.
        mInputTagView.setOnClickListener { searchInput(true) }
        mInputTagText.setOnClickListener { searchInput(false) }
        mInputAppendView.setOnClickListener { searchInput(true) }
        mInputAppendText.setOnClickListener { searchInput(false) }
        mSearchLayout.setOnClickListener { searchInput(false) }
        mAddressChooseView.setOnClickListener { editAddress() }
    }

    override fun loadData() {
        // Without a mode the pager was already built in initBundleData, so no request is made.
        if (StringUtil.isEmpty(mModeIndex)) {
            return
        }

        // The answer comes back through updateSearchTabViewData.
        mPresenter!!.loadSearchTabViewData(mParams)
    }

    /**
     * 跳转搜索输入页
     *
     * @param clearWord: true-不带入已搜索词,false-已搜索词不同于推荐搜索词时带入
     */
    private fun searchInput(clearWord: Boolean) {
        val amap = Bundle()

        amap.putString(Constants.KEY_SEARCH_SOURCE, mFromSource)

        if (StringUtil.isNotEmpty(mSearchType)) {
            amap.putString("searchType", mSearchType)
        }

        val suggestWord: SuggestWord? = SpTempUtils.getSuggestWord()
        // The word is passed only when clearWord is false and it differs from the stored
        // suggestion, ignoring case: "milk" with suggestion "Milk" is dropped, "milk" with "bread"
        // is passed.
        if (StringUtil.isNotEmpty(mSearchWord)) {
            if (!clearWord) {

                if (suggestWord == null
                        || !this.mSearchWord.equals(suggestWord.word, ignoreCase = true)) {

                    amap.putString("searchWord", mSearchWord)
                }
            }
        }

        amap.putString("spm_pre", spmPre)

        AppClickAgent.onEvent(this, "200065", preBiMap)
        HAnalytics.onEvent("b-list.top-search.$")

        // Parameters for the input page, filled by up to three cases below.
        val serializableExtra: HashMap<String, String> = hashMapOf()

        // case 1: 当前tab有params
        val selectedTabPosition = mViewPagerSearch.currentItem
        // The bounds check skips tab-less mode, where the list is empty, and any pager position
        // past the list.
        if (EmptyUtils.isNotEmpty(mCategoryContents) && selectedTabPosition < mCategoryContents.size) {
            val categoryContent = mCategoryContents[selectedTabPosition]
            if (categoryContent != null && EmptyUtils.isNotEmpty(categoryContent.params)) {
                val category = categoryContent.params["category"]
                if (EmptyUtils.isNotEmpty(category)) {
                    serializableExtra["fromCate"] = category!!
                }
            }
        }


        // case 2: 当前传过来的mParamsForResultRecommendStore
        if (EmptyUtils.isNotEmpty(mParamsForResultRecommendStore) && EmptyUtils.isEmpty(serializableExtra)) {
            serializableExtra.putAll(mParamsForResultRecommendStore!!)
        }

        // case 3: promotionJoin
        if ("promotionJoin" == mFromSource) {
            // For the promotionJoin source the original params are added on top, overriding keys
            // from case 1 or 2.
            val indexParams = mExtras!!.getSerializable("params") as HashMap<String, String>?
            if (indexParams != null) {
                serializableExtra.putAll(indexParams)
            }

        }

        // The extra is attached only when one of the cases filled something.
        if (EmptyUtils.isNotEmpty(serializableExtra)) {
            amap.putSerializable("params_for_result", serializableExtra)
        }

        HRouter.open(this, Utils.open("app/search/input"), amap)
    }

    private fun editAddress() {
        val bundle = Bundle()
        // The reserved address is fetched through a router action; a null result opens the page
        // without an address.
        val address = HRouter.action(Utils.action("action/address/getReserveAddress/display")) as Address?
        if (address != null) {
            bundle.putSerializable("address", address)
        }
        bundle.putString("spm_pre", "200644")
        HRouter.open(this, Utils.open("app/address/reset"), bundle)
        // Applied right after opening, so the address page slides in from the bottom.
        overridePendingTransition(R.anim.anim_push_bottom_in, R.anim.anim_no)

        AppClickAgent.onEvent(this, "200644")
        HAnalytics.onEvent("b-list.change_location.$")
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // The quit message matches ignoring case.
        if ("SearchResultNewActivity:quit".equals(messageEvent.message, ignoreCase = true)) {
            finish() // 关闭Activity
        }
    }

    private var isScrollTabShow = false

    fun isScrollTabShow() = isScrollTabShow

    /**
     * Reflects the visibility set by onSearchLayoutUpdate.
     */
    fun isTopViewShow(): Boolean {
        return mTopLayout.visibility == View.VISIBLE
    }

    override fun onResume() {
        super.onResume()

        // Removes the tip once permission has been granted while this screen was away, for example
        // from settings.
        if (!isDestroyed && mLocationTipView != null) {
            if (PermissionHelper.hasPermissions(this, *Permission.Group.LOCATION)) {
                mLocationTipView?.remove()
            }
        }
    }

    override fun updateSearchTabViewData(categorysData: CategorysData?) {
        // With no usable tabs, falls back to a tab-less pager built with the extras and a hidden
        // tab strip, and clears the old category data.
        if (categorysData == null || categorysData.isDataNull()) {
            mCategorysData = null
            mCategoryContents.clear()
            mPagerAdapter = SearchResultPagerAdapter(supportFragmentManager, mExtras!!)

            mPagerAdapter!!.paramsForRecommendStore = mParamsForResultRecommendStore
            mViewPagerSearch.adapter = mPagerAdapter
            mTabLayoutSearch.setupWithViewPager(mViewPagerSearch, false)
            mTabLayoutSearch.visibility = View.GONE
            mPagerAdapter!!.setCategoryContents(mCategoryContents, preBiBundle)
            mPagerAdapter!!.notifyDataSetChanged()
            return
        }
        mCategorysData = categorysData

        mCategoryContents.clear()
        // The shared list is refilled in place, so the adapter and searchInput see the new
        // contents.
        mCategoryContents.addAll(categorysData.getContents()!!)

        // 选中mode对应的tab，找不到时选第一个
        var selectedTabPosition = 0
        run loop@{
            mCategoryContents.forEachIndexed { index, categoryContent ->
                if (categoryContent != null && mModeIndex == categoryContent.params["mode"]) {
                    selectedTabPosition = index
                    // Leaves the run block, so the first matching tab wins.
                    return@loop
                }
            }
        }

        // In tab mode the adapter is built without the extras; each tab carries its own content.
        mPagerAdapter = SearchResultPagerAdapter(supportFragmentManager)
        mPagerAdapter!!.paramsForRecommendStore = mParamsForResultRecommendStore
        mPagerAdapter!!.setCategoryContents(mCategoryContents, preBiBundle)

        // 记录spm
        mPagerAdapter!!.spm = categorysData.spm!!

        mViewPagerSearch.adapter = mPagerAdapter
        // The tabs are rebuilt from the new adapter and then shown.
        mTabLayoutSearch.setupWithViewPager(mViewPagerSearch, true)
        mTabLayoutSearch.visibility = View.VISIBLE

        // Pager and tab are both set to the chosen position.
        mViewPagerSearch.setCurrentItem(selectedTabPosition)
        mTabLayoutSearch.getTabAt(selectedTabPosition)!!.select()
    }

    /**
     * Records page exposure only in tab-less mode; with tabs it returns without recording.
     */
    fun onPageStart(spm: String?, preBiMap: Map<String, String>?) {
        if (mCategoryContents.isNotEmpty()) {
            return //有TAB时不在此统计页面曝光
        }
        if (StringUtil.isNotEmpty(spm)) {
            AppClickAgent.onPageStart(spm, preBiMap)
        }
    }

    /**
     * With no word, hides the tag and shows a hint: the fixed "search in results" text for
     * promotionJoin, otherwise the stored suggestion word, and no hint if that is empty. Otherwise
     * it shows the word as a tag. In both cases the append view ends up hidden.
     */
    private fun setSearchInputTagText(tagText: String?) {
        if (EmptyUtils.isEmpty(tagText)) {
            mInputTagView.visibility = View.GONE
            var text : String? = null
            mHintTextView.visibility = View.VISIBLE
            if ("promotionJoin" == mFromSource) {
                text = "在结果中搜索"
            } else {
                val suggestWord: SuggestWord? = SpTempUtils.getSuggestWord()
                text = suggestWord?.word
            }
            if (EmptyUtils.isEmpty(text)) {
                mHintTextView.visibility = View.GONE
            } else {
                mHintTextView.text = text
            }
        } else {
            mInputTagText.text = tagText
            mInputTagView.visibility = View.VISIBLE
            mHintTextView.visibility = View.GONE
        }

        mInputAppendView.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchKeywordUpdate(event: SearchKeywordUpdate?) {
        if (event == null) return

        // An empty keyword keeps the current word and tag.
        if (EmptyUtils.isNotEmpty(event.keyword)) {
            mSearchWord = event.keyword
            setSearchInputTagText(mSearchWord)
        }

        // Runs after the tag update, because setSearchInputTagText hides the append view; a
        // non-empty appWord shows it again.
        if (EmptyUtils.isEmpty(event.appWord)) {
            mInputAppendView.visibility = View.GONE
        } else {
            mInputAppendView.visibility = View.VISIBLE
            mInputAppendText.text = event.appWord
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchLayoutUpdate(event: SearchLayoutUpdate?) {
        if (event == null) return

        // A visible flag shows the top layout; false removes it with GONE.
        val visibility = if (event.visible) View.VISIBLE else View.GONE

        // Nothing changes when the layout already has the requested visibility.
        if (mTopLayout.visibility == visibility) {
            return
        }

        mTopLayout.visibility = visibility
    }
}
