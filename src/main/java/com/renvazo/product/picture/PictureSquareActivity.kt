/*
 * Displays a product's pictures, grouped by project, in one of two modes: a square full-width
 * pager (image mode) or a two-column grid, with a tab per group. The presenter delivers groups
 * through updateContentData, which fills the tabs, the pager adapter and the list adapter from the
 * same list. The current picture is shared in mSelectedItem and carried across whenever the mode
 * is toggled. Tab, pager and list listeners drive each other, and mIgnoreSelectEvent stops a
 * programmatic selection from re-triggering the other side. Price details are fetched per SKU when
 * a picture is chosen, and product attribute data is fetched once before the SKU purchase dialog
 * can open.
 */
package com.renvazo.product.picture

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils

import com.google.android.material.tabs.TabLayout
import com.renvazo.base.activity.SuperBaseActivity
import com.renvazo.base.product.model.MediaEntity
import com.renvazo.base.product.model.PictureSkuInfo
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProductPosterItem
import com.renvazo.base.product.model.ProductSubInfo
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.bi.AppClickUtils
import com.renvazo.product.R
import com.renvazo.product.data.protocol.ProductAttributeData
import com.renvazo.product.data.protocol.ProductPictureGroup
import com.renvazo.product.fragment.SkuPanelDialog
import com.renvazo.product.picture.adapter.PictureListAdapter
import com.renvazo.product.picture.adapter.PicturePagerAdapter
import com.renvazo.product.presenter.ProductPictureSquarePresenter
import com.renvazo.product.presenter.contact.ProductPictureSquareContract
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.StatusBarUtils

import kotlinx.android.synthetic.main.product_picture_square_main.*
import kotlinx.android.synthetic.main.product_picture_square_main.title as titleView

class PictureSquareActivity : SuperBaseActivity<ProductPictureSquareContract.Presenter>(), ProductPictureSquareContract.View {

    /**
     * True shows the pager gallery and false shows the grid. It starts from the "imageMode" extra,
     * and onBackPressed compares against that extra to decide whether back switches mode or closes
     * the screen.
     */
    private var mImageMode: Boolean = false
    /**
     * Toggled by tapping a pager image; while true, the header, tabs, description, indicator and
     * bottom bar are hidden.
     */
    private var mSilentMode: Boolean = false

    private var mProductId: String? = null
    private val mPagerAdapter = PicturePagerAdapter()
    private val mListAdapter = PictureListAdapter()

    /**
     * Default picture path and SKU from the intent, used once to pick the initial pager and list
     * position after data arrives.
     */
    private var mSelectedPicPath: String? = null
    private var mSelectedSkuId: String? = null

    /**
     * Number of pictures across all groups, used as the denominator of the indicator text; it
     * counts only pictures and no other rows.
     */
    private var mPicTotalCount: Int = 0
    private var mGroups: List<ProductPictureGroup>? = null

    /**
     * Picture shared by both modes. getCurrentGroupIndex compares it by reference, so it must be
     * an object taken from mGroups.
     */
    private var mSelectedItem: ProductPosterItem? = null

    /**
     * Set around programmatic tab or pager selection so that the listeners skip their
     * cross-syncing and don't bounce the selection back.
     */
    private var mIgnoreSelectEvent: Boolean = false
    /**
     * When true, the mode toggle button is hidden.
     */
    private var mFromSkuPanel: Boolean = false

    /**
     * Built on the first successful attribute load. After that, buy opens the SKU dialog directly
     * without asking the presenter again.
     */
    private var mProductDetailData: ProductNirvanaDetailData? = null

    override fun setContentViewId(): Int {
        return R.layout.product_picture_square_main
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        mProductId = intent.getStringExtra("productId")
        mImageMode = intent.getBooleanExtra("imageMode", false)

        mSelectedPicPath = intent.getStringExtra("picPath")
        mSelectedSkuId = intent.getStringExtra("skuId")
        mFromSkuPanel = intent.getBooleanExtra("skuPanel", false)
    }

    override fun initInject(): ProductPictureSquareContract.Presenter {
        // mProductId is read here, so it has to be set by initBundleData first. A missing extra
        // gives the presenter an empty id.
        return ProductPictureSquarePresenter(this, mProductId ?: "")
    }

