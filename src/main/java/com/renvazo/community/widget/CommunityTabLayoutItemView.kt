/*
 * Builds one tab for the community tab layout from a CommunityTagEntry. The tag-entry constructor
 * inflates the tab layout, centers it and shows either a live icon image or the tag name.
 * setChecked then switches the title between the bold checked style and the plain black style.
 */
package com.renvazo.community.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.data.protocol.CommunityTagEntry

class CommunityTabLayoutItemView : LinearLayout{
    /**
     * Set only by the tag-entry constructor; the image load and setChecked both read it.
     */
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, tagEntry: CommunityTagEntry) : super(context) {
        LinearLayout.inflate(context, R.layout.community_tablayout_image, this)
        gravity = Gravity.CENTER
        mContext = context
        setTabTitle(tagEntry)
    }

    /**
     * The two views are exclusive: a live tag hides the title and loads tagEntry.icon into
     * imgLive, passing ic_community_tab_live as the default drawable; any other tag hides the
     * image and shows its name.
     */
    private fun setTabTitle(tagEntry: CommunityTagEntry) {
        if (tagEntry.isLive) {
            findViewById<ImageView>(R.id.imgLive).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            HImageLoader.load(mContext, tagEntry.icon, R.drawable.ic_community_tab_live, findViewById<ImageView>(R.id.imgLive))
        } else {
            findViewById<ImageView>(R.id.imgLive).visibility = View.GONE
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).text = tagEntry.name
        }
    }

    /**
     * Styles only tvTitle, so a live tab shows no visible change; mContext!! requires that this
     * view was built by the tag-entry constructor.
     */
    fun setChecked(checked: Boolean) {
        findViewById<TextView>(R.id.tvTitle).typeface = if (checked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(mContext!!, if (checked) R.color.cl_f1a162 else R.color.black))
    }
}
