/*
 * Shows a list of users for one user id and list type, with the presenter doing the loading and
 * the fragment only drawing results. initViewData reads both arguments, hands them to the
 * presenter and wires FocusUserAdapter over mUserList. setViewListener uses that adapter, so it
 * must run after initViewData. Row taps, follow taps and load-more requests go to the presenter.
 * Results come back through updateUserListViewData, which fills the adapter and then picks between
 * list and placeholder.
 */
package com.renvazo.profile.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.listener.OnRvLoadMoreListener
import com.renvazo.base.activity.BaseSuperFragment
import com.renvazo.base.widget.PlaceHolderView
import com.renvazo.callback.IItemClickListener
import com.renvazo.community.data.protocol.BbsUserEntity
import com.renvazo.community.data.protocol.FocusStatusData
import com.renvazo.profile.R
import com.renvazo.profile.adapter.FocusUserAdapter
import com.renvazo.profile.presenter.BbsUserListPresenter
import com.renvazo.profile.presenter.contact.FocusUserContract

/**
 * 粉丝/关注列表
 */

class BbsUserListFragment : BaseSuperFragment<FocusUserContract.Presenter>(), FocusUserContract.View {

    /**
     * displayPlaceHolder checks this list after setData, so the placeholder matches the rows only
     * if the adapter fills this same instance.
     */
    private var mUserList = ArrayList<BbsUserEntity>()
    private lateinit var mContentRecyclerView: RecyclerView
    private lateinit var  mFocusUserAdapter: FocusUserAdapter
    private lateinit var  mPlaceHolderLayout : PlaceHolderView


    /**
     * Rebinds only the row at position rather than the whole list.
     */
    override fun updateFocusUserViewData(data: FocusStatusData, position: Int) {
        mFocusUserAdapter.notifyItemChanged(position)
    }

    override fun updateUserListViewData(start: Int, data: List<BbsUserEntity?>?) {
        // Null entries are dropped before the adapter sees them, and a null list stays null.
        mFocusUserAdapter.setData(start, data?.filterNotNull(), 16)
        displayPlaceHolder()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_focus_fragment
    }

    override fun initInject(): FocusUserContract.Presenter {
        return BbsUserListPresenter(activity)
    }

    override fun initView(view: View) {
        mPlaceHolderLayout = view.findViewById(R.id.place_holder_layout)
        mContentRecyclerView = view.findViewById(R.id.content_recycler_view)
    }

    override fun initViewData() {
        // Both reads use !!, so creating the fragment without an arguments bundle throws here.
        val type = arguments!!.getString("user_list_type")
        val userId = arguments!!.getString("user_id")
        mPresenter.setUserListType(userId, type)

        mContentRecyclerView.layoutManager = LinearLayoutManager(activity)

        mFocusUserAdapter = FocusUserAdapter(mContentRecyclerView, mUserList)
        mFocusUserAdapter.mFragment = this
        mContentRecyclerView.adapter = mFocusUserAdapter
    }

    override fun setViewListener() {
        mFocusUserAdapter.setOnItemClickListener(object : OnRvItemClickListener<BbsUserEntity> {
            override fun onItemClick(t: BbsUserEntity?, position: Int) {
                // Taps on a row whose entity is null are ignored.
                t?.let { mPresenter.clickUserAvatar(it, position) }
            }

        })

        mFocusUserAdapter.setOnUserFocusListener(object : IItemClickListener<BbsUserEntity> {
            override fun onClick(t: BbsUserEntity, position: Int) {
                mPresenter.focusUser(t, position)
            }
        })

        mFocusUserAdapter.setLoadMoreListener(object : OnRvLoadMoreListener {
            override fun onLoadMore() {
                mPresenter.loadMore()
            }
        })
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun onPageStart() {}

    private fun displayPlaceHolder() {
        if (mUserList.isNotEmpty()) {
            mPlaceHolderLayout!!.visibility = View.GONE
            mContentRecyclerView!!.visibility = View.VISIBLE
        } else {
            val tip = mPresenter.getPlaceHolderMsg()
            // The empty view sits a third of BaseApplication.height down, for example 640 when the
            // height is 1920.
            mPlaceHolderLayout.setEmptyViewData(R.drawable.icon_empty_content,
                    tip, BaseApplication.height / 3)
            mPlaceHolderLayout.visibility = View.VISIBLE
            mContentRecyclerView!!.visibility = View.GONE
        }
    }
}