    override fun initViewData() {
        isReUpdateStatusBg = false
        StatusBarUtils.setStatusBarBackgroundColor(this, Color.TRANSPARENT)
        action_bar.setBackgroundColor(Color.TRANSPARENT)
        StatusBarUtils.adjustPadding(headerLayout)

        titleView.apply {
            text = "看图选购"
            textSize = 17f;
        }

        // This button switches between image and grid mode. It is hidden when the screen was
        // opened from the SKU panel.
        imgShare.apply {
            visibility = if (mFromSkuPanel) View.GONE else View.VISIBLE
            setOnClickListener {
                toggleMode(!mImageMode)
            }
        }

        viewPager.apply {
            adapter = mPagerAdapter
        }
        // 默认正方形
        viewPager.layoutParams.height = DeviceUtil.getScreenWidth()
        viewPager.requestLayout()

        recycler.apply {
            adapter = mListAdapter
            addItemDecoration(PictureListAdapter.ItemDecoration())
            // Two spans per row. The adapter's span lookup decides how many spans each position
            // takes.
            val gridLayoutManager = GridLayoutManager(this@PictureSquareActivity, 2)
            gridLayoutManager.spanSizeLookup = mListAdapter.ListSpanSizeLookup()
            layoutManager = gridLayoutManager
        }
    }

