package com.renvazo.shopping.cart.ui

import android.os.Bundle

import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.shopping.R

class CartActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.shopping_cart_activity

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {
        // The fragment is added only when R.id.cart holds none, so a restored CartFragment
        // is kept as it is.
        if (supportFragmentManager.findFragmentById(R.id.cart) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.cart, CartFragment())
                    .commit()
        }
    }

    override fun setViewListener() {

    }

    override fun loadData() {

    }

}
