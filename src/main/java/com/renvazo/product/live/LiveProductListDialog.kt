/*
 * A bottom sheet dialog that lists a live room's products page by page and lets the viewer open a
 * product, add it to the cart or buy it. Construction sizes the window, wires the views and starts
 * the first page request. The load-more listener and the error-retry button both call
 * requestProductList, which a busy flag serializes and which moves a shared page counter forward.
 * Cart and buy taps go through HRouter actions, and a buy hands the product as JSON to the
 * caller's callback.
 */
package com.renvazo.product.live

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.base.toast.ToastUtil
import com.renvazo.callback.HApiCallback
import com.renvazo.common.image.HImageLoader
import com.common.util.JsonUtil
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.product.R
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.PageLoadingView
import com.renvazo.widget.adapter.AdapterHelper
import kotlinx.android.synthetic.main.product_live_product_list_dialog.*

/**
 * 直播间商品列表弹窗
 */
class LiveProductListDialog(context: Context, anchorId: String, roomCode: String?, buyAction: (String) -> Unit) : Dialog(context, R.style.BottomDialog) {

    // Assigned in initView, which init runs before the first request, so the adapter exists before
    // any response reaches it.
    private lateinit var mAdapter: ProductLiveAdapter

    /**直播间号码*/
    private var mRoomCode: String? = ""

    /**主播id*/
    private var anchorId: String = ""

    /**购买商品回调*/
    private var mBuyProductAction: (String) -> Unit

    /**商品数量*/
    private var mProductCount = 0

    /**当前页码*/
    private var mPage = 1

    /**接口是否请求中*/
    private var mRequesting = false

    init {
        this.anchorId = anchorId
        this.mRoomCode = roomCode
        this.mBuyProductAction = buyAction
        setContentView(R.layout.product_live_product_list_dialog)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height leaves 220dp of the screen uncovered. For example, a 2000px screen at density
        // 3 gives 2000 - 660 = 1340px.
        params.height = UIUtils.getScreenHeight() - UIUtils.dp2px(220f)
        initView()
        pageLoading.showLoading()
        requestProductList(false)
    }

