package com.renvazo.shopping.cart.ui

import android.os.Bundle

import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.shopping.R

class CartActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.shopping_cart_activity

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {
        // The fragment is added on every call, so calling this again stacks another CartFragment
        // in R.id.cart.
        supportFragmentManager.beginTransaction()
                .add(R.id.cart, CartFragment())
                .commit()
    }

    override fun setViewListener() {

    }

    override fun loadData() {

    }

}
