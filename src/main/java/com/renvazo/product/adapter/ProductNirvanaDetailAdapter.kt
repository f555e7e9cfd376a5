/*
 * Renders a product detail page as a RecyclerView list with one item per widget from the magic
 * data. Each widget is first tested against the detail data and the checked SKU. To do this, the
 * widget's view class is built by reflection and asked whether its content is empty. The remaining
 * widgets pass through divider filtering into mWidgets. The view type is the hash of the widget
 * name, and onCreateViewHolder maps it back to a view class. onBindViewHolder pushes shared state
 * into the views: detail data, checked SKU, BI map and click callbacks. The cover view's video
 * player is kept in mVideoView across detach and attach.
 */
package com.renvazo.product.adapter

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProductSubGrouponInfo
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.base.product.model.SkuInfoData
import com.renvazo.callback.IItemClickListener
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.factory.data.protocol.search.SearchProductEntity
import com.renvazo.magic.product.ProductDetailDataCallback
import com.renvazo.magic.product.ProductDetailPromiseWidget
import com.renvazo.magic.product.model.ProductDetailMagicData
import com.renvazo.magic.product.model.ProductDetailMagicWidget
import com.renvazo.magic.product.model.ProductDetailWidgetData
import com.renvazo.magic.product.model.ProductDetailWidgetHeaderData
import com.renvazo.magic.product.model.ProductOrderEscapeData
import com.renvazo.magic.widget.ProductItemView
import com.renvazo.product.magic.ProductDetailWidgetTypeViewMapper
import com.renvazo.product.video.ProductVideoView
import com.renvazo.product.widget.nirvana.ProductNirvanaCommentView
import com.renvazo.product.widget.nirvana.ProductNirvanaCouponView
import com.renvazo.product.widget.nirvana.ProductNirvanaCoverView
import com.renvazo.product.widget.nirvana.ProductNirvanaEnterpriseShopView
import com.renvazo.product.widget.nirvana.ProductNirvanaEntityAddressView
import com.renvazo.product.widget.nirvana.ProductNirvanaEntityTaxView
import com.renvazo.product.widget.nirvana.ProductNirvanaKeyWidget
import com.renvazo.product.widget.nirvana.ProductNirvanaMagicCall
import com.renvazo.product.widget.nirvana.ProductNirvanaServiceTypeView
import com.renvazo.product.widget.nirvana.ProductNirvanaShopView
import com.renvazo.product.widget.nirvana.ProductNirvanaSkuGroupsView
import com.renvazo.product.widget.nirvana.ProductNirvanaSkuView
import com.renvazo.product.widget.nirvana.ProductNirvanaTitleView
import com.renvazo.product.widget.nirvana.groupon.ProductGrouponJoinView

/**
 * recyclerView is used only in init, where its layout manager is cast to GridLayoutManager, so any
 * other manager throws ClassCastException at construction.
 */
