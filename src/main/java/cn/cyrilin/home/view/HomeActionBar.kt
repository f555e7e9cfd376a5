/*
 * Top action bar of the home screen. It is a vertical LinearLayout that inflates its layout, pads
 * itself below a transparent status bar, and wires clicks for scan, search, a configurable entry,
 * a settle button and a cart. setConfigData stores a TopBarConfigData that restyles the bar and
 * also decides where the config, settle and cart clicks lead. Clicks made before that call use
 * fallback targets or do nothing. updateSearchLayout fades and shifts the children by a collapse
 * fraction.
 */
package cn.cyrilin.home.view

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.R
import cn.cyrilin.base.utils.Constants
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.SpTempUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.permission.PermissionHelper
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.ActivityUtils
import com.renvazo.widget.model.TopBarConfigData

class HomeActionBar(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    /**
     * Null until setConfigData runs. It is read at click time, so a later call changes where the
     * buttons lead.
     */
    private var configData: TopBarConfigData? = null
    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.home_navigationbar_action_bar, this)
        if (Utils.isStatusBarTransparent()) {
            setPadding(0, UIUtils.getStatusBarHeight(), 0, 0)
        }
        findViewById<ImageView>(R.id.scanQRCode).setOnClickListener {
            onScanClick()
        }
        findViewById<FrameLayout>(R.id.searchLayout).setOnClickListener {
            onSearchClick()
        }
        findViewById<LinearLayout>(R.id.configLayout).setOnClickListener {
            configEntryClick()
        }
        findViewById<LinearLayout>(R.id.artisanJoinLayout).setOnClickListener {
            HAnalytics.onEvent("b-home.ruzhu")
            // Falls back to the fixed recruit page when there is no config or its
            // settleButtonOpenUrl is empty.
            val url = configData?.settleButtonOpenUrl ?: ""
            val jumpUrl = if (url.isNullOrEmpty()) "https://recruit.example/www/zhaopin/baoming.html" else url
            JumpUtil.jumpToParseUri(context, jumpUrl)
        }
        findViewById<FrameLayout>(R.id.cartLayout).setOnClickListener {
            HAnalytics.onEvent("b-home.cart")
            val cartOpenUrl = configData?.cartButtonOpenUrl
            // Without a configured cart URL, the in-app shopping cart route opens instead.
            if (cartOpenUrl.isNullOrEmpty()) {
                HRouter.open(context, Utils.open("shopping/cart"))
            } else {
                JumpUtil.jumpToParseUri(context, cartOpenUrl)
            }
        }
    }

    /**
     * Does nothing until a config with a non-null navButtonOpenUrl is set; an empty string still
     * passes this check. The !! relies on configData being the object that the URL was just read
     * from.
     */
    private fun configEntryClick() {
        val configUrl = configData?.navButtonOpenUrl
        if (configUrl != null) {
            AppClickAgent.onEvent(context, configData?.spm, "scm=url. $configUrl|type=3")
            HAnalytics.onEvent(configData!!.spm, Utils.anyMapOf(Pair("url", configUrl)))
            HAnalytics.onEvent("b-home.ad", mapOf("url" to configUrl))
            JumpUtil.jumpToParseUri(context, configUrl)
        }
    }

    /**
     * The click is only logged when there is no current activity. The activity is looked up again
     * in onGranted, so the scanner opens from whichever activity is current at that moment. A
     * denial is ignored.
     */
    private fun onScanClick() {
        HAnalytics.onEvent("b-home.qrcode.$")
        AppClickAgent.onEvent(context, "b-home.qrcode.$")
        if (ActivityUtils.getInstance().currentActivity == null) {
            LogUtils.e("getCurrentActivity == null! check Context!")
            return
        }
        PermissionHelper.request(ActivityUtils.getInstance().currentActivity, Manifest.permission.CAMERA, object : PermissionHelper.RequestPermissionCallback {
            override fun onGranted() {
                if (ActivityUtils.getInstance().currentActivity != null) {
                    ActivityUtils.getInstance().currentActivity.runOnUiThread {
                        HRouter.open(ActivityUtils.getInstance().currentActivity, Utils.open("app/base/action/QRCodeScaner"))
                    }
                }
            }

            override fun onDenied() {
            }

        })
    }

    /**
     * The displayed suggest word becomes searchWord only when it is non-empty and differs,
     * ignoring case, from the word stored by SpTempUtils, or when no word is stored. The source
     * and spm_pre are always set.
     */
    private fun onSearchClick() {
        BiFormatBuilder.biCommonClick("b-home.search.$", "首页顶部搜索框点击")
        HAnalytics.onEvent("b-home.search.$")
        val bundle = Bundle()
        val suggestWord = findViewById<TextView>(R.id.searchSuggestWord).text.toString()
        if (StringUtil.isNotEmpty(suggestWord)) {
            val suggestWordModel = SpTempUtils.getSuggestWord()
            if (suggestWordModel == null || !suggestWord.equals(suggestWordModel.word, true)) {
                bundle.putString("searchWord", suggestWord)
            }
        }
        bundle.putString(Constants.KEY_SEARCH_SOURCE, "homePage")
        bundle.putString("spm_pre", "b-home.search.$")
        HRouter.open(context, Utils.open("app/search/input"), bundle)
    }


    fun setLocationClickListener(listener: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.locationLayout).setOnClickListener(listener)
    }

    fun setCityDisplayText(city: String?) {
        findViewById<TextView>(R.id.locationTextView).text = city
    }

    fun setSuggestWordText(word: String?) {
        findViewById<TextView>(R.id.searchSuggestWord).text = word
    }

    /**
     * Passing null clears the selected state and hides the config entry. The settle and cart
     * images and titles keep their last values, because they are replaced only by non-empty ones.
     */
    fun setConfigData(configData: TopBarConfigData?) {
        this.configData = configData
        isSelected = configData != null && configData.isWhiteTheme
        if (!configData?.settleButtonImageUrl.isNullOrEmpty())
            HImageLoader.load(context, NetUtils.urlString(configData?.settleButtonImageUrl), findViewById<ImageView>(R.id.artisanJoinImageView))
        if (!configData?.settleButtonTitle.isNullOrEmpty())
            findViewById<TextView>(R.id.artisanJoinTextView).text = configData?.settleButtonTitle
        if (!configData?.cartButtonImageUrl.isNullOrEmpty())
            HImageLoader.load(context, NetUtils.urlString(configData?.cartButtonImageUrl), findViewById<ImageView>(R.id.cartImageView))
        if (!configData?.cartButtonTitle.isNullOrEmpty())
            findViewById<TextView>(R.id.cartTextView).text = configData?.cartButtonTitle
        findViewById<TextView>(R.id.configTitleView).text = configData?.navButtonTitle
        HImageLoader.load(context, NetUtils.urlString(configData?.navButtonImageUrl), findViewById<ImageView>(R.id.configIconView))
        findViewById<LinearLayout>(R.id.configLayout).visibility = if (configData?.haveConfigEntry() == true) View.VISIBLE else View.GONE
        if (findViewById<LinearLayout>(R.id.configLayout).visibility == View.VISIBLE) {
            HAnalytics.onAppear("b-home.ad", mapOf("url" to (configData?.navButtonOpenUrl ?: "")))
        }
        // The settle and cart appear events fire on every call, while the config entry's event
        // fires only when the entry ends up visible.
        HAnalytics.onAppear("b-home.ruzhu")
        HAnalytics.onAppear("b-home.cart")
    }

    /**
     * Counts of zero or less hide the badge, but its text is still updated.
     */
    fun setCartBadge(count: Int) {
        findViewById<TextView>(R.id.cartBadgeView).text = "$count"
        findViewById<TextView>(R.id.cartBadgeView).visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * changePercent 0 means fully expanded, and alpha is 1 - changePercent. The config entry
     * slides left by its width times the fraction and stops being clickable from a fraction of 0.9
     * onward.
     */
    fun updateSearchLayout(changePercent: Float) {
        val alpha = 1 - changePercent
        findViewById<TextView>(R.id.locationTextView).alpha = alpha
        findViewById<LinearLayout>(R.id.artisanJoinLayout).alpha = alpha
        if (findViewById<LinearLayout>(R.id.configLayout).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.configLayout).alpha = alpha
            findViewById<LinearLayout>(R.id.configLayout).isClickable = alpha > 0.1
            val marginLeft = -changePercent * findViewById<LinearLayout>(R.id.configLayout).width
            (findViewById<LinearLayout>(R.id.configLayout).layoutParams as ViewGroup.MarginLayoutParams).leftMargin = marginLeft.toInt()
            findViewById<LinearLayout>(R.id.configLayout).requestLayout()
        }

        var searchLayoutLeftMargin = UIUtils.dp2px(39f)
        var searchLayoutRightMargin = UIUtils.dp2px(41f)
        // Side margins grow linearly from 0 to 39dp and 41dp over the first 0.4 of the change.
        // Example: 0.2 gives widthPercent 0.5, which is about 19.5dp on the left, truncated to
        // whole pixels.
        if (changePercent <= 0.4f) {
            val widthPercent = changePercent / 0.4f
            searchLayoutLeftMargin = (searchLayoutLeftMargin * widthPercent).toInt()
            searchLayoutRightMargin = (searchLayoutRightMargin * widthPercent).toInt()
        }
        findViewById<FrameLayout>(R.id.searchLayout).let {
            // The negative top margin lifts the search box by the same fraction of its own height.
            val marginTop = it.height * -changePercent
            val params = (it.layoutParams as LayoutParams)
            params.topMargin = marginTop.toInt()
            params.leftMargin = searchLayoutLeftMargin
            params.rightMargin = searchLayoutRightMargin
            it.requestLayout()
        }
    }
}
