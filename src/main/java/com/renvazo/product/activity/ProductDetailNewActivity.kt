/*
 * Hosts a product detail screen. loadData reads the product id and optional codes from the
 * launching intent and asks the presenter to fetch the detail. The contract callbacks
 * updateProductDetailData, updateProductNirvanaDetailData and updateLoadProductDataError receive
 * the results. Each update callback copies the intent extras into a fresh bundle with the loaded
 * data and replaces the fragment in flContainer, keeping it in mCurrentFragment so back presses go
 * through its canBack. Errors hide the container and show the placeholder view, which reloads when
 * tapped.
 */
package com.renvazo.product.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.utils.apm.Apm

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.activity.SuperBaseActivity
import com.renvazo.base.widget.PlaceHolderView
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.product.R
import com.renvazo.product.data.protocol.ProductDetailAndMagicData
import com.renvazo.product.fragment.ProductDetailFragment
import com.renvazo.product.fragment.ProductNirvanaDetailFragment
import com.renvazo.product.presenter.ProductBasicPresenter
import com.renvazo.product.presenter.contact.ProductBasicContract
import com.renvazo.product.utils.ProductDetailUtils
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.AppHeaderView
import com.renvazo.base.product.model.ProductNirvanaDetailAndMagicData

class ProductDetailNewActivity() : SuperBaseActivity<ProductBasicContract.Presenter>(), ProductBasicContract.View {
    /**
     * This is the last fragment placed in flContainer; while it is null, back simply finishes the
     * activity.
     */
    private var mCurrentFragment: Fragment? = null

    override fun updateProductDetailData(detailAndMagicData: ProductDetailAndMagicData) {
        val arg = Bundle()
        val extras = intent.extras
        if (extras != null) {
            arg.putAll(extras)
            // The loaded product id overrides any productId in the extras, but it is written only
            // when the intent had extras.
            arg.putString("productId", detailAndMagicData.productDetail?.productId ?: "")
        }
        // Both update callbacks store their data under this same key for the fragment to read from
        // its arguments.
        arg.putSerializable("Product_detail_data", detailAndMagicData)

        mCurrentFragment =
                Fragment.instantiate(this, ProductDetailFragment::class.java.name, arg)
        val currentFragment = mCurrentFragment ?: return
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, currentFragment).commit()
        AppClickAgent.onPageStart("")
    }

    override fun updateProductNirvanaDetailData(detailAndMagicData: ProductNirvanaDetailAndMagicData) {
        // A missing visibility block counts as visible, so only an explicit show of false takes
        // the unavailable branch.
        val showFloat = detailAndMagicData.productDetail?.visible?.show ?: true
        if (!showFloat) {
            val informText = detailAndMagicData.productDetail?.visible?.informText ?: "商品不存在"
            updateLoadProductDataError(informText, null)
            // This shows the header with the notice as its title, because the error path hides the
            // fragment container.
            findViewById<AppHeaderView>(R.id.detailHeaderView).visibility = true.visibleOrGone()
            findViewById<AppHeaderView>(R.id.detailHeaderView).titleView().text = informText
            // This removes the retry listener set in setViewListener, so tapping the placeholder
            // does not reload an unavailable product.
            findViewById<PlaceHolderView>(R.id.mProductHolderView).setOnClickListener(null)
            return
        }

        val arg = Bundle()
        val extras = intent.extras
        if (extras != null) {
            arg.putAll(extras)
            val productId = detailAndMagicData.productDetail?.productId ?: ""
            arg.putString("productId", productId)
        }
        arg.putSerializable("Product_detail_data", detailAndMagicData)
        mCurrentFragment =
                Fragment.instantiate(this, ProductNirvanaDetailFragment::class.java.name, arg)
        val currentFragment = mCurrentFragment
        if (currentFragment != null) {
            // The buy-view data is saved before the fragment is shown, so it is already present
            // when the fragment starts.
            ProductDetailUtils.saveBuyViewData(detailAndMagicData.magicData)
            supportFragmentManager.beginTransaction().replace(R.id.flContainer, currentFragment).commit()
        }
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
    }

    /**
     * A blank-page event is recorded only when a non-empty product id is passed; the
     * unavailable-product branch passes null, so it is not recorded.
     */
    override fun updateLoadProductDataError(errorMsg: String, productId: String?) {
        findViewById<FrameLayout>(R.id.flContainer).visibility = View.GONE
        findViewById<PlaceHolderView>(R.id.mProductHolderView).visibility = View.VISIBLE
        findViewById<PlaceHolderView>(R.id.mProductHolderView)
                .setEmptyViewData(
                        R.drawable.product_error_icon,
                        errorMsg,
                        UIUtils.dp2px(170f)
                )
        findViewById<PlaceHolderView>(R.id.mProductHolderView)
                .emptyTextView.setTextColor(0xff333333.toInt())
        if (!productId.isNullOrEmpty()) {
            val params = mapOf(Pair("product", productId!!))
            Apm.blank("商品详情", "/product", params)
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.product_activity_nirvana_detail
    }

    override fun initInject(): ProductBasicContract.Presenter {
        return ProductBasicPresenter(this)
    }

    override fun initViewData() {
        isReUpdateStatusBg = false
    }

    override fun setViewListener() {
        // Tapping the error placeholder runs loadData again as a retry.
        findViewById<PlaceHolderView>(R.id.mProductHolderView)
                .setOnClickListener { loadData() }
    }

    override fun loadData() {
        val productId = intent.getStringExtra("productId")
        // A null or empty id shows an error and closes the activity before any request is made.
        if (EmptyUtils.isEmpty(productId)) {
            showError("商品 ID 不能为空")
            finish()
            return
        }

        HRouter.action(
                Utils.action("action/config/log/bugly/putUserData"),
                Pair("ProductDetailId", productId)
        )

        val explainCode = intent.getStringExtra("explainCode")
        val skuId = intent.getStringExtra("skuId")
        val groupBuyId = intent.getStringExtra("grouponId")
        // This undoes an earlier error state so that a retry shows the fragment container again.
        findViewById<PlaceHolderView>(R.id.mProductHolderView).visibility = View.GONE
        findViewById<FrameLayout>(R.id.flContainer).visibility = View.VISIBLE
        // The non-null assertion relies on the emptiness check above having returned for a null
        // id.
        mPresenter.loadProductDetailDataById(productId!!, explainCode, skuId, groupBuyId)
    }

    override fun loginSuccess() {
        super.loginSuccess()
        // After a successful login, the detail is fetched again from scratch.
        loadData()
    }

    /**
     * With a known fragment type, the activity finishes only when that fragment's canBack returns
     * true; otherwise the press is consumed without finishing. Any other fragment type finishes
     * directly.
     */
    override fun onBackPressed() {
        val currentFragment = mCurrentFragment
        if (mCurrentFragment == null) {
            finish()
        } else if (currentFragment is ProductNirvanaDetailFragment) {
            if (currentFragment.canBack()) {
                finish()
            }
        } else if (currentFragment is ProductDetailFragment) {
            if (currentFragment.canBack()) {
                finish()
            }
        } else {
            finish()
        }
    }
}