class ProductNirvanaDetailAdapter(val mContext: Context, recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mSkuCall: (() -> Unit)? = null
    private var mShareCall: (() -> Unit)? = null
    /**
     * Last video view seen on a cover view, kept so it can be put back into a cover view that
     * comes back without one.
     */
    private var mVideoView: ProductVideoView? = null// 默认的video
    private var mDetailData: ProductNirvanaDetailData? = null// 详情数据
    private var mOnDetachedCall: ((ProductVideoView) -> Unit)? = null
    private var mOnAttachedCall: (() -> Unit)? = null
    private var mImCall: (() -> Unit)? = null
    private var mTaxCall: (() -> Unit)? = null
    private var mAddressCall: (() -> Unit)? = null
    private var mGoShopCall: (() -> Unit)? = null
    private var mCommentAllCall: (() -> Unit)? = null
    // 选中的规格
    private var mCheckedSkuEntity: SkuEntityData? = null

    private var mProductClickCall: IItemClickListener<SearchProductEntity>? = null

    /**
     * Holds the adapter position of the most recently bound ProductGrouponJoinView and stays -1
     * until one is bound.
     */
    var mGrouponJoinPosition = -1//拼团参团 位置
    var mGrouponJoinAction: ((ProductSubGrouponInfo) -> Unit)? = null//拼团参团

    var mSkuGroupBuyCall: ((SkuInfoData, Int, Boolean) -> Unit)? = null//规格拼团点击

    private var mBiPreBundle: Bundle? = null
    private var mBiPreMap: MutableMap<String, String>? = null

    /**
     * The displayed list. It is cleared and refilled in place, never replaced, so outside
     * references see each refilter.
     */
    var mWidgets: MutableList<ProductDetailMagicWidget<Any>> = ArrayList()
    private var mMagicData: ProductDetailMagicData? = null// 魔方数据

    /**
     * Keeps the current detail data and checked SKU, and re-runs the emptiness filter against the
     * new widgets.
     */
    fun updateMagicData(magicData: ProductDetailMagicData) {
        mMagicData = magicData
        filterEmptyViewHolder()
        notifyDataSetChanged()
    }

    /**
     * With null detailData, every widget counts as empty before divider filtering.
     */
    fun setProductDetailData(detailData: ProductNirvanaDetailData?, magicData: ProductDetailMagicData?) {
        mDetailData = detailData
        mMagicData = magicData
        filterEmptyViewHolder()
        notifyDataSetChanged()
    }

    // 过滤
    private fun filterEmptyViewHolder() {
        // Widgets keep their magic-data order; only those judged non-empty are copied.
        val widgets: MutableList<ProductDetailMagicWidget<Any>> = ArrayList<ProductDetailMagicWidget<Any>>()
        mMagicData?.widgets?.forEach {
            if (!isWidgetEmpty(it, mDetailData, mCheckedSkuEntity)) {
                widgets.add(it)
            }
        }
        // 1，按照组合分割线
        val filterDivider = ProductNirvanaKeyWidget.filterDivider(widgets)
        // The same list instance is reused, so getItemCount and getItemViewType read the new
        // contents straight after this.
        mWidgets.clear()
        mWidgets.addAll(filterDivider)
    }

    // 判断Widget是否为空
    private fun isWidgetEmpty(magicWidget: ProductDetailMagicWidget<Any>, detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?): Boolean {
        // 没有详情数据，默认全隐藏
        if (detailData == null) return true
        // LocalHotProductItem is shown whenever detail data exists, without building a view.
        val name = magicWidget.name
        if ("LocalHotProductItem" == name) return false
        // Report is dropped here, but onBindViewHolder still reads its data from the unfiltered
        // mMagicData.
        if ("Report" == name || "CouponsList" == name || ("ActSubtitle" == name)) {
            return true
        } else if ("PrimaryDivider" == name) {
            if (magicWidget.data is ProductDetailWidgetData) {
                // The comparison is an exact string match, so only this lowercase white hides the
                // divider.
                if ("#ffffff" == (magicWidget.data as ProductDetailWidgetData).bgColor) return true
            }
        }
        // 是否定制了
        var callValue = ProductNirvanaKeyWidget.mKeyWidgetMap.get(name.hashCode(), null)
        // Custom widgets are keyed by the name's hashCode. When none matches, the mapper is
        // searched by the name itself; that search yields the name when present, so it acts as a
        // direct lookup.
        if (callValue == null) {
            // 根据名字反射，返回第一个
            val dataType = ProductDetailWidgetTypeViewMapper.widgetTypeMaps.keys.firstOrNull { it == name }
            callValue = ProductDetailWidgetTypeViewMapper.widgetTypeMaps.get(dataType)
        }
        // A name with no view class is hidden, so onCreateViewHolder never has to fall back to a
        // blank View for it.
        if (callValue == null) return true
        // 创建对象
        var magicCall: View = (callValue as Class<*>).getDeclaredConstructor(Context::class.java).newInstance(mContext) as View
        // A throwaway view is built on every refilter only to answer isEmptyContent. Classes that
        // don't implement ProductNirvanaMagicCall are always shown. Each class needs a
        // public-or-declared constructor taking only a Context.
        return if (magicCall is ProductNirvanaMagicCall) { // 根据内容是否为空，进行显示
            (magicCall as ProductNirvanaMagicCall).isEmptyContent(
                    detailData,
                    skuEntity,
                    magicWidget.data)
        } else { // 显示
            false
        }
    }

    /**
     * viewType is a name hash from getItemViewType. The order of checks is the two built-in types,
     * then custom classes by hash, then mapper names whose hash matches, then a blank View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        var v: View? = null
        if (viewType == "HotProducts".hashCode()) {
            v = ImageView(context)//使用图片，进行布局
        } else if (viewType == "LocalHotProductItem".hashCode()) { // 商品item
            v = ProductItemView(context)
        } else {
            val callValue: Any? = ProductNirvanaKeyWidget.mKeyWidgetMap.get(viewType, null)
            if (callValue != null) {
                v = (callValue as Class<*>).getDeclaredConstructor(Context::class.java).newInstance(context) as View
            }
            // 没有定制，根据名字查找
            if (v == null) {
                // 返回第一个
                val dataType = ProductDetailWidgetTypeViewMapper.widgetTypeMaps.keys.firstOrNull { it.hashCode() == viewType }
                if (EmptyUtils.isNotEmpty(dataType)) {
                    val aClass = ProductDetailWidgetTypeViewMapper.widgetTypeMaps.get(dataType) as Class<*>
                    v = aClass.getDeclaredConstructor(Context::class.java).newInstance(context) as View
                }
            }
            // A plain View keeps the holder valid when neither map knows the type, for example the
            // enterprise shop hash when no class is registered for that name.
            if (v == null) {
                v = View(context)
            }
        }
        // 顶部view，包含video
        if (v is ProductNirvanaCoverView) {
            // mCallInitVideoView is read when the cover reports its video, not at creation, so
            // setCallInitVideoView may be called after this holder exists.
            val coverView = v as ProductNirvanaCoverView?
            coverView!!.setCallInitVideoView {
                mVideoView = coverView.getJzVideoView()// 默认的video
                mCallInitVideoView?.invoke()
            }
        }
        // Replaces any layout params the constructor set: full width, height from content.
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        v.layoutParams = params
        val holder: RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(v) {}
        return holder
    }

    private var mCallInitVideoView: (() -> Unit)? = null
    fun setCallInitVideoView(callInitVideoView: (() -> Unit)) {
        mCallInitVideoView = callInitVideoView
    }

    /**
     * A view can implement several of the types below, and every matching block runs. Because each
     * update calls notifyDataSetChanged, the current state is pushed again on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val context = holder.itemView.context
        // 获取数据
        val widget = mWidgets[position]
        // 每次绑定的时候去更新数据
        if (itemView is ProductDetailDataCallback) {
            // Only ProductDetailWidgetData carries base widget data. For other data types the
            // remaining setters still run.
            val widgetData = widget.data
            if (widgetData is ProductDetailWidgetData) {
                val detailCall = itemView as ProductDetailDataCallback
                detailCall.setBaseWidgetData(widgetData, widget.spm)
            }
            (itemView as ProductDetailDataCallback).setBiPreData(getBiPreMap())
            (itemView as ProductDetailDataCallback).setWidgetName(widget.name)
            (itemView as ProductDetailDataCallback).setData(null, widget.name)
            (itemView as ProductDetailDataCallback).setProductNirvanaDetailData(mDetailData)
        }
        // The checked SKU is passed on every bind, so views that used it in isEmptyContent also
        // render with it.
        if (itemView is ProductNirvanaMagicCall) {
            (itemView as ProductNirvanaMagicCall).biPreData = getBiPreMap()
            (itemView as ProductNirvanaMagicCall).setMagicBaseData(widget)
            (itemView as ProductNirvanaMagicCall).productNirvanaDetailData = mDetailData
            (itemView as ProductNirvanaMagicCall).updateCheckedSkuEntityData(mCheckedSkuEntity)
        }
        // A checked SKU always wins, even when its promotion has no ribbon. There is no fallback
        // to the main promotion in that case.
        if (itemView is ProductNirvanaCoverView) {
            var riBbonUrl: String?
            if (mCheckedSkuEntity == null) {
                riBbonUrl = mDetailData?.productSubInfo?.mainPromotion()?.ribbonUrl
            } else {
                riBbonUrl = mCheckedSkuEntity?.promotion?.ribbonUrl
            }
            //逃单相关
            var orderEscapeData: ProductOrderEscapeData? = null
            // Report is always filtered out of mWidgets, so it is searched in the raw magic data.
            val reportWidget = mMagicData?.widgets?.firstOrNull { "Report" == it.name }
            val widgetData = reportWidget?.data
            if (widgetData is ProductOrderEscapeData) {
                orderEscapeData = widgetData
            }
            itemView.updateProductCoverViewData(riBbonUrl, orderEscapeData)
        }
        // These click lambdas read the callback fields when clicked, so setters called after
        // binding still take effect.
        if (itemView is ProductNirvanaTitleView) {
            itemView.setTitleIconClick { mShareCall?.invoke() }
        }
        if (itemView is ProductNirvanaServiceTypeView) {
            itemView.setOnClickAction({ mAddressCall?.invoke() }, { mImCall?.invoke() })
        }
        if (itemView is ProductNirvanaEntityAddressView) {
            itemView.setOnClickAction({ mAddressCall?.invoke() })
        }
        if (itemView is ProductNirvanaEntityTaxView) {
            itemView.setOnClickAction({ mTaxCall?.invoke() })
        }
        if (itemView is ProductNirvanaCommentView) {
            itemView.setCommentAllCall {
                mCommentAllCall?.invoke()
            }
        }
        if (itemView is ProductNirvanaSkuView) {
            itemView.setSkuEntityValue(mCheckedSkuEntity) { mSkuCall?.invoke() }
        }
        if (itemView is ProductNirvanaSkuGroupsView) {
            //规格拼团
            itemView
                    .addSkuGroupBuyCall { skuInfoData: SkuInfoData, i: Int, b: Boolean -> mSkuGroupBuyCall?.invoke(skuInfoData, i, b) }
        }
        if (itemView is ProductNirvanaShopView) {
            itemView.setOnGoShopCall { mGoShopCall?.invoke() }
        }
        if (itemView is ProductNirvanaEnterpriseShopView) {
            itemView.setOnGoShopCall { mGoShopCall?.invoke() }
        }
        if (itemView is ProductNirvanaCouponView) {
            //如果sku选中,需要更新优惠券的领取状态
            itemView.updateCheckedSkuEntityData(mCheckedSkuEntity)
        }
        // The widget data must be a SearchProductEntity, and the position passed on is the adapter
        // position.
        if (itemView is ProductItemView) {//local hot products
            val view = itemView
            view.showBodyItem(widget.data as SearchProductEntity, true, position)
            view.setOnItemClickListener(object : IItemClickListener<SearchProductEntity> {
                override fun onClick(searchProductEntity: SearchProductEntity, position: Int) {
                    mProductClickCall?.onClick(searchProductEntity, position)
                }
            })
        }
        // Only HotProducts widgets are created as ImageView, so other ImageView types are not
        // expected here.
        if (itemView is ImageView) {
            if ("HotProducts" == widget.name) {
                val widgetTitleImg: ProductDetailWidgetHeaderData = (widget.data as ProductDetailWidgetData).componentTitleImg
                //设置HotProducts图片显示
                val screenWidth: Int = DeviceUtil.getScreenWidth()
                if (widgetTitleImg.height > 0 && widgetTitleImg.width > 0) {
                    itemView.getLayoutParams().width = screenWidth
                    // Scales the header image to screen width while keeping its aspect ratio. For
                    // example, on a 1080 px screen a 750x300 image gives 1080*300/750 = 432 px.
                    // With a zero or negative size, the params stay at full width and wrap
                    // content.
                    itemView.getLayoutParams().height = screenWidth * widgetTitleImg.height / widgetTitleImg.width
                }
                HImageLoader.load(context, NetUtils.url(widgetTitleImg.url, itemView), itemView)
            }
        }
        if (itemView is ProductDetailPromiseWidget) {
            // 第一个Promise加背景和顶部间距
            val promisePosition: Int = mWidgets.indexOfFirst { it.name == "Promise" }
            if (position == promisePosition) {
                itemView.setBackgroundColor(-0x1)
                itemView.setPadding(0, UIUtils.dp2px(6f), 0, 0)
            } else {
                itemView.background = null
                itemView.setPadding(0, 0, 0, 0)
            }
        }
        if (itemView is ProductGrouponJoinView) {
            // Records where the join view sits so callers can find it, for example to scroll to
            // it.
            mGrouponJoinPosition = position
            itemView.setJoinAction { mGrouponJoinAction?.invoke(it) }
        }
    }

    fun setSkuClickListener(skuCall: () -> Unit) {
        mSkuCall = skuCall
    }

    /**
     * The parameter name says sku, but the value becomes the share/title icon callback.
     */
    fun setShareClickListener(skuCall: () -> Unit) {
        mShareCall = skuCall
    }

    fun setOnProductClick(iItemClickListener: IItemClickListener<SearchProductEntity>?) {
        mProductClickCall = iItemClickListener
    }

    /**
     * Enterprise detail data gives ArtisanShop its own type, so enterprise and plain shop holders
     * are never recycled into each other.
     */
    override fun getItemViewType(position: Int): Int {
        val widget = mWidgets[position]
        val name = widget.name
        if (widget != null && !EmptyUtils.isEmpty(name)) {
            if ("ArtisanShop" == name) {
                //企业店铺使用单独的类型
                if (mDetailData?.isEnterprise() == true) {
                    return "ArtisanEnterpriseShop_".hashCode()
                }
            }
            // 使用名字的hashCode作为类型
            return name?.hashCode() ?: 0
        }
        // Returned only when the name is empty per EmptyUtils. That value matches no map, so a
        // blank View is created.
        return -1
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // mOnAttachedCall runs before the video is restored. If the cover still holds a player it
        // becomes mVideoView; otherwise the saved player is inserted back.
        if (holder.itemView is ProductNirvanaCoverView) {
            mOnAttachedCall?.invoke()
            // 判断再有是否有jzVideoView
            val jzVideoView = (holder.itemView as ProductNirvanaCoverView).getJzVideoView()
            if (jzVideoView != null) {// 默认的video
                mVideoView = jzVideoView
            } else {
                // 找一找之前删除的mJzVideoView
                if (mVideoView != null) {
                    (holder.itemView as ProductNirvanaCoverView).setJzVideoView(mVideoView!!)
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Saves the cover's player before it leaves the screen and hands it to mOnDetachedCall,
        // which can take it over while the cover is off-screen.
        if (holder.itemView is ProductNirvanaCoverView) {
            val coverView = holder.itemView as ProductNirvanaCoverView
            val jzVideoView = coverView.getJzVideoView()
            if (jzVideoView != null) {
                // 使用mVideoView记录，后续Attach的时候设置
                mVideoView = jzVideoView
                mOnDetachedCall?.invoke(mVideoView!!)
            }
        }
    }

    override fun getItemCount(): Int {
        return mWidgets.size
    }

    /**
     * 修改checkSkuEntity信息
     *
     * @param skuEntity
     */
    fun updateCheckedSkuEntity(skuEntity: SkuEntityData?) {
        // Emptiness checks depend on the SKU, so the widget list is rebuilt, not just rebound.
        mCheckedSkuEntity = skuEntity
        filterEmptyViewHolder()
        notifyDataSetChanged()
    }

    fun getJzVideoView(): ProductVideoView? {
        return mVideoView
    }

    /**
     * Passing null for either callback clears it.
     */
    fun setVideoViewToWindow(onAttachedCall: (() -> Unit)?, onDetachedCall: ((ProductVideoView) -> Unit)?) {
        mOnAttachedCall = onAttachedCall
        mOnDetachedCall = onDetachedCall
    }

    /**
     * The address callback is shared by the service-type and entity-address views.
     */
    fun setOnEventCall(goShopCall: (() -> Unit),
                       imCall: (() -> Unit),
                       commentAllCall: (() -> Unit),
                       addressCall: (() -> Unit)) {
        mGoShopCall = goShopCall
        mImCall = imCall
        mCommentAllCall = commentAllCall
        mAddressCall = addressCall
    }

    /**
     * 设置税费点击回调
     *
     * @param taxCall
     */
    fun setTaxCall(taxCall: (() -> Unit)) {
        mTaxCall = taxCall
    }

    fun setBiPreData(biPreBundle: Bundle, biPreMap: MutableMap<String, String>) {
        mBiPreBundle = biPreBundle
        mBiPreMap = biPreMap
    }

    /**
     * Created on first access, so callers always get a non-null Bundle.
     */
    fun getBiPreBundle(): Bundle {
        if (mBiPreBundle == null) mBiPreBundle = Bundle()
        return mBiPreBundle!!
    }

    /**
     * The same map instance is given to every bound view, so changes made through it reach all of
     * them.
     */
    fun getBiPreMap(): MutableMap<String, String> {
        if (mBiPreMap == null) mBiPreMap = HashMap()
        return mBiPreMap!!
    }

    init {
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        //设置如果是地区热销商品item,spanSize是1
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Every non-hot-product type returns 2, so with a span count of 2 hot products sit
                // two per row and everything else fills a row.
                return if (getItemViewType(position) == "LocalHotProductItem".hashCode()) 1 else 2
            }
        }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (getItemViewType(position) == "LocalHotProductItem".hashCode()) {
                    // Parity is taken from the first LocalHotProductItem in the list, which
                    // assumes the hot items are contiguous.
                    val start = mWidgets.indexOfFirst { it.name == "LocalHotProductItem" }
                    val verticalSpace = Utils.dip2px(8)
                    val horizontalLeft = Utils.dip2px(10)
                    val horizontalRight = Utils.dip2px(2.5)
                    val myPosition = position - start
                    // Rows after the first get an 8 dp top gap. For example, with start 10,
                    // positions 10 and 11 get none and 12 gets 8 dp.
                    if (myPosition > 1) {
                        outRect.top = verticalSpace
                    }
                    // Even offsets are left cells: 10 dp outside and 2.5 dp toward the middle. Odd
                    // offsets mirror this, giving both columns equal outer margins.
                    if ((myPosition % 2 == 0)) {
                        outRect.left = horizontalLeft
                        outRect.right = horizontalRight
                    } else {
                        outRect.left = horizontalRight
                        outRect.right = horizontalLeft
                    }
                }
            }
        })
    }
}