    private fun initView() {
        mTvOrder.setOnClickListener {
            HRouter.open(context, Utils.open("app/order/list"))
        }
        mTvCar.setOnClickListener {
            HRouter.open(context, Utils.open("shopping/cart"))
        }

        pageLoading.setOnErrorRefreshClickListener(object : PageLoadingView.OnErrorRefreshClickListener {
            override fun onErrorRefreshClick() {
                // A retry reloads from page 1, not from the page that failed.
                requestProductList(false)
            }
        })

        // 初始化List Adapter
        recyclerView.layoutManager = FullLinearLayoutManager(context)
        mAdapter = ProductLiveAdapter(R.layout.product_live_product_list_item)

        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {override fun onLoadMoreRequested() {
            // Load-more asks for the current mPage, which the last success has already moved to
            // the next page.
            requestProductList(true)
        }
        }, recyclerView)
        recyclerView.adapter = mAdapter
    }

    /**
     * 商品列表
     * @param isLoadMore 是否加载更多
     */
    private fun requestProductList(isLoadMore: Boolean) {
        // A load-more that fires while a refresh is still in flight is ignored.
        if (mRequesting) return
        mRequesting = true
        if (!isLoadMore) {
            mPage = 1
        }
        LiveProductApi.list(mRoomCode ?: "", anchorId, mPage).subscribe(object : RxSubscriber<LiveProductListData>() {
            override fun doNext(data: LiveProductListData?) {
                if (!isLoadMore) {
                    // A null response gives a count of 0. Later pages never change the count.
                    mProductCount = data?.items ?: 0
                    fillProductCount()
                }
                AdapterHelper.success(data?.data, isLoadMore, mAdapter, pageLoading)
                // The counter only increases on success. After an error, the next load-more asks
                // for the same page again.
                mPage++
            }

            override fun onComplete() {
                mRequesting = false
            }

            override fun errorCall(error: RxException) {
                ToastUtil.show(error.apiMessage)
                AdapterHelper.error(isLoadMore, mAdapter, pageLoading)
            }

        })
    }

    /**
     * 商品数量赋值
     */
    private fun fillProductCount() {
        val text = "共 $mProductCount 件商品"
        // The regex \d+ picks out the number in the sentence. For "共 12 件商品" only "12" gets the
        // fixed ARGB color.
        productCountView.text = SpanUtils.Builder(text, "\\d+").setColor(0xFFF1A162.toInt()).build()
    }

    inner class ProductLiveAdapter(layoutResId: Int) : BaseQuickAdapter<LiveProductInfo, BaseViewHolder>(layoutResId, null) {

        override fun convert(helper: BaseViewHolder, item: LiveProductInfo) {
            // Rows count down from the total. With 12 products, position 0 shows 12 and position
            // 11 shows 1.
            helper.setText(R.id.tv_index, (mProductCount - helper.adapterPosition).toString())
            helper.setText(R.id.tv_price, Utils.getAutoFormatPrice(Utils.safeDouble(item.price), 10, 18, 18))
            var imgCover = helper.getView<ImageView>(R.id.img_cover)
            HImageLoader.loadRound(context, NetUtils.url(item.cover), R.drawable.icon_empty_image, 4, imgCover)
            helper.setText(R.id.tv_title, item.productName)
            helper.setText(R.id.tv_service_type, getServiceTypeText(item.serviceType))

            val tvPromotionTag = helper.getView<TextView>(R.id.tv_promotion_tag)
            tvPromotionTag.text = item.shopTypeLabel
            // The promotion tag is hidden when the label is empty.
            tvPromotionTag.visibility = visibleOrGone(EmptyUtils.isNotEmpty(item.shopTypeLabel))

            val tvActivityTag = helper.getView<TextView>(R.id.tv_activity_tag)
            tvActivityTag.text = item.activityName
            // The Elvis operator binds tighter than >, so this reads (length ?: 0) > 0. A null or
            // empty name hides the tag.
            tvActivityTag.visibility = visibleOrGone(item.activityName?.length ?: 0 > 0)

            val tvOldPrice = helper.getView<TextView>(R.id.tv_old_price)
            tvOldPrice.text = "￥${item.marketPrice}"
            // This replaces all paint flags with strike-through alone, so the market price is
            // drawn crossed out.
            tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            val imgGoCar = helper.getView<ImageView>(R.id.img_go_car)


            helper.itemView.setOnClickListener { v -> goProductDetail(item) }
            imgGoCar.setOnClickListener { v ->
                BiFormatBuilder.biCommonClick("b-live-detail.addtocart.$", JsonUtil.toJson(mapOf("productId" to item.productId)))
                // With exactly one SKU, the item goes straight into the cart without the picker.
                // Null, empty or multi-SKU lists open the SKU dialog in cart mode.
                if (item?.skuIds?.size == 1) { //单个直接调用添加到车
                    directAddCart(item.skuIds?.first())
                } else {
                    addCartOrBuy(true, item)
                }
            }
            // Buying always goes through the SKU dialog, whatever the number of SKUs.
            helper.getView<TextView>(R.id.tv_go_buy).setOnClickListener { v ->
                BiFormatBuilder.biCommonClick("b-live-detail.buy.$", JsonUtil.toJson(mapOf("productId" to item.productId)))
                addCartOrBuy(false, item)
            }
        }
    }

    /**
     * 查看商品详情
     */
    private fun goProductDetail(item: LiveProductInfo) {
        BiFormatBuilder.biCommonClick("b-live-detail.goproduct.$", JsonUtil.toJson(mapOf("productId" to item.productId)))
        val bundle = Bundle().apply {
            putString("productId", item.productId)
        }
        // The detail page receives only the productId, passed in the bundle.
        HRouter.open(context, Utils.open("app/product/detail"), bundle)
    }

    /**
     * 直接添加到购物车，不展示
     */
    private fun directAddCart(skuId: String?) {
        // A null skuId does nothing: no progress is shown and no request is made.
        skuId?.let {
            Utils.showEmptyProgress(context, false)
            val skuIds = listOf<String>(it)
            // The progress indicator is dismissed on both success and failure. Only success shows
            // a toast, and failure is silent here.
            HRouter.action(Utils.action("action/shopping/cart/add"), arrayOf<Any>(skuIds, 1), object : HApiCallback<Int>() {
                override fun apiOk(skuAmount: Int) {
                    Utils.dismissProgress()
                    addCartSuccess()
                }

                override fun apiFailure(exception: RxException) {
                    Utils.dismissProgress()
                }
            })
        }
    }

    private fun addCartSuccess() {
        ToastUtil.show("添加成功")
    }

    /**
     * 添加购物车和立即购买
     */
    private fun addCartOrBuy(addCart: Boolean, product: LiveProductInfo) {
        val args = mutableMapOf<String, Any?>()
        args["context"] = context
        args["productId"] = product.productId
        // The dialog type is 5 when adding to the cart and 1 when buying.
        args["type"] = if (addCart) 5 else 1
        HRouter.action(Utils.action("action/product/sku/dialog/"), args, object : HCallback<String> {
            override fun start() {
            }

            override fun complete() {
            }

            override fun failure(throwable: Throwable?) {
            }

            // The selected skuId is not used. A buy serializes the whole product to JSON and
            // passes it to the constructor's buyAction.
            override fun ok(skuId: String?, data: Any?) {
                if (addCart) {
                    addCartSuccess()
                } else {
                    val json = JsonUtil.toJson(product)
                    mBuyProductAction.invoke(json)
                }
            }
        })
    }

    // Codes "1", "2" and "3" map to service labels. Any other value, including null, falls back to
    // the physical-goods label.
    fun getServiceTypeText(type: String?): String {
        return when (type) {
            "1" -> "上门"
            "2" -> "到店"
            "3" -> "到店｜上门"
            else -> "实物"
        }
    }
}
