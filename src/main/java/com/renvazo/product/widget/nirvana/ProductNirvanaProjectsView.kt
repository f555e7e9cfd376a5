/*
 * Renders a product's project list as a vertical RecyclerView of cards. Each card shows the
 * project name, its total work time, a column of attribute rows that can fold and expand, and a
 * horizontal strip of steps. setProductNirvanaDetailData copies the projects into mProjectList and
 * builds a ProjectAdapter around that list and the shared propertiesMap. ProjectAdapter binds each
 * ProjectVh, which rebuilds its attribute rows and refills its step list on every bind. A step tap
 * travels from the step adapter through ProjectVh and ProjectAdapter to this view, which logs a
 * click event and opens the step gallery route.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.dip2px
import cn.cyrilin.base.utils.open
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProjectAttribute
import com.renvazo.base.product.model.ProjectEntityData
import com.renvazo.base.product.model.ProjectStepEntity
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.product.exts.spaceAround

/**
 * - 项目列表
 */
class ProductNirvanaProjectsView : ProductNirvanaBaseLinearLayoutView {

    /**
     * Each of the three constructors runs init after the superclass constructor, so padding,
     * background, orientation and the project list are set up however the view is created.
     */
    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    // 只存一次
    private val propertiesMap: MutableMap<String, Int> by lazy {
        // Keys join project code, attribute name and attribute value; values are 1 (fits in two
        // lines), 2 (folded) or 3 (expanded). Each new ProjectAdapter receives this same instance,
        // so stored states outlive adapter swaps and rebinds.
        hashMapOf<String, Int>()
    }

    /**
     * Cleared and refilled in place; the adapter built in setProductNirvanaDetailData reads this
     * same list.
     */
    private val mProjectList = mutableListOf<ProjectEntityData>()
    private var mDetailData: ProductNirvanaDetailData? = null

    /**
     * Assigned only when init receives a non-null context, and setProductNirvanaDetailData relies
     * on it being set.
     */
    private lateinit var mProjectRv: RecyclerView
    private lateinit var mProjectAdapter: ProjectAdapter

    /**
     * Sets fixed styling first, then builds the project RecyclerView, which needs a context.
     */
    private fun init(context: Context?) {
        val paddingHorizontal = 15.dip2px()
        val paddingBottom = 12.dip2px()
        // The view has 15dp padding on each side, 12dp at the bottom and none at the top.
        setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom)
        setBackgroundResource(R.color.cl_white)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL
        // With a null context, init stops here: padding, background and orientation are set, but
        // no RecyclerView is created.
        context ?: return
        mProjectRv = RecyclerView(context)
        mProjectRv.setBackgroundResource(R.color.transparent)
        addView(mProjectRv, layoutParams)

        mProjectRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only items after the first get a 10dp top gap, so the first card sits flush with
                // the view's top, which has no top padding.
                super.getItemOffsets(outRect, view, parent, state)
                // 项目之间的间距
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = 10.dip2px()
                }
            }
        })
    }

    /**
     * Uses the same EmptyUtils test on the project list as setProductNirvanaDetailData, where a
     * true result hides the view.
     */
    override fun isEmptyContent(
        detailData: ProductNirvanaDetailData?,
        skuEntity: SkuEntityData?,
        data: Any?
    ): Boolean {
        return EmptyUtils.isEmpty(detailData?.productSubInfo?.projects)
    }

    /**
     * On an empty project list the view is hidden and the method returns early, leaving the
     * earlier list, adapter and stored detail data as they were.
     */
    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        val projectList = detailData?.productSubInfo?.projects
        if (EmptyUtils.isEmpty(projectList)) {
            visibility = View.GONE
            return
        }

        mDetailData = detailData

        mProjectList.clear()
        // The non-null assertion depends on the isEmpty check above having returned false.
        mProjectList.addAll(projectList!!)
        visibility = View.VISIBLE
        val isStudio = detailData!!.isStudio()
        // A new adapter is created on every call, but it is given the same propertiesMap, so fold
        // states keyed by code, name and value carry over.
        mProjectAdapter = ProjectAdapter(mProjectList, isStudio, propertiesMap)

        mProjectRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        mProjectRv.adapter = mProjectAdapter

        // The position passed here is the step index within the project, not the project's
        // position. For example, tapping the third step, named Wash, of project P1 logs
        // "b-product.subject-step.2" with "project.P1+Wash".
        mProjectAdapter.setOnItemClick { stepList, project, position ->
            val stepEntity = stepList[position]
            clickEvent(
                "b-product.subject-step.$position",
                "project.${project.code}+${stepEntity.name}"
            )

            val params = Bundle()
            // stepList is the holder's own ArrayList, which the holder clears and refills on
            // rebind. It goes into the Bundle together with the tapped index.
            params.putSerializable("step_list", stepList)
            params.putSerializable("index", position)

            HRouter.open(context, open("product/detail/project/step/gallery"), params)
        }
    }

    /**
     * 项目内容
     *
     * @param mProjectList 项目列表
     * @param propertiesMap key 项目code+属性名称+属性值,value 标记属性的展开状态
     */
    class ProjectAdapter(
        private val mProjectList: MutableList<ProjectEntityData>,
        private val isStudio: Boolean,
        val propertiesMap: MutableMap<String, Int>
    ) : RecyclerView.Adapter<ProjectVh>() {
        /**
         * Receives the step list, the project that owns it and the tapped step index.
         */
        private var mOnItemClick: ((ArrayList<ProjectStepEntity>, ProjectEntityData, Int) -> Unit)? =
            null

        fun setOnItemClick(call: (ArrayList<ProjectStepEntity>, ProjectEntityData, Int) -> Unit) {
            mOnItemClick = call
        }

        /**
         * The holder callback is replaced on every bind, so a recycled holder reports the project
         * it shows now, not the one it showed before.
         */
        override fun onBindViewHolder(holder: ProjectVh, position: Int) {
            val entity = mProjectList[position]
            holder.updateViewData(entity, isStudio, propertiesMap)

            // This position parameter shadows the adapter position and carries the tapped step
            // index.
            holder.setOnItemClick { stepList, position ->
                mOnItemClick?.invoke(stepList, entity, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectVh {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.product_nirvana_widget_project_item,
                parent,
                false
            )
            // Replaces the params from inflation so each card spans the list's width and wraps its
            // content height.
            val layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )

            view.layoutParams = layoutParams

            return ProjectVh(view)

        }

        override fun getItemCount(): Int {
            return mProjectList.size
        }
    }

    /**
     * Builds one step adapter and step list per holder in init. updateViewData then refills them
     * and rebuilds the attribute rows on every bind.
     */
    class ProjectVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Shared by reference with ProjectStepAdapter and never reassigned. Later changes reach
         * the adapter only through notifyDataSetChanged.
         */
        private val mStepList: ArrayList<ProjectStepEntity>

        private var mAdapter: ProjectStepAdapter
        private var mOnItemClick: ((ArrayList<ProjectStepEntity>, Int) -> Unit)? = null

        private var context: Context

        /**
         * An attribute value longer than this many lines starts folded, with an expand control
         * shown.
         */
        private val mAttributeMaxLineCount: Int = 2

        init {
            context = itemView.context

        }

        init {
            context = itemView.context
            mStepList = arrayListOf()
            val mStepRv: RecyclerView = itemView.findViewById(R.id.mProjectStepRv)
            mAdapter = ProjectStepAdapter(context, mStepList)
            mStepRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            mStepRv.adapter = mAdapter
            mStepRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // 设置 item 间距
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // With three steps, position 0 gets a 0dp left offset, position 1 gets 8dp
                    // left, and position 2 gets 8dp left plus 15dp right. A single step is both
                    // first and last, so it gets 0dp left and 15dp right.
                    if (itemPosition == (mStepList.size - 1)) {
                        outRect.right = 15.dip2px()
                    }
                    if (itemPosition == 0) {
                        outRect.left = 0.dip2px()
                    } else {
                        outRect.left = 8.dip2px()
                    }
                }
            })
        }

        fun updateViewData(
            entity: ProjectEntityData,
            isStudio: Boolean,
            propertiesMap: MutableMap<String, Int>
        ) {
            // Picks one of two rounded card backgrounds depending on isStudio.
            if (isStudio) {
                itemView.findViewById<LinearLayout>(R.id.mProjectLayout).setBackgroundResource(
                    R.drawable.product_nirvana_comment_item_bg_1a5e51d5_radius_10
                )
            } else {
                itemView.findViewById<LinearLayout>(R.id.mProjectLayout).setBackgroundResource(
                    R.drawable.product_nirvana_comment_item_bg_f7ec_radius_10
                )
            }
            val nameTv = itemView.findViewById<TextView>(R.id.mProjectNameTv)
            nameTv.text = entity.name

            val extraTv = itemView.findViewById<TextView>(R.id.mProjectExtraInfoTv)
            // Shows totalWorkTime followed by the minutes suffix.
            extraTv.text = "${entity.totalWorkTime}分钟"

            // 结构化描述信息
            updateAttributeInfoViewData(entity.projectAttributes, entity.code.orEmpty(), propertiesMap)

            updateStepViewData(entity.steps)
        }

        fun setOnItemClick(call: (ArrayList<ProjectStepEntity>, Int) -> Unit) {
            mOnItemClick = call
        }

        /**
         * 项目步骤
         * @param steps 步骤列表
         */
        private fun updateStepViewData(steps: List<ProjectStepEntity>?) {
            // Cleared first so that a recycled holder drops the steps from its previous bind.
            mStepList.clear()
            if (EmptyUtils.isNotEmpty(steps)) {
                mStepList.addAll(steps!!)
            }
            // The step title and the step strip are always hidden or shown together, depending on
            // whether any steps remain.
            if (mStepList.isEmpty()) {
                itemView.findViewById<TextView>(R.id.mStepTitleTv).visibility = View.GONE
                itemView.findViewById<RecyclerView>(R.id.mProjectStepRv).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.mStepTitleTv).visibility = View.VISIBLE
                itemView.findViewById<RecyclerView>(R.id.mProjectStepRv).visibility = View.VISIBLE
            }

            // The lambda parameter shadows the field and forwards whatever list the step adapter
            // passes. It is reassigned on every bind.
            mAdapter.setOnItemClick { mStepList, position ->
                mOnItemClick?.invoke(mStepList, position)
            }
            // Needed because mStepList was changed in place, which the step adapter cannot detect
            // by itself.
            mAdapter.notifyDataSetChanged()
        }

        /**
         * 结构化描述信息
         * @param attributes 属性列表
         * @param code 项目code
         * @param propertiesMap 属性的展开状态
         */
        private fun updateAttributeInfoViewData(
            attributes: List<ProjectAttribute>?,
            code: String,
            propertiesMap: MutableMap<String, Int>
        ) {
            val projectAttributeLayout =
                itemView.findViewById<LinearLayout>(R.id.mProjectAttributeLayout)
            // Rows are rebuilt from scratch on every bind; no attribute views are reused.
            projectAttributeLayout.removeAllViews()

            // The first pass finds the longest non-empty name by character count, and ties keep
            // the earlier name. For names Time(4), Steps(5) and Price(5), maxNameText becomes
            // Steps.
            var maxNameText = ""
            var textLength = 0
            attributes?.forEach {
                if (EmptyUtils.isNotEmpty(it.attributeName)) {
                    val length = it.attributeName!!.length
                    if (length > textLength) {
                        textLength = length
                        maxNameText = it.attributeName!!
                    }
                }
            }
            // The second pass skips empty names and inflates one row per remaining attribute, with
            // params supplied when the row is added.
            attributes?.forEach { attrData ->
                if (EmptyUtils.isEmpty(attrData.attributeName)) {
                    return@forEach
                }
                val itemView = LayoutInflater.from(context).inflate(
                    R.layout.product_nirvana_widget_project_attribute_item, null
                )

                val nameTv = itemView.findViewById<TextView>(R.id.mAttributeNameTv)
                val valueTv = itemView.findViewById<TextView>(R.id.mAttributeValueTv)
                val expansionLayout = itemView.findViewById<LinearLayout>(R.id.expansionLayout)
                val expansionTv = itemView.findViewById<TextView>(R.id.expansionTv)
                val expansionIv = itemView.findViewById<ImageView>(R.id.expansionIv)

                // Measures the longest name with this label's paint and rounds it: 47.6px + 0.5
                // truncates to 48. Every name label gets this width, so the values line up in one
                // column.
                val textWidth =
                    (nameTv.paint.measureText(maxNameText) + 0.5).toInt()
                nameTv.layoutParams.width = textWidth
                spaceAround(nameTv, attrData.attributeName ?: "", textWidth)

                valueTv.text = attrData.attrValues

                // The parts are joined without a separator, so code P1, name Time and value 2h
                // give the key "P1Time2h".
                val key = "$code${attrData.attributeName}${attrData.attrValues}"
                val state = propertiesMap[key]
                // Hidden until a stored or measured state calls for it.
                expansionLayout.visibility = View.GONE
                if (state == null) { // 没有存标记的
                    // lineCount is known only after layout, so the check is posted. A value
                    // wrapping to four lines stores 2 and is cut to two lines with the expand
                    // label. A two-line value stores 1 and shows no control.
                    valueTv.post {
                        // 超过最大行数时折叠并显示展开
                        if (valueTv.lineCount > mAttributeMaxLineCount) {
                            propertiesMap[key] = 2
                            expansionLayout.visibility = View.VISIBLE
                            expansionTv.text = "展开"
                            expansionIv.setImageResource(R.drawable.product_nirvana_arrow_down)
                            valueTv.maxLines = mAttributeMaxLineCount
                        } else {
                            propertiesMap[key] = 1
                        }
                    }
                } else {
                    // State 2 shows the folded form and state 3 the expanded form. State 1 falls
                    // to else, so the control stays hidden and the line count is not limited.
                    when (state) {
                        2 -> { // 只显示更多
                            expansionLayout.visibility = View.VISIBLE
                            expansionTv.text = "展开"
                            expansionIv.setImageResource(R.drawable.product_nirvana_arrow_down)
                            valueTv.maxLines = mAttributeMaxLineCount
                        }
                        3 -> { // 显示收起
                            expansionLayout.visibility = View.VISIBLE
                            expansionTv.text = "收起"
                            expansionIv.setImageResource(R.drawable.product_nirvana_arrow_top)
                            valueTv.maxLines = Int.MAX_VALUE
                        }
                        else -> {
                            // do noting
                        }
                    }
                }
                // Any state other than 3 becomes 3. The control can be tapped only when it is
                // visible, which happens in states 2 and 3.
                expansionLayout.setOnClickListener {
                    // 在展开和收起之间切换
                    if (propertiesMap[key] == 3) {
                        propertiesMap[key] = 2
                        expansionTv.text = "展开"
                        expansionIv.setImageResource(R.drawable.product_nirvana_arrow_down)
                        valueTv.maxLines = mAttributeMaxLineCount
                    } else {
                        propertiesMap[key] = 3
                        expansionTv.text = "收起"
                        expansionIv.setImageResource(R.drawable.product_nirvana_arrow_top)
                        valueTv.maxLines = Int.MAX_VALUE
                    }
                }
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Every attribute row gets a 10dp top margin, including the first.
                layoutParams.topMargin = dip2px(10)
                projectAttributeLayout.addView(itemView, layoutParams)
            }

            // The container is hidden when the attribute list is null or empty or when every name
            // is empty, because then no rows were added.
            if (projectAttributeLayout.childCount == 0) {
                projectAttributeLayout.visibility = View.GONE
            } else {
                projectAttributeLayout.visibility = View.VISIBLE
            }
        }
    }
}
