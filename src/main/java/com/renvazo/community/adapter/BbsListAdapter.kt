/*
 * Shows a two-column staggered feed of post and comment entries, plus optional config entries,
 * with a full-span loading footer when more pages may exist. setPostListData replaces or extends
 * mDatas by page and sets needMore. setMagicConfigData then splices up to three config entries
 * into the loaded list at fixed positions. getItemCount and getItemViewType both read mDatas and
 * needMore, so the footer is the single extra slot past the data, and the holder and click
 * handling are chosen from that type. Feed clicks go to the IBbsItemListener given to
 * setOnPostItemListener, while config clicks log an event and open their link.
 */
package com.renvazo.community.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.renvazo.community.R
import com.renvazo.community.adapter.callback.IBbsItemListener
import com.renvazo.community.adapter.callback.OnPostItemListener
import com.renvazo.community.adapter.viewholder.BbsFeedConfigViewHolder
import com.renvazo.community.adapter.viewholder.BbsFeedViewHolder
import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.community.data.protocol.PostEntity
import com.renvazo.community.data.protocol.VideoEntity
import com.renvazo.community.exts.AntiShake
import com.renvazo.widget.model.HomeWidgetSingleImageData

class BbsListAdapter(recyclerView: RecyclerView, data: List<PostCommentEntity>) :
    BaseRecyAdapter<PostCommentEntity, BaseViewHolder>(recyclerView, data) {

    /**
     * View type for ordinary entries; getItemViewType also falls back to it past the data when no
     * footer applies, and it must differ from the footer type 1.
     */
    private val COMMUNITY_ITEM_STYLE_FEED = 4
    private val COMMUNITY_ITEM_STYLE_CONFIG = 6
    private var mIBbsItemListener: IBbsItemListener? = null
    /**
     * Receives the config list when setMagicConfigData is called before any posts are loaded,
     * since nothing can be spliced then.
     */
    private var configList: List<PostCommentEntity>? = ArrayList()

    private var isMixData: Boolean = false

    init {
        // Offsets apply only to feed and config types, so the footer gets none; each such item
        // gets 9dp on top and 4.5dp on each side.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)

                val viewType = parent.adapter?.getItemViewType(position)
                // 只作用于信息流
                if (viewType != null &&
                        (viewType == COMMUNITY_ITEM_STYLE_FEED || viewType == COMMUNITY_ITEM_STYLE_CONFIG)) {
                    //上部
                    outRect.top = Utils.dip2px(9f)

                    if (position % 2 == 0) {
                        //左边
                        outRect.left = Utils.dip2px(4.5f)
                        outRect.right = Utils.dip2px(4.5f)
                    } else {
                        //右边
                        outRect.left = Utils.dip2px(4.5f)
                        outRect.right = Utils.dip2px(4.5f)
                    }

                    //底部
                    if (position == itemCount - 1) {
                        // itemCount is this adapter's count with the footer included: with 10
                        // entries and needMore, the footer sits at position 10 and no feed item
                        // gets the 30dp bottom; without it, position 9 does.
                        outRect.bottom = Utils.dip2px(30f)
                    } else {
                        outRect.bottom = 0
                    }
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            COMMUNITY_ITEM_STYLE_FEED -> {
                return BbsFeedViewHolder(inflateView(
                    parent,
                    R.layout.comminity_fragment_item_feed
                )).apply {
                    setFragment(mFragment)
                }
            }

            COMMUNITY_ITEM_STYLE_CONFIG -> {
                return BbsFeedConfigViewHolder(inflateView(
                    parent,
                    R.layout.comminity_fragment_config_item_feed
                )).apply {
                    setFragment(mFragment)
                }
            }
            // Footer type, returned by getItemViewType only at position mDatas.size while needMore
            // is set.
            1 -> {
                return FooterLoadingViewHolder(inflateView(R.layout.list_footer_loading, parent))
            }
            else -> {
                // Any other type falls back to the ordinary feed holder and layout.
                return BbsFeedViewHolder(inflateView(
                    parent,
                    R.layout.comminity_fragment_item_feed
                )).apply {
                    setFragment(mFragment)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        var itemCount = 0
        mDatas?.let {
            itemCount += mDatas.size
        }
        // Adds one slot for the loading footer: 20 entries with needMore gives 21, and without it
        // gives 20.
        return if (needMore) ++itemCount else +itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < mDatas.size) {
            val entity = mDatas[position]
            // An entry counts as config whenever configData is non-null, even if its content is
            // empty; the click handler checks emptiness separately.
            if (entity.configData != null) {
                COMMUNITY_ITEM_STYLE_CONFIG
            } else {
                COMMUNITY_ITEM_STYLE_FEED
            }
        } else {
            if (needMore == true && position == mDatas.size) {
                1
            } else {
                COMMUNITY_ITEM_STYLE_FEED
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is FooterLoadingViewHolder) {
            val lp =
                    holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // The footer is made full-span so it stretches across both staggered columns; the cast
            // requires a StaggeredGridLayoutManager on this RecyclerView.
            lp.isFullSpan = true
            return
        }

        if (holder is BbsFeedConfigViewHolder) {
            val entity = mDatas[position]
            //数据绑定
            holder.setData(entity)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A click is handled only when AntiShake.check on the item view returns false.
                    if (!AntiShake.check(holder.itemView)) {
                        // The link comes from configData.data cast to HomeWidgetSingleImageData;
                        // the event records the spm and an scm string holding the link, and then
                        // the link is opened.
                        if (!entity.isConfigDataEmpty()
                            && EmptyUtils.isNotEmpty((entity.configData.data as HomeWidgetSingleImageData).link)
                        ) {
                            AppClickAgent.onEvent(
                                mContext,
                                entity.configData.spm,
                                "scm=url." + (entity.configData.data as HomeWidgetSingleImageData).link + "|type=3"
                            )
                            JumpUtil.jumpToParseUri((entity.configData.data as HomeWidgetSingleImageData).link)
                        }
                    }
                }
            })
            return
        }

        if (holder is BbsFeedViewHolder) {
            val entity = mDatas[position]
            // The listener captures the bound position; a post entry takes precedence over a
            // community entry, and an entry with neither does nothing.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!AntiShake.check(holder.itemView)) {
                        if (entity.postEntity != null) {
                            mIBbsItemListener?.onPostClick(position, entity.postEntity)
                        } else {
                            if (entity.communityEntry != null) {
                                mIBbsItemListener?.onCommentClick(position, entity.communityEntry)
                            }
                        }
                    }
                }
            })

            //数据绑定
            holder.setData(entity, position, object : OnPostItemListener {
                // Of the holder's callbacks, only the two star clicks are forwarded to
                // mIBbsItemListener; the rest do nothing here.
                override fun onPostClick(position: Int, postEntity: PostEntity?) {

                }

                override fun onPostAddCommentClick(position: Int, postEntity: PostEntity?) {

                }

                override fun onCommentAddClick(position: Int, postEntity: CommunityItemEntry?) {

                }

                override fun onCommentClick(position: Int, postEntity: CommunityItemEntry?) {

                }

                override fun onPostStarClick(position: Int, postEntity: PostEntity?) {
                    mIBbsItemListener?.onPostStarClick(position, postEntity)
                }

                override fun onCommentStarClick(position: Int, postEntity: CommunityItemEntry?) {
                    mIBbsItemListener?.onCommentStarClick(position, postEntity)
                }

                override fun onVideoPlayClick(video: VideoEntity?) {

                }
            })
        }

    }

    fun setOnPostItemListener(iBbsItemListener: IBbsItemListener) {
        mIBbsItemListener = iBbsItemListener
    }


    /**
     * Page 0 replaces the list and later pages append to it; loading is reset to false on every
     * call.
     */
    fun setPostListData(pageIndex: Int, postList: List<PostCommentEntity>?) {
        needMore = false
        loading = false
        if (pageIndex == 0) {
            mDatas.clear()
        }

        // An empty or null page leaves needMore false, so the footer goes away.
        if (postList == null || postList.isEmpty()) {
            notifyDataSetChanged()
            return
        }

        needMore = true
        val lastIndex = mDatas.size
        mDatas.addAll(postList)

        // The footer stays only once the total reaches 16: page 0 with 10 entries gives no footer,
        // while 20 entries in total keeps it.
        if (mDatas.size < 16) {
            needMore = false
        }


        if (pageIndex == 0) {
            notifyDataSetChanged()
        } else {
            // Later pages notify only the appended range, which starts at the size captured before
            // addAll.
            notifyItemRangeInserted(lastIndex, postList.size)
        }
    }

    /**
     * Before any posts exist, the list is only stored in configList; after that, the data is
     * treated as mixed and config entries are spliced in.
     */
    fun setMagicConfigData(postList: List<PostCommentEntity>?) {
        if (mDatas.isEmpty()) {
            this.configList = postList
            isMixData = false
            return
        } else {
            isMixData = true
        }
        if (postList != null && !postList.isEmpty()) {
            // Entries 0, 1 and 2 go to positions 1, 5 and 11 if the list is long enough, and later
            // indices are ignored. Each check sees the size already grown by earlier inserts: with
            // 5 posts, entry 0 goes to 1 making 6, so entry 1 then fits at 5. Entries with empty
            // or null configData are skipped.
            postList.forEachIndexed { index, entity ->
                if (entity.configData != null && !entity.isConfigDataEmpty()) {
                    if (index == 0 && mDatas.size > 2) {
                        insertItem(1, entity)
                    }

                    if (index == 1 && mDatas.size > 5) {
                        insertItem(5, entity)
                    }

                    if (index == 2 && mDatas.size > 11) {
                        insertItem(11, entity)
                    }

                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Builds a new list with data placed just before the element at pos, then replaces mDatas.
     * data is included only when pos is below mDatas.size, which the size checks in
     * setMagicConfigData guarantee.
     */
    private fun insertItem(pos: Int, data: PostCommentEntity) {
        var insertlist: List<PostCommentEntity> = ArrayList()

        for (i in 0 until mDatas.size) {
            if (i == pos) {
                insertlist = insertlist + data + mDatas[i]
            } else {
                insertlist += mDatas[i]
            }
        }

        mDatas = insertlist
    }


}
