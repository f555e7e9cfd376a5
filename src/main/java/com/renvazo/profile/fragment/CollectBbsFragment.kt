/*
 * Shows a user's posts or comment entries in a two-column staggered grid, with the presenter
 * loading the pages. initView passes user_id, user_type and type to the presenter, and
 * initViewData builds BbsListAdapter over mBbsDataList. Each page the presenter returns goes
 * through updatePostListViewData, which fills the adapter and then chooses between grid and
 * placeholder. Star taps go back to the presenter. Item taps log a click event with spm and scm
 * values, which vary with the presenter's mode, and then open a detail screen.
 */
package com.renvazo.profile.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.listener.OnRvLoadMoreListener
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.activity.BaseSuperFragment
import com.renvazo.base.widget.PlaceHolderView
import com.renvazo.community.adapter.BbsListAdapter
import com.renvazo.community.adapter.callback.IBbsItemListener
import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.community.data.protocol.PostEntity
import com.renvazo.profile.R
import com.renvazo.profile.presenter.CollectBbsPresenter
import com.renvazo.profile.presenter.contact.CollectBbsContract

class CollectBbsFragment : BaseSuperFragment<CollectBbsContract.Presenter>(), CollectBbsContract.View {


    private lateinit var mBbsRecyclerView: RecyclerView
    private lateinit var mBbsListAdapter: BbsListAdapter

    private lateinit var mLayoutManager: StaggeredGridLayoutManager
    private lateinit var mPlaceHolder: PlaceHolderView

    private var mBbsDataList = ArrayList<PostCommentEntity>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_bbs
    }

    override fun onPageStart() {

    }

    override fun initInject(): CollectBbsContract.Presenter {
        return CollectBbsPresenter(activity!!)
    }

    override fun initView(view: View) {
        mBbsRecyclerView = view.findViewById(R.id.mBbsRecyclerView)
        mPlaceHolder = view.findViewById(R.id.mPlaceHolder)
        // Hidden until the first result arrives, so an empty view does not flash before loading.
        mPlaceHolder.visibility = View.GONE

        if (arguments != null) {
            val args = arguments
            // If a bundle is present but user_id is empty, this returns before the presenter gets
            // any user info. The views are already looked up above.
            val userId = args!!.getString("user_id")
            if (StringUtil.isEmpty(userId)) {
                return
            }
            val userType = args.getString("user_type")
            // The two-argument getString returns "post" when the key is missing.
            val type = args.getString("type", "post")
            mPresenter.setUserInfo(userId, userType, type)
        } else {
            // Without a bundle the presenter still gets user info, as three empty strings.
            mPresenter.setUserInfo("" , "" , "")
        }
    }

    override fun initViewData() {
        mBbsRecyclerView.setHasFixedSize(true)

        mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE keeps the grid from moving items between columns to fill gaps left by
        // uneven heights.
        mLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mBbsRecyclerView.layoutManager = mLayoutManager

        mBbsListAdapter = BbsListAdapter(mBbsRecyclerView, mBbsDataList)
        mBbsListAdapter.setFragment(this)
        mBbsRecyclerView.adapter = mBbsListAdapter
    }

    override fun setViewListener() {
        // Tapping the empty view retries the first load.
        mPlaceHolder.setOnClickListener { mPresenter.loadData() }

        mBbsListAdapter!!.setLoadMoreListener(OnRvLoadMoreListener { mPresenter.loadMore() })

        mBbsListAdapter!!.setOnPostItemListener(object : IBbsItemListener {
            override fun onPostStarClick(position: Int, entity: PostEntity?) {
                entity?.let { mPresenter.starPost(it, position) }
            }

            override fun onCommentStarClick(position: Int, entry: CommunityItemEntry?) {
                entry?.let { mPresenter.starCommunity(it, position) }
            }

            override fun onPostClick(position: Int, entity: PostEntity?) {
                if (entity == null) {
                    return
                }

                // The event map starts from getBiPreMap and then adds scm, so a scm key from that
                // map is overwritten.
                val allPutMap = mutableMapOf<String, String>()
                allPutMap.putAll(getBiPreMap())
                val scmPre = "post2." + entity.code
                allPutMap["scm"] = scmPre
                val spmPre: String
                // isPost is checked before isCollect, so if both are true the homepage label wins.
                // Example: at position 3 in collect mode this gives "b-collect.sns_list.3".
                if (mPresenter.isPost()) {
                    spmPre = "b-homepage.sns_list.$position"
                } else if (mPresenter.isCollect()) {
                    spmPre = "b-collect.sns_list.$position"
                } else {
                    spmPre = "b-homepage.diary_list.$position"
                }
                AppClickAgent.onEvent(activity, spmPre, allPutMap)
                // The detail route receives the same spm and scm values that were just logged,
                // plus the post code.
                val bundle = Bundle()
                bundle.putString("spm_pre", spmPre)
                bundle.putString("scm_pre", scmPre)
                bundle.putString("code", entity.code)
                HRouter.open(activity, Utils.open("app/community/post/detail"), bundle)
            }

            override fun onCommentClick(position: Int, entity: CommunityItemEntry?) {
                if (entity == null) {
                    return
                }

                val allPutMap = mutableMapOf<String, String>()
                allPutMap.putAll(getBiPreMap())

                val spmPre: String
                if (mPresenter.isPost()) {
                    spmPre = "b-homepage.sns_list.$position"
                } else if (mPresenter.isCollect()) {
                    spmPre = "b-collect.sns_list.$position"
                } else {
                    spmPre = "b-homepage.diary_list.$position"
                }

                // Comment entries build scm from their id, while posts use their code.
                val scmPre = "post2." + entity.id
                allPutMap["scm"] = scmPre

                AppClickAgent.onEvent(activity, spmPre, allPutMap)


                val mapPre = mutableMapOf<String, String>()
                mapPre["spm_pre"] = spmPre
                mapPre["scm_pre"] = scmPre

                // The click event is logged even when openUrl is empty and no navigation follows.
                if (StringUtil.isNotEmpty(entity.openUrl)) {
                    JumpUtil.jumpToParseUri(entity.openUrl, mapPre)
                }

            }

        })
    }


    override fun updateStarPostViewData(entity: PostEntity, position: Int) {

    }

    override fun updatePostListViewData(offset: Int, list: List<PostCommentEntity?>?) {
        // Null items are removed before the page is passed to the adapter.
        mBbsListAdapter!!.setPostListData(offset, list?.filterNotNull())
        displayEmptyViewHolder()
    }

    private fun displayEmptyViewHolder() {
        // The placeholder is shown for an empty list and hidden again once rows are present.
        if (mBbsDataList.isEmpty()) {
            val tip = mPresenter.getEmptyMsg()
            // The empty view sits 30dp down by default. In collect mode it moves to a third of
            // BaseApplication.height, for example 640 when the height is 1920.
            var offset = Utils.dip2px(30f)
            if (mPresenter.isCollect()) {
                offset = BaseApplication.height / 3
            }
            mPlaceHolder.setEmptyViewData(R.drawable.icon_empty_content, tip, offset)
            mPlaceHolder.visibility = View.VISIBLE
            mBbsRecyclerView.visibility = View.GONE
        } else {
            mPlaceHolder.visibility = View.GONE
            mBbsRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun loadData() {
        mPresenter.loadData()
    }
}
