/*
 * Hosts the community screen: a strip of community tags, a pager with one page per tag, a floating
 * menu for posting, and exposure statistics for the tabs on screen. loadData either shows a retry
 * placeholder when offline or asks the presenter for tags. The presenter answers through
 * updateCommunityTagViewData, which rebuilds the tabs and hands the same list to the pager
 * adapter, so tab index and page index always match. Selecting a tab moves the pager, and
 * selecting a page checks and selects its tab. A city-change local broadcast reloads tags every
 * time, while a skin-update message and a CommunityEvent reload them only when no tabs exist.
 */
package com.renvazo.community.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.MessageEvent
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.widget.LazyHorScrollViewHelper

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.google.android.material.tabs.TabLayout
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.banner.WeakHandler
import com.renvazo.base.activity.BaseSuperFragment
import com.renvazo.base.widget.PlaceHolderView
import com.renvazo.callback.IOnTabSelectedListener
import com.renvazo.community.R
import com.renvazo.community.adapter.BbsPagerAdapter
import com.renvazo.community.data.protocol.CommunityTagEntry
import com.renvazo.community.event.CommunityEvent
import com.renvazo.community.presenter.CommunityPresenter
import com.renvazo.community.presenter.contact.CommunityContact
import com.renvazo.community.widget.CommunityTabLayoutItemView
import com.renvazo.community.widget.popmenu.PopMenu
import com.renvazo.community.widget.popmenu.PopMenuItem
import com.renvazo.community.widget.popmenu.PopMenuItemListener
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.StatusBarUtils
import com.renvazo.util.goneOrVisible
import com.renvazo.widget.AppHeaderView
import com.netease.neliveplayer.sdk.NELivePlayer
import com.netease.neliveplayer.sdk.model.NESDKConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 社区模块
 */
class CommunityFragment : BaseSuperFragment<CommunityContact.Presenter>(), CommunityContact.View{
    /**
     * Created in initViewData and used by updateCommunityTagViewData, so tag data that arrives
     * before initViewData runs would throw UninitializedPropertyAccessException.
     */
    private lateinit var mBbsPagerAdapter: BbsPagerAdapter
    /**
     * Wraps the tab strip so this fragment learns when horizontal scrolling stops; setViewListener
     * creates it only once.
     */
    private var mLazyHorScrollViewHelper: LazyHorScrollViewHelper? = null
    private var mPopMenu: PopMenu? = null
    /**
     * Runs the posted exposure measurement; onDestroy removes all of its pending callbacks and
     * messages.
     */
    private val mHandler = WeakHandler()

