/*
 * Shows a bottom-anchored dialog where the user picks a service shop for an order, either from one
 * of two shop-list fragments in a tabbed pager or, when offered, through a reserve-delay row. The
 * caller creates it with newInstance, which stores the order info in the arguments, and registers
 * callbacks with setAction. onViewCreated reads the info back, creates or reuses both fragments,
 * and links the row and the lists so that a selection in one clears the other. Confirming passes
 * the chosen shop to the ok callback, and any other dismissal runs the cancel callback.
 */
package com.renvazo.shopping.checkout.ui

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
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.Utils
import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.base.toast.ToastUtil
import com.renvazo.shopping.R
import com.renvazo.util.visibleOrGone
import kotlinx.android.synthetic.main.shopping_checkout_shop_choose_dialog.*

@Suppress("DEPRECATION")
class PerformanceShopChooseDialog : DialogFragment() {
    private var mInfo: OrderPerformanceInfo? = null
    // Receives the selected shop and true when the order info has no reserve time; the shop can be
    // null only if showReserveDelay is not false.
    private var mOkAction: ((PerformanceShop?, Boolean) -> Unit)? = null
    // Invoked from onDismiss, so closing the dialog or cancelling it from outside reports a
    // cancel.
    private var mCancelAction: (() -> Unit)? = null
    // Assigned in onViewCreated, so the adapter and the listeners that read it work only after
    // that point.
    private lateinit var mShopListFragments: List<PerformanceShopChooseFragment>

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.shopping_checkout_shop_choose_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists by now, so it is placed at the bottom with the full screen width and a
        // fixed height.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.width = DeviceUtil.getScreenWidth()
        dialog?.window?.attributes?.height = Utils.PERFORMANCE_DIALOG_HEIGHT
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mCancelAction?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mInfo = arguments?.getSerializable("info") as OrderPerformanceInfo

        // The delay row starts selected when the order has no shop id yet.
        reserveDelayLayout.isSelected = mInfo?.shopId == null
        reserveDelayLayout.visibility = visibleOrGone(mInfo?.showReserveDelay ?: false)
        reserveDelayLayout.setOnClickListener {
            reserveDelayLayout.isSelected = true
            mShopListFragments.forEach {
                it.clearSelectedShop()
            }
        }
        // After a recreation the pager reuses the restored fragments, so the list takes those.
        mShopListFragments = listOf(
                (childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:0") as? PerformanceShopChooseFragment)
                        ?: PerformanceShopChooseFragment.getInstance(true, mInfo),
                (childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:1") as? PerformanceShopChooseFragment)
                        ?: PerformanceShopChooseFragment.getInstance(false, mInfo)
        )
        // A list selection clears the delay row only when that row is shown.
        if (mInfo?.showReserveDelay == true) {
            mShopListFragments.forEach {
                it.setSelectAction {
                    reserveDelayLayout.isSelected = false
                }
            }
        }
        pager.adapter = Adapter(childFragmentManager)
        tabLayout.setupWithViewPager(pager)
        reserveTime.text = "【${mInfo?.reserveTime}】可预约店铺表"

        reserveTimeLayout.visibility = if (TextUtils.isEmpty(mInfo?.reserveTime)) View.GONE else View.VISIBLE
        releaseReserveTime.setOnClickListener {
            // With reserveTime cleared, the ok callback's second argument becomes true and the
            // reserve-time banner stays hidden.
            mInfo?.reserveTime = null
            reserveTimeLayout.visibility = View.GONE
            mShopListFragments.forEach {
                it.reloadDataOnReleaseReserveTime()
            }
        }
        closeView.setOnClickListener {
            dismiss()
        }
        ok.setOnClickListener {
            // Only the selection in the currently visible tab counts.
            val shop = mShopListFragments[pager.currentItem].getSelectedShop()
            // A null showReserveDelay skips this check, because null == false is false.
            if (mInfo?.showReserveDelay == false && shop == null) {
                ToastUtil.show("请选择服务门店")
                return@setOnClickListener
            }
            mOkAction?.invoke(shop, mInfo?.reserveTime == null)
            // confirmed: keep the cancel action from firing on dismiss
            mCancelAction = null
            dismiss()
        }
    }

    // FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<position>", which is why
    // onViewCreated looks the fragments up by those tags. Position 0 holds the fragment created
    // with true.
    private inner class Adapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(pos: Int): Fragment {
            return mShopListFragments[pos]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "智能推荐" else "距离优先"
        }

        override fun getCount(): Int {
            return 2
        }
    }

    override fun getTheme(): Int {
        return R.style.ScheduleDateDialog
    }

    // Call this before showing the dialog. The callbacks live only in fields, not in the
    // arguments, so a recreated dialog has none until they are set again.
    fun setAction(cancel: (() -> Unit)?, ok: ((PerformanceShop?, Boolean) -> Unit)?) {
        this.mCancelAction = cancel
        this.mOkAction = ok
    }
}
