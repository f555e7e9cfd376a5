package com.renvazo.live.player

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import com.renvazo.base.toast.ToastUtil
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.live.LiveHttpUtils
import com.renvazo.live.config.model.LiveRoomDetail
import com.renvazo.live.product.api.ProductApi
import com.renvazo.live.product.model.LiveProductListDTO
import com.renvazo.live.product.view.ProductPopItemView
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import common.retrofit.RTHttpClient

/**
 * The live room screen, opened with the room code and session code (LiveKitAction, the float
 * window); it asks the live gateway for the room and shows its title and anchor, then the room's
 * products (the card of the first one). Leaving it for another screen while the room plays leaves [LiveActivityStatus] set, so
 * LiveActivityLifeCycle opens the float window on that screen; closing it does not.
 */
class LiveActivity : BaseActivity() {

    private var mRoomCode: String = ""
    private var mSessionCode: String = ""
    private var mPullUrl: String? = null
    private var mReplay = false
    private var mFollowed = false

    override fun getLayoutId(): Int = R.layout.live_activity

    override fun initBundleData(savedInstanceState: Bundle?) {
        mRoomCode = intent.getStringExtra("LiveRoomCode") ?: ""
        mSessionCode = intent.getStringExtra("LiveSessionCode") ?: ""
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.live_room_title).text = mRoomCode
    }

    override fun setViewListener() {
        findViewById<TextView>(R.id.live_room_close).setOnClickListener { finish() }
    }

    override fun loadData() {
        val map = NetUtils.getCommonMap()
        map["liveRoomCode"] = mRoomCode
        map["liveSessionCode"] = mSessionCode
        RTHttpClient.create(LiveRoomService::class.java, Config.NEW_COUPON_HOST)
            .getLiveRoomDetail(map)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<LiveRoomDetail>() {
                override fun doNext(room: LiveRoomDetail?) {
                    room ?: return
                    findViewById<TextView>(R.id.live_room_title).text = room.title
                    findViewById<TextView>(R.id.live_room_anchor).text = room.anchorNick
                    mPullUrl = room.pullUrl
                    if (!room.liveSessionCode.isNullOrEmpty()) {
                        mSessionCode = room.liveSessionCode!!
                    }
                    loadProducts()
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }

                override fun onComplete() {
                }
            })
    }

    /** The room's products: the card shows the first one with the room's product count. */
    private fun loadProducts() {
        ProductApi.roomProductList(mRoomCode, 1, 20, object : LiveHttpUtils.ObjectCallback<LiveProductListDTO> {
            override fun onSuccess(data: LiveProductListDTO) {
                val first = data.data?.data?.firstOrNull() ?: return
                if (isFinishing) return
                val card = findViewById<ProductPopItemView>(R.id.live_product_card)
                card.visibility = View.VISIBLE
                card.fillData(data.data!!.items, first)
            }

            override fun onFaileure(code: Int, e: Exception?) {
            }
        })
    }

    /** Asked by the chat list's follow message. */
    fun requestFollow() {
        mFollowed = true
    }

    override fun onResume() {
        super.onResume()
        LiveActivityStatus.living = false
    }

    override fun onPause() {
        super.onPause()
        if (!isFinishing && !mPullUrl.isNullOrEmpty()) {
            LiveActivityStatus.living = true
            LiveActivityStatus.replay = mReplay
            LiveActivityStatus.roomCode = mRoomCode
            LiveActivityStatus.roomSession = mSessionCode
            LiveActivityStatus.url = mPullUrl
        }
    }
}