    /**社区错误布局*/
    private var mPlaceHolderView: PlaceHolderView? = null
    /**
     * Registered in initViewData and unregistered in onDestroy; the action check repeats the
     * IntentFilter, so only city changes reload the tags.
     */
    private val cityReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            if(StringUtil.isNotEmpty(intent.action) && intent.action == "action_city_change"){
                mPresenter?.loadCommunityTagData()
            }
        }
    }
    /**
     * Keeps each custom tab view's checked state, the pager page and the post button in step with
     * the tab strip.
     */
    private val iOnTabSelectedListener = object: IOnTabSelectedListener(){
        override fun onITabSelected(tab: TabLayout.Tab?) {
            if(tab == null){
                return
            }
            val itemView: View? = tab.customView
            if(itemView is CommunityTabLayoutItemView){
                itemView.setChecked(true)

            }
            // Tabs and pages are built from the same tag list, so the tab position can be used
            // directly as the pager index.
            val index = tab.position
            val vp = requireView().findViewById<ViewPager>(R.id.mBbsViewPager)
            vp.currentItem = index

            // Only tabs tagged with a CommunityTagEntry update the post button and log a click
            // carrying the index and the tag name.
            if(tab.tag is CommunityTagEntry){
                val communityTagEntry = tab?.tag as CommunityTagEntry
                showPostBtnIfNeed(communityTagEntry)
                AppClickAgent.onEvent(activity, "b-wow.categoryList.$index", "scm=${communityTagEntry.name}")
            }
        }

        // Unchecks the custom view of the tab that lost selection, so at most the selected tab
        // shows as checked.
        override fun onTabUnselected(tab: TabLayout.Tab) {
            val itemView: View? = tab.customView
            if(itemView != null && itemView is CommunityTabLayoutItemView){
                itemView.setChecked(false)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.comminity_fragment

    override fun initInject(): CommunityContact.Presenter {
        return CommunityPresenter(activity)
    }

    override fun initView(view: View) {

    }

    /**
     * needBack comes from the "showBack" argument and defaults to false; when false, the header's
     * back view is hidden and the light status bar is applied.
     */
    override fun initViewData() {
        var needBack = false
        arguments?.let {
            needBack = arguments!!.getBoolean("showBack", false)
        }
        requireView().findViewById<AppHeaderView>(R.id.appHeaderView).titleView().setText(R.string.community)
        requireView().findViewById<AppHeaderView>(R.id.appHeaderView).titleView().setTextColor(ContextCompat.getColor(requireContext(), R.color.t1a))
        requireView().findViewById<AppHeaderView>(R.id.appHeaderView).setContentHeight(44)

        if(!needBack){
            requireView().findViewById<AppHeaderView>(R.id.appHeaderView).backView().visibility = View.GONE
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, true)
        }

        requireView().findViewById<TabLayout>(R.id.mTbCommunity).post(object : Runnable{
            override fun run() {
                val location = IntArray(2)
                requireView().findViewById<TabLayout>(R.id.mTbCommunity)?.getLocationOnScreen(location)
            }
        })

        // Unregistered in onDestroy; until then, every "action_city_change" local broadcast
        // triggers a tag reload.
        LocalBroadcastManager.getInstance(requireContext()!!).registerReceiver(cityReceiver, IntentFilter("action_city_change"))

        // Item order defines the positions handled in addPostPopMenuClick (0 post, 1 diary, 2
        // published), so reordering items here must be matched there.
        mPopMenu = PopMenu.Builder()
                .attachToActivity(activity)
                .addMenuItem(PopMenuItem("发帖子", ContextCompat.getDrawable(requireActivity(), R.drawable.icon_float_add_post_first)))
                .addMenuItem(PopMenuItem("写日记", ContextCompat.getDrawable(requireActivity(), R.drawable.icon_float_add_diary)))
                .addMenuItem(PopMenuItem("已发布", ContextCompat.getDrawable(requireActivity(), R.drawable.icon_float_old_post)))
                .setOnItemClickListener(object: PopMenuItemListener{
                    override fun onItemClick(menu: PopMenu?, position: Int) {
                        addPostPopMenuClick(position)
                        AppClickAgent.onEvent(activity, "b-wow.button_new.$")
                    }
                })
                .build()

        // Uses childFragmentManager, so the tag pages are nested inside this fragment.
        mBbsPagerAdapter = BbsPagerAdapter(childFragmentManager)

        // Runs on every initViewData call, initialising the live player with a default
        // NESDKConfig.
        initNELivePlay()
    }

    private fun initNELivePlay() {
        val config = NESDKConfig()
        NELivePlayer.init(BaseApplication.getInstance(), config)
    }

    /**
     * Offline: hides the tabs, shows the placeholder and stops the progress here, since no
     * presenter call follows. Online: removes any placeholder and requests tags.
     */
    override fun loadData() {
        showProgress()
        if(!isNetOk()){
            val tabLayout = requireView().findViewById<TabLayout>(R.id.mTbCommunity)
            tabLayout.visibility = View.GONE
            // The placeholder is added only once per offline spell; weight 1 lets it fill the
            // root's remaining height, and tapping it reruns loadData as a retry.
            if(mPlaceHolderView == null){
                mPlaceHolderView = PlaceHolderView(activity)
                mPlaceHolderView?.setEmptyViewData(R.drawable.img_lost_wifi, getString(R.string.no_network_default_state), DeviceUtil.getScreenWidth() / 2 - Utils.dip2px(80f))
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.weight = 1f
                requireView().findViewById<LinearLayout>(R.id.mRootLayout).addView(mPlaceHolderView, layoutParams)
                mPlaceHolderView?.setOnClickListener{
                    loadData()
                }
            }
            dismissProgress()
            return
        }
        val tabLayout = requireView().findViewById<TabLayout>(R.id.mTbCommunity)
        tabLayout.visibility = View.VISIBLE
        // Walks indexes downward, so removing a child never shifts a child that is still to be
        // checked; clearing mPlaceHolderView lets a later offline load add a new one.
        val childCount: Int = requireView().findViewById<LinearLayout>(R.id.mRootLayout).childCount
        for (i in childCount downTo 1){
            if((requireView().findViewById<LinearLayout>(R.id.mRootLayout).getChildAt(i)) is PlaceHolderView){
                requireView().findViewById<LinearLayout>(R.id.mRootLayout).removeViewAt(i)
                mPlaceHolderView = null
            }
        }
        // The presenter delivers its result through updateCommunityTagViewData.
        mPresenter?.loadCommunityTagData()
    }

    /**
     * Reapplies the light status bar each time the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, true)
        }
    }

    /**
     * mIndex is never reset, so every resume reselects that tab while it exists. For example, with
     * mIndex 2 and four tabs, tab 2 is selected; if the tags have not loaded yet, nothing happens
     * until a later resume.
     */
    override fun onResume() {
        super.onResume()
        if(mIndex != -1){
            val tabLayout = requireView().findViewById<TabLayout>(R.id.mTbCommunity)
            if(mIndex < tabLayout.tabCount){
                requireView().findViewById<TabLayout>(R.id.mTbCommunity).getTabAt(mIndex)?.select()
            }
        }
        // Starts page analytics for "b-wow"; onPause ends it.
        HAnalytics.onResume(this, "b-wow")
    }

    override fun onPause() {
        super.onPause()
        HAnalytics.onPause(this)
    }

    override fun setViewListener() {
        requireView().findViewById<ImageView>(R.id.addPostBtn).setOnClickListener{
            mPopMenu?.apply {
                show()
            }
        }

        if(mLazyHorScrollViewHelper == null){
            mLazyHorScrollViewHelper = LazyHorScrollViewHelper(requireView().findViewById<TabLayout>(R.id.mTbCommunity))
        }
        // 标签栏停止滚动后统计可见标签
        mLazyHorScrollViewHelper?.setOnScrollChangedListener(object : LazyHorScrollViewHelper.OnScrollChangedListener{
            override fun onScrollStopped(scrollView: HorizontalScrollView?) {
                measureCommunityTab()
            }
        })

        requireView().findViewById<TabLayout>(R.id.mTbCommunity)?.addOnTabSelectedListener(iOnTabSelectedListener)
        requireView().findViewById<ViewPager>(R.id.mBbsViewPager)?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Checks only the tab at the new position and selects it, so the strip follows swipes;
            // tabs whose custom view is not a CommunityTabLayoutItemView are neither checked nor
            // selected.
            override fun onPageSelected(position: Int) {
                val tabCount = requireView().findViewById<TabLayout>(R.id.mTbCommunity).tabCount
                for (i in 0..(tabCount - 1)){
                    val tab = requireView().findViewById<TabLayout>(R.id.mTbCommunity)?.getTabAt(i)
                    val customView: View? = tab?.customView
                    if(customView is CommunityTabLayoutItemView){
                        customView.setChecked(i == position)
                        if(i == position){
                            tab?.select()
                        }
                    }
                }
            }
        })
    }

    override fun onPageStart() {
        BiFormatBuilder.biRecordPage("b-wow", "社区首页")
    }

    /**
     * 社区标签数据加载完成
     */
    override fun updateCommunityTagViewData(communityTagEntities: MutableList<CommunityTagEntry>) {
        // Clears the existing tabs before rebuilding, so repeated loads do not duplicate them.
        if(requireView().findViewById<TabLayout>(R.id.mTbCommunity).childCount > 0){
            requireView().findViewById<TabLayout>(R.id.mTbCommunity)?.removeAllTabs()
        }
        // With an empty list the tabs stay removed and the pager keeps its previous adapter;
        // firstOrNull then yields null, so the post button keeps its visibility.
        if(EmptyUtils.isNotEmpty(communityTagEntities)){
            communityTagEntities.forEach {
                requireView().findViewById<TabLayout>(R.id.mTbCommunity)?.addTab(requireView().findViewById<TabLayout>(R.id.mTbCommunity).newTab().setCustomView(CommunityTabLayoutItemView(requireContext(), it)).setTag(it))
            }
            // Keeps every page alive: for example, 5 tags give a limit of 4. With one tag the
            // limit is 0, which ViewPager raises to its minimum of 1.
            requireView().findViewById<ViewPager>(R.id.mBbsViewPager)?.offscreenPageLimit = communityTagEntities.size - 1
            mBbsPagerAdapter.setBbsTab(communityTagEntities)
            requireView().findViewById<ViewPager>(R.id.mBbsViewPager)?.adapter = mBbsPagerAdapter
        }
        // The first tab is the one shown after a rebuild, so its tag sets the initial post-button
        // visibility.
        communityTagEntities.firstOrNull()?.apply {
            showPostBtnIfNeed(this)
        }
    }

    private fun showPostBtnIfNeed(communityTagEntry: CommunityTagEntry) {
        // Visibility follows the tag's isLive flag through goneOrVisible and is recomputed on
        // every tab selection.
        requireView().findViewById<ImageView>(R.id.addPostBtn).visibility = communityTagEntry.isLive.goneOrVisible()
    }

    /**
     * Posted to the handler so the check runs after the current scroll callback. It collects the
     * tags whose tab views are at least a quarter on screen and reports them to the presenter,
     * even when none are visible.
     */
    private fun measureCommunityTab(){
        mHandler.post(object : Runnable {
            override fun run() {
                val visibleTags = mutableListOf<CommunityTagEntry?>()
                val tabLayout = requireView().findViewById<TabLayout>(R.id.mTbCommunity)
                // Child 0 of the TabLayout is the strip holding one view per tab, in tab order, so
                // strip index i pairs with getTabAt(i).
                val childAt = tabLayout.getChildAt(0)
                if(null != childAt && childAt is LinearLayout){
                    val tabLayoutChild = childAt
                    val childCount = tabLayoutChild.childCount
                    for (i in 0..(childCount - 1)){
                        val view = tabLayoutChild.getChildAt(i)
                        val tabAt = requireView().findViewById<TabLayout>(R.id.mTbCommunity).getTabAt(i)
                        if(null == view && tabAt != null){
                            LogUtils.e("null == view")
                        }
                        else{
                            // The tag can be null, and a null entry is added to the list as it is.
                            val communityTagEntry = tabAt?.tag as CommunityTagEntry?
                            if(checkViewVisible(view)){
                                visibleTags.add(communityTagEntry)
                            }

                        }
                    }
                }
                mPresenter?.biCommunityTabExposure(visibleTags)
            }
        })

    }

    private fun checkViewVisible(childAt: View?): Boolean {
        val location = IntArray(2)
        // location[0] becomes the view's left edge in screen x coordinates.
        childAt!!.getLocationOnScreen(location)
        val zoom = childAt.width / 4
        // The tab counts as visible when at least a quarter of its width is on screen: its left
        // edge plus three quarters of the width reaches 0, and its left edge plus a quarter does
        // not pass the screen's right edge. For a 200 px tab, zoom is 50, so it counts while x lies
        // between -150 and screenWidth - 50.
        if(location[0] + zoom * 3 >= 0 && location[0] + zoom <= DeviceUtil.getScreenWidth() ){
            return true
        }
        return false
    }

    /**
     * A skin update reloads tags only when no tabs exist, for example after an earlier empty or
     * failed load.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if ("_action_update_skin".equals(messageEvent.getMessage(), ignoreCase = true)) {
            if(requireView().findViewById<TabLayout>(R.id.mTbCommunity).tabCount == 0){
                mPresenter?.loadCommunityTagData()
            }
        }
    }

    /**
     * Delivered on the main thread. The guard drops events that arrive while the fragment is not
     * attached, before requireView is reached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(communityEvent: CommunityEvent?){
        if(activity == null || !isAdded){
            return
        }
        if(requireView().findViewById<TabLayout>(R.id.mTbCommunity)?.tabCount == 0){
            mPresenter?.loadCommunityTagData()
        }
    }

    /**
     * Unregisters the city receiver and drops any pending exposure measurement posted to the
     * handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(null != cityReceiver){
            LocalBroadcastManager.getInstance(requireActivity()!!).unregisterReceiver(cityReceiver)
        }
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Tab index to select on the next onResume; -1 means none.
     */
    private var mIndex = -1

    /**
     * Hides the pop menu only if it is currently showing; otherwise nothing happens.
     */
    fun backBtnClick() {
        if(null != mPopMenu){
            if(mPopMenu?.isShowing!!){
                mPopMenu?.hide()
            }
        }
    }

    /**
     * A logged-out user is sent to log in and nothing else opens. Positions match the menu item
     * order, and any other position is ignored.
     */
    private fun addPostPopMenuClick(position: Int){
        if(Settings.isNotLoggedIn()){
            JumpUtil.askLogIn(activity)
            return
        }
        when(position){
            0-> {
                BiFormatBuilder.biRecordClick("b-wow.button_new_post.$", "社区发帖")
                HRouter.open(activity, Utils.open("app/sns/post/add"))
            }
            1->{
                HRouter.open(activity, Utils.open("app/sns/notebook/list"))
                BiFormatBuilder.biRecordClick("b-wow.button_new_daily_note.$", "社区写日记")
            }
            2->{
                HRouter.open(activity, Utils.open("app/sns/post/user/list"))
                AppClickAgent.onEvent(activity, "b-wow.button_published.$")
            }

        }
    }

    /**
     * Only stores the index; onResume applies it once the tab exists.
     */
    fun setShowIndex(index: Int){
        mIndex = index
    }
}
