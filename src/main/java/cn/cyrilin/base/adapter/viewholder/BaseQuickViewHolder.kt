/*
 * Base view holder for the quick-adapter library that binds the holder's annotated views with
 * ButterKnife as soon as it is built.
 */
package cn.cyrilin.base.adapter.viewholder

import android.view.View

import butterknife.ButterKnife

abstract class BaseQuickViewHolder(view: View) : com.chad.library.adapter.base.BaseViewHolder(view) {

    var spm: String? = null

    init {
        ButterKnife.bind(this, view)
    }
}