    override fun setViewListener() {

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (null == tab) return
                updateTabTextSize(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (null == tab) return
                updateTabTextSize(tab, true)
                // Text size changes even for programmatic selections; only the scrolling below is
                // skipped for them.
                if (mIgnoreSelectEvent) return
                if (mImageMode) {
                    // Jumps the pager to the first picture of the tapped group. The flag stops
                    // onPageSelected from reselecting a tab in response.
                    val picture = mGroups!![tab.position].pictures?.firstOrNull()
                    val index = mPagerAdapter.indexForItem(picture)
                    mIgnoreSelectEvent = true
                    viewPager.currentItem = index
                    mIgnoreSelectEvent = false
                } else {
                    // Computes the list position of the tapped group's first row: each earlier
                    // group adds its picture count plus one extra row. For example, groups of 3
                    // and 2 pictures with tab 2 tapped give 3+1+2+1 = 7.
                    var count = 0
                    for (i in 0 until tab.position) {
                        val group = mGroups?.get(i)
                        count += (group?.pictures?.size) ?: 0
                        count += 1
                    }
                    selectRecyclerItem(count)
                }
                AppClickUtils.click(if (mImageMode) "b-product.big-pic.project-name" else "b-product.small-pic.project-name", "项目名称切换", null)
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Pager positions are reduced modulo the picture count to get a data index. For
                // example, with 10 pictures, position 23 maps to index 3.
                val index = position % mPagerAdapter.getDataCount()
                val item = mPagerAdapter.itemForPosition(index)
                mSelectedItem = item
                // When the page change came from a tab tap, the tab is already correct, so it is
                // not reselected.
                if (!mIgnoreSelectEvent) {
                    val group = getCurrentGroupIndex()
                    selectTabLayout(group)
                }
                updateIndicator(index)
                if (mImageMode) {
                    updateCurrentItemInfo()
                }
                // Logs the view with a 1-based picture number.
                AppClickUtils.view("b-product.pic-choose.${index + 1}", "缩略图第${index + 1}张", mapOf("productId" to (mProductId ?: "")))
            }
        })

        recycler.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                // When scrolling changes state, the first attached child's layout position is
                // mapped to its section, and that section's tab is selected.
                if (recyclerView.childCount == 0) return
                val firstView = recyclerView.getChildAt(0)
                val layout = firstView.layoutParams as androidx.recyclerview.widget.RecyclerView.LayoutParams
                val position = layout.viewLayoutPosition
                val group = mListAdapter.getSectionWithPosition(position)
                selectTabLayout(group)
            }
        })

        mPagerAdapter.setImageClickCallback {
            mSilentMode = !mSilentMode
            updateSilentMode()
        }

        // The first callback runs when a grid item is chosen and refreshes the price bar. The
        // second switches to image mode.
        mListAdapter.setAction({ position, item ->
            mSelectedItem = item
            updateCurrentItemInfo()
            AppClickUtils.click("b-product.pic-choose.${(position + 1)}", "缩略图第${(position + 1)}张", eventExtras())
        }, {
            toggleMode(true)
        })

        buy.setOnClickListener {
            buy()
        }
    }

    /**
     * Assumes the tab view's second child is its text view. Any cast or index failure is caught
     * and printed, leaving the size unchanged.
     */
    private fun updateTabTextSize(tab: TabLayout.Tab, selected: Boolean) {
        try {
            val tabView = tab.view as ViewGroup
            val tabTextView = tabView.getChildAt(1) as TextView
            tabTextView.textSize = if (selected) 20f else 14f
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadData() {
        // Applies the starting mode's colors and visibility before data exists.
        // updateCurrentForMode returns early here because mGroups is still null.
        toggleMode(mImageMode) // 自动toggle一把
        mPresenter.loadData()
    }

    override fun showProgress() {
        loadingView.visibility = View.VISIBLE
    }

    override fun showError(message: String?) {
        super.showError(message)
        loadingView.visibility = View.GONE
    }

    private fun updateSilentMode() {
        // INVISIBLE rather than GONE keeps the hidden bars' space, so the layout doesn't shift
        // when silent mode flips.
        val vis = if (mSilentMode) View.INVISIBLE else View.VISIBLE
        headerLayout.visibility = vis
        tabLayout.visibility = vis
        pictureDesc.visibility = vis
        pictureIndicator.visibility = vis
        bottomActionLayout.visibility = vis
    }

    /**
     * Switches between the dark image-mode palette and the light grid palette, shows either the
     * gallery or the grid, and then carries the current selection over.
     */
    private fun toggleMode(mode: Boolean) {
        mImageMode = mode

        val bgColor = (if (mImageMode) 0xFF25252BL else 0xFFFFFFFFL).toInt()
        pictureRootView.setBackgroundColor(bgColor)
        StatusBarUtils.setAndroidNativeLightStatusBar(this, !mImageMode)
        titleView.setTextColor(if (mImageMode) 0xFFFFFFFF.toInt() else 0xFF1A1A1A.toInt())
        val drawable = Utils.tintDrawable(this, R.drawable.ic_back, if (mImageMode) 0xFFFFFFFF.toInt() else 0xFF1A1A1A.toInt())
        back.setImageDrawable(drawable)
        imgShare.setImageResource(if (mImageMode) R.drawable.product_picture_square_mode_list else R.drawable.product_picture_square_mode_image)

        val tabTextColor = (if (mImageMode) 0x99FFFFFFL else 0xFF1A1A1AL).toInt()
        val tabTextSelectColor = (if (mImageMode) 0xFFFFFFFFL else 0xFFBE865DL).toInt()
        tabLayout.setTabTextColors(tabTextColor, tabTextSelectColor)
        tabLayout.setBackgroundResource(if (mImageMode) 0 else R.drawable.product_picture_square_tab_bg)
        bottomShadowLayout.visibility = if (mImageMode) View.GONE else View.VISIBLE

        bottomActionLayout.isSelected = mImageMode
        galleryLayout.visibility = if (mImageMode) View.VISIBLE else View.GONE
        recycler.visibility = if (mImageMode) View.GONE else View.VISIBLE

        updateCurrentForMode()
    }

    /**
     * In image mode, the list's selected item is mapped to its pager index and tab, or the first
     * picture is used when the list has no selection. In grid mode, mSelectedItem is mapped to a
     * list index, marked selected and scrolled to the top.
     */
    private fun updateCurrentForMode() {
        if (mGroups == null) return
        if (mImageMode) {
            val item = mListAdapter.getCurrentSelectItem()
            if (item != null) {
                val index1 = mPagerAdapter.indexForItem(item)
                selectPagerItem(index1)
                val index2 = getCurrentGroupIndex()
                selectTabLayout(index2)
            } else {
                selectPagerItem(0)
                mSelectedItem = mGroups?.firstOrNull()?.pictures?.firstOrNull()
                updateIndicator(0)
            }
        } else {
            val index = mListAdapter.getIndexForItem(mSelectedItem)
            mListAdapter.selectItemWithPosition(index)
            selectRecyclerItem(index)
        }
    }

    override fun updateContentData(groups: List<ProductPictureGroup>?) {
        loadingView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
        mGroups = groups
        // Reset before summing so that a repeated data delivery doesn't accumulate counts.
        mPicTotalCount = 0
        mGroups?.forEach {
            mPicTotalCount += it.pictures?.size ?: 0
        }

        // setupViewPager must run after the count above, because it can update the indicator.
        // updateCurrentItemInfo runs last so the price bar reflects the selection that the setup
        // steps chose.
        setupTabLayout()
        setupViewPager()
        setupRecyclerView()

        updateCurrentItemInfo()
    }

    private fun setupTabLayout() {
        tabLayout.removeAllTabs()
        mGroups?.forEach {
            val tab = tabLayout.newTab()
            var projectName = it.projectName
            // Project names longer than 8 characters are cut to 8 and given an ellipsis. For
            // example, a 10-character name becomes its first 8 characters plus "…".
            if ((projectName?.length ?: 0) > 8) {
                projectName = projectName?.substring(0, 8) + "…"
            }
            tab.text = projectName
            tabLayout.addTab(tab)
        }
    }

    private fun setupViewPager() {
        mPagerAdapter.updateData(mGroups)
        if (mImageMode) {
            // Starts from the first picture, then moves to the intent's default picture. If the
            // page actually changes, onPageSelected replaces mSelectedItem.
            mSelectedItem = mGroups?.firstOrNull()?.pictures?.firstOrNull()
            updateIndicator(viewPager.currentItem)
        }
        if (mImageMode) {
            val index = mPagerAdapter.indexForPicDefaultSelect(mSelectedPicPath, mSelectedSkuId)
            selectPagerItem(index)
        }
    }

    private fun selectPagerItem(index: Int) {
        // Jumps without animation.
        viewPager.setCurrentItem(index, false)
    }

    private fun selectRecyclerItem(index: Int) {
        (recycler.layoutManager as GridLayoutManager).scrollToPositionWithOffset(index, 0)
    }

    private fun setupRecyclerView() {
        mListAdapter.updateData(mGroups)
        val index = mListAdapter.indexForPicDefaultSelect(mSelectedPicPath, mSelectedSkuId)
        // A negative index means no default match, and the list is left unselected. In image mode
        // only the list's selection is set; the pager owns mSelectedItem there.
        if (index >= 0) {
            mListAdapter.selectItemWithPosition(index)
            if (!mImageMode) {
                mSelectedItem = mListAdapter.getCurrentSelectItem()
                selectRecyclerItem(index)
            }
        }
    }

    /**
     * Returns the index of the group holding mSelectedItem by reference identity, or 0 when
     * nothing matches or groups are null.
     */
    private fun getCurrentGroupIndex(): Int {
        mGroups?.forEachIndexed { index, productPictureGroup ->
            if (productPictureGroup.pictures?.any { it === mSelectedItem } == true) {
                return index
            }
        }
        return 0
    }

    private fun selectTabLayout(index: Int) {
        mIgnoreSelectEvent = true
        val tab = tabLayout.getTabAt(index)
        tab?.select()
        mIgnoreSelectEvent = false
    }

    /**
     * The price bar is hidden when there is no selection or the selection has no skuId. Otherwise
     * it shows the chosen project and attribute, then requests SKU info if it isn't cached on the
     * picture; updateSkuInfoList refreshes the price when that arrives.
     */
    private fun updateCurrentItemInfo() {
        if (mSelectedItem == null || TextUtils.isEmpty(mSelectedItem?.skuId)) {
            priceLayout.visibility = View.INVISIBLE
            return
        }
        priceLayout.visibility = View.VISIBLE
        skuDesc.text = "已选：${mSelectedItem?.projectName}+${mSelectedItem?.attrValue}"

        updateCurrentPriceInfo()

        val item = mSelectedItem
        if (item!!.localSkuInfo == null) {
            mPresenter.loadSkuInfoList(item.skuId ?: "")
        }
    }

    private fun updateCurrentPriceInfo() {
        val promotionTag = mSelectedItem?.getPromotionTag()
        priceTag.text = promotionTag
        priceTag.visibility = if (promotionTag == null) View.GONE else View.VISIBLE
        val sale = "¥ ${mSelectedItem?.getPrice()}"
        salePrice.text = SpanUtils.Builder(sale, 0, 1).setSizeDip(14).build()
        val notice = mSelectedItem?.getPromotionNoticePrice()
        val market = mSelectedItem?.getMarketPrice()
        // A notice price takes precedence and is shown in red. Otherwise the market price is shown
        // struck through, and with neither the line is hidden.
        if (notice != null) {
            val noticePrice = "预告价¥$notice"
            marketPrice.text = SpanUtils.Builder(noticePrice, 0).setColor(0xFFF23030.toInt()).build()
            marketPrice.visibility = View.VISIBLE
        } else if (market != null) {
            val marketPrice0 = "¥$market"
            marketPrice.text = SpanUtils.Builder(marketPrice0, 0).setSpan(StrikethroughSpan()).build()
            marketPrice.visibility = View.VISIBLE
        } else {
            marketPrice.visibility = View.GONE
        }
    }

    private fun updateIndicator(index: Int) {
        // Shows the 1-based position over the total; for example, index 0 with 12 pictures reads
        // "1/12". The description comes from the pager item at the same index.
        val text = "${index + 1}/$mPicTotalCount"
        pictureIndicator.text = SpanUtils.Builder(text, "\\d+").setSizeDip(12).build()

        val item = mPagerAdapter.itemForPosition(index)
        pictureDesc.text = item.attrValue ?: ""
    }

    /**
     * Attaches each returned SKU to every picture with the same skuId in every group, so pictures
     * sharing a SKU are all filled from one response.
     */
    override fun updateSkuInfoList(skus: List<PictureSkuInfo>?) {
        skus?.let {
            mGroups?.forEach {
                it.pictures?.forEach { picture ->
                    skus.forEach { sku ->
                        if (picture.skuId == sku.skuId) {
                            picture.localSkuInfo = sku
                        }
                    }
                }
            }
            updateCurrentPriceInfo()
        }
    }

    private fun buy() {
        // Buying needs a logged-in user; otherwise a login prompt is shown and nothing else
        // happens.
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn()
            return
        }
        // The first tap only starts the attribute load, and the dialog opens in
        // productAttributeInfoLoadDone. The click event is logged in every branch after the login
        // check.
        if (mProductDetailData == null) {
            mPresenter.loadProductAttributeInfo()
        } else {
            showBuyDialog()
        }
        AppClickUtils.click(if (mImageMode) "b-product.big-pic.buy" else "b-product.small-pic.buy", "立即购买", eventExtras())
    }

    override fun productAttributeInfoLoadDone(info: ProductAttributeData?) {
        // Once data is cached, later deliveries are ignored, so a repeated load doesn't build a
        // second copy or open another dialog.
        if (mProductDetailData != null) return
        info?.let {
            val data = ProductNirvanaDetailData()
            data.localShopId = info.shopId
            data.productId = mProductId ?: ""
            data.minPrice = info.minPrice
            data.maxPrice = info.maxPrice
            data.skus = info.skus
            data.productSubInfo = ProductSubInfo().apply {
                metas = info.metas
            }
            info.coverImg?.let {
                data.covers = listOf(MediaEntity(it))
            }
            mProductDetailData = data
            showBuyDialog()
        }
    }

    /**
     * Preselects the SKU whose id matches the selected picture, or passes null when no picture,
     * product data or matching SKU exists.
     */
    private fun showBuyDialog() {
        var skuEntityData: SkuEntityData? = null
        mSelectedItem?.let { item ->
            mProductDetailData?.let { data->
                data.skus?.let { skus ->
                    skuEntityData = skus.firstOrNull { sku -> sku.skuId == item.skuId}
                }
            }
        }
        SkuPanelDialog(this, mProductDetailData!!, skuEntityData, null).show()
    }

    private fun eventExtras() = mapOf("productId" to (mProductId ?: ""))

    /**
     * Back first restores the mode the screen was opened in, and only a second back, with the mode
     * restored, closes the activity.
     */
    override fun onBackPressed() {
        val imageMode  = intent.getBooleanExtra("imageMode", false)
        if (mImageMode != imageMode) {
            toggleMode(imageMode)
        } else {
            super.onBackPressed()
        }
    }
}
