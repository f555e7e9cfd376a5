/*
 * Holds one category entry and converts the data parsed from its openUrl into navigation
 * arguments, as a Bundle or as a string map. Each getter parses openUrl anew on every read and
 * returns a new container.
 */
package com.renvazo.search.data.protocol.entity

import android.os.Bundle

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil

class CategoryContent {
    var categoryName: String? = null
    var link: String? = null
    var openUrl: String? = null


    /**
     * Empty when openUrl is empty or parses to no data; otherwise each data entry becomes a string
     * extra.
     */
    val bundle: Bundle
        get() {
            val bundle = Bundle()
            if (StringUtil.isEmpty(openUrl)) {
                return bundle
            }
            val model = openUrl?.let { JumpUtil.getJumpModelByUrl(it) }
            if (model == null || model.data == null || model.data!!.isEmpty()) {
                return bundle
            }
            for ((key, value) in model.data!!) {
                bundle.putString(key, value)
            }
            return bundle
        }

    /**
     * Same entries and empty cases as bundle, as a HashMap.
     */
    val params: HashMap<String, String>
        get() {
            val params = HashMap<String, String>()
            if (StringUtil.isEmpty(openUrl)) {
                return params
            }
            val model = openUrl?.let { JumpUtil.getJumpModelByUrl(it) }
            if (model == null || model.data == null || model.data!!.isEmpty()) {
                return params
            }
            for ((key, value) in model.data!!) {
                params[key] = value
            }
            return params
        }
}
