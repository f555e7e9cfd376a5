/*
 * Shows a product detail page built from one payload that pairs product data with a list of layout
 * widgets. Data enters through loadData, from the fragment arguments, or through
 * updateProductNirvanaDetailData. Either way the two parts are stored and pushed into the list
 * adapter, the bottom bar, the pay-stage view and the tab bar built from the NavBar widget. The
 * scroll listener and the tab listener share the isTabClickChanged and isScrollChanged flags, so a
 * click-driven scroll and a scroll-driven tab selection do not trigger each other. setViewListener
 * attaches adapter callbacks only if initViewData has already created mDetailAdapter. SKU choice,
 * cart adds, sharing and address changes all go through dialogs, router actions or the presenter.
 */
package com.renvazo.product.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.ExpandSettings
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.activity.BaseSuperFragment
import com.renvazo.base.address.model.Address
import com.renvazo.base.address.model.ReserveAddress
import com.renvazo.base.checkout.JiakeShareInfo
import com.renvazo.base.product.model.ProductNirvanaDetailAndMagicData
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProductSubGrouponInfo
import com.renvazo.base.product.model.SkuInfoData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.base.widget.HTabLayout
import com.renvazo.callback.HApiCallback
import com.renvazo.callback.IItemClickListener
import com.renvazo.callback.IOnTabSelectedListener
import com.renvazo.common.image.HImageLoader
import com.renvazo.factory.data.protocol.search.SearchProductEntity
import com.renvazo.live.LiveFloatWindow
import com.renvazo.magic.product.model.ProductDetailAnchorData
import com.renvazo.magic.product.model.ProductDetailAssistantData
import com.renvazo.magic.product.model.ProductDetailMagicData
import com.renvazo.magic.product.model.ProductDetailNavBarData
import com.renvazo.magic.product.model.ProductDetailNavBarItemData
import com.renvazo.magic.product.model.PromotionBubble
import com.renvazo.permission.PermissionHelper
import com.renvazo.permission.PermissionValues
import com.renvazo.product.R
import com.renvazo.product.adapter.ProductNirvanaDetailAdapter
import com.renvazo.product.data.protocol.ProductShareData
import com.renvazo.product.live.LiveProductApi
import com.renvazo.product.presenter.ProductNirvanaPresenter
import com.renvazo.product.presenter.contact.ProductNirvanaContract
import com.renvazo.product.video.ProductVideoView
import com.renvazo.product.widget.ProductCartBubbleView
import com.renvazo.product.widget.dialog.TaxDescDialog
import com.renvazo.product.widget.nirvana.ProductNirvanaBottomView
import com.renvazo.product.widget.nirvana.ProductNirvanaPayStageView
import com.renvazo.product.widget.nirvana.groupon.ProductGrouponJoinFloatView
import com.renvazo.rx.RxException
import com.renvazo.share.model.ShareEntity
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.StatusBarUtils
import com.renvazo.widget.MoveImageView

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as the View side of ProductNirvanaContract. Many handlers here read the presenter created
 * in initInject for the product id, the checked SKU, BI extras and the cash-back state.
 */
class ProductNirvanaDetailFragment : BaseSuperFragment<ProductNirvanaContract.Presenter>(), ProductNirvanaContract.View {
    private var mProductVideoView: ProductVideoView? = null
    private var mDetailAdapter: ProductNirvanaDetailAdapter? = null
    /**
     * Set when a tab click scrolls the list. The next updateTabLayoutCheckAt call, which
     * resetActionbar makes from the scroll listener, clears it and skips re-selecting a tab from
     * the new scroll position.
     */
    private var isTabClickChanged: Boolean = false
    /**
     * Set just before a tab is selected from code in updateTabLayoutCheckAt. onITabSelected then
     * clears it and returns once, instead of scrolling the list back to that anchor.
     */
    private var isScrollChanged: Boolean = false

    /**
     * Stays null until a payload arrives; most click handlers below return early or show an error
     * while it is null.
     */
    internal var mDetailData: ProductNirvanaDetailData? = null
    private var mMagicData: ProductDetailMagicData? = null
    /**
     * Only ever set to true, in updateGoTopViewDisplay, once the layout contains a BackTop widget;
     * it is never reset.
     */
    private var isDisplayGoTop: Boolean = false
    /**
     * Assigned only in initInject when arguments are present; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productId: String
    /**
     * Once true, fetchLiveInfo sends no further request for the life of this fragment, because
     * nothing here sets it back to false.
     */
    private var mLiveFetched = false
    /**
     * True between onResume and onPause; fetchLiveInfo runs only while it is true.
     */
    private var mResumed = false
    /**
     * The spm template taken from the NavBar widget; each "$" in it is replaced by the clicked
     * tab's position when the click is reported.
     */
    private var mTabSpm: String? = null
    /**
     * Replaced with the nav list each time setTabLayoutData receives a non-empty list.
     */
    private val mProductNavDatas: MutableList<ProductDetailNavBarItemData> = ArrayList()
    /**
     * updateProductMagicViewData sets this to false on every update, and setTabLayoutData sets it
     * back to true only for a non-empty nav list. While it is false, resetActionbar keeps the tabs
     * hidden and skips tab syncing.
     */
    private var mTabLayoutEnable = true

    /**
     * 用户手动关闭直播手动窗口，页面不再自动弹出直播浮窗
     */
    internal var mLiveFloatCloseByUser = false

    /**
     * Does nothing while the adapter has not been created.
     */
    override fun updateProductUiData(magicData: ProductDetailMagicData) {
        mDetailAdapter?.updateMagicData(magicData)
    }

    /**
     * The icon's selected state is the favorite flag that onFavoriteClick reads; this is the only
     * place in this class that changes it.
     */
    override fun updateFavoriteStatus(isFavorite: Boolean) {
        val favorite: ImageView = view!!.findViewById(R.id.mPdFavorite)
        favorite.setSelected(isFavorite)
    }

