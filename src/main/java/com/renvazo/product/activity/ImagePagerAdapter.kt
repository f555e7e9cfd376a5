/*
 * Builds one ViewPager page per project step, each page showing the step image, a "current/total"
 * counter, the step name and its description. instantiateItem inflates the page, fills it from
 * stepList, attaches it to the container and returns the view itself as the page key.
 * isViewFromObject matches a view against that key by equality, and destroyItem detaches the same
 * view, so the key and the attached view must stay the same object.
 */
package com.renvazo.product.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.base.product.model.ProjectStepEntity
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R

class ImagePagerAdapter(activity: Activity, val stepList: List<ProjectStepEntity>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(container.context)
        val iteView = layoutInflater.inflate(R.layout.product_nirvana_sku_meta_item_view, null)
        val mGalleryIv = iteView.findViewById<ImageView>(R.id.mGalleryIv)
        val mIndexTv = iteView.findViewById<TextView>(R.id.mIndexTv)
        val mStepNameTv = iteView.findViewById<TextView>(R.id.mStepNameTv)
        val mMetaEffectTv = iteView.findViewById<TextView>(R.id.mMetaEffectTv)
        val projectStepEntity: ProjectStepEntity? = stepList[position]
        // The counter is one-based: position 0 of a three-step list shows "1/3".
        mIndexTv.text = "${position + 1}/${stepList.size}"
        mStepNameTv.text = projectStepEntity?.name
        // A null entry or null desc shows empty text, while a null name leaves the name label's
        // text null.
        mMetaEffectTv.text = projectStepEntity?.desc ?: ""
        val url = NetUtils.url(projectStepEntity?.picUrl, mGalleryIv)
        // The image URL passes through NetUtils.url together with the target view before the
        // loader loads it into that view.
        HImageLoader.load(container.context, url, mGalleryIv)
        container.addView(iteView)
        return iteView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return stepList.size
    }
}
