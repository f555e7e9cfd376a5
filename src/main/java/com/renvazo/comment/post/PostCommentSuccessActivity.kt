/*
 * Screen shown after a review is posted, started by launch with a plain intent. Only
 * setViewListener does work. It restyles the header back button as a close icon that returns home.
 * It also wires a button that opens the order list with the "un_comment" order type. Both paths
 * finish this activity.
 */
package com.renvazo.comment.post

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.comment.R
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.commons.core.utils.UIUtils

import kotlinx.android.synthetic.main.comment_post_success.*

class PostCommentSuccessActivity : BaseActivity() {

    companion object{

        fun launch(context: Context) {
            context.startActivity(Intent(context,PostCommentSuccessActivity::class.java))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.comment_post_success
    }

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {

    }

    override fun setViewListener() {
        // The back view is reused as a close button, with 15dp horizontal padding around its icon.
        appHeader.backView().setImageResource(R.drawable.black_close)
        val dp15 = UIUtils.dp2px(15f)
        appHeader.backView().setPadding(dp15,0,dp15,0)

        appHeader.backView().setOnClickListener {
            // Home opens first, and finish() then removes this screen, so back navigation cannot
            // return to it.
            JumpUtil.launchHome(this, 0, false)
            finish()
        }
        commentMore.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("_order_type", "un_comment")
            // The bundle carries "_order_type" to the routed order list page.
            HRouter.open(this@PostCommentSuccessActivity, Utils.open("app/order/list"), bundle)
            finish()
        }
    }

    override fun loadData() {

    }
}
