/*
 * Shows a bottom dialog where the user picks a service shop from two tabbed lists built from the
 * same OrderPerformanceInfo, read from the "info" argument that newInstance stores. The callbacks
 * live only in fields, so setAction must be called on the instance before it is shown.
 * onViewCreated builds the two list fragments, connects the pager and tabs, and sets up the
 * reserve-delay row and the release-reserve-time link. Confirming takes the selected shop from the
 * visible tab and passes it to the ok action along with a free-shop flag. Any dismissal that does
 * not come from a confirmed choice runs the cancel action through onDismiss.
 */
package com.renvazo.order.widget.performance

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.Utils

import com.google.android.material.tabs.TabLayout
import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.base.toast.ToastUtil
import com.renvazo.order.R
import com.renvazo.util.visibleOrGone

import kotlinx.android.synthetic.main.performance_dialog_shop_choose_view.*

/**
 * Usage:
 * val dialog = PerformanceShopChooseDialog.newInstance(info)
 * dialog.setAction(cancel = { "cancel" },//cancel action
 * ok = { shop, isFreeShop ->  "do ok"})//do ok
 * dialog.show(childFragmentManager, "shopChoose")
 */
class PerformanceShopChooseDialog : DialogFragment() {

    private var mOkAction: ((shop: PerformanceShop?, isFreeShop: Boolean) -> Unit)? = null
    private var mCancelAction: (() -> Unit)? = null
    private lateinit var mShopListFragments: List<PerformanceShopChooseFragment>
    private var mInfo: OrderPerformanceInfo? = null

    fun setAction(cancel: (() -> Unit)?, ok: ((shop: PerformanceShop?, isFreeShop: Boolean) -> Unit)?) {
        mCancelAction = cancel
        mOkAction = ok
    }

    override fun getTheme(): Int {
        return R.style.ScheduleDateDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.performance_dialog_shop_choose_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The gravity and size are set on the dialog window, so they only take effect when that
        // window exists.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.width = DeviceUtil.getScreenWidth()
        dialog?.window?.attributes?.height = Utils.PERFORMANCE_DIALOG_HEIGHT
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for the close button, a back press and an outside tap alike; only the ok path
        // clears the action first.
        mCancelAction?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast is non-nullable, so a missing "info" argument throws here.
        mInfo = arguments?.getSerializable("info") as OrderPerformanceInfo

        // With no shopId in the info, the reserve-delay row starts out selected.
        reserveDelayLayout.isSelected = mInfo?.shopId == null
        reserveDelayLayout.visibility = visibleOrGone(mInfo?.showReserveDelay == true)
        reserveDelayLayout.setOnClickListener {
            it.isSelected = true
            // Choosing reserve delay asks both lists to clear their selection. The select action
            // registered below does the reverse.
            mShopListFragments.forEach { f -> f.clearSelectedShop() }
        }

        // This list must be assigned before the reserve-delay click handler runs, since that
        // handler reads it. After a recreation the pager reuses the restored fragments, so the list
        // takes those.
        mShopListFragments = listOf(
                (childFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:0") as? PerformanceShopChooseFragment)
                        ?: PerformanceShopChooseFragment.getInstance(true, mInfo),
                (childFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:1") as? PerformanceShopChooseFragment)
                        ?: PerformanceShopChooseFragment.getInstance(false, mInfo))

        if (mInfo?.showReserveDelay == true) {
            // Only when reserve delay is offered does picking a shop in either list deselect that
            // row.
            mShopListFragments.forEach { f -> f.setSelectAction { reserveDelayLayout.isSelected = false } }
        }

        view.findViewById<ViewPager>(R.id.pager).adapter = Adapter(childFragmentManager)
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view.findViewById(R.id.pager))
        reserveTime.text = "【${mInfo?.reserveTime}】可预约店铺表"
        // Both null and "" hide the reserve-time banner.
        reserveTimeLayout.visibility = if (TextUtils.isEmpty(mInfo?.reserveTime)) View.GONE else View.VISIBLE

        releaseReserveTime.setOnClickListener {
            // Setting reserveTime to null here also makes isFreeShop true when the user later
            // confirms.
            mInfo?.reserveTime = null
            reserveTimeLayout.visibility = View.GONE
            mShopListFragments.forEach { f -> f.reloadDataOnReleaseReserveTime() }
        }

        closeView.setOnClickListener {
            dismiss()
        }
        ok.setOnClickListener {
            val shop = mShopListFragments[view.findViewById<ViewPager>(R.id.pager).currentItem].getSelectedShop()
            // The toast appears only when showReserveDelay is exactly false. When it is true or
            // null, a null shop is passed through; for example, confirming with only the
            // reserve-delay row selected gives ok(null, …).
            if (mInfo?.showReserveDelay == false && shop == null) {
                ToastUtil.show("请选择服务门店")
            } else {
                // The free-shop flag is true only for a null reserveTime. An empty string gives
                // false.
                val isFreeShop = mInfo?.reserveTime == null
                mOkAction?.invoke(shop, isFreeShop)
                // The cancel action is cleared first so the dismiss after a confirmed choice
                // does not also fire it.
                mCancelAction = null
                dismiss()
            }
        }

    }

    private inner class Adapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(pos: Int): Fragment {
            // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
            // id>:<position>", which is the tag onViewCreated looks up to reuse them.
            return mShopListFragments[pos]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Page 0 holds the fragment created with true.
            return if (position == 0) {
                "智能推荐"
            } else {
                "距离优先"
            }
        }

        override fun getCount(): Int {
            // This count is fixed to match the two entries in mShopListFragments.
            return 2
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(info: OrderPerformanceInfo): PerformanceShopChooseDialog {
            return PerformanceShopChooseDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("info", info)
                }
            }
        }
    }
}
