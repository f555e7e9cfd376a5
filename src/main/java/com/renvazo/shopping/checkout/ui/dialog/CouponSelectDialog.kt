/*
 * Shows a bottom dialog, as wide as the screen, where the user picks between using a card and
 * using an activity, then reports that choice. showDialog puts the starting choice in the
 * arguments and the callback in setListener before showing. initView reads the argument and marks
 * the current option. The confirm button then passes isUseCard to the callback and closes the
 * dialog.
 */
package com.renvazo.shopping.checkout.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.cyrilin.base.utils.DeviceUtil
import com.renvazo.shopping.R
import kotlinx.android.synthetic.main.shopping_checkout_coupon_select_dialog.*

class CouponSelectDialog : DialogFragment() {
    private var isUseCard = true
    // The listener is held only in memory and not in the arguments, so a dialog the framework
    // recreates has none; the isInitialized check lets confirm simply close in that case.
    private lateinit var onConfirmClick: (isUseCard: Boolean) -> Unit

    companion object {
        private const val TAG: String = "coupon_select_dialog"

        @JvmStatic
        fun showDialog(fm: FragmentManager, isUseCard: Boolean, clickConfirm: (isUseCard: Boolean) -> Unit) {
            val dialog = CouponSelectDialog()
            val bundle = Bundle()
            bundle.putBoolean("is_use_card", isUseCard)
            dialog.arguments = bundle
            // The listener has to be set here, before show, so that it exists when the user
            // confirms.
            dialog.setListener(clickConfirm)
            dialog.show(fm, TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shopping_checkout_coupon_select_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is sized once the dialog exists: it sits at the bottom, takes its width from
        // DeviceUtil and wraps its content in height.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.width = DeviceUtil.getScreenWidth()
        dialog?.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getTheme(): Int {
        return R.style.ScheduleDateDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // This replaces the field's default of true; with no arguments the choice starts as false,
        // which selects the activity row.
        isUseCard = arguments?.getBoolean("is_use_card") ?: false
        updateSelect()
        mLlUseCard.setOnClickListener {
            isUseCard = true
            updateSelect()
        }
        mLlUseActivity.setOnClickListener {
            isUseCard = false
            updateSelect()
        }
        mImgClose.setOnClickListener {
            // dismissAllowingStateLoss closes the dialog even after state has been saved, a case
            // in which dismiss would throw.
            dismissAllowingStateLoss()
        }
        mTvConfirm.setOnClickListener {
            if (::onConfirmClick.isInitialized) onConfirmClick.invoke(isUseCard)
            dismissAllowingStateLoss()
        }
    }

    fun setListener(clickConfirm: (isUseCard: Boolean) -> Unit) {
        onConfirmClick = clickConfirm
    }

    // Exactly one row shows the selected image: true marks the card row and false marks the
    // activity row.
    private fun updateSelect() {
        if(isUseCard){
            mImgUseCard.setImageResource(R.drawable.shopping_checkout_dialog_select_state)
            mImgUseActivity.setImageResource(R.drawable.shopping_checkout_dialog_no_select_state)
        }else{
            mImgUseActivity.setImageResource(R.drawable.shopping_checkout_dialog_select_state)
            mImgUseCard.setImageResource(R.drawable.shopping_checkout_dialog_no_select_state)
        }
    }
}
