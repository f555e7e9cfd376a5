/*
 * Builds a vertical card that shows a project's name, its list of attributes and, when present,
 * its numbered steps. The card is built from a layout resource whose project-name view reports
 * expand and collapse, which shows or hides the attribute area, and forwards open clicks to a
 * caller-supplied callback. setData clears the attribute area and rebuilds it: one row per
 * attribute, plus a block for the steps, which is a heading row followed by one row per step. All
 * name labels are spaced to one shared width, so the name column lines up. Step labels use Chinese
 * numerals produced by number2Invoice.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.exts.circle
import com.renvazo.base.product.model.ProjectAttribute
import com.renvazo.base.product.model.ProjectEntityData
import com.renvazo.base.product.model.ProjectStepEntity
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R
import com.renvazo.product.exts.spaceAround

import kotlinx.android.synthetic.main.product_nirvana_widget_project_info.view.*

import kotlin.math.min

class ProductNirvanaProjectInfoView : LinearLayout {
    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Runs from every constructor after super, so the inflated child views exist before any field
     * or callback uses them. The tag display starts off.
     */
    private fun init(context: Context?) {
        inflate(context, R.layout.product_nirvana_widget_project_info, this)
        orientation = VERTICAL
        setBackgroundResource(R.color.cl_fa)
        projectNameView.setCall {
            attributeLayout.visibility = if (it) VISIBLE else GONE
        }
        projectNameView.setOpenCall {
            this.openClickCall?.invoke()
        }
        projectNameView.updateDisplayTagView(false)
    }

    /**
     * Holds null until setOpenClickCall is called. Open clicks that arrive before then do nothing.
     */
    private var openClickCall: (() -> Unit)? = null
    /**
     * Chooses the step circle colour. It must be set before the step rows are built, which is why
     * setData assigns it first.
     */
    private var isStudio = false
    fun getShowTag() = projectNameView.getShowTag()

    var projectShowName: String? = ""
        private set

    fun setOpenClickCall(openClickCall: () -> Unit) {
        this.openClickCall = openClickCall
    }

    fun updateDisplayTagView(show: Boolean) {
        projectNameView.updateDisplayTagView(show)
    }

    /**
     * Clearing the area before the early return means an empty attribute list also removes the old
     * rows. The steps block is shown only when there is at least one attribute.
     */
    fun setData(projectEntityData: ProjectEntityData, projectShowName: String, studio: Boolean) {
        this.projectShowName = projectShowName
        this.isStudio = studio
        projectNameView.setDataInfo(projectShowName, studio)
        attributeLayout.removeAllViews()
        // maxContent is the longest attribute name, but never shorter than the four-character step
        // heading. It sizes the name column of every row.
        var maxContent = ""
        projectEntityData.projectAttributes?.forEach {
            if (EmptyUtils.isNotEmpty(it.attributeName) && it.attributeName!!.length > maxContent.length) {
                maxContent = it.attributeName!!
            }
        }
        if (maxContent.length < "操作步骤".length) {
            maxContent = "操作步骤"
        }
        val attributeCount = projectEntityData.projectAttributes?.size ?: 0
        if (attributeCount <= 0) {
            return
        }
        var hasStepInfo = false
        val steps = projectEntityData.steps
        // The steps block goes just before the first attribute whose name matches either of the
        // two labels, ignoring case. hasStepInfo makes sure it is inserted only once.
        projectEntityData.projectAttributes?.forEachIndexed { index, it ->
            if (!hasStepInfo && EmptyUtils.isNotEmpty(steps) && ("适用人群".equals(
                    it.attributeName, true
                ) || "注意事项".equals(it.attributeName, true))
            ) {
                hasStepInfo = true

                addStepViewData(steps!!, attributeLayout, maxContent, index, attributeCount)
            }

            addAttributeViewData(it, attributeLayout, maxContent, index, attributeCount)
        }
        // If no attribute matched, the steps go after all attributes. Index 0 with count 1 still
        // gives them the 12dp top margin in addStepViewData.
        if (!hasStepInfo && EmptyUtils.isNotEmpty(steps)) {
            addStepViewData(steps!!, attributeLayout, maxContent, 0, 1)
        }

    }

    /**
     * Adds a heading row that reuses the attribute layout with its value hidden, then one row per
     * step, all as direct children of attributeLayout.
     */
    private fun addStepViewData(
        steps: List<ProjectStepEntity>,
        attributeLayout: LinearLayout,
        maxContent: String,
        index: Int,
        attributeCount: Int
    ) {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.product_nirvana_widget_project_info_attribute_item, null)
        val mAttributeNameTv: TextView = itemView.findViewById(R.id.mAttributeNameTv)
        val mAttributeValueTv: TextView = itemView.findViewById(R.id.mAttributeValueTv)

        val maxWidth = getMeasureWidth(mAttributeNameTv, maxContent)
        mAttributeNameTv.spaceAround(
            "操作步骤",
            maxWidth
        )
        mAttributeValueTv.visibility = GONE
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Every heading gets a 12dp top margin except one placed first among several attributes,
        // where no row sits above it.
        if (attributeCount > 1 && index > 0) {
            layoutParams.topMargin = Utils.dip2px(12)
        }
        if (attributeCount == 1) {
            layoutParams.topMargin = Utils.dip2px(12)
        }
        attributeLayout.addView(itemView, layoutParams)
        steps.forEachIndexed { index, stepEntity ->
            addStepItemViewData(stepEntity, attributeLayout, index, steps.size)
        }
    }

    /**
     * The number circle uses the colour chosen by isStudio. The label text joins the fixed prefix
     * with the Chinese numeral of index+1; for example, index 2 gives "三".
     */
    private fun addStepItemViewData(
        stepEntity: ProjectStepEntity,
        attributeLayout: LinearLayout,
        index: Int,
        stepCount: Int
    ) {

        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.product_nirvana_widget_project_info_step_item, null)
        val mStepNameTv: TextView = itemView.findViewById(R.id.mStepNameTv)
        mStepNameTv.text = (stepEntity.name?.trim() ?: "")

        val stepIndexTv: TextView = itemView.findViewById(R.id.stepIndexTv)
        stepIndexTv.text = (index + 1).toString()
        val stepIndexNameTv: TextView = itemView.findViewById(R.id.stepIndexNameTv)
        stepIndexNameTv.text = "步骤${buildStep(index + 1)}"

        val headFdDr = GradientDrawable()
        headFdDr.circle(
            16,
            R.color.transparent,
            0,
            if (this.isStudio) R.color.cl_7771e7 else R.color.cl_be865d
        )
        itemView.findViewById<TextView>(R.id.stepIndexTv).background = headFdDr
        // Empty parts leave extra spaces. If all three are null, the text is two spaces, so the
        // product row hides. A consumption of "0" also hides it, even when a product name is
        // present.
        val productStr =
            "${stepEntity.productName ?: ""} ${stepEntity.consumption ?: ""} ${stepEntity.consumptionUnit ?: ""}"
        if (EmptyUtils.isNotEmpty(productStr.replace(" ", ""))
            && !"0".equals(stepEntity.consumption, true)
        ) {
            itemView.findViewById<TextView>(R.id.mStepProductInfoTv).text =
                buildSpannableString("产品：", productStr.trim())
            itemView.findViewById<TextView>(R.id.mStepProductInfoTv).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.mStepProductInfoTv).visibility = View.GONE
        }
        // An empty workTime hides the row. Otherwise the trimmed time gets the minutes suffix.
        if (EmptyUtils.isNotEmpty(stepEntity.workTime)) {
            itemView.findViewById<TextView>(R.id.mStepTimeTv).text =
                buildSpannableString("时长：", "${stepEntity.workTime!!.trim()}分钟")
        } else {
            itemView.findViewById<TextView>(R.id.mStepTimeTv).visibility = View.GONE
        }
        if (EmptyUtils.isNotEmpty(stepEntity.effect)) {
            itemView.findViewById<TextView>(R.id.mStepDescTv).text =
                buildSpannableString(
                    "功效：",
                    stepEntity.effect!!.trim()
                )
            itemView.findViewById<TextView>(R.id.mStepDescTv).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.mStepDescTv).visibility = View.GONE
        }
        HImageLoader.loadRound(
            context,
            NetUtils.urlString(
                stepEntity.picUrl,
                itemView.findViewById<ImageView>(R.id.mStepIv)
            ),
            R.drawable.icon_empty_image,
            3,
            itemView.findViewById<ImageView>(R.id.mStepIv)
        )
        // The first step gets a 10dp top margin and later steps get 24dp. The last step also gets
        // an 8dp bottom margin, so a single step gets both.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (index == 0) {
            layoutParams.topMargin = Utils.dip2px(10)
        } else if (index > 0 && stepCount > 1) {
            layoutParams.topMargin = Utils.dip2px(24)

        }
        if (index == stepCount - 1) {
            layoutParams.bottomMargin = Utils.dip2px(8)

        }
        attributeLayout.addView(itemView, layoutParams)
    }

    /**
     * Colours the title cl_t1a and the value cl_838587 over ranges that do not overlap. For
     * example, a three-character title with the value "30分钟" gives spans 0..3 and 3..7.
     */
    private fun buildSpannableString(title: String, value: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(title + value)
        ssb.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.cl_t1a
                )
            ),
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.cl_838587
                )
            ), title.length, (title + value).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    private fun addAttributeViewData(
        attribute: ProjectAttribute,
        attributeLayout: LinearLayout,
        maxContent: String,
        index: Int,
        attributeCount: Int
    ) {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.product_nirvana_widget_project_info_attribute_item, null)
        val mAttributeNameTv: TextView = itemView.findViewById(R.id.mAttributeNameTv)
        val mAttributeValueTv: TextView = itemView.findViewById(R.id.mAttributeValueTv)

        val maxWidth = getMeasureWidth(mAttributeNameTv, maxContent)
        mAttributeNameTv.spaceAround(
            attribute.attributeName ?: "",
            maxWidth
        )
        mAttributeValueTv.text = attribute.attrValues
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (attributeCount > 1 && index > 0) {
            layoutParams.topMargin = Utils.dip2px(12)
        }
        attributeLayout.addView(itemView, layoutParams)
    }

    /**
     * Measures the text in pixels with the label's own paint and caps it at 75dp, so a long
     * attribute name cannot push the value column too far.
     */
    private fun getMeasureWidth(mAttributeNameTv: TextView, maxContent: String): Int {
        val maxWidth = min(
            mAttributeNameTv.paint.measureText(maxContent).toInt(), Utils.dip2px(75)
        )
        return maxWidth
    }


    /**
     * Acts only on the first call. After that the view tag is non-null and later calls are
     * ignored. INVISIBLE keeps the bottom line's space in the layout.
     */
    fun display(show: Boolean) {
        if (getTag(R.id.tag_for_view2) == null) {
            bottomLine.visibility = View.INVISIBLE
            setTag(R.id.tag_for_view2, show)
            projectNameView.updateDisplayTagView(show)
        }
    }

    private fun buildStep(index: Int): String {
        return number2Invoice(index)
    }

    // Converts a number into Chinese numerals
    private fun number2Invoice(num: Int): String {
        // Indexed by digit position from the right. 万 and 亿 sit at positions 4 and 8, where a
        // group of four digits starts.
        val unit =
            arrayOf("", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万")
        val number =
            arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        // Each character is read as a digit, so num must not be negative. Callers here pass
        // index+1, which is at least 1.
        var target: String = num.toString()
        val charArr: CharArray = target.toCharArray()
        val stringBuffer = StringBuffer()
        for (i in charArr.indices) {
            var number1 = number[charArr[i].toString().toInt()]
            var unit1 = unit[charArr.size - i - 1]
            // A zero drops its unit unless it sits on a four-digit group boundary.
            if (charArr[i].toString().toInt() == 0) {
                var digitIndex: Int = charArr.size - i - 1
                if (digitIndex % 4 != 0) {
                    unit1 = ""
                }
                digitIndex = i
                // A zero followed by another zero is dropped, so 100 gives "一百" and not "一百零零". A
                // single zero before a non-zero digit stays, so 105 gives "一百零五".
                if (digitIndex < charArr.size - 1) {
                    val nextDigit = charArr[digitIndex + 1].toString().toInt()
                    if (charArr[digitIndex].toString().toInt() == 0) {
                        if (charArr[digitIndex].toString().toInt() == nextDigit) {
                            number1 = ""
                        } else if ("万" == unit1) {
                            number1 = "" //二十万，最低位单位是万了
                        } else if ("亿" == unit1) {
                            number1 = ""
                        }
                    }
                } else if (digitIndex == charArr.size - 1) { //最后一个
                    number1 = ""
                }
            }
            stringBuffer.append(number1 + unit1)
        }
        target = stringBuffer.toString()

        // Spoken form drops the leading one, so 10 gives "十" and 12 gives "十二". The replace
        // removes every "一十" in the text, not only the one at the start.
        if (target.startsWith("一十")) {
            target = target.replace("一十", "十")
        }
        return target
    }
}
