/*
 * Shows a selectable list of shops for an order and records the user's choice as shopId on an
 * OrderPerformanceInfo. getInstance stores a clone of that info and a smartSort flag in the
 * arguments, and initViewData reads them back and wires the adapter and the empty-state
 * placeholder. loadData checks location permission and any cached location before asking the
 * presenter, which reports back through updateLoadingView and updateList. When a location event
 * arrives, the coordinates are copied into mInfo and the list reloads. Rows compare themselves to
 * mInfo.shopId, and mSelectAction runs after each tap.
 */
package com.renvazo.order.widget.performance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.utils.Utils
import com.baidu.location.BDLocation
import com.github.welbetec.android.router.HRouter
import com.renvazo.address.servcies.LocationService
import com.renvazo.base.activity.BaseSuperFragment
import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.base.widget.PlaceHolderView
import com.renvazo.order.R
import com.renvazo.order.presenter.PerformanceShopChoosePresenter
import com.renvazo.order.presenter.contract.PerformanceShopContract
import com.renvazo.permission.PermissionHelper
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.LoadingView
import com.yanzhenjie.permission.runtime.Permission
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.util.ArrayList

class PerformanceShopChooseFragment : BaseSuperFragment<PerformanceShopContract.Presenter>(), PerformanceShopContract.View {
    /**
     * Stays null until initViewData runs, and updateList does nothing while it is null.
     */
    private var mAdapter: Adapter? = null
    /**
     * Holds the working copy of the order info: shopId is the selection state, and coordinates and
     * reserveTime are edited here before each presenter load.
     */
    internal var mInfo: OrderPerformanceInfo? = null
    /**
     * Passed to the presenter, and also decides whether the list still loads when there is no
     * location at all.
     */
    private var mSmartSort: Boolean = false
    internal var mSelectAction: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.performance_dialog_shop_choose_fragment
    }

    override fun initInject(): PerformanceShopContract.Presenter {
        // Throws if the fragment is not attached to an activity when the presenter is created.
        return PerformanceShopChoosePresenter(activity!! as Activity)
    }

    override fun onPageStart() {

    }

    override fun initViewData() {
        // This is the clone stored by getInstance, so edits here do not reach the caller's object.
        mInfo = arguments?.getSerializable("info") as OrderPerformanceInfo?
        mSmartSort = arguments?.getBoolean("smartSort") ?: false
        mAdapter = Adapter(requireView().findViewById(R.id.recycler))
        val str = "暂无可选店铺，请联系客服"
        val topEmptyContentView = requireView().findViewById<PlaceHolderView>(R.id.placeHolder)
        topEmptyContentView.gravity = Gravity.CENTER
        topEmptyContentView.setBackgroundColor(Color.TRANSPARENT)
        topEmptyContentView.setEmptyViewData(R.drawable.icon_empty_content, "")
        // Highlight the trailing "contact customer service" part, which opens the chat on click
        val spanString = SpanUtils.Builder(str, str.length - 4).setColorRes(R.color.cl_be865d).build()
        topEmptyContentView.emptyTextView.text = spanString
        // The listener covers the whole empty text, so tapping anywhere on it opens the chat
        // through the router.
        topEmptyContentView.emptyTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                HRouter.action("haction://action/im/open/qiyuChat", activity)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = FullLinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
    }

    override fun initView(view: View?) {

    }

    override fun setViewListener() {
        requireView().findViewById<TextView>(R.id.locationPermissionDenied).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PermissionHelper.requestLocation(activity as Activity, object : PermissionHelper.RequestPermissionCallback {
                    override fun onGranted() {
                        onLocationPermissionGranted()
                    }

                    // On denial the banner simply stays visible and can be tapped again.
                    override fun onDenied() {

                    }
                })
            }
        })
    }

    /**
     * Called both after a granted request and from onResume. It only starts the location service;
     * coordinates arrive later through onReceiveLocation.
     */
    internal fun onLocationPermissionGranted() {
        requireView().findViewById<TextView>(R.id.locationPermissionDenied).visibility = View.GONE
        HRouter.action(Utils.action("location/LocationServiceStartAction"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLocation(bdLocation: BDLocation?) {
        val location = LocationService.getCurrentLocation()
        if (location != null) {
            mInfo?.reserveLatitude = location.latitude.toString()
            mInfo?.reserveLongitude = location.longitude.toString()
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        val line = requireView().findViewById<TextView>(R.id.locationPermissionDenied)
        // If permission was granted elsewhere, for example in system settings, while the banner
        // was showing, this picks it up on return.
        if (line != null && line.visibility == View.VISIBLE) {
            if (PermissionHelper.hasPermissions(activity as Context, *Permission.Group.LOCATION)) {
                onLocationPermissionGranted()
            }
        }
    }

    override fun updateLoadingView(show: Boolean) {
        requireView().findViewById<LoadingView>(R.id.loadingView).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun updateList(shopList: List<PerformanceShop>?) {
        if (mAdapter == null || activity == null) {
            return
        }
        // Clearing and then setting replaces the whole list. A null list leaves it empty, isEmpty
        // becomes true and the placeholder shows.
        mAdapter?.clearData()
        mAdapter?.setData(shopList)
        val isEmpty = if (shopList == null) true else shopList.isEmpty()
        requireView().findViewById<PlaceHolderView>(R.id.placeHolder).showEmptyText(true)
        requireView().findViewById<PlaceHolderView>(R.id.placeHolder).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    override fun loadData() {
        if (activity == null) return
        // The banner appears only when permission is missing and no location is cached. With a
        // cached location, the list loads even without permission.
        if (!PermissionHelper.hasPermissions(activity as Context, *Permission.Group.LOCATION) && LocationService.getCurrentLocation() == null) {
            requireView().findViewById<TextView>(R.id.locationPermissionDenied).visibility = View.VISIBLE
            // With smartSort the list still loads without coordinates. Otherwise only the
            // placeholder shows, with its empty text hidden.
            if (mSmartSort) {
                if (mInfo != null) {
                    mPresenter.loadData(mSmartSort, mInfo!!)
                }
            } else {
                requireView().findViewById<PlaceHolderView>(R.id.placeHolder).visibility = View.VISIBLE
                requireView().findViewById<PlaceHolderView>(R.id.placeHolder).showEmptyText(false)
            }
        } else if (mInfo != null) {
            mPresenter.loadData(mSmartSort, mInfo!!)
        }
    }

    fun setSelectAction(action: (() -> Unit)?) {
        this.mSelectAction = action
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelectedShop() {
        mInfo?.shopId = null
        mAdapter?.notifyDataSetChanged()
    }

    fun reloadDataOnReleaseReserveTime() {
        // The reserve time is dropped first, so the reload sends the info without it.
        mInfo?.reserveTime = null
        loadData()
    }

    fun getSelectedShop(): PerformanceShop? {
        if (mInfo == null || mInfo?.shopId == null || mAdapter == null) return null
        // Searches only the rows loaded last; returns null if the chosen shop is not among them.
        return mAdapter?.data?.firstOrNull { it.shopId == mInfo?.shopId }
    }

    companion object {

        fun getInstance(smartSort: Boolean, info: OrderPerformanceInfo?): PerformanceShopChooseFragment {
            val fragment = PerformanceShopChooseFragment()
            fragment.dismissProgressOnDestroy = false
            val bundle = Bundle()
            bundle.putBoolean("smartSort", smartSort)
            // A null info stores a null argument, so mInfo stays null and loadData never calls the
            // presenter.
            bundle.putSerializable("info", info?.clone() as Serializable?)
            fragment.arguments = bundle
            return fragment
        }
    }

    inner class Adapter(recyclerView: RecyclerView) : BaseRecyAdapter<PerformanceShop, RecyclerView.ViewHolder>(recyclerView, ArrayList()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView: View = PerformanceShopChooseItemView(parent.context)
            return object : RecyclerView.ViewHolder(itemView) {

            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemView = holder.itemView as PerformanceShopChooseItemView
            itemView.fillData(mDatas[position])
            // A row is selected when its shopId matches mInfo's, so at most one matching id is
            // highlighted at a time.
            itemView.isSelected = mDatas[position].shopId == mInfo?.shopId
            itemView.setOnClickListener(object : View.OnClickListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onClick(v: View) {
                    mInfo?.shopId = mDatas[position].shopId
                    // Rebinding all rows removes the highlight from the previously chosen row
                    // before the callback runs.
                    notifyDataSetChanged()
                    mSelectAction?.invoke()
                }
            })
        }

        fun clearData() {
            // Does not notify the view, because updateList calls setData right after.
            mDatas.clear()
        }
    }
}
