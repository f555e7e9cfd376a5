/*
 * Drives the product cover carousel. It is a ViewPager of cover media, with the leading video kept
 * only when status is "1". Around it sit a "current / total" indicator, ribbon, sold-out and
 * agent-name overlays, an escape-report entrance, and an optional horizontal preview row of
 * shopByPicture posters. setProductNirvanaDetailData fills the pager list once. When posters
 * exist, fillWholeDataList merges covers and leftover posters into mWholeDataList, and
 * reBuildDataList copies a prefix of it into the pager plus a trailing "view poster" String page.
 * The page listener, the preview adapter and the image click listener all index mWholeDataList
 * with pager positions, so both lists must keep the same order; video callbacks log click events
 * and hide the overlays during playback.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.common.stat.AppClickAgent
import com.renvazo.base.product.model.MediaEntity
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProductPosterItem
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.bi.AppClickUtils
import com.renvazo.common.image.HImageLoader
import com.renvazo.magic.product.model.ImageButtonData
import com.renvazo.magic.product.model.PopupImageData
import com.renvazo.magic.product.model.ProductOrderEscapeData
import com.renvazo.magic.widget.ProductOrderEscapeDialog
import com.renvazo.product.R
import com.renvazo.product.adapter.ProductImageAdapter
import com.renvazo.product.picture.PictureSquareActivity
import com.renvazo.product.video.ProductVideoView
import com.renvazo.product.video.VideoActionListener
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

import kotlinx.android.synthetic.main.product_nirvana_widget_cover_view.view.*

class ProductNirvanaCoverView : ProductNirvanaBaseLinearLayoutView {

    // Backing list handed to the cover adapter; notifyDataSetChanged must follow each change. It
    // is typed Any because in poster mode it ends with the "view poster" String after the
    // MediaEntity items. A non-empty list makes setProductNirvanaDetailData skip later calls.
    private val mCoverImageList = ArrayList<Any>()

    private var mCoverAdapter: ProductImageAdapter? = null

    // Set by updateProductCoverViewData; while non-null, displayReportIv may show the report
    // entrance and tapping it can open the escape dialog.
    private var mEscapeData: ProductOrderEscapeData? = null

    /**
     * 角标图片地址
     */
    private var mRibbonUrl: String? = null

    // Read only when the adapter's callback fires, so it can be assigned after construction.
    private var mCallInitVideoView: (() -> Unit)? = null

    // True when shopByPicture is non-empty. Image taps then go to the picture square, and the
    // swipe-past-end entrance and the bounce-back from the last page are enabled.
    private var mShowPosterPreview: Boolean = false

    // Assigned near the end of init; the page listener and setProductNirvanaDetailData notify it.
    private lateinit var mPosterPreviewAdapter: PosterPreviewAdapter

    /**
     * 列表包括所有封面和图片广场的图片
     */
    internal var mWholeDataList =
        mutableListOf<MediaEntity>()

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    // Inflates the layout into this view and hides the overlays until data arrives. It then wires
    // the pager adapter, its click and page listeners, the escape entrance, the view-all button
    // and the preview RecyclerView.
    private fun init(context: Context?) {
        View.inflate(context, R.layout.product_nirvana_widget_cover_view, this)
        orientation = LinearLayout.VERTICAL

        mProductRibbonIv.visibility = View.GONE
        mProductVpIndicatorTv.visibility = View.GONE
        mEscapeReportIv.visibility = View.GONE

        // mVideoActionListener is already set here, because Kotlin runs property initializers
        // before the secondary constructor bodies that call init.
        mCoverAdapter = ProductImageAdapter(context, mCoverImageList, null, mVideoActionListener)
        mProductCoverVp.adapter = mCoverAdapter
        // Forwards through the field rather than capturing its current value, so a later
        // setCallInitVideoView still takes effect.
        mCoverAdapter!!.setCallInitVideoView { mCallInitVideoView?.invoke() }

        mCoverAdapter?.setOnProductImageClickListener(object :
            ProductImageAdapter.OnProductImageClickListener {
            override fun onClick(index: Int) {
                var index = index
                val productDetailData: ProductNirvanaDetailData? = productNirvanaDetailData
                if (productDetailData != null) {
                    // In poster mode, pager positions match mWholeDataList positions, so the
                    // tapped item opens the picture square in image mode at its URL and local sku.
                    if (mShowPosterPreview) {
                        val item = mWholeDataList[index]
                        gotoPictureSquare(false, true, item.value, item.localSkuId)
                        return
                    }

                    val list = productDetailData.covers
                    val firstVideo = list?.find { it.isVideo }
                    if (firstVideo != null && (mCoverImageList.firstOrNull() as? MediaEntity)?.isVideo == true) {
                        // The gallery receives only non-video covers, so the pager index moves
                        // down by one when the pager shows a video. This assumes the video is
                        // the first cover.
                        index -= 1
                    }

                    // Example: the pager shows a video and then three images. Tapping the second
                    // image gives index 2, reduced to 1, so the spm ends in .1 and the gallery
                    // opens on the second non-video cover.
                    val spm = "b-product" + ".ProductCarousel." + index
                    clickEvent(
                        spm,
                        "picture." + index
                    )

                    // The gallery list keeps only non-video cover URLs, so current_page indexes
                    // the same sequence as the adjusted index.
                    val imagePathList = list?.filterNot { it.isVideo }?.map { it.value }

                    val bundle = Bundle()
                    bundle.putStringArrayList("image_list", ArrayList(imagePathList!!))
                    bundle.putString(
                        "spm_pre",
                        spm
                    )
                    bundle.putInt("current_page", index)
                    HRouter.open(context, Utils.open("app/gallery"), bundle)
                }
            }
        })

        mProductCoverVp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // In poster mode the last page is the String sentinel. Landing on it snaps back
                // one page without animation, so later casts of the current item to MediaEntity
                // hold.
                if (mShowPosterPreview && position == mCoverImageList.size - 1) {
                    mProductCoverVp.setCurrentItem(position - 1, false)
                    return
                }

                // Video handling applies only when the pager starts with a video, which
                // setProductNirvanaDetailData keeps only for status "1".
                val firstIsVideo = (mCoverImageList.first() as MediaEntity).isVideo
                if (firstIsVideo) {
                    val jzVideo = getJzVideoView()
                    // Page 0 resumes the video and hides the indicator; any other page pauses a
                    // playing video and brings back the overlays and indicator.
                    if (position == 0) {
                        mProductVpIndicatorTv.visibility = View.GONE
                        jzVideo?.goOnPlayOnResume()
                    } else {
                        if (jzVideo != null && jzVideo.isPlaying) {
                            jzVideo.goOnPlayOnPause()
                        }

                        displayReportIv(true)
                        mProductVpIndicatorTv.visibility = View.VISIBLE
                    }
                } else {
                    displayReportIv(true)
                }

                // updateIndicator makes the indicator visible again, which is why the page-0 video
                // case below hides it a second time.
                updateIndicator()

                // Page 0 with a video logs a video exposure using the first cover id. Other pages
                // log the picture id; the is-check skips the String sentinel.
                if (position == 0 && firstIsVideo) {
                    mProductVpIndicatorTv.visibility = View.GONE
                    clickEvent(
                        "b-product" + ".ProductCarousel-video." + 0,
                        "video." + videoId
                    )
                } else {
                    val imageEntryModel = mCoverImageList.get(position)
                    if (imageEntryModel is MediaEntity) {
                        var index = position
                        clickEvent(
                            "b-product" + ".ProductCarousel." + index,
                            "picture." + imageEntryModel.id
                        )
                    }
                }

                // Keeps the preview row in step with the pager. The item at this position is
                // looked up in mWholeDataList by the same index and its URL matched against
                // shopByPicture. The row scrolls to the match, and every row is rebound so its
                // selected state follows the current page.
                productNirvanaDetailData?.run {
                    productSubInfo?.shopByPicture?.also {
                        if (it.isNotEmpty()) {
                            val currentImageEntryModel =
                                mWholeDataList[position] // 取相同下标
                            val index =
                                it.indexOfFirst { it.imgUrl == currentImageEntryModel.value }
                            if (index != -1) {
                                previewRecycler.scrollToPosition(index)
                            }
                            mPosterPreviewAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            // Stops one drag from opening the picture square more than once; it is reset when the
            // pager goes idle.
            var alreadyEnterPoster = false

            // 从倒数第二页继续向后滑动超过 0.13 时进入图片广场
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // size - 2 is the last real image, since the sentinel sits at size - 1. With 8
                // pages, the entrance fires at position 6 once positionOffset reaches 0.13 toward
                // the sentinel.
                if (mShowPosterPreview && !alreadyEnterPoster) {
                    if (position == mCoverImageList.size - 2
                        && positionOffset >= 0.130
                    ) {
                        alreadyEnterPoster = true
                        // fromSlide true makes gotoPictureSquare log action 2; no image or sku is
                        // passed.
                        gotoPictureSquare(true, false, null, null)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    alreadyEnterPoster = false
                }
            }
        })

        // The dialog opens only when the context is an AppCompatActivity and the escape data has a
        // report button and a popup image with a non-empty URL. Otherwise the tap does nothing.
        mEscapeReportIv.setOnClickListener { l ->
            val productOrderEscapeData = mEscapeData
            if (productOrderEscapeData != null) {
                val popupImage: PopupImageData? = productOrderEscapeData.popupImage
                val reportButton: ImageButtonData? = productOrderEscapeData.popupImageReportBtn

                val appCompatActivity: AppCompatActivity? = (context as? AppCompatActivity)

                if (appCompatActivity != null && reportButton != null
                    && popupImage != null && StringUtil.isNotEmpty(popupImage.url)) {
                    val dialog = ProductOrderEscapeDialog()
                    dialog.setData(popupImage, reportButton)
                    dialog.isCancelable = true
                    // The click event is logged only after the dialog is shown through the
                    // activity's fragment manager.
                    dialog.show(appCompatActivity.supportFragmentManager, "escapeDialog")
                    clickEvent(
                        "b-product.report.$",
                        getScm()
                    )
                }
            }
        }
        // Opens the picture square with no target image and logs action 3.
        viewAllPoster.setOnClickListener {
            gotoPictureSquare(false, false, null, null)
        }

        mPosterPreviewAdapter = PosterPreviewAdapter()
        previewRecycler.adapter = mPosterPreviewAdapter
        // Horizontal row of the shopByPicture posters, spaced by PosterPreviewItemDecoration.
        previewRecycler.layoutManager = FullLinearLayoutManager(context, HORIZONTAL, false)
        previewRecycler.addItemDecoration(PosterPreviewItemDecoration())
    }

    // Empty only when covers is null or empty; the sku and extra data arguments are ignored.
    override fun isEmptyContent(
        detailData: ProductNirvanaDetailData?,
        skuEntity: SkuEntityData?,
        data: Any?
    ): Boolean {
        return EmptyUtils.isEmpty(detailData?.covers)
    }

    // Builds the pager only while its list is empty. Later calls still pass the data to super but
    // leave the pager unchanged.
    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)

        if (mCoverImageList.isNotEmpty()) {
            return
        }

        val coverList: List<MediaEntity>? = detailData?.covers
        // Null data or null covers hides the whole view; an empty covers list still shows it.
        if (detailData == null || coverList == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        val user = detailData.productSubInfo?.agentData
        updateAgentNameViewData(user?.displayAgentName())

        val status = detailData.status ?: 0
        val productStatus = status.toString()
        updateProductSellOutViewData(productStatus)

        mCoverImageList.clear()
        // A leading video is dropped unless status is "1". For example, status 3 with covers
        // [video, a, b] gives the pager [a, b].
        if (productStatus != "1"
            && coverList.isNotEmpty() && coverList.first().isVideo
        ) {
            mCoverImageList.addAll(coverList.subList(1, coverList.size))
        } else {
            mCoverImageList.addAll(coverList)
        }

        val shopByPicture = detailData.productSubInfo?.shopByPicture
        mShowPosterPreview = (shopByPicture?.isNotEmpty() == true)

        posterPreviewLayout.visibility = if (mShowPosterPreview) View.VISIBLE else View.GONE

        // fillWholeDataList casts every pager item to MediaEntity, so it must run before
        // reBuildDataList appends the String sentinel. reBuildDataList then loads the first 7
        // entries plus the sentinel.
        if (mShowPosterPreview) {
            // 加载第一页
            fillWholeDataList(shopByPicture!!)
            reBuildDataList(7)
            posterCount.text = "${shopByPicture.size}款"
            mPosterPreviewAdapter.notifyDataSetChanged()
        }

        mCoverAdapter?.notifyDataSetChanged()

        updateIndicator()

        return
    }

    // In poster mode the total is the size of mWholeDataList, so the sentinel is not counted but
    // the unloaded tail is. Example: 3 covers and 10 posters, 2 of them matching covers, give 11
    // entries, a pager of 7 images plus the sentinel, and a first label of "1 / 11".
    private fun updateIndicator() {
        if (mCoverImageList.isNotEmpty()) {
            mProductVpIndicatorTv.visibility = View.VISIBLE
            val imageCount = when (mWholeDataList.isEmpty()) {
                true -> mCoverImageList.size
                false -> mWholeDataList.size
            }
            val currentItem = mProductCoverVp.currentItem
            mProductVpIndicatorTv.text = "${currentItem + 1}" + " / " + imageCount
        } else {
            mProductVpIndicatorTv.visibility = View.GONE
        }
    }

    // Lists every pager cover in order, then the posters that matched no cover. A cover whose URL
    // matches a poster takes that poster's attrValue as localAttrName. That poster is removed from
    // the working copy so it is not appended again; each cover consumes at most one poster.
    private fun fillWholeDataList(
        shopByPicture: List<ProductPosterItem>
    ) {
        mWholeDataList.clear()

        val products = shopByPicture.toMutableList()
        for (originItem in mCoverImageList) {
            val mediaEntity = originItem as MediaEntity
            val imageUrl = mediaEntity.value
            val posterItem =
                products.find { it.imgUrl == imageUrl }
            if (posterItem != null) {
                mediaEntity.localAttrName = posterItem.attrValue
                products.remove(posterItem)
            }
            mWholeDataList.add(mediaEntity)
        }

        // Each leftover poster becomes a MediaEntity built from its height, width, URL, attrValue
        // and skuId.
        val extraList = products.map {
            return@map MediaEntity(
                it.height, it.width,
                it.imgUrl ?: "", it.attrValue, it.skuId
            )
        }
        mWholeDataList.addAll(extraList)
    }

    // Replaces the pager list with the first min(index, whole size) entries of mWholeDataList and
    // appends the sentinel. Example: 11 entries with index 7 give 8 pages, and index 15 gives all
    // 11 plus the sentinel. The caller must notify the cover adapter afterwards.
    internal fun reBuildDataList(index: Int) {
        mCoverImageList.clear()
        val size = Math.min(index, mWholeDataList.size)
        for (i in 0 until size) {
            mCoverImageList.add(mWholeDataList[i])
        }
        mCoverImageList.add("view poster")
    }

    fun setCallInitVideoView(callInitVideoView: () -> Unit) {
        mCallInitVideoView = callInitVideoView
    }

    // Stores the ribbon and escape data. The closing displayReportIv call decides the final
    // overlay visibility, overriding the visibility set above.
    fun updateProductCoverViewData(ribbonUrl: String?, escapeData: ProductOrderEscapeData?) {
        mEscapeData = escapeData
        mRibbonUrl = ribbonUrl
        val isNotEmpty = StringUtil.isNotEmpty(ribbonUrl)
        if (isNotEmpty) {
            HImageLoader.load(
                context,
                NetUtils.urlString(ribbonUrl, mProductRibbonIv),
                mProductRibbonIv
            )
            mProductRibbonIv.visibility = View.VISIBLE
            // Returns false, so the ribbon never consumes touches.
            mProductRibbonIv.setOnTouchListener { view, motionEvent ->
                false
            }
        } else {
            mProductRibbonIv.visibility = View.GONE
        }

        val imageData = escapeData?.entranceImage
        val entranceImageUrl = imageData?.url
        if (EmptyUtils.isNotEmpty(entranceImageUrl)) {
            val width = imageData?.width ?: 0
            val height = imageData?.height ?: 0
            val layoutParams = mEscapeReportIv.layoutParams
            // Height is fixed at 48dp and width keeps the image's aspect ratio. For example, a
            // 120x40 image gets a width of 48dp * 120 / 40, three times its height. Zero or
            // missing sizes leave the width as laid out.
            layoutParams.height = Utils.dip2px(48)
            if (width > 0 && height > 0) {
                layoutParams.width = layoutParams.height * width / height
            }
            HImageLoader.load(context, NetUtils.url(entranceImageUrl), mEscapeReportIv)
        }

        displayReportIv(true)
    }

    /**
     * 更新售罄
     *
     * @param productStatus 商品状态，"3" 时显示售罄
     */
    private fun updateProductSellOutViewData(productStatus: String?) {
        // Any other status, including null, hides the sold-out badge.
        if ("3".equals(productStatus, ignoreCase = true)) {
            mProductSoldOutIv.visibility = View.VISIBLE
            mProductSoldOutIv.setOnTouchListener { v, event -> false }
        } else {
            mProductSoldOutIv.visibility = View.GONE
        }
    }

    // The agent name is shown only when it is non-empty.
    private fun updateAgentNameViewData(agentName: String?) {
        if (EmptyUtils.isNotEmpty(agentName)) {
            mProductAgentNameTv.visibility = View.VISIBLE
            mProductAgentNameTv.text = agentName
        } else {
            mProductAgentNameTv.visibility = View.GONE
        }
    }

    // Returns a new empty, insertion-ordered map on each call; onComplete fills in scm before
    // sending it.
    internal fun getBiData(): MutableMap<String, String> {
        return LinkedHashMap()
    }

    // Id of the first cover, whether or not that cover is a video; null when data or covers are
    // missing or empty.
    internal val videoId: String?
        get() = productNirvanaDetailData?.covers?.firstOrNull()?.id

    // Turns player callbacks into click events tagged with the video id and toggles the overlays.
    // Start and playback updates hide the report entrance and ribbon, and start also hides the
    // indicator; completion brings them back.
    private val mVideoActionListener: VideoActionListener =
        object : VideoActionListener {

            override fun onMute(mute: Boolean) {
                val spmAction = if (mute) {
                    "b-product.ProductCarousel-off.$"
                } else {
                    "b-product.ProductCarousel-on.$"
                }
                clickEvent(
                    spmAction,
                    getScm("video." + videoId)
                )
            }

            override fun onFullScreen(full: Boolean) {
                if (full) {
                    clickEvent(
                        "b-product.ProductCarousel-full.$",
                        getScm("video." + videoId)
                    )
                }
            }

            // Reads the position from the adapter's video view, or 0 when there is none. small
            // chooses the suspend event with index 1 and the 暂停 marker; otherwise the generic
            // suspend event is used.
            override fun onPause(small: Boolean) {
                val currentPosition = getJzVideoView()?.currentPosition ?: 0L

                if (small) {
                    val currentTime = "currentTime.${currentPosition}"
                    val scm = "video.$videoId|暂停|$currentTime|"
                    clickEvent("b-product.video_suspend.1", getScm(scm))
                } else {
                    val currentTime = "currentTime.${currentPosition}"
                    val scm = "video.$videoId|$currentTime|"
                    clickEvent("b-product.video_suspend.$", getScm(scm))
                }
            }

            // Sends the total duration as currentTime, tagged with the product id, straight
            // through AppClickAgent rather than clickEvent.
            override fun onComplete() {
                val currentTime = "${getJzVideoView()?.duration ?: 0L}"
                val biData = getBiData()
                biData["scm"] = "结束播放" + "|product.${getProductId()}" + "|currentTime.$currentTime|"
                AppClickAgent.onEvent(context, "b-product.video_end", biData)
                displayReportIv(true)
                mProductVpIndicatorTv.visibility = View.VISIBLE
            }

            override fun playUpdate() {
                displayReportIv(false)
            }

            override fun onExit(small: Boolean) {
                if (small) {
                    val scm = "video." + videoId + "|关闭|"
                    clickEvent("b-product.video-small-quit.2", getScm(scm))
                } else {
                    val scm = "video." + videoId + "|关闭|"
                    clickEvent("b-product.ProductCarousel-quit.$", getScm(scm))
                }
            }

            override fun goTiny() {
                clickEvent("b-product.video-small-play.$")
            }

            // Example: a manual start in large mode logs b-product.ProductCarousel-centre-play.$,
            // and a manual small start logs b-product.ProductCarousel-play.$. Overlays are hidden
            // whether or not the start was automatic.
            override fun start(auto: Boolean, large: Boolean) {
                if (!auto) {
                    // 自动播放时不打点
                    val scm = "video.$videoId"
                    var event = "b-product.ProductCarousel"
                    if (large) {
                        event += "-centre"
                    }
                    event += "-play.$"
                    clickEvent(event, getScm(scm))
                }

                displayReportIv(false)
                mProductVpIndicatorTv.visibility = View.GONE
            }
        }

    // Both overlays are hidden first, so false hides them. true shows the report entrance only
    // when escape data is set and the ribbon only when its URL is non-empty.
    internal fun displayReportIv(display: Boolean) {
        mEscapeReportIv.visibility = View.GONE
        mProductRibbonIv.visibility = View.GONE
        if (display) {
            if (mEscapeData != null) {
                mEscapeReportIv.visibility = View.VISIBLE
            }
            if (EmptyUtils.isNotEmpty(mRibbonUrl)) {
                mProductRibbonIv.visibility = View.VISIBLE
            }
        }
    }

    // The video view lives in the cover adapter; this getter and setJzVideoView read and replace
    // it there.
    fun getJzVideoView(): ProductVideoView? {
        return mCoverAdapter?.videoView
    }

    fun setJzVideoView(videoView: ProductVideoView) {
        mCoverAdapter?.videoView = videoView
    }

    // Sends an exposure event on every attach, so reattaching the view logs again.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureEvent()
    }

    // Does nothing without detail data. imageMode, picPath and skuId are passed on as extras, and
    // the logged action is 2 for swipe entry and 3 for taps.
    private fun gotoPictureSquare(
        fromSlide: Boolean,
        imageMode: Boolean,
        picPath: String?,
        skuId: String?
    ) {
        productNirvanaDetailData?.also {
            val intent = Intent(
                context,
                PictureSquareActivity::class.java
            )
            intent.putExtra("productId", it.productId)
            intent.putExtra("picPath", picPath)
            intent.putExtra("skuId", skuId)
            intent.putExtra("imageMode", imageMode)
            context.startActivity(intent)
            val action = if (fromSlide) 2 else 3
            AppClickUtils.event(
                action,
                "b-product.pic-entrance",
                "颜色固定入口",
                null
            )
        }
    }

    // One row per shopByPicture poster, read from the current detail data each time; the row whose
    // URL equals the current pager item's value is marked selected.
    inner class PosterPreviewAdapter : RecyclerAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            val view = ProductNirvanaCoverPosterPreviewItemView(parent.context)
            return RecyclerHolder(view)
        }

        override fun getItemCount(): Int {
            return productNirvanaDetailData?.productSubInfo?.shopByPicture?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            val shopByPicture = productNirvanaDetailData?.productSubInfo?.shopByPicture!!
            val item = shopByPicture[position]
            val imageEntryModel = item.imgUrl

            val view = holder.itemView
            val coverView = view as ProductNirvanaCoverPosterPreviewItemView
            coverView.fillData(imageEntryModel)
            // Relies on onPageSelected moving off the sentinel page, so the current item is a
            // MediaEntity.
            val mediaEntity = mCoverImageList[mProductCoverVp.currentItem] as MediaEntity
            val selected = imageEntryModel == mediaEntity.value
            coverView.isSelected = selected

            coverView.setOnClickListener {
                if (it.isSelected) {
                    return@setOnClickListener
                }

                // Pager positions equal mWholeDataList indices, so this index is the page to show.
                // Index 7 or above lies beyond the first load, so the pager first grows to index +
                // 6 entries. For example, index 9 loads 15 entries (or all, if fewer) plus the
                // sentinel and then jumps to page 9.
                val index = mWholeDataList.indexOfFirst { it.value == imageEntryModel }
                if (index >= 7) {
                    reBuildDataList(index + 6)
                    mCoverAdapter?.notifyDataSetChanged()
                }
                mProductCoverVp.currentItem = index
            }
        }
    }

    // Adds 10dp to the right of every preview item, the last one included.
    private class PosterPreviewItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.right = Utils.dip2px(10)
        }
    }
}