    /**
     * Acts only when the argument under "Product_detail_data" is a
     * ProductNirvanaDetailAndMagicData. In that case it fills the page and then reports page start
     * and appearance with the presenter's BI extras; any other value is ignored.
     */
    override fun loadData() {
        if (arguments != null) {
            val data = arguments?.getSerializable("Product_detail_data")
            if (data != null && data is ProductNirvanaDetailAndMagicData) {
                updateProductNirvanaDetailData(data)
                val biExtra = mPresenter?.biExtra

                AppClickAgent.onPageStart("b-product.\$", biExtra)
                HAnalytics.onAppear("b-product.\$", biExtra)

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.product_nirvana_fragment_detail
    }

    /**
     * Without arguments the presenter gets empty strings and productId stays unassigned. With
     * arguments, a missing productId becomes "", while explainCode and skuId may be passed as
     * null.
     */
    override fun initInject(): ProductNirvanaContract.Presenter {
        if (arguments == null) {
            return ProductNirvanaPresenter(activity as Activity?, "", "", "")
        } else {
            productId = arguments?.getString("productId") ?: ""
            val explainCode: String? = arguments?.getString("explainCode")
            val skuId: String? = arguments?.getString("skuId")

            return ProductNirvanaPresenter(activity as Activity?, productId, explainCode, skuId)
        }
    }

    override fun initView(view: View?) {
    }

    /**
     * Returns early if the list view or the context is missing. mDetailAdapter then stays null,
     * and every later adapter call becomes a no-op.
     */
    override fun initViewData() {
        if (view?.findViewById<RecyclerView>(R.id.mProductDetailRv) == null || context == null) {
            return
        }

        view!!.findViewById<ImageView>(R.id.mPdFavorite).setOnClickListener { onFavoriteClick() }

        // Uses a two-column grid; the adapter presumably sets span sizes for full-width rows, but
        // that is decided outside this class.
        view!!.findViewById<RecyclerView>(R.id.mProductDetailRv)?.layoutManager = GridLayoutManager(context, 2)
        mDetailAdapter = ProductNirvanaDetailAdapter(context!!, view!!.findViewById<RecyclerView>(R.id.mProductDetailRv))

        view!!.findViewById<RecyclerView>(R.id.mProductDetailRv)?.adapter = mDetailAdapter

        // With a transparent status bar, the top padding equals the status bar height so the
        // action bar content sits below it. Any exception leaves the padding unset.
        if (Utils.isStatusBarTransparent()) {
            try {
                val mStatusBarHeight = Utils.getStatusBarHeight()
                view!!.findViewById<LinearLayout>(R.id.mPdActionBarLayout).setPadding(0, mStatusBarHeight, 0, 0)
            } catch (e: Exception) {

            }
        }
        // Starts in the transparent state: white icons, hidden tabs and a transparent status bar.
        resetActionbar(0f)
        // Selected and unselected tabs use the same size 16, so only the bold typeface marks the
        // selected tab.
        view!!.findViewById<HTabLayout>(R.id.mPdTl)?.setSelectedTextSize(16)
        view!!.findViewById<HTabLayout>(R.id.mPdTl)?.setUnSelectTextSize(16)
        view!!.findViewById<HTabLayout>(R.id.mPdTl)?.setSelectedTextStyle(Typeface.DEFAULT_BOLD)

    }

    override fun onPageStart() {

    }

    override fun setViewListener() {
        view!!.findViewById<ImageView>(R.id.mPdBackIv).setOnClickListener { activity?.onBackPressed() }//返回

        view!!.findViewById<ImageView>(R.id.mProductDetailGoTopIv).setOnClickListener {
            mPresenter?.clickEvent("b-product.BackTop.\$")
            view!!.findViewById<RecyclerView>(R.id.mProductDetailRv).smoothScrollToPosition(0)
        }
        // Before asking the presenter for share data, it logs a navbar click. Cash-back products
        // insert the presenter's rebate segment into the spm.
        view!!.findViewById<ImageView>(R.id.mPdShareIv).setOnClickListener {
            if (mDetailData == null) {
                return@setOnClickListener
            }

            if (mPresenter.isCashBack) {
                mPresenter?.clickEvent("b-product.navbar${mPresenter.biRebate()}.1", "分享")
            } else {
                mPresenter?.clickEvent("b-product.navbar.1", "分享")
            }
            mPresenter?.loadProductShareData()

            var productId = mPresenter?.productId ?: ""
            if (EmptyUtils.isEmpty(productId)) {
                showError("商品信息异常")
                return@setOnClickListener
            }

        }

        // Adapter callbacks are wired only when initViewData has created the adapter.
        mDetailAdapter?.let {
            it.setSkuClickListener {
                // Groupon products open the SKU panel with type 3 and all others with type 0, the
                // same split used by onAddCartClick.
                displaySkuPanelDialog(if (mDetailData?.isGroupon() == true) 3 else 0)
            }
            it.setShareClickListener {
                if (mDetailData == null) {
                    return@setShareClickListener
                }

                // For groupon products the share entry opens the spell-group game link in a web
                // view instead of the QR share flow. Otherwise the share data is loaded with the
                // true flag.
                if (mDetailData?.isGroupon() == true) {
                    JumpUtil.startWebView(activity, mDetailData?.productSubInfo?.spellGroup?.gameLink)
                } else {
                    if (mPresenter.isCashBack) {
                        mPresenter?.clickEvent("b-product.share${mPresenter.biRebate()}.\$")
                    } else {
                        mPresenter?.clickEvent("b-product.qr-code.\$")
                    }

                    mPresenter?.loadProductShareData(true)
                }
            }

            // For the item at position 2, the spm is "b-product.HotProducts.2". The same string is
            // reported and passed as spm_pre to the opened product detail page.
            it.setOnProductClick(object : IItemClickListener<SearchProductEntity> {
                override fun onClick(entity: SearchProductEntity, position: Int) {
                    val productId = entity.id

                    val spm = "b-product.HotProducts.$position"
                    mPresenter?.clickEvent(spm, "rec_product.$productId+")


                    val mapData = mutableMapOf<String, String>()
                    mapData["productId"] = productId//商品ID

                    mPresenter?.clickEventV2("b-product.hot_recommend", mapData)

                    var bundle = Bundle()
                    bundle.putString("productId", productId)
                    bundle.putString("spm_pre", spm)

                    HRouter.open(mActivity, Utils.open("app/product/detail"), bundle)
                }

            })

            // The four lambdas handle, in order: shop, contact, comment list and address picker.
            // Shop type 3 opens the studio web page; any other type, including a null shop, goes
            // to the artisan shop, which ignores an empty id.
            it.setOnEventCall({
                if (mDetailData?.productSubInfo?.shop?.type != 3) {
                    toArtisanShop(mDetailData?.productSubInfo?.shop?.id ?: "")
                } else {
                    toStudioShop(mDetailData?.productSubInfo?.shop?.id, mDetailData?.productSubInfo?.shop?.type)
                }
            }, {
                goContact()

            }, {
                var bundle = Bundle()
                bundle.putString("productId", mPresenter?.productId)
                HRouter.open(context, Utils.open("app/comment/list"), bundle)
            }, {
                pickAddress()
            })

            it.setTaxCall({ TaxDescDialog(context!!).show() })

            // Opens the SKU panel with the tapped SKU passed in as preselection, using the same
            // groupon type split as above.
            it.mSkuGroupBuyCall = { skuInfo: SkuInfoData, positions: Int, group: Boolean ->
                displaySkuPanelDialog(if (mDetailData?.isGroupon() == true) 3 else 0, skuInfo)
            }

            it.mGrouponJoinAction = {
                joinGroupon(it)
            }
        }

        view!!.findViewById<RecyclerView>(R.id.mProductDetailRv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.childCount == 0) return


                // The first attached child is the topmost visible row, and its layout position
                // drives every update below.
                val item: View = recyclerView.getChildAt(0)
                val pos = (item.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                // In the first two rows the bar fades in with scroll distance: top = -540 on a
                // 1080 px wide screen gives 0.5. From row 2 on the bar is fully opaque, and
                // resetActionbar clamps any value above 1.
                val alpha = if (pos <= 1) {
                    abs(item.top) * 1.0f / DeviceUtil.getScreenWidth()
                } else 1.0f

                resetActionbar(alpha)

                // The go-top button is allowed from row 5 on, and the video cover counts as
                // visible only while row 0 or 1 is on top.
                updateDisplayGoTopIv(pos >= 5)
                playVideo(pos <= 1)

                showGrouponJoinFloatView()
            }

            // Exposure data is uploaded only when scrolling stops, not on every scroll frame.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPresenter?.uploadExposureBiData(mDetailAdapter)
                }

            }

        })

        view!!.findViewById<HTabLayout>(R.id.mPdTl).addOnTabSelectedListener(object : IOnTabSelectedListener() {
            override fun onITabSelected(tab: TabLayout.Tab) {
                // Ignores selections that updateTabLayoutCheckAt made from scrolling, so the list
                // does not jump back.
                if (isScrollChanged) {
                    isScrollChanged = false
                    return
                }

                isTabClickChanged = true

                tab.select()

                // The tag holds the anchorName set in setTabLayoutData. A missing tag, a
                // non-String tag or no matching Anchor widget stops here without scrolling.
                val tag = tab.tag ?: return
                if (tag !is String) return
                val pos = tab.position

                val index = queryAnchorWidgetOnAnchorName(tag)
                if (index < 0) return

                // Any anchor other than the first row is placed 45 dp (converted by Utils.dip2px)
                // below the list top, plus the status bar height when it is transparent, so it is
                // not hidden under the action bar.
                val h = if (index != 0) 45 else 0
                var dy = Utils.dip2px(h)

                if (Utils.isStatusBarTransparent()) {
                    dy += Utils.getStatusBarHeight()
                }

                val smoothScroller = view!!.findViewById<RecyclerView>(R.id.mProductDetailRv)?.layoutManager as? GridLayoutManager ?: return
                smoothScroller.scrollToPositionWithOffset(index, dy)

                // With a template such as "x.$", the third tab (position 2) is reported as "x.2".
                if (StringUtil.isNotEmpty(mTabSpm)) {
                    val spm = mTabSpm?.replace("$", pos.toString()) ?: ""
                    mPresenter?.clickEvent(spm, "anchorId")
                }

            }

        })

        view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView)?.setOnProductBottomClickListener(object : ProductNirvanaBottomView.OnProductBottomClickListener {
            override fun onGroupBuyClick() {

            }

            override fun onContactClick() {
                mPresenter?.clickEvent("b-product.FooterButtons.0", "联系ta")
                goContact()
            }

            override fun onGoShopClick() {
                mPresenter?.clickEvent("b-product.FooterButtons.1", "店铺")
                goShop()
            }

            // Not logged in leads to the login prompt. Otherwise: groupon products open the
            // single-buy panel (type 3); a non-combo product with exactly one SKU adds one unit
            // straight to the cart and returns; everything else opens the normal panel (type 0).
            override fun onAddCartClick() {
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn()
                } else {
                    val mapData = mutableMapOf<String, String>()
                    mapData["product_id"] = productId

                    val isGroupon = mDetailData?.isGroupon() == true
                    val isCombo = mDetailData?.localComboProducts?.isNotEmpty() == true
                    if (isGroupon) {

                        displaySkuPanelDialog(3)

                        BiFormatBuilder.biRecordClick("b-product.SpellGroupproduct-BottomBtn-SingleBuy.\$", "原价购买", spmPre, scmPre, mapOf("product" to productId))
                        HAnalytics.onEvent("b-product.SpellGroupproduct-BottomBtn-SingleBuy.\$", mapOf("product" to productId))
                    } else {
                        if (!isCombo) {
                            if (mDetailData?.skus != null && mDetailData?.skus?.size == 1) {
                                // An image-less SKU still gets added; only a null skuId makes
                                // addCart return without a request.
                                var skuData = mDetailData?.skus?.let { it.firstOrNull() }
                                var id = skuData?.skuId
                                var image = skuData?.pic?.value

                                addCart(id, image, 1)
                                BiFormatBuilder.biRecordClick("b-product.add_shopcart.\$", "加入购物车", spmPre, scmPre, mapData)
                                HAnalytics.onEvent("b-product.add_shopcart.\$", mapData)

                                return

                            }
                        }

                        displaySkuPanelDialog(0)

                        BiFormatBuilder.biRecordClick("b-product.add_shopcart.\$", "加入购物车", spmPre, scmPre, mapData)
                        HAnalytics.onEvent("b-product.add_shopcart.\$", mapData)
                    }
                }
            }

            // A join group in progress opens the panel with type 4 and that group's id. A groupon
            // product opens type 4 without an id. Otherwise the click is logged as coupon-buy or
            // plain buy, and the type 0 panel opens.
            override fun onGoBuyClick() {
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn()
                } else {
                    val mapData = mutableMapOf<String, String>()
                    mapData["product_id"] = productId

                    val isGroupon = mDetailData?.isGroupon() == true
                    val joinGroup = mDetailData?.productSubInfo?.spellGroup?.joinGroup
                    if (joinGroup != null && joinGroup.inProgress()) {
                        displaySkuPanelDialog(4, null, joinGroup.groupId)

                        BiFormatBuilder.biRecordClick("SpellGroupproduct.join.Button", "立即参团", spmPre, scmPre, mapData)
                        HAnalytics.onEvent("SpellGroupproduct.join.Button", mapData)

                    } else if (isGroupon) {
                        displaySkuPanelDialog(4)

                        BiFormatBuilder.biRecordClick("b-product.SpellGroupproduct-BottomBtn-GrouponBuy.\$", "一键开团", spmPre, scmPre, mapOf("product" to productId))
                        HAnalytics.onEvent("b-product.SpellGroupproduct-BottomBtn-GrouponBuy.\$", mapOf("product" to productId))
                    } else {
                        val checkedSkuData = mPresenter.checkedSkuEntity
                        // The click counts as coupon-buy only when a SKU is checked and its
                        // after-coupon price is above 0.
                        if (checkedSkuData != null && checkedSkuData.skuAfterCouponPrice > 0) {
                            BiFormatBuilder.biRecordClick("b-product.FooterButtons.5", "领券购买", spmPre, scmPre, mapData)
                            HAnalytics.onEvent("b-product.FooterButtons.5", mapData)
                        } else {
                            BiFormatBuilder.biRecordClick("b-product.FooterButtons.4", "立即购买", spmPre, scmPre, mapData)
                            HAnalytics.onEvent("b-product.FooterButtons.4", mapData)
                        }
                        displaySkuPanelDialog(0)
                    }
                }
            }
        })
    }

    private fun showGrouponJoinFloatView() {
        // The adapter reports -1 when no groupon-join row exists; in that case the float view is
        // left as it is.
        val position = mDetailAdapter?.mGrouponJoinPosition ?: -1
        if (position == -1) return

        if (view!!.findViewById<RecyclerView>(R.id.mProductDetailRv).childCount <= 0) {
            return
        }

        val item = view!!.findViewById<RecyclerView>(R.id.mProductDetailRv).getChildAt(0)
        val pos = (item.getLayoutParams() as RecyclerView.LayoutParams).viewLayoutPosition
        // When the join row is the top row, the float shows once the row's bottom edge rises above
        // the action bar's bottom. For example, top -300 and height 200 give bottom -100, which is
        // below the bar height, so it shows. A row scrolled past shows it, and a row not yet
        // reached hides it.
        if (pos == position) {
            val item = view!!.findViewById<RecyclerView>(R.id.mProductDetailRv).getChildAt(0)
            val bottom = item.top + item.height
            view!!.findViewById<ProductGrouponJoinFloatView>(R.id.grouponJoinFloatView).show(bottom < view!!.findViewById<LinearLayout>(R.id.mPdActionBarLayout).height)
        } else if (pos > position) {
            view!!.findViewById<ProductGrouponJoinFloatView>(R.id.grouponJoinFloatView).show(true)
        } else {
            view!!.findViewById<ProductGrouponJoinFloatView>(R.id.grouponJoinFloatView).show(false)
        }
    }

    private fun onFavoriteClick() {
        // The current selected state is passed to the presenter, which decides whether to add or
        // remove the favorite. The icon changes later through updateFavoriteStatus.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity)
        } else {
            val favorite: ImageView = view!!.findViewById(R.id.mPdFavorite)
            val isSelected = favorite.isSelected
            if (isSelected) {
                mPresenter?.clickEvent("b-product.FooterButtons.3", "取消收藏")
                HAnalytics.onEvent("b-product.cancel_favorite.\$")
            } else {
                BiFormatBuilder.biRecordClick("b-product.favorite.\$", "商品收藏", spmPre, scmPre, mPresenter.biExtra)
                HAnalytics.onEvent("b-product.favorite.\$")
            }
            mPresenter?.operateFavoriteStatus(isSelected)
        }
    }

    private fun goContact() {
        // Requires login and a non-empty IM user id for the shop; otherwise it shows the IM error
        // toast.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn()
        } else {
            val shop = mDetailData?.productSubInfo?.shop
            var imUserId: String? = shop?.imUserId
            if (EmptyUtils.isNotEmpty(imUserId)) {

                val shopId: String = shop?.id ?: ""

                AppClickAgent.onEvent(mActivity, "b-product.contact.\$", "scm=artisan.$shopId")
                HAnalytics.onEvent("b-product.contact.\$", mapOf("artisan" to "" + shopId))

                // The image sent is the first cover of type 1, or "" when there is none.
                var img: String? = mDetailData?.covers?.let { it.find { it.type == 1 }?.value } ?: ""
                var price: Double = mDetailData?.activityMinPrice?.minus(0.0) ?: mDetailData?.minPrice ?: 0.0
                // With no minPrice this becomes 0.0, so the comparison below sends 0.0 whenever an
                // activity price is positive.
                val hjPrice: Double = mDetailData?.minPrice?.minus(0.0) ?: 0.0

                // The lower of the activity price and the regular minimum price is sent to the
                // chat screen (the regular one when there is no activity price).
                price = if (price > hjPrice) hjPrice else price

                val shopName: String? = shop?.name
                val productId = mPresenter.productId ?: ""
                val pStr = price.toString()
                val productName: String = mDetailData?.name ?: ""
                val url = ""

                Utils.openIm(imUserId, shopId, shopName, productId, url, pStr, productName, img)
            } else {
                ToastUtil.showShort(R.string.im_user_info_error)
            }
        }
    }

    /**
     * A non-type-3 shop whose studio has onlineSwitch 1 opens the studio page by studioCode. Other
     * non-type-3 shops open the artisan page by id, and type 3 opens the studio page by shop id.
     */
    private fun goShop() {
        val shop = mDetailData?.productSubInfo?.shop
        val isStudio = shop?.studio != null
        val shopType = shop?.type
        if (shopType != 3) {
            if (isStudio && shop?.studio?.onlineSwitch == 1) {
                toStudioShop(shop.studio?.studioCode ?: "", mDetailData?.productSubInfo?.shop?.type)
                return
            }
            toArtisanShop(shop?.id ?: "")
        } else {
            toStudioShop(shop?.id, shop?.type)
        }
    }

    /**
     * Callers pass type 0, 3 or 4, and grouponJoinId only when joining an existing group. The
     * dialog's three listeners handle SKU change, confirm and close, in that order.
     */
    private fun displaySkuPanelDialog(type: Int, skuInfo: SkuInfoData? = null, grouponJoinId: String? = null) {
        if (mDetailData == null) {
            showError("商品信息不存在")
            return
        }

        // This map is shared by the confirm and add-cart callbacks, each of which overwrites
        // sku_id with the latest SKU before logging.
        val mapData = HashMap<String, String>()
        mapData["product_id"] = productId

        mPresenter?.export("b-product.popup-select-sku.\$")

        val checkedSku = mPresenter?.checkedSkuEntity

        val dialog = SkuPanelDialog(mActivity, type, mDetailData!!, checkedSku, skuInfo, grouponJoinId)
        dialog.setActionListeners({
            // A SKU change is mirrored into the presenter, the adapter, the pay-stage view and the
            // bottom bar so they all show the same selection; a null SKU stores "".
            mPresenter?.setCheckedSkuId(it?.skuId ?: "")
            mDetailAdapter?.updateCheckedSkuEntity(it)
            view!!.findViewById<ProductNirvanaPayStageView>(R.id.productPayStageView).updatePayStageViewData(it)
            view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView).updateCheckSkuEntity(it)
        }, { it, combo ->
            val skuId = it.skuId
            mapData["sku_id"] = skuId ?: ""

            BiFormatBuilder.biRecordClick("b-product.popup-select-sku.5", "确定", spmPre, scmPre, mapData)
            HAnalytics.onEvent("b-product.popup-select-sku.5", mapData)
        }, {
            mPresenter?.clickEvent("b-product.popup-select-sku.6", "关闭")
            mPresenter?.clickEventV2("b-product.sku_close", mapOf())
        })

        dialog.show()

        // Share-source info is attached only when both jiakeId and jiakeTimeStamp arguments are
        // non-empty.
        val jiakeId = arguments?.getString("jiakeId")
        val timeStamp = arguments?.getString("jiakeTimeStamp")
        if (EmptyUtils.isNotEmpty(jiakeId) && EmptyUtils.isNotEmpty(timeStamp)) {
            dialog.setShareSourceInfo(JiakeShareInfo(jiakeId!!, timeStamp!!))
        }

        dialog.setAddCartSuccessAction { skuData, amount ->
            val skuId = skuData?.skuId
            mapData["sku_id"] = skuId ?: ""

            val skuImage = skuData?.pic?.value
            addCartSuccess(skuImage, amount)

            BiFormatBuilder.biRecordClick("b-product.popup-select-sku-add-shopcart.\$", "确定", spmPre, scmPre, mapData)
            HAnalytics.onEvent("b-product.popup-select-sku-add-shopcart.\$", mapData)
        }
    }

    private fun addCart(skuId: String?, skuImage: String?, amount: Int) {
        skuId ?: return
        // The router action gets a one-element SKU id list and the amount. Its success value is
        // the resulting cart amount, which is used for the badge; the callback is dropped if the
        // fragment has lost its activity.
        HRouter.action(Utils.action("action/shopping/cart/add"), arrayOf<Any>(listOf(skuId), amount), object : HApiCallback<Int>() {
            override fun apiOk(skuAmount: Int) {
                if (activity == null) return
                addCartSuccess(skuImage, skuAmount)
            }

            override fun apiFailure(exception: RxException) {
            }
        })
    }

    /**
     * Loads the SKU image into the animation view, updates the cart badge, plays the 800 ms cart
     * animation and flies the image toward the cart icon.
     */
    private fun addCartSuccess(skuImage: String?, skuAmount: Int) {
        HImageLoader.load(activity, NetUtils.url(skuImage), R.drawable.base_placeholder_empty, view!!.findViewById(R.id.animateImageView))

        view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView).setCartProductAmount(skuAmount)
        view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView).playCartAnimation(800L)
        ProductDetailHelper.playAddCartAnimation(view!!.findViewById(R.id.animateLayout), view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView).getCartView())
    }

    /**
     * Requires login and a non-empty product id. For physical (isShiWu) products the stored
     * product-detail address JSON is preferred, else the router's reserve address is used, and
     * only an Address result is attached. Request code 101 is handled in onActivityResult.
     */
    private fun pickAddress() {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity)
        } else {
            val bundle = Bundle()
            bundle.putString("scm_pre", "b-order_list.alter_address")

            val productId: String = mDetailData?.productId ?: ""
            if (EmptyUtils.isEmpty(productId)) return

            bundle.putString("productId", productId)

            var address: Any?

            val addressJson = ExpandSettings.getProductDetailAddress()
            address = if (EmptyUtils.isNotEmpty(addressJson) && mDetailData != null && mDetailData!!.isShiWu()) {
                Gson().fromJson(addressJson, Address::class.java)
            } else {
                HRouter.action(Utils.action("action/address/getReserveAddress/display"))
            }
            if (address != null && address is Address) {
                bundle.putSerializable("address", address)
            }

            bundle.putInt("type", 2)
            bundle.putBoolean("entityProduct", mDetailData != null && mDetailData!!.isShiWu())

            bundle.putString("productIdList", productId)

            val intent = Intent(activity, HRouter.getActivityName(Utils.open("app/order/address/choose")))
            intent.putExtras(bundle)
            startActivityForResult(intent, 101)
        }
    }

    /**
     * An empty id returns before any logging; otherwise the shop click is logged and the artisan
     * detail page opens with spm_pre set.
     */
    private fun toArtisanShop(mShopId: String?) {
        if (EmptyUtils.isEmpty(mShopId)) {
            return
        }

        val shopId: String? = mShopId

        AppClickAgent.onEvent(mActivity, "b-product.shop.\$", "scm=artisan.$shopId")
        HAnalytics.onEvent("b-product.shop.\$", mapOf("artisan" to "" + shopId))

        var bundle = Bundle()
        bundle.putString("artisanId", shopId)
        bundle.putString("spm_pre", "b-product.shop.\$")
        HRouter.open(mActivity, Utils.open("app/artisan/detail"), bundle)
    }

    /**
     * Opens the studio page in a shareable web view. The URL helper gets 7 for type 3 and 2 for
     * every other type.
     */
    private fun toStudioShop(mShopId: String?, type: Int?) {
        if (EmptyUtils.isEmpty(mShopId)) return

        val shopId: String? = mShopId

        AppClickAgent.onEvent(mActivity, "b-product.shop.\$", "scm=artisan.$shopId")
        HAnalytics.onEvent("b-product.shop.\$", mapOf("artisan" to "" + shopId))

        var bundle = Bundle()
        bundle.putString("url", H5URL.getStudioUrl(shopId, if (type == 3) 7 else 2))
        bundle.putInt("webviewtype", 1)
        bundle.putBoolean("is_share", true)
        bundle.putString("spm_pre", "b-product.shop.\$")

        HRouter.open(mActivity, Utils.open("app/activity/webView"), bundle)
    }

    /**
     * 返回锚点组件在列表中的位置，没有找到时返回 -1
     */
    private fun queryAnchorWidgetOnAnchorName(anchorId: String?): Int {
        // Scans every widget without stopping early, so when two Anchor widgets share an id the
        // last index wins. A widget whose data is not anchor data is logged and skipped.
        if (EmptyUtils.isEmpty(anchorId)) return -1
        var result = -1
        mDetailAdapter?.mWidgets?.forEachIndexed { index, element ->
            if ("Anchor" == element?.name) {
                try {
                    if (anchorId == ((element.data as ProductDetailAnchorData).id ?: "")) {
                        result = index
                    }
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
            }
        }
        return result
    }

    /**
     * Clamps alpha to 0..1. Only a full 1 switches to the white bar with dark icons; any lower
     * value, such as 0.99, keeps the transparent bar, so the switch is all-or-nothing rather than
     * a fade.
     */
    private fun resetActionbar(alpha: Float) {
        var mAlpha = alpha
        if (mAlpha < 0) {
            mAlpha = 0f
        }
        if (mAlpha > 1) {
            mAlpha = 1f
        }
        if (mAlpha >= 1) {
            if (mTabLayoutEnable) {
                // Tabs become visible only here and only when a nav list exists, so they appear
                // only over an opaque bar.
                view!!.findViewById<HTabLayout>(R.id.mPdTl).visibility = View.VISIBLE
                view!!.findViewById<HTabLayout>(R.id.mPdTl).setBackgroundResource(R.color.cl_white)
                view!!.findViewById<View>(R.id.mTlLine).visibility = View.VISIBLE
            }
            view!!.findViewById<LinearLayout>(R.id.mPdActionBarLayout).setBackgroundResource(R.color.cl_white)
            view!!.findViewById<ImageView>(R.id.mPdBackIv).setImageResource(R.drawable.ic_product_back_black)
            view!!.findViewById<ImageView>(R.id.mPdShareIv).setImageResource(R.drawable.ic_product_share_black)
            view!!.findViewById<ImageView>(R.id.mPdFavorite).setImageResource(R.drawable.product_detail_action_favorite_black);

        } else {
            view!!.findViewById<HTabLayout>(R.id.mPdTl).visibility = View.GONE
            view!!.findViewById<View>(R.id.mTlLine).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.mPdActionBarLayout).setBackgroundResource(R.color.transparent)
            view!!.findViewById<ImageView>(R.id.mPdBackIv).setImageResource(R.drawable.ic_product_back_white)
            view!!.findViewById<ImageView>(R.id.mPdShareIv).setImageResource(R.drawable.ic_product_share_white)
            view!!.findViewById<ImageView>(R.id.mPdFavorite).setImageResource(R.drawable.product_detail_action_favorite_white);

        }

        // Tab syncing runs on every scroll frame while tabs are enabled.
        setStatusBar(mAlpha)
        if (mTabLayoutEnable) updateTabLayoutCheckAt()
    }

    /**
     * 更新tab控件
     */
    private fun updateTabLayoutCheckAt() {
        // Consumes the flag set by a tab click, so the scroll that click caused does not re-select
        // a tab.
        if (isTabClickChanged) {
            isTabClickChanged = false
            return
        }

        val count = view!!.findViewById<HTabLayout>(R.id.mPdTl).tabCount
        if (count <= 0) return

        val firstVisibleItem = (view!!.findViewById<RecyclerView>(R.id.mProductDetailRv)?.layoutManager as? GridLayoutManager ?: return).findFirstVisibleItemPosition()
        val magicWidget = mDetailAdapter?.mWidgets
        var tabId = ""

        if ((magicWidget?.size ?: 0) > firstVisibleItem) {

            // Looks for the nearest Anchor widget strictly above the first visible row. With first
            // visible 7 and anchors at 3 and 5, it picks 5; an anchor at row 7 itself is not
            // considered. A first visible position of -1 makes the loop empty.
            for (i in firstVisibleItem - 1 downTo 0) {
                val widget = magicWidget!!.get(i) ?: continue
                if ("Anchor" == widget.name) {
                    tabId = (widget.data as ProductDetailAnchorData).id ?: ""
                    break
                }
            }
        }

        // Without an anchor above the top row, the first tab is selected, flagged so the tab
        // listener does not scroll.
        if (EmptyUtils.isEmpty(tabId)) {
            val tab = view!!.findViewById<HTabLayout>(R.id.mPdTl).getTabAt(0)
            if (tab?.isSelected == false) {
                isScrollChanged = true
                tab.select()
            }
            return
        }


        // Selects the tab whose tag equals the anchor id, flagging it first for the tab listener;
        // an already selected tab is left alone.
        for (i in count - 1 downTo 0) {
            val tab = view!!.findViewById<HTabLayout>(R.id.mPdTl).getTabAt(i) ?: continue
            val tag = tab.tag
            if (tag != null && tag is String) {
                if (tabId == tag && !tab.isSelected) {
                    isScrollChanged = true
                    tab.select()
                    break
                }
            }
        }
    }

    private fun playVideo(coverVisible: Boolean) {
        // Passes the cover-visible flag to VideoWindowAction on the main thread; there is nothing
        // to do when no video view exists.
        var view = getVideoView() ?: return
        var observable = Observable.just(coverVisible)
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(VideoWindowAction<Boolean>(view))
    }

    private fun getVideoView(): ProductVideoView? {
        // Caches the first view found. A null result is not cached, so later calls look again as
        // long as the product has a video.
        if (mProductVideoView != null) return mProductVideoView
        if (mDetailData?.getVideo() == null) return null

        mProductVideoView = mDetailAdapter?.getJzVideoView()
        return mProductVideoView
    }

    private fun updateGoTopViewDisplay() {
        // The button is enabled if any widget is named BackTop; its data is not read.
        val goTopWidget = mMagicData?.widgets?.firstOrNull { "BackTop" == it.name }
        if (goTopWidget != null) {
            isDisplayGoTop = true
        }
    }

    private fun updateDisplayGoTopIv(show: Boolean) {
        // Visible only when a BackTop widget exists and the list is past row 4.
        if (isDisplayGoTop && show) {
            view!!.findViewById<ImageView>(R.id.mProductDetailGoTopIv).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.mProductDetailGoTopIv).visibility = View.GONE
        }
    }

    private fun updateProductMagicViewData(magicData: ProductDetailMagicData?) {
        val navWidget = magicData?.widgets?.find { it.name == "NavBar" }
        // Tabs are hidden and disabled first, so a payload without a NavBar widget leaves them
        // off.
        view!!.findViewById<HTabLayout>(R.id.mPdTl).visibility = View.GONE
        mTabLayoutEnable = false
        if (navWidget?.data != null && navWidget.data is ProductDetailNavBarData) {
            val navData = navWidget.data as ProductDetailNavBarData
            mTabSpm = navWidget.spm
            setTabLayoutData(navData.navList)
        }

        val crWidget = magicData?.widgets?.find { it.name == "Consulter" }
        if (crWidget?.data != null && crWidget.data is ProductDetailAssistantData) {
            val assData = crWidget.data as ProductDetailAssistantData
            updateAssistantToolMagicData(assData, crWidget.spm)
        }

        val bubbleWidget = magicData?.widgets?.find { it.name == "PromotionBubble" }
        if (bubbleWidget?.data != null && bubbleWidget.data is PromotionBubble) {
            displayBubbleWidget(bubbleWidget.data as PromotionBubble)
        }
    }

    private fun displayBubbleWidget(data: PromotionBubble) {
        // Uses only the first promotion. The bubble shows its tag name for data.duration only when
        // needDisplay agrees and the left bottom button is visible; otherwise any shown bubble is
        // dismissed.
        val promotion = mDetailData?.productSubInfo?.promotions?.getOrNull(0)
        if (data.needDisplay(promotion?.activityStatus?.toString(), promotion?.typeCode)
                && view!!.findViewById<LinearLayout>(R.id.leftButton).visibility == View.VISIBLE) {
            view!!.findViewById<ProductCartBubbleView>(R.id.bubbleView).setText(promotion?.tagName)
            view!!.findViewById<ProductCartBubbleView>(R.id.bubbleView).show(data.duration)
            return
        }
        view!!.findViewById<ProductCartBubbleView>(R.id.bubbleView).dismiss()
    }

    private fun updateAssistantToolMagicData(assData: ProductDetailAssistantData?, spm: String) {
        if (assData == null) return

        // An empty redirectPage hides the assistant. This means the isYiMei branch below also
        // needs a non-empty redirectPage to be reached.
        if (StringUtil.isEmpty(assData.redirectPage)) {
            view!!.findViewById<MoveImageView>(R.id.mProductAssistantIv).visibility = View.GONE
            return
        }

        // 底部栏布局完成后限定助手图标的拖动范围
        view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself after the first layout pass, so the drag bound is
                // set only once.
                view!!.findViewById<MoveImageView>(R.id.mProductAssistantIv)?.setSlideBoundY(0, Utils.dip2px(150f))
                view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView)?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
            }
        })

        view!!.findViewById<MoveImageView>(R.id.mProductAssistantIv).setOnClickListener {
            val params = HashMap<String, String>()
            // spm_pre and scm_pre are sent only with a non-empty spm, and scm_pre is "product."
            // followed by the presenter's product id.
            if (StringUtil.isNotEmpty(spm)) {
                params["spm_pre"] = spm
                params["scm_pre"] = "product.${mPresenter.productId}"
            }
            mPresenter?.clickEvent(spm)

            if (assData.isYiMei) {
                var url: String? = H5URL.myYiMeiHelperUrl()
                if (EmptyUtils.isNotEmpty(mPresenter.productId)) {
                    val img: String = mDetailData?.covers?.find { it.type == 1 }?.value ?: ""

                    val info = LinkedHashMap<String, String>()
                    info["productId"] = mPresenter.productId!!
                    // A null minPrice is written as the text "null", because toString is called on
                    // a nullable Double.
                    info["price"] = mDetailData?.minPrice.toString()
                    info["productName"] = mDetailData?.name ?: ""
                    info["iconUrl"] = img

                    // The helper URL gets a productInfo parameter holding productId, price,
                    // productName and iconUrl as JSON. Without a product id the plain helper URL
                    // is opened.
                    val infoJson = Gson().toJson(info)
                    if (EmptyUtils.isNotEmpty(infoJson)) {
                        val urlParams = LinkedHashMap<String, String>()
                        urlParams["productInfo"] = infoJson
                        url = NetUtils.appendMapToUrlBuilder(H5URL.myYiMeiHelperUrl(), urlParams)
                    }
                }
                JumpUtil.jumpToParseUri(url, params)
            } else if (EmptyUtils.isNotEmpty(assData.redirectPage)) {
                JumpUtil.jumpToParseUri(assData.redirectPage, params)
            }
        }

        view!!.findViewById<MoveImageView>(R.id.mProductAssistantIv).visibility = View.VISIBLE
        mPresenter?.export(spm)

        // The icon is a square one fifth of the screen width; a 1080 px screen gives 216 px.
        val size = DeviceUtil.getScreenWidth() / 5
        val layoutParams = view!!.findViewById<MoveImageView>(R.id.mProductAssistantIv).layoutParams as FrameLayout.LayoutParams
        layoutParams.width = size
        layoutParams.height = size
        view!!.findViewById<MoveImageView>(R.id.mProductAssistantIv).layoutParams = layoutParams

        HImageLoader.load(mActivity, NetUtils.urlString(assData.imgSrc, view!!.findViewById<MoveImageView>(R.id.mProductAssistantIv)), view!!.findViewById<MoveImageView>(R.id.mProductAssistantIv))
    }

    private fun setTabLayoutData(dataList: List<ProductDetailNavBarItemData>?) {
        val pdTl = view!!.findViewById<HTabLayout>(R.id.mPdTl)
        // Old tabs are always removed first. An empty or null list then hides and disables the tab
        // bar.
        pdTl.removeAllTabs()
        if (EmptyUtils.isEmpty(dataList)) {
            pdTl.visibility = View.GONE
            mTabLayoutEnable = false
            return
        }

        mTabLayoutEnable = true
        mProductNavDatas.clear()
        mProductNavDatas.addAll(dataList!!)
        for (data in dataList) {
            val tab = pdTl.newTab()
            // The visible text is the nav tag, while the tab tag holds anchorName, which both tab
            // listeners compare with Anchor widget ids.
            tab.text = data.tag
            tab.tag = data.anchorName
            pdTl.addTab(tab)
        }
    }

    /**
     * 标题栏不透明时状态栏变为白底深色图标
     */
    protected fun setStatusBar(alpha: Float) {
        // On API 21+ the content is laid out under the status bar, which is transparent below
        // alpha 1 and white at 1. On API 19–20 the translucent status flag is added.
        if (Build.VERSION.SDK_INT >= 21) {
            mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (alpha < 1) {
                mActivity.window.statusBarColor = Color.TRANSPARENT
            } else {
                mActivity.window.statusBarColor = Color.WHITE
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            val attributes = mActivity.window.attributes
            attributes.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or attributes.flags
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23+ this assignment replaces the flags set above, dropping LAYOUT_STABLE and
            // adding the light status bar flag.
            mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        if (alpha < 1) {
            StatusBarUtils.setAndroidNativeLightStatusBar(mActivity, false)
        } else {
            StatusBarUtils.setAndroidNativeLightStatusBar(mActivity, true)
        }
    }

    /**
     * 数据填充
     */
    override fun updateProductNirvanaDetailData(magicData: ProductNirvanaDetailAndMagicData?) {
        // A null payload is ignored. The presenter receives the payload before the fields and
        // views are updated.
        if (magicData == null) return

        mPresenter?.setProductNirvanaDetailAndMagicData(magicData)

        mDetailData = magicData.productDetail
        mMagicData = magicData.magicData


        mDetailAdapter?.setProductDetailData(mDetailData, mMagicData)

        val checkData = mPresenter?.checkedSkuEntity
        // Coupon info is copied into the checked SKU before the adapter, the pay-stage view and
        // the bottom bar read it.
        checkData?.let { checkData.afterCoupon = mDetailData?.afterCoupon }
        checkData?.let { checkData.couponsDesc = mDetailData?.coupons }

        mDetailAdapter?.updateCheckedSkuEntity(checkData)

        view!!.findViewById<ProductNirvanaPayStageView>(R.id.productPayStageView).updatePayStageViewData(checkData)

        updateProductMagicViewData(mMagicData)
        updateGoTopViewDisplay() //回到顶部
        // One second later the list is sent back to the top, unless the fragment is already
        // destroyed.
        view!!.findViewById<RecyclerView>(R.id.mProductDetailRv).postDelayed({
            if (isDestroyed) {
                return@postDelayed
            }

            if (view!!.findViewById<RecyclerView>(R.id.mProductDetailRv) != null)
                view!!.findViewById<RecyclerView>(R.id.mProductDetailRv)?.scrollToPosition(0)

        }, 1000L)

        view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView).setProductDetailValue(mDetailData)
        view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView).updateCheckSkuEntity(checkData)

        val groupInfo = mDetailData?.productSubInfo?.spellGroup?.groupList?.firstOrNull()
        // The float view shows only the first group in the list.
        view!!.findViewById<ProductGrouponJoinFloatView>(R.id.grouponJoinFloatView).fillData(groupInfo)
        view!!.findViewById<ProductGrouponJoinFloatView>(R.id.grouponJoinFloatView).setJoinAction { joinGroupon(it) }

        val joinGroup = mDetailData?.productSubInfo?.spellGroup?.joinGroup
        // A join group in progress opens the join dialog, whose action opens the type 4 SKU panel
        // for that group. Any other join group opens the group detail page directly.
        if (joinGroup != null && activity != null) {
            if (joinGroup.inProgress()) {
                GrouponJoinDialog(activity!!, mDetailData!!).apply {
                    show()
                    setJoinAction {
                        displaySkuPanelDialog(4, null, it)
                        mPresenter?.clickEvent("SpellGroupproduct.join.popButton", "立即参团")
                    }
                }

            } else {
                startGrouponDetail(joinGroup);
            }
        }

        // Called here as well as in onResume; whichever call first finds the page resumed and a
        // shop id sends the request.
        fetchLiveInfo()
    }

    private fun joinGroupon(it: ProductSubGrouponInfo) {
        AppClickAgent.onEvent(activity, "b-product.SpellGroupproduct-join-virtualOpenjoin.\$", mapOf("product" to productId))
        HAnalytics.onEvent("b-product.SpellGroupproduct-join-virtualOpenjoin.\$", mapOf("product" to productId))
        // A group the user already joined opens its detail page; otherwise the type 4 panel opens
        // for that group id.
        if (it.meJoined()) {
            startGrouponDetail(it)
        } else {
            displaySkuPanelDialog(4, null, it.groupId)
        }
    }

    private fun startGrouponDetail(it: ProductSubGrouponInfo) {
        // The group id is appended unencoded to the group.html query.
        val url = Config.ROOT_H5_M_URL + "group.html?groupId=" + it.groupId
        var bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("title", "拼团详情")
        bundle.putBoolean("is_share", false)
        HRouter.open(activity, Utils.open("app/activity/webView"), bundle)
    }


    fun canBack(): Boolean {
        // Returns false only when a video view exists and its goOnBackPressed returns false.
        // Otherwise the back click is logged and true is returned.
        if (getVideoView()?.goOnBackPressed() == false) {
            return false
        }

        mPresenter?.clickEvent("b-product.navbar.0", "返回")
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        getVideoView()?.releaseAll()
    }

    override fun onPause() {
        super.onPause()

        // Clearing this stops fetchLiveInfo until the next onResume.
        mResumed = false

        getVideoView()?.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()

        mResumed = true
        getVideoView()?.goOnPlayOnResume()
        // The cart badge and live info are refreshed on every resume, for example after returning
        // from the cart or the login page.
        refreshCartProductAmount()
        fetchLiveInfo()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 101 is the request code used by pickAddress; a result without an address is logged
            // and ignored.
            101 -> {
                data?.let {
                    var address = data.getSerializableExtra("address") as Address?
                    if (address == null) {
                        LogUtils.e("REQUEST_GET_ADDRESS NULL ADDRESS")
                        return;
                    }

                    // For physical products, a serviced city is applied and the stored address is
                    // cleared. An unserviced one is only stored as address.toString() and not
                    // applied. Other products always apply it, and the detail is reloaded in every
                    // case with an address.
                    if (mDetailData != null && mDetailData!!.isShiWu()) {
                        if (isServiceCity(address)) {
                            updateAddress(address)
                            ExpandSettings.setProductDetailAddress("")
                        } else {
                            ExpandSettings.setProductDetailAddress(address.toString())
                        }
                    } else {
                        updateAddress(address)
                    }

                    mPresenter?.loadProductNirvanaDetail()
                }
            }
        }
    }

    private fun updateAddress(address: Address) {
        // Saves the reserve address, broadcasts it on EventBus and forces the area update. If the
        // displayed address then reports a different city, the home screen is relaunched and this
        // activity finishes.
        var reserveAddress = ReserveAddress()
        reserveAddress.setAddress(address)
        HRouter.action(Utils.action("action/address/setReserveAddress"), reserveAddress)
        EventBus.getDefault().post(reserveAddress)

        HRouter.action(Utils.action("action/force/update/address/business/areaId"))
        var address2 = HRouter.action(Utils.action("action/address/getReserveAddress/display"))
        if (address2 is Address && address2.city != address.city) {
            JumpUtil.launchHome(mActivity, 0, true)
            mActivity.finish()
        }
    }

    private fun isServiceCity(address: Address): Boolean {
        // The cast throws if the action returns null or a non-Boolean value.
        return HRouter.action(Utils.action("action/check/serviceAddress"), address) as Boolean
    }

    private fun refreshCartProductAmount() {
        // Logged-out users see 0 without any request. The callback uses view?. so a response
        // arriving after the view is gone does nothing.
        if (Settings.isNotLoggedIn()) {
            view!!.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView).setCartProductAmount(0)
            return
        }

        HRouter.action(Utils.action("action/shopping/cart/amount"), object : HApiCallback<Int>() {
            override fun apiOk(skuAmount: Int) {
                view?.findViewById<ProductNirvanaBottomView>(R.id.mProductBottomView)?.setCartProductAmount(skuAmount)
            }

            override fun apiFailure(exception: RxException) {
            }

        })
    }


    override fun showProductQRShareDialog(shareData: ProductShareData) {
        if (mDetailData == null) {
            return
        }

        if (context == null) {
            return
        }

        // The BI suffix is the rebate segment for cash-back products and "-qr" otherwise; the QR
        // dialog itself is shown by ProductQrShareCallback after the storage permission request.
        var active = if (mPresenter.isCashBack) mPresenter.biRebate() else "-qr"
        PermissionHelper.request(activity, PermissionValues.WRITE_EXTERNAL_STORAGE, ProductQrShareCallback(this, shareData, active))
    }

    override fun showProductShareDialog(shareData: ProductShareData) {
        // Storage permission is requested before the share dialog opens; a denial shows a toast
        // instead.
        if (activity == null || activity!!.isDestroyed) {
            return
        }
        PermissionHelper.request(activity, PermissionValues.WRITE_EXTERNAL_STORAGE, object : PermissionHelper.RequestPermissionCallback {
            override fun onGranted() {
                doShowShareDialog(shareData)
            }

            override fun onDenied() {
                ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
            }
        })
    }

    private fun doShowShareDialog(shareData: ProductShareData) {
        if (context == null) {
            return
        }

        val dialog = ProductShareDialog(context!!, shareData)

        val extraMap = mPresenter.biExtra

        // Channel indexes in the spm are weixin 0, timeline 1, weibo 2, QQ 3, QR code 4, link 5
        // and cancel 6.
        dialog.setOnQrCodeClick(object : ProductShareDialog.OnQrCodeClick {
            override fun cancel() {

                BiFormatBuilder.biRecordClick("b-product.shareto${mPresenter.biRebate()}.6", "取消", spmPre, scmPre, extraMap)
                HAnalytics.onEvent("b-product.shareto${mPresenter.biRebate()}.6", extraMap)
            }

            override fun onQrCode() {
                if (context != null && !EmptyUtils.isEmpty(mPresenter.productId)) {

                    BiFormatBuilder.biRecordClick("b-product.shareto${mPresenter.biRebate()}.4", "二维码", spmPre, scmPre, extraMap)
                    HAnalytics.onEvent("b-product.shareto${mPresenter.biRebate()}.4", extraMap)

                    showProductQRShareDialog(shareData)
                }
            }

            override fun shareType(type: String, shareEntity: ShareEntity?) {
                // A null share entity returns before logging. An unknown channel type is not
                // logged but is still reported to the presenter.
                if (shareEntity == null) {
                    return
                }
                when (type) {
                    "link" -> {
                        BiFormatBuilder.biRecordClick("b-product.shareto${mPresenter.biRebate()}.5", "链接", spmPre, scmPre, extraMap)
                        HAnalytics.onEvent("b-product.shareto${mPresenter.biRebate()}.5", extraMap)
                    }
                    "QQ" -> {
                        BiFormatBuilder.biRecordClick("b-product.shareto${mPresenter.biRebate()}.3", "qq", spmPre, scmPre, extraMap)
                        HAnalytics.onEvent("b-product.shareto${mPresenter.biRebate()}.3", extraMap)
                    }
                    "weixin" -> {
                        BiFormatBuilder.biRecordClick("b-product.shareto${mPresenter.biRebate()}.0", "微信", spmPre, scmPre, extraMap)
                        HAnalytics.onEvent("b-product.shareto${mPresenter.biRebate()}.0", extraMap)
                    }
                    "timeline" -> {
                        BiFormatBuilder.biRecordClick("b-product.shareto${mPresenter.biRebate()}.1", "朋友圈", spmPre, scmPre, extraMap)
                        HAnalytics.onEvent("b-product.shareto${mPresenter.biRebate()}.1", extraMap)
                    }
                    "weibo" -> {
                        BiFormatBuilder.biRecordClick("b-product.shareto${mPresenter.biRebate()}.2", "微博", spmPre, scmPre, extraMap)
                        HAnalytics.onEvent("b-product.shareto${mPresenter.biRebate()}.2", extraMap)
                    }
                }
                mPresenter?.productSharedByChannel(type, shareEntity)

            }

        })
        dialog.show()

    }

    private fun fetchLiveInfo() {
        // Requests live info at most once, and only while resumed, with no live float showing and
        // the float not closed by the user.
        if (mLiveFetched) return
        if (!mResumed || LiveFloatWindow.showing() || mLiveFloatCloseByUser) return

        val shopId = mDetailData?.productSubInfo?.shop?.id
        // A missing or empty shop id returns without setting mLiveFetched, so a later call can
        // still try.
        if (shopId == null || shopId.isEmpty()) return

        mLiveFetched = true // 多次调用这个方法不重复请求浪费流量
        LiveProductApi.liveInfo(shopId).subscribe(LiveInfoSubscriber(this))
    }
}
