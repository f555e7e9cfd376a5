/*
 * Shows a list of shops for an order's service and lets the user pick one, keeping the pick in a
 * shared OrderPerformanceInfo. process registers with EventBus, reads the arguments, sets up the
 * list and empty placeholder, then loads shops through CheckoutApi.getServiceShops. The results
 * reach updateList, which refills the adapter and shows or hides the placeholder. When location
 * permission is missing and no location is cached, a prompt is shown; once permission is granted,
 * the location service starts, and its BDLocation event copies the coordinates into the info and
 * reloads. The selected shop id lives only in mInfo: the adapter reads it on bind, writes it on
 * tap, and then runs the optional select callback.
 */
package com.renvazo.shopping.checkout.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.location.BDLocation
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.base.checkout.PerformanceShopListData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.base.widget.PlaceHolderView
import com.renvazo.commons.core.component.BaseFragment
import com.renvazo.location.CurrentLocation
import com.renvazo.permission.PermissionHelper
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.CheckoutApi
import com.renvazo.shopping.checkout.view.checkout.PerformanceShopChooseItemView
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.isContactShop
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.LoadingView
import com.yanzhenjie.permission.runtime.Permission
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PerformanceShopChooseFragment : BaseFragment() {

    private var mAdapter: Adapter? = null
    /**
     * Restored from the arguments; its shopId is the current selection, and the whole object is
     * sent with every shop query.
     */
    private var mInfo: OrderPerformanceInfo? = null
    private var mSmartSort = false

    /**
     * Optional callback, run after each tap on a shop once the list has been asked to redraw.
     */
    private var mSelectAction: (() -> Unit)? = null

    companion object {

        fun getInstance(smartSort: Boolean, info: OrderPerformanceInfo?): PerformanceShopChooseFragment {
            val fragment = PerformanceShopChooseFragment()
            val bundle = Bundle()
            bundle.putBoolean("smartSort", smartSort)
            // Stores a clone of info rather than the caller's object; a null info stores null.
            bundle.putSerializable("info", info?.clone() as Serializable?)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getContentLayout() = R.layout.shopping_checkout_shop_choose_dialog_fragment


    override fun setListeners() {
        findViewById<TextView>(R.id.locationPermissionDenied).setOnClickListener {
            // A denial does nothing, so the prompt stays visible and can be tapped again.
            PermissionHelper.requestLocation(activity, object : PermissionHelper.RequestPermissionCallback {
                override fun onGranted() {
                    onLocationPermissionGranted()
                }

                override fun onDenied() {}
            })
        }
    }

    override fun process() {
        // Registration happens before the first load so that location events reach
        // onReceiveLocation; it is undone in onDestroy.
        EventBus.getDefault().register(this)

        initViewData()
        loadData()
    }

    fun initViewData() {
        mInfo = arguments?.getSerializable("info") as OrderPerformanceInfo?
        mSmartSort = arguments?.getBoolean("smartSort") ?: false
        mAdapter = Adapter(findViewById(R.id.recycler))

        val placeHolderView = findViewById<PlaceHolderView>(R.id.placeHolder)
        placeHolderView.setGravity(Gravity.CENTER)
        findViewById<PlaceHolderView>(R.id.placeHolder).setBackgroundColor(Color.TRANSPARENT)
        findViewById<PlaceHolderView>(R.id.placeHolder).setEmptyViewData(R.drawable.icon_empty_content, "")

        val noShop = "暂无可选店铺，请联系客服"

        // The builder is given the offset of the last four characters of the text; a tap anywhere
        // on the text opens the customer-service chat.
        val spanString = SpanUtils.Builder(noShop, noShop.length - 4).setColorRes(R.color.cl_be865d).build()

        findViewById<PlaceHolderView>(R.id.placeHolder).emptyTextView.text = spanString
        findViewById<PlaceHolderView>(R.id.placeHolder).emptyTextView.setOnClickListener {
            HRouter.action("haction://action/im/open/qiyuChat", activity)
        }


        findViewById<RecyclerView>(R.id.recycler).layoutManager = FullLinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
    }


    fun loadData() {
        if (activity == null) return
        // With no permission and no cached location, the prompt is shown. Smart sort still queries
        // without a location, while plain sort shows the placeholder without its text and does not
        // query. In every branch, a null mInfo means no query is made.
        if (!PermissionHelper.hasPermissions(activity, *Permission.Group.LOCATION) && CurrentLocation.getLocation() == null) {
            findViewById<TextView>(R.id.locationPermissionDenied).visibility = View.VISIBLE
            if (mSmartSort) {
                if (mInfo != null)
                    getServiceShops(mSmartSort, mInfo!!)
            } else {
                findViewById<PlaceHolderView>(R.id.placeHolder).visibility = View.VISIBLE
                findViewById<PlaceHolderView>(R.id.placeHolder).showEmptyText(false)
            }
        } else {
            if (mInfo != null)
                getServiceShops(mSmartSort, mInfo!!)
        }
    }


    fun onLocationPermissionGranted() {
        findViewById<TextView>(R.id.locationPermissionDenied).visibility = View.GONE

        // There is no reload here; the reload happens when the location service posts a BDLocation
        // event.
        HRouter.action(Utils.action("location/LocationServiceStartAction"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLocation(bdLocation: BDLocation?) {
        // The event's own value is ignored. Coordinates are read from CurrentLocation and stored
        // as strings, and a null location skips the reload.
        val latLng = CurrentLocation.getLocation()
        if (latLng != null) {
            mInfo?.reserveLatitude = latLng.latitude.toString()
            mInfo?.reserveLongitude = latLng.longitude.toString()

            loadData()
        }
    }


    override fun onResume() {
        super.onResume()

        // Covers permission granted outside the app while the fragment was paused: if the prompt
        // is still showing and permission is now held, the same grant path runs.
        if (findViewById<TextView>(R.id.locationPermissionDenied) != null) {
            val tv = findViewById<TextView>(R.id.locationPermissionDenied)
            if (tv != null && tv.visibility == View.VISIBLE && PermissionHelper.hasPermissions(activity, *Permission.Group.LOCATION)) {
                onLocationPermissionGranted()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    fun setSelectAction(selectAction: (() -> Unit)?) {
        mSelectAction = selectAction
    }

    fun clearSelectedShop() {
        mInfo?.shopId = null
        // Redrawing after clearing the id leaves no row highlighted, because highlighting is
        // derived from mInfo on bind.
        mAdapter?.notifyDataSetChanged()
    }

    fun reloadDataOnReleaseReserveTime() {
        // Clears the reserve time so that the re-query is sent without it.
        mInfo?.reserveTime = null
        loadData()
    }


    /**
     * Returns null when nothing is selected, or when the selected id is not in the loaded list,
     * for example after a reload that dropped that shop.
     */
    fun getSelectedShop(): PerformanceShop? {
        if (mInfo == null || mInfo?.shopId == null) return null

        return mAdapter?.data?.firstOrNull { it.shopId == mInfo?.shopId }
    }

    override fun findViews(view: View?) {}


    private fun getServiceShops(smartSort: Boolean, info: OrderPerformanceInfo) {

        // Shown here and hidden only in onComplete; doNext and errorCall leave it alone.
        findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE

        CheckoutApi.getServiceShops(smartSort, info, object : RxSubscriber<PerformanceShopListData>() {
            override fun onComplete() {
                // Each callback checks activity because the response can arrive after the fragment
                // has been detached.
                if (activity == null) return

                findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
            }

            override fun doNext(data: PerformanceShopListData?) {
                if (activity == null) return
                updateList(data?.shopList)
            }

            override fun errorCall(error: RxException?) {
                error?.run {
                    if (activity == null) return
                    // Contact-shop errors open a dialog titled with the API message, whose
                    // positive button goes to customer service for city orders and to the shop
                    // otherwise. Any other error shows a toast.
                    if (error.isContactShop()) {
                        MaterialDialog.Builder(context!!)
                                .title(error.apiMessage)
                                .negativeText("取消")
                                .positiveText(if (info.isCity) "联系客服" else "联系店铺")
                                .positiveColorRes(R.color.cl_f1a162)
                                .onPositive { _, _ -> goShopContact(info.isCity) }
                                .show()
                    } else {
                        ToastUtil.show(error.message)
                    }
                }
            }
        })
    }

    private fun goShopContact(city: Boolean?) {
        val imUserId = mInfo?.imUserId
        // Only true counts as a city order; a null value falls through to the shop IM path, which
        // also needs a non-empty imUserId.
        if (city == true) {
            //联系客服
            HRouter.action("haction://action/im/open/qiyuChat", context)
        } else if (EmptyUtils.isNotEmpty(imUserId)) {
            Utils.openIm(imUserId, mInfo?.shopId)
        } else {
            ToastUtil.showShort(R.string.im_user_info_error)
        }

    }

    fun updateList(shopList: List<PerformanceShop>?) {
        if (mAdapter == null || activity == null) return

        mAdapter!!.clearData()
        mAdapter!!.setData(shopList)

        // A null list counts as empty. The placeholder text is turned back on, since the
        // no-permission path may have hidden it.
        val isEmpty = shopList?.isEmpty() ?: true

        findViewById<PlaceHolderView>(R.id.placeHolder).showEmptyText(true)
        findViewById<PlaceHolderView>(R.id.placeHolder).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    inner class Adapter(recyclerView: RecyclerView) : cn.cyrilin.base.adapter.BaseRecyAdapter<PerformanceShop, RecyclerView.ViewHolder>(recyclerView, ArrayList<PerformanceShop>()) {

        override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
            // Every row is a new PerformanceShopChooseItemView in an anonymous holder; the view
            // type argument is ignored.
            return object : RecyclerView.ViewHolder(PerformanceShopChooseItemView(p0.context)) {}
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            (viewHolder.itemView as PerformanceShopChooseItemView).run {
                fillData(mDatas[i])

                // Recomputed on every bind, so a full redraw after any change to shopId moves the
                // highlight.
                isSelected = mDatas[i].shopId == mInfo?.shopId

                // The listener captures the bound position i. A tap stores that shop's id, redraws
                // all rows, then runs the callback; with a null mInfo nothing is stored, but the
                // callback still runs.
                setOnClickListener {
                    mInfo?.run {
                        shopId = mDatas[i].shopId
                    }
                    notifyDataSetChanged()
                    mSelectAction?.invoke()
                }
            }

        }

        fun clearData() {
            // Empties the backing list without notifying the view; updateList calls setData right
            // after it.
            mDatas.clear()
        }
    }
}
