/*
 * Shows one third-party pay channel row with an icon, a title, an optional remark and tag, and a
 * check box. The constructor inflates the layout and styles the tag; setData then fills the row
 * from a PayChannel and installs the click handler. setOnSelectCallBack may be called before or
 * after setData, because the handler reads mSelectCall only at click time. A click checks the box
 * and notifies the callback, but this view never unchecks itself on click, so the select setter is
 * how its box gets cleared.
 */
package com.renvazo.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import com.renvazo.base.exts.DrawableKit
import com.renvazo.base.exts.shapes
import com.renvazo.common.image.HImageLoader
import com.renvazo.pay.R
import com.renvazo.pay.data.protocol.PayChannel
import com.renvazo.pay.utils.PayChannelUtils
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone

/**
 * description：第三方支付渠道条目View
 */

class Pay3rdItemView : RelativeLayout {
  @JvmOverloads
  constructor(
      context: Context?, attrs: AttributeSet? = null,
      defStyleAttr: Int = 0, defStyleRes: Int = 0
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    View.inflate(context, R.layout.pay_3rd_item_view, this)
    (findViewById<TextView>(R.id.mTagText)).background = DrawableKit.gradientDrawable("#F3C79B","#F1A162")
        .apply { shapes(2) }
  }

  private var mSelectCall: ((String) -> Unit)? = null
  private var mChannel: String? = null

  fun setData(size: Int, payChannel: PayChannel?) {
    if (payChannel == null) return
    // The top divider is hidden when size is 0 and shown otherwise.
    findViewById<View>(R.id.mTopLine).visibility = goneOrVisible(size == 0)

    mChannel = payChannel.channel
    // An empty channel leaves the check box, texts, icon and click handler untouched, so the row
    // keeps whatever it showed before.
    if (EmptyUtils.isEmpty(mChannel)) {
      return
    }

    findViewById<CheckBox>(R.id.mCheckBox).isChecked = payChannel.isDefault == 1
    findViewById<TextView>(R.id.mPayTitle).text = payChannel.channelName


    /** 通道说明描述 */
    if (StringUtil.isEmpty(payChannel.remark)) {
      findViewById<TextView>(R.id.mChannelDesc).visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.mChannelDesc).apply {
        visibility = View.VISIBLE
        text = payChannel.remark
      }
    }

    if (StringUtil.isEmpty(payChannel.subtitle)) {
      findViewById<TextView>(R.id.mTagText).visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.mTagText).apply {
        visibility = View.VISIBLE
        text = payChannel.subtitle
      }
    }

    // resId is -1 for unmapped channels and is passed to the loader alongside the image url.
    val resId = PayChannelUtils.getResId(payChannel.channel)
    HImageLoader.load(context, NetUtils.urlString(payChannel.newImgUrl), resId, findViewById<ImageView>(R.id.mPayIcon))

    setOnClickListener {
      /** 已经被选中，忽略其他 */
      if (findViewById<CheckBox>(R.id.mCheckBox).isChecked) {
        return@setOnClickListener
      }

      /** item点击的时候手动处理checkbox状态 */
      findViewById<CheckBox>(R.id.mCheckBox).isChecked = true
      // The callback receives the channel key, not the view.
      mSelectCall?.invoke(payChannel.channel)
    }
  }

  fun setOnSelectCallBack(callback: ((String) -> Unit)?) {
    mSelectCall = callback
  }

  fun getPayChannel() = mChannel

  var select: Boolean
    get() = findViewById<CheckBox>(R.id.mCheckBox).isChecked
    set(b) {
      findViewById<CheckBox>(R.id.mCheckBox).isChecked = b
    }

  /**
   * Hides only the check box; clicks still set it and fire the callback.
   */
  fun setSelectEnable(b: Boolean) {
    val mCheckBox = findViewById<CheckBox>(R.id.mCheckBox)
    mCheckBox.visibility = visibleOrGone(b)
  }
}
