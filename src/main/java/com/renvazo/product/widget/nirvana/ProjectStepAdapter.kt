/*
 * Shows the steps of a project as fixed-width cards, each with a name, a duration in minutes, a
 * description and a rounded image. A listener registered through setOnItemClick receives the whole
 * step list and the tapped position; without one, taps do nothing.
 */
package com.renvazo.product.widget.nirvana

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.ProjectStepEntity
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R

@SuppressLint("SetTextI18n")
class ProjectStepAdapter(val context: Context?, private val stepList: ArrayList<ProjectStepEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when a tap happens, so a callback set after binding still applies to cards already
     * shown.
     */
    private var mOnItemClick: ((ArrayList<ProjectStepEntity>, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.product_nirvana_widget_project_step_item, parent, false).apply {
            // Every card is 110dp wide whatever the parent's size, with height following its
            // content.
            layoutParams = RecyclerView.LayoutParams(Utils.dip2px(110), RecyclerView.LayoutParams.WRAP_CONTENT)
        }.let {
            object : RecyclerView.ViewHolder(it) {

            }
        }
    }

    override fun getItemCount() = stepList.size

    fun setOnItemClick(call: (ArrayList<ProjectStepEntity>, Int) -> Unit) {
        mOnItemClick = call
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = stepList[position]
        holder.itemView.run {
            // The position is captured at bind time; if the list changes without a rebind, the old
            // index is passed.
            setOnClickListener { mOnItemClick?.invoke(stepList, position) }
            val mStepNameTv = findViewById<TextView>(R.id.mStepNameTv)
            val mStepDescTv = findViewById<TextView>(R.id.mStepDescTv)
            val mStepTimeTv = findViewById<TextView>(R.id.mStepTimeTv)
            val mStepIv = findViewById<ImageView>(R.id.mStepIv)
            mStepNameTv.text = item.name
            // workTime goes through toString, so a null value would show as "null" before the
            // minute suffix.
            val timeText = item.workTime.toString() + "分钟"
            mStepTimeTv.text = timeText
            // A null description sets empty text, so a recycled card never shows the previous
            // step's description.
            mStepDescTv.text = item.desc ?: ""
            context.run {
                // The context given to the constructor, not the view's own, is what the image
                // loader receives.
                val urlString = NetUtils.urlString(item.picUrl, mStepIv)
                HImageLoader.loadRound(this, urlString, R.drawable.icon_empty_image, 6, mStepIv)
            }
        }
    }

}
