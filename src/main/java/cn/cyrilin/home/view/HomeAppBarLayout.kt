/*
 * Home app bar that converts each scroll offset change into a collapse fraction of
 * |verticalOffset| / 80dp. It forwards the fraction to the single callback from
 * setAppBarChangePercentAction and fades the service notice to 1 minus that fraction.
 */
package cn.cyrilin.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cn.cyrilin.R
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.google.android.material.appbar.AppBarLayout
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils

class HomeAppBarLayout(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {
    private val mChangeMaxHeight by lazy { UIUtils.dp2px(80f) }
    private var mChangeAction: ((Float) -> Unit)? = null

    init {
        background = null
        if (Utils.isStatusBarTransparent()) {
            setPadding(0, UIUtils.getStatusBarHeight(), 0, 0)
        }
        View.inflate(context, R.layout.home_navigationbar_appbar, this)
        addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val changePercent = kotlin.math.abs(verticalOffset * 1f / mChangeMaxHeight)
            mChangeAction?.invoke(changePercent)
            findViewById<FrameLayout>(R.id.serviceNoticeLayout).alpha = (1 - changePercent)
        })
    }

    /**
     * Replaces any earlier callback. Before the first call, offset changes only fade the notice.
     */
    fun setAppBarChangePercentAction(action: ((Float) -> Unit)) {
        mChangeAction = action
    }

    fun updateServiceNoticeImage(imageUrl: String?) {
        HImageLoader.load(context, NetUtils.url(imageUrl), findViewById<ImageView>(R.id.serviceNoticeImageView))
    }
}
