/*
 * Adapts a list of message entries into RecyclerView rows, one layout per message category, with
 * an optional loading footer as the last row. The type code given to the constructor picks a
 * single holder class and layout for every message row. getItemCount and getItemViewType together
 * decide whether the final position is the footer (view type 1) or a message (view type 3).
 * onBindViewHolder checks the holder class, hands the entry to that holder, and sends clicks to
 * either the base class's item listener or the listener set through setUserNickClickListener.
 */
package com.renvazo.community.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder

import com.renvazo.callback.IClickListener
import com.renvazo.callback.IItemClickListener
import com.renvazo.community.R
import com.renvazo.community.adapter.viewholder.BbsMsgListCollectViewHolder
import com.renvazo.community.adapter.viewholder.BbsMsgListCommentViewHolder
import com.renvazo.community.adapter.viewholder.BbsMsgListFansViewHolder
import com.renvazo.community.adapter.viewholder.BbsMsgListNotifyViewHolder
import com.renvazo.community.data.protocol.MessageEntity
import com.renvazo.community.data.protocol.MsgContentEntity

class BbsMsgListAdapter(
    recyclerView: RecyclerView?,
    data: List<MessageEntity?>?,
    type: String
) :
    BaseRecyAdapter<MessageEntity?, BaseViewHolder>(recyclerView, data) {
    /**
     * Receives the inner content entity and the row position for avatar, icon, content-text and
     * holder-reported clicks, as opposed to the base class's mOnItemClickListener, which gets the
     * whole message entry.
     */
    private lateinit var mIClickListener: IItemClickListener<MsgContentEntity>

    /**
     * Fixed at construction; every message row in this adapter uses the layout chosen from this
     * code.
     */
    private var mType: String

    init {
        mType = type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // getItemViewType only returns 1 or 3, so every value other than 3 means the loading
        // footer.
        if (viewType != 3) {
            val view: View = inflateView(parent, R.layout.list_footer_loading)
            return LoadingMoreViewHolder(view)
        } else {
            // For example, mType "63" makes every message row a fans row using item_bbs_msg_fans.
            when (mType) {
                "61" -> {
                    return BbsMsgListNotifyViewHolder(
                        inflateView(parent, R.layout.item_bbs_msg_notify)
                    )
                }
                "62" -> {
                    return BbsMsgListCommentViewHolder(
                        inflateView(parent, R.layout.item_bbs_msg_comment)
                    )
                }
                "63" -> {
                    return BbsMsgListFansViewHolder(inflateView(parent, R.layout.item_bbs_msg_fans))
                }
                "64" -> {
                    return BbsMsgListCollectViewHolder(inflateView(parent, R.layout.item_bbs_msg_collect))
                }
            }
            // Any code outside 61 to 64 falls back to the comment layout.
            return BbsMsgListCommentViewHolder(inflateView(parent, R.layout.item_bbs_msg_comment))
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero message rows.
        val c: Int = if (mDatas == null) 0 else mDatas.size
        // Example: 10 messages with needMore set gives 11 rows, the footer sitting at position 10.
        return if (needMore) 1 + c else c
    }

    // 1: loading footer, 3: message item
    override fun getItemViewType(position: Int): Int {
        return if (needMore && position == this.itemCount - 1) 1 else 3
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holder classes are checked one after another, and the footer holder matches none of
        // them, so footer rows bind nothing here.
        if (holder is BbsMsgListFansViewHolder) {
            val entity: MessageEntity? = mDatas[position]
            // A null entry returns early, leaving whatever data and listeners the reused holder
            // was last bound with.
            if (entity == null) {
                return
            }
            // The last-row flag compares against itemCount, which includes the footer while
            // needMore is set.
            holder.setData(
                mContext,
                entity,
                position == itemCount - 1,
                object : IClickListener<MsgContentEntity?> {
                    override fun onClick(entity: MsgContentEntity?) {
                        // The position is captured when the row is bound, not read again when the
                        // click happens.
                        mIClickListener?.onClick(entity, position)
                    }
                })

            // For fans rows, a tap on the whole row goes to the nickname listener with the inner
            // content entity rather than to the item listener.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mIClickListener?.onClick(entity.contentEntity, position)
                }
            })

            holder.mContentTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mIClickListener?.onClick(entity.contentEntity, position)
                }
            })
        }
        if (holder is BbsMsgListNotifyViewHolder) {
            val entity: MessageEntity? = mDatas[position]
            if (entity == null) {
                return
            }
            holder.setData(
                mContext,
                entity,
                position == itemCount - 1,
                object : IClickListener<MsgContentEntity?> {
                    override fun onClick(entity: MsgContentEntity?) {
                        mIClickListener?.onClick(entity, position)
                    }
                })
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A whole-row tap on notify, collect and comment rows reports the full
                    // MessageEntity through the base class's item listener.
                    mOnItemClickListener?.onItemClick(entity, position)
                }
            })
        }
        if (holder is BbsMsgListCollectViewHolder) {
            val entity: MessageEntity? = mDatas[position]
            if (entity == null) {
                return
            }
            holder.setData(
                mContext!!,
                entity,
                position == itemCount - 1,
                object : IClickListener<MsgContentEntity?> {
                    override fun onClick(entity: MsgContentEntity?) {
                        mIClickListener?.onClick(entity, position)
                    }
                })
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mOnItemClickListener?.onItemClick(entity, position)
                }
            })
            // On collect rows the icon tap, like the comment avatar below, reports the inner
            // content entity to the nickname listener.
            holder.mIconIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mIClickListener?.onClick(entity.contentEntity, position)
                }
            })
        }
        if (holder is BbsMsgListCommentViewHolder) {
            val entity: MessageEntity? = mDatas[position]
            if (entity == null) {
                return
            }
            holder.setData(
                mContext,
                entity,
                position == itemCount - 1,
                object : IClickListener<MsgContentEntity?> {
                    override fun onClick(entity: MsgContentEntity?) {
                        mIClickListener?.onClick(entity, position)
                    }
                })
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mOnItemClickListener?.onItemClick(entity, position)
                }
            })
            holder.mAvatarIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mIClickListener?.onClick(entity.contentEntity, position)
                }
            })
        }
    }

    /**
     * Must be called before any click reaches this adapter, because the lateinit field throws if
     * it is read while still unset.
     */
    fun setUserNickClickListener(iClickListener: IItemClickListener<MsgContentEntity>) {
        mIClickListener = iClickListener
    }
}
