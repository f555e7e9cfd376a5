/*
 * Builds a form in code from two mutually exclusive lift tags and a numeric floor field, then
 * checks the answers and posts them. The tag handlers write elevator and restyle the tags. Save
 * reads elevator and the floor text and makes the request on RxUtil's schedulers. A failed request
 * leaves the dialog open with a toast, so the user can retry.
 */
package com.renvazo.shopping.checkout.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import com.renvazo.base.toast.ToastUtil
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.shopping.checkout.api.CheckoutService
import com.renvazo.shopping.checkout.view.HouseInfoTagView
import common.retrofit.RTHttpClient

/**
 * Asks for the house details of a home-service address that lacks them (the address's houseFlag):
 * whether there is a lift and which floor. "保存" sends them to /user/userAddress/updateHouseInfo
 * for the address; once saved, [onSaved] runs (the checkout stops asking for this address).
 */
class HouseInfoDialog(context: Context, private val addressId: String, private val onSaved: () -> Unit) : Dialog(context) {

    /**
     * Null until a tag is tapped; save refuses to send while it is null, so there is no default
     * answer.
     */
    private var elevator: Boolean? = null
    private val tags = ArrayList<HouseInfoTagView>()
    private val floorInput = EditText(context)

    init {
        val pad = dp(20f)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(pad, pad, pad, pad / 2)
        val title = TextView(context)
        title.text = "完善房屋信息"
        title.textSize = 17f
        title.gravity = Gravity.CENTER
        root.addView(title)
        val tip = TextView(context)
        tip.text = "便于手艺人上门服务时携带合适的工具"
        tip.textSize = 13f
        tip.setTextColor(Color.parseColor("#999999"))
        tip.setPadding(0, pad / 2, 0, pad / 2)
        root.addView(tip)

        val tagLayout = LinearLayout(context)
        listOf("有电梯" to true, "无电梯" to false).forEach { (text, value) ->
            val tag = HouseInfoTagView(context)
            tag.setTagText(text)
            tag.setOnClickListener {
                elevator = value
                // Each tap restyles every tag and passes true only to the tapped one, so the pair
                // acts like radio buttons.
                tags.forEach { t -> t.setBackgroundStyle(t === tag) }
            }
            tags.add(tag)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.rightMargin = dp(10f)
            tagLayout.addView(tag, lp)
        }
        root.addView(tagLayout)

        floorInput.hint = "所在楼层"
        // Number input keeps the keyboard numeric, but the text is still parsed and checked in
        // save.
        floorInput.inputType = InputType.TYPE_CLASS_NUMBER
        root.addView(floorInput)

        val save = TextView(context)
        save.text = "保存"
        save.textSize = 15f
        save.gravity = Gravity.CENTER
        save.setTextColor(Color.parseColor("#be865d"))
        root.addView(save, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44f)))
        setContentView(root)
        save.setOnClickListener { save() }
    }

    private fun save() {
        // Blank, non-numeric or out-of-Int text gives null here; for example " 12 " trims to 12,
        // while "" gives null and is refused.
        val floor = floorInput.text.toString().trim().toIntOrNull()
        if (elevator == null || floor == null || floor <= 0) {
            ToastUtil.show(context, "请选择是否有电梯并填写楼层")
            return
        }
        // elevator!! cannot fail, because the check above returned when it was null.
        val body = mutableMapOf<String, Any>("addressId" to addressId, "elevator" to elevator!!, "floor" to floor)
        RTHttpClient.create(CheckoutService::class.java, Config.ROOT_V3_URL)
            .updateHouseInfo(NetUtils.getCommonMap(), body)
            .compose(RxUtil.rxSchedulerHelper<BaseResp<*>>())
            .subscribe(object : RxSubscriber<BaseResp<*>>() {
                override fun doNext(t: BaseResp<*>?) {
                    // Only a successful response reaches this point; the caller is told before the
                    // dialog closes.
                    onSaved()
                    dismiss()
                }

                override fun errorCall(e: RxException?) {
                    // The server's message is preferred; the fixed text covers a null exception or
                    // a null message.
                    ToastUtil.show(context, e?.apiMessage ?: "保存失败")
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Converts dp to whole pixels, rounding to nearest: 15dp at density 1.5 is 22.5, plus 0.5
     * truncates to 23.
     */
    private fun dp(value: Float): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
