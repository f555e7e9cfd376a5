/*
 * Binds one search result's filter options as a grid of tappable views, in either a card section
 * or a relative-layout section. setData picks the section, the update methods clear and refill
 * that section's GridLayout with views from createItemView, and each view's click goes to
 * optionItemClick. That method posts a SearchKeywordUpdate on EventBus, stores the chosen query on
 * the data object, then notifies the two listeners, which must be set before a click to be
 * reached. onPlayVideo is an EventBus main-thread subscriber that compares video events against
 * mIndex and mEndIndex.
 */
package com.renvazo.search.adapter.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import cn.cyrilin.base.R
import cn.cyrilin.base.adapter.viewholder.SearchBaseViewHolder
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.callback.IItemClickListener
import com.renvazo.common.image.HImageLoader
import com.renvazo.event.SearchKeywordUpdate
import com.renvazo.event.VideoPlayEvent
import com.renvazo.search.SearchParamsData
import com.renvazo.search.adapter.callback.ITabListener
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.search.data.protocol.FilterOption

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchProductOptionsViewHolder(itemView: View) : SearchBaseViewHolder(itemView) {

    private val mVerticalLayout: CardView
    private val mVerticalTitle: TextView
    private val mVerticalGridLayout: GridLayout
    private val mHorizontalLayout: RelativeLayout
    private val mHorizontalTitle: TextView
    private val mHorizontalGridLayout: GridLayout
    private val mBackgroundBottom: ImageView
    /**
     * Both listeners may stay null; optionItemClick calls them with ?. so an unset one is skipped.
     */
    private var mListener: ITabListener? = null
    private var mItemClickListener: IItemClickListener<SearchResultProduct>? = null

    init {
        mVerticalLayout = itemView.findViewById<CardView>(R.id.mVerticalLayout)
        mVerticalTitle = itemView.findViewById<TextView>(R.id.mVerticalTitle)
        mVerticalGridLayout = itemView.findViewById<GridLayout>(R.id.mVerticalGridLayout)
        mHorizontalLayout = itemView.findViewById<RelativeLayout>(R.id.mHorizontalLayout)
        mHorizontalTitle = itemView.findViewById<TextView>(R.id.mHorizontalTitle)
        mHorizontalGridLayout = itemView.findViewById<GridLayout>(R.id.mHorizontalGridLayout)
        mBackgroundBottom = itemView.findViewById<ImageView>(R.id.mBackgroundBottom)
    }

    override fun onViewAttached() {}

    override fun onViewDetached() {}

    fun setITabCheckedListener(listener: ITabListener?) {
        this.mListener = listener
    }

    fun setItemClickListener(listener: IItemClickListener<SearchResultProduct>?) {
        this.mItemClickListener = listener
    }

    fun setData(data: SearchResultProduct?, position: Int, isVertical: Boolean) {
        // Null data or an empty options list returns before any visibility or child change, so the
        // holder keeps whatever the previous binding showed.
        if (null == data || EmptyUtils.isEmpty(data.options)) {
            return
        }

        // A false isVertical shows the CardView section filled by updateVerticalLayout; true shows
        // the RelativeLayout section filled by updateHorizontalLayout.
        if (!isVertical) {
            mVerticalLayout.visibility = View.VISIBLE
            mHorizontalLayout.visibility = View.GONE
            updateVerticalLayout(data, position)
        } else {
            mVerticalLayout.visibility = View.GONE
            mHorizontalLayout.visibility = View.VISIBLE
            updateHorizontalLayout(data, position)
        }
    }

    private fun updateVerticalLayout(data: SearchResultProduct, position: Int) {
        // The holder is rebound, so old children are cleared first; otherwise each setData would
        // add its options after those of the earlier binding.
        mVerticalGridLayout.removeAllViews()
        // widgetName is matched case-insensitively: "imgText" gives one column and hides the
        // bottom background, and any other value, null included, gives two columns with it shown.
        if ("imgText".equals(data.widgetName, true)) {
            mBackgroundBottom.visibility = View.GONE
            mVerticalGridLayout.columnCount = 1
        } else {
            mBackgroundBottom.visibility = View.VISIBLE
            mVerticalGridLayout.columnCount = 2
        }

        mVerticalTitle.text = data.explain

        // Null options and options with an empty label are skipped, so the grid may hold fewer
        // children than options.
        data.options?.forEach { item ->
            if (null != item && !EmptyUtils.isEmpty(item.label)) {
                val itemView: View = createItemView(item, data.widgetName)
                val params = getLayoutParams()
                // The when picks margins by the view's runtime type; a view that is neither a
                // TextView nor a RelativeLayout keeps the plain wrap_content params.
                itemView.let {
                    when (it) {
                        is TextView -> {
                            params.setMargins(Utils.dip2px(5), Utils.dip2px(12), Utils.dip2px(5), 0)
                        }
                        is RelativeLayout -> {
                            params.setMargins(0, Utils.dip2px(9), 0, 0)
                            params.width = Utils.dip2px(154)
                        }
                    }
                }
                mVerticalGridLayout.addView(itemView, params)



                // The lambda captures this binding's item, data and position, which
                // optionItemClick receives on tap.
                itemView.setOnClickListener {
                    optionItemClick(item, data, position)
                }
            }
        }

    }

    private fun createItemView(option: FilterOption, widgetName: String?): View {
        if ("imgText".equals(widgetName, true)) {
            // Inflating with a null parent drops the layout's own root params, so the
            // GridLayout.LayoutParams given to addView decide the size and margins.
            val itemView = LayoutInflater.from(this.itemView.context).inflate(R.layout.search_product_item_option_tag_image, null)
            val text = itemView.findViewById<TextView>(R.id.mTagText)
            text.text = option.label
            val image = itemView.findViewById<ImageView>(R.id.mTagImage)
            HImageLoader.loadRound(this.itemView.context, NetUtils.url(option.imgUrl, image), R.drawable.icon_empty_image, 26, image)
            return itemView
        } else {
            return getTextView(option.label)
        }
    }

    /**
     * A new params object is built per child because each child's margins and width are set on its
     * own params.
     */
    private fun getLayoutParams(): GridLayout.LayoutParams {
        val params = GridLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return params
    }

    private fun getTextView(label: String): TextView {
        val tv = TextView(itemView.context)
        tv.setTextColor(Color.BLACK)
        tv.text = label
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        val style = GradientDrawable()
        val radius = Utils.dip2px(12).toFloat()
        style.setColor(Color.parseColor("#F7F7F7"))
        // cornerRadii takes an x and y radius for each of the four corners, so eight equal values
        // round every corner by 12dp.
        style.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius);
        tv.background = style;
        tv.setPadding(Utils.dip2px(12), Utils.dip2px(4), Utils.dip2px(12), Utils.dip2px(4))
        return tv
    }


    private fun updateHorizontalLayout(data: SearchResultProduct, position: Int) {
        mHorizontalGridLayout.removeAllViews()
        // Image-text items get 2 columns here and text chips get 4.
        if ("imgText".equals(data.widgetName, true)) {
            mHorizontalGridLayout.columnCount = 2
        } else {
            mHorizontalGridLayout.columnCount = 4
        }
        mHorizontalTitle.text = data.explain

        data.options?.forEach { item ->
            if (null != item && !EmptyUtils.isEmpty(item.label)) {
                val itemView: View = createItemView(item, data.widgetName)
                val params = getLayoutParams()
                if (itemView is TextView) {
                    // Text chips get a 5dp left, 12dp right and 6dp bottom margin, with no top
                    // margin.
                    params.setMargins(Utils.dip2px(5), 0, Utils.dip2px(12), Utils.dip2px(6))
                } else if (itemView is RelativeLayout) {
                    params.setMargins(Utils.dip2px(5), 0, Utils.dip2px(5), Utils.dip2px(9))
                    params.width = Utils.dip2px(154)
                }
                mHorizontalGridLayout.addView(itemView, params)

                itemView.setOnClickListener {
                    optionItemClick(item, data, position)
                }
            }
        }

    }

    private fun optionItemClick(item: FilterOption, data: SearchResultProduct, position: Int) {
        // Example: with keyword "shoes" and an appending option whose query is "red", append is
        // "red", the event carries "red", and the query becomes "shoes red"; a second click with
        // the same keyword strips "shoes " and again yields "red".
        if (item.append && item.search.containsKey("query")) {
            // The option's query is appended to the current keyword; an earlier click on this
            // option left the keyword before it, which is taken off again
            val append: String? = item.search["query"]?.removePrefix(SearchParamsData.keyWord + " ")
            EventBus.getDefault().post(SearchKeywordUpdate(null, append))
            // The option's stored query is overwritten with the current keyword plus the appended
            // text, so the setOptionClick call below receives the combined string.
            item.search["query"] = SearchParamsData.keyWord + " " + append

        } else if (item.search.containsKey("query")) {
            // A non-appending query is sent as a full replacement keyword.
            EventBus.getDefault().post(SearchKeywordUpdate(item.search["query"], null))
        }
        // With no "query" key this sets optionClick to null.
        data.optionClick = item.search["query"]

        mItemClickListener?.onClick(data, position)
        // 300 is passed through as-is together with the clicked option.
        mListener?.onCategorySelect(300, item)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayVideo(event: VideoPlayEvent?) {
        // Returns on a null event, when Utils.isWifi() is false, or when startIndex is -1.
        if (null == event || !Utils.isWifi() || event.startIndex == -1) {
            return
        }
        // endIndex is recorded before the index check, so it is updated even when this holder does
        // not play.
        mEndIndex = event.endIndex
        // playNext runs only when the event starts at this holder's index and the start does not
        // pass the end.
        if (event.startIndex == mIndex && event.startIndex <= event.endIndex) {
            playNext()
        }
    }

}
