/*
 * Inflates the insurance info layout into itself and makes the whole view one tap target.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.shopping.R

class InsuranceView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.shopping_checkout_insurance_info, this)
        setOnClickListener {
            insuranceTipClick()
        }
    }

    /**
     * Routes to the web view activity through HRouter, passing the terms page URL and title in the
     * bundle with sharing turned off.
     */
    private fun insuranceTipClick() {
        HRouter.open(
            context, Utils.open("app/activity/webView"),
            Bundle().apply {
                putString("url", "https://m.service-portal.example/l/4420")
                putString("title", "保险条款")
                putBoolean("is_share", false)
            })
    }
}
